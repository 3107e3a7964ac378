/*
 * Separate Retrofit for downloads: the builder requires a base URL, but the @Url argument of
 * download carries the full address. No OkHttp client is set, so these requests do not get
 * ApiClient's uid and hashid headers, and the body comes back as a ResponseBody for the caller to
 * read.
 */
package com.bellabex.cloudwarehouse.model.net;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Retrofit for file downloads by full URL. The body is streamed raw, so no JSON converter is
 * involved.
 */
public class RetrofitClient {

    private static volatile RetrofitClient instance;

    private final DownloadService service;

    public static RetrofitClient getInstance() {
        if (instance == null) {
            synchronized (RetrofitClient.class) {
                if (instance == null) {
                    instance = new RetrofitClient();
                }
            }
        }
        return instance;
    }

    private RetrofitClient() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("cloudwarehouse.base_url", "http://127.0.0.1:8090/"))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        service = retrofit.create(DownloadService.class);
    }

    public DownloadService getService() {
        return service;
    }

    public interface DownloadService {

        @Streaming
        @GET
        Observable<ResponseBody> download(@Url String url);
    }
}
