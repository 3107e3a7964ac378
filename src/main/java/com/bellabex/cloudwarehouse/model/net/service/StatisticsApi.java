/*
 * Declares Retrofit form-encoded POST calls for personal performance figures, per-role in, out and
 * check detail figures, and the log of edited entry quantities, each returned as an RxJava
 * Observable. The three detail calls take the same role, page and num fields and differ in path
 * and, for check, in response type. Edit logs can be fetched by date or searched by a key. The
 * search result is wrapped in HttpResponse as a list of the log response's DataBean items, while
 * every other call parses straight into its own response type.
 */
package com.bellabex.cloudwarehouse.model.net.service;

import io.reactivex.Observable;

import com.bellabex.cloudwarehouse.model.entity.StatisticsCheckDetailResponse;
import com.bellabex.cloudwarehouse.model.entity.StatisticsExceptionalResponse;
import com.bellabex.cloudwarehouse.model.entity.StatisticsResponse;
import com.bellabex.cloudwarehouse.model.entity.StatisticsWareDetailResponse;
import com.bellabex.cloudwarehouse.model.net.response.HttpResponse;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface StatisticsApi {
    /**
     * 个人绩效
     */
    @FormUrlEncoded
    @POST("stock/statics")
    Observable<StatisticsResponse> getStatistics(@Field("year") int year,
                                                  @Field("monty") int month,
                                                  @Field("day") String day,
                                                  @Field("show_uid") String uid);

    /**
     * 搜索异常
     */
    @FormUrlEncoded
    @POST("stock/in/num/edit/log/search")
    Observable<HttpResponse<List<StatisticsExceptionalResponse.DataBean>>> searchEditLogs(@Field("skey") String searchKey);


    /**
     * 入库人员、物料维度绩效
     */
    @FormUrlEncoded
    @POST("statistics/in/detail")
    Observable<StatisticsWareDetailResponse> getInStatisticsDetail(@Field("role") String role,
                                                                       @Field("page") int pn,
                                                                       @Field("num") int num);

    /**
     * 获取异常日志
     */
    @FormUrlEncoded
    @POST("stock/in/num/edit/log")
    Observable<StatisticsExceptionalResponse> getEditLogs(@Field("year") String year,
                                                 @Field("month") String month,
                                                 @Field("day") String day);


    /**
     * 出库人员、物料维度绩效
     */
    @FormUrlEncoded
    @POST("statistics/out/detail")
    Observable<StatisticsWareDetailResponse> getOutStatisticsDetail(@Field("role") String role,
                                                           @Field("page") int pn,
                                                           @Field("num") int num);


    /**
     * 盘点人员、物料维度绩效
     */
    @FormUrlEncoded
    @POST("statistics/check/detail")
    Observable<StatisticsCheckDetailResponse> getCheckStatisticsDetail(@Field("role") String role,
                                                              @Field("page") int pn,
                                                              @Field("num") int num);


}
