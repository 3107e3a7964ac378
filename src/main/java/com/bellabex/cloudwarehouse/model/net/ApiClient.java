/*
 * Builds one OkHttp client and one Retrofit on first use, and hands out service interfaces created
 * from it. The interceptor reads UserManager.getUser on every request, so the headers follow
 * whoever is stored when the call is sent, not when the client was built. Responses are decoded by
 * CustomGsonConverterFactory, and calls return RxJava 2 types through the call adapter, which
 * SchedulerTransformer then unwraps.
 */
package com.bellabex.cloudwarehouse.model.net;

import com.bellabex.cloudwarehouse.model.entity.UserEntity;
import com.bellabex.cloudwarehouse.model.net.service.EnterSearchApi;
import com.bellabex.cloudwarehouse.model.net.service.TeamApi;
import com.bellabex.cloudwarehouse.model.net.service.UserApi;
import com.bellabex.cloudwarehouse.model.net.gson.CustomGsonConverterFactory;
import com.bellabex.cloudwarehouse.util.UserManager;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * The one Retrofit instance behind every service interface. The base URL comes from the system
 * property "cloudwarehouse.base_url" and must end with "/". Every request carries the stored
 * user's uid and hashid as headers; none are added when signed out.
 */
public class ApiClient {

    /**
     * Read once when the class loads; changing the property afterwards does not affect the
     * Retrofit already built.
     */
    private static final String BASE_URL = System.getProperty("cloudwarehouse.base_url", "http://127.0.0.1:8090/");

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile ApiClient instance;

    private final Retrofit retrofit;
    private UserApi userService;
    private TeamApi teamService;
    private EnterSearchApi enterSearchService;

    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    private ApiClient() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    Request.Builder builder = chain.request().newBuilder();
                    UserEntity user = UserManager.getUser();
                    // Each header is added only when its value is non-null; builder.header
                    // replaces any header of the same name the call already set.
                    if (user != null) {
                        if (user.uid != null) {
                            builder.header("uid", user.uid);
                        }
                        if (user.hashid != null) {
                            builder.header("hashid", user.hashid);
                        }
                    }
                    return chain.proceed(builder.build());
                })
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(CustomGsonConverterFactory.create())
                .build();
    }

    /**
     * Retrofit.create builds a new proxy on each call; the getters below keep one per interface in
     * a field.
     */
    public <T> T createService(Class<T> service) {
        return retrofit.create(service);
    }

    public UserApi getUserService() {
        if (userService == null) {
            userService = createService(UserApi.class);
        }
        return userService;
    }

    public TeamApi getTeamService() {
        if (teamService == null) {
            teamService = createService(TeamApi.class);
        }
        return teamService;
    }

    public EnterSearchApi getEnterSearchService() {
        if (enterSearchService == null) {
            enterSearchService = createService(EnterSearchApi.class);
        }
        return enterSearchService;
    }
}
