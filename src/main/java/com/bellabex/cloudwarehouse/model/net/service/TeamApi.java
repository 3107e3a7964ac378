/*
 * Declares the team endpoints as Retrofit methods: each is a form-encoded POST whose arguments
 * become named form fields and whose reply comes back as an RxJava Observable of HttpResponse.
 * createTeam is the only method that sends no tid; every other call names its team by tid. The
 * member calls name the other user with a different field each: ad_uid to add, del_uid to remove
 * and u_uid to change roles. So the same uid argument reaches the server under three field names.
 * Only createTeam, getTeamInfo and getRoleList declare a typed body; the rest use raw
 * HttpResponse.
 */
package com.bellabex.cloudwarehouse.model.net.service;

import io.reactivex.Observable;

import com.bellabex.cloudwarehouse.model.entity.RoleEntity;
import com.bellabex.cloudwarehouse.model.entity.TeamEntity;
import com.bellabex.cloudwarehouse.model.entity.TeamInfoEntity;
import com.bellabex.cloudwarehouse.model.net.response.HttpResponse;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * updateTeamUserRole sends every role in the single role_codes string, so joining several codes
 * into one value is left to the caller. A null argument to any method drops its field from the
 * form rather than sending it empty.
 */
public interface TeamApi {

    /**
     * 新增团队接口
     *
     * @param logoUrl     团队logo地址
     * @param teamName    团队名称
     * @param teamAddress 团队地址
     * @param teamPhone   团队联系电话
     * @return
     */
    @FormUrlEncoded
    @POST("user/team")
    Observable<HttpResponse<TeamEntity>> createTeam(@Field("logo_url") String logoUrl,
                                                  @Field("team_name") String teamName,
                                                  @Field("team_address") String teamAddress,
                                                  @Field("team_phone") String teamPhone);


    /**
     * 获取团队信息接口
     *
     * @param tid 团队id
     * @return
     */
    @FormUrlEncoded
    @POST("user/team/teaminfo")
    Observable<HttpResponse<TeamInfoEntity>> getTeamInfo(@Field("tid") String tid);


    /**
     * 修改团队基本信息接口
     *
     * @return
     */
    @FormUrlEncoded
    @POST("user/team/teaminfo_upd")
    Observable<HttpResponse> updateTeamInfo(@Field("tid") String tid,
                                               @Field("logo_url") String logoUrl,
                                               @Field("team_name") String teamName,
                                               @Field("team_address") String teamAddress,
                                               @Field("team_phone") String teamPhone);


    /**
     * 解散团队接口
     *
     * @return
     */
    @FormUrlEncoded
    @POST("user/team/cancel")
    Observable<HttpResponse> cancelTeam(@Field("tid") String tid);


    /**
     * 新增一个用户到团队中
     *
     * @return
     */
    @FormUrlEncoded
    @POST("user/team/team_user_add")
    Observable<HttpResponse> addTeamUser(@Field("tid") String tid,
                                            @Field("ad_uid") String uid);

    /**
     * 剔除某个用户,删除团队中的用户
     *
     * @return
     */
    @FormUrlEncoded
    @POST("user/team/team_user_del")
    Observable<HttpResponse> removeTeamUser(@Field("tid") String tid,
                                               @Field("del_uid") String uid);


    /**
     * 更改团队中用户的角色
     *
     * @return
     */
    @FormUrlEncoded
    @POST("user/team/team_user_role")
    Observable<HttpResponse> updateTeamUserRole(@Field("tid") String tid,
                                                   @Field("u_uid") String uid,
                                                   @Field("role_codes") String roleCodes);


    /**
     * 角色列表
     *
     * @return
     */
    @FormUrlEncoded
    @POST("user/role/role_info")
    Observable<HttpResponse<List<RoleEntity>>> getRoleList(@Field("tid") String tid);
}
