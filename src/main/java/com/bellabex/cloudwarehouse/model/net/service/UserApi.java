package com.bellabex.cloudwarehouse.model.net.service;

import io.reactivex.Observable;

import com.bellabex.cloudwarehouse.model.entity.MessageEntity;
import com.bellabex.cloudwarehouse.model.entity.SearchUserEntity;
import com.bellabex.cloudwarehouse.model.entity.TeamUserEntity;
import com.bellabex.cloudwarehouse.model.entity.UserEntity;
import com.bellabex.cloudwarehouse.model.entity.UserInfoEntity;
import com.bellabex.cloudwarehouse.model.net.response.HttpResponse;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

/**
 * User account, message and upload endpoints. All are form-encoded POSTs except uploadImage, which
 * is multipart. In uploadImage each map entry becomes its own part under its key, and the
 * MultipartBody.Part file is added as the caller built it. logout, updateUserInfo and
 * getUserInfo always send uid and hashid together. setCurrentTeam sends its id as current_tid.
 * page and num in getMessageList are ints and go out as decimal text, e.g. page 2 and num 20 give
 * page=2&num=20.
 */
public interface UserApi {

    /**
     * 用户登录接口
     *
     * @param userName 用户名
     * @param psw      用户密码
     * @return
     */
    @FormUrlEncoded
    @POST("user/login")
    Observable<HttpResponse<UserEntity>> login(@Field("user_name") String userName,
                                                 @Field("password") String psw);


    /**
     * 用户注册接口
     *
     * @param userName 用户名
     * @param psw      用户密码
     * @param smsCode  验证码
     * @return
     */
    @FormUrlEncoded
    @POST("user/register")
    Observable<HttpResponse<UserEntity>> register(@Field("user_name") String userName,
                                                    @Field("password") String psw,
                                                    @Field("sms_code") String smsCode);


    /**
     * 用户退出接口
     *
     * @param uid    用户id
     * @param hashId 用户hashid
     * @return
     */
    @FormUrlEncoded
    @POST("user/logout")
    Observable<HttpResponse> logout(@Field("uid") String uid,
                                       @Field("hashid") String hashId);


    /**
     * 修改用户基本信息接口
     *
     * @param uid      用户id
     * @param hashId   用户hashid
     * @param nickName 改名
     * @param logoUrl  修改头像
     * @return
     */
    @FormUrlEncoded
    @POST("user/userinfo_upd")
    Observable<HttpResponse> updateUserInfo(@Field("uid") String uid,
                                               @Field("hashid") String hashId,
                                               @Field("nick_name") String nickName,
                                               @Field("logo_url") String logoUrl);


    /**
     * 获取用户信息接口
     *
     * @param uid    用户id
     * @param hashId 用户hashid
     * @return
     */
    @FormUrlEncoded
    @POST("user/userinfo")
    Observable<HttpResponse<UserInfoEntity>> getUserInfo(@Field("uid") String uid,
                                                           @Field("hashid") String hashId);


    /**
     * 上传图片接口
     *
     * @param map 表单参数
     * @param file 上传的文件
     * @return
     */
    @Multipart
    @POST("user/image/upload")
    Observable<HttpResponse<String>> uploadImage(@PartMap Map<String, RequestBody> map,
                                                       @Part MultipartBody.Part file);


    /**
     * 设置当前团队
     *
     * @return
     */
    @FormUrlEncoded
    @POST("user/current_team")
    Observable<HttpResponse> setCurrentTeam(@Field("current_tid") String tid);

    /**
     * Lists team users. No team id is sent; the only field is normal, the same field name
     * getWarehouseList in WarehouseApi uses for its status filter.
     */
    @FormUrlEncoded
    @POST("user/team/user")
    Observable<HttpResponse<List<TeamUserEntity>>> getTeamUsers(@Field("normal") String normal);


    /**
     * 按手机号搜索用户
     *
     * @param phone 手机号
     * @return
     */
    @FormUrlEncoded
    @POST("user/search")
    Observable<HttpResponse<SearchUserEntity>> searchUser(@Field("phone") String phone);

    /**
     * 发送验证码接口
     *
     * @param phone 手机号
     * @param mtype 验证码类型
     * @return
     */
    @FormUrlEncoded
    @POST("user/send_sms")
    Observable<HttpResponse<Object>> sendSms(@Field("phone") String phone,
                                               @Field("mtype") String mtype);


    /**
     * 忘记密码-重设密码接口
     *
     * @param phone    手机号
     * @param psw      新密码
     * @param smsCode 验证码
     * @return
     */
    @FormUrlEncoded
    @POST("user/pwfind")
    Observable<HttpResponse<Object>> resetPassword(@Field("phone") String phone,
                                                     @Field("password") String psw,
                                                     @Field("sms_code") String smsCode);

    /**
     * 设置消息已读接口
     *
     * @param messageId 消息id
     * @return
     */
    @FormUrlEncoded
    @POST("user/message/read")
    Observable<HttpResponse> markMessageRead(@Field("id") String messageId);


    /**
     * 获取通知列表
     *
     * @param page     页码
     * @param pageSize 每页数量
     * @return
     */
    @FormUrlEncoded
    @POST("user/message/list")
    Observable<HttpResponse<List<MessageEntity>>> getMessageList(
            @Field("page") int page,
            @Field("num") int pageSize);
}
