/*
 * Wraps the user service as a lazily created singleton covering login, registration, SMS codes,
 * profile, messages and team selection. Methods that need the signed-in user read it from
 * UserManager on each call rather than caching it. When no user is stored, they send empty uid and
 * hashid strings instead of failing. Entity-returning calls go through the inherited unwrap, and
 * bare acknowledgements go through mapResponse.
 */
package com.bellabex.cloudwarehouse.model.net.api;

import io.reactivex.Observable;

import com.bellabex.cloudwarehouse.model.entity.MessageEntity;
import com.bellabex.cloudwarehouse.model.entity.SearchUserEntity;
import com.bellabex.cloudwarehouse.model.entity.TeamUserEntity;
import com.bellabex.cloudwarehouse.model.entity.UserEntity;
import com.bellabex.cloudwarehouse.model.entity.UserInfoEntity;
import com.bellabex.cloudwarehouse.model.net.ApiClient;
import com.bellabex.cloudwarehouse.model.net.response.HttpResponse;
import com.bellabex.cloudwarehouse.util.UserManager;

import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UserApi extends BaseRepository {

    /**
     * Fully qualified because the facade shares the simple name UserApi with the service
     * interface.
     */
    private com.bellabex.cloudwarehouse.model.net.service.UserApi api;

    private UserApi() {
        // The service comes from getUserService, not createService, unlike the out-order and
        // warehouse facades.
        api = ApiClient.getInstance().getUserService();
    }

    public static UserApi getInstance() {
        return UserApiHolder.INSTANCE;
    }

    private static class UserApiHolder {
        private static final UserApi INSTANCE = new UserApi();
    }

    public Observable<List<MessageEntity>> loadMessages(int page) {
        // Requests 20 messages per page.
        return unwrap(api.getMessageList(page, 20));
    }

    public Observable<SearchUserEntity> searchUsers(String phone) {
        return unwrap(api.searchUser(phone));
    }

    public Observable<UserEntity> login(String phone, String password) {
        return unwrap(api.login(phone, password));
    }

    public Observable<UserEntity> register(String phone, String password, String code) {
        return unwrap(api.register(phone, password, code));
    }

    public Observable<String> uploadAvatar(MultipartBody.Part part) {
        // The map stays empty, so the multipart request carries only the supplied part.
        HashMap<String, RequestBody> params = new HashMap<>();
        return unwrap(api.uploadImage(params, part));
    }

    public Observable<UserInfoEntity> loadCurrentUserInfo() {
        // Read on every call, so a login or logout between calls changes the ids sent. A null user
        // yields empty strings rather than a NullPointerException, and the request is still made.
        UserEntity entity = UserManager.getUser();
        return unwrap(api.getUserInfo(
                entity == null ? "" : entity.uid,
                entity == null ? "" : entity.hashid));
    }

    public Observable<HttpResponse> setCurrentTeam(String team_id) {
        return mapResponse(api.setCurrentTeam(team_id));
    }

    public Observable<Object> sendSmsCode(String phone, String event) {
        return unwrap(api.sendSms(phone, event));
    }

    public Observable<Object> resetPassword(String phone, String password, String smsCode) {
        return unwrap(api.resetPassword(phone, password, smsCode));
    }

    public Observable<HttpResponse> logoutCurrentUser() {
        UserEntity entity = UserManager.getUser();
        // Same null handling as loadCurrentUserInfo: with no stored user, logout is still sent
        // with empty ids.
        return mapResponse(api.logout(
                entity == null ? "" : entity.uid,
                entity == null ? "" : entity.hashid));
    }

    public Observable<HttpResponse> markMessageRead(String message_id) {
        return mapResponse(api.markMessageRead(message_id));
    }

    public Observable<HttpResponse> updateUserProfile(String nickname, String avatar) {
        UserEntity entity = UserManager.getUser();
        // The uid and hashid come from the stored user. The nickname and avatar are passed through
        // as given.
        return mapResponse(api.updateUserInfo(entity == null ? "" : entity.uid,
                entity == null ? "" : entity.hashid, nickname, avatar));
    }

    public Observable<List<TeamUserEntity>> loadTeamUsers() {
        // Passes an empty string as the service's only argument.
        return unwrap(api.getTeamUsers(""));
    }
}
