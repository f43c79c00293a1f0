/*
 * Keeps one process-wide instance, built on the first getInstance call with double-checked
 * locking. It owns a single OkHttpClient with 30-second connect, read and write timeouts. Each
 * service getter builds its Retrofit service lazily on first use, with Gson conversion and RxJava2
 * call adapters. Both services share that client and its token interceptor.
 */
package com.seltavex.topeducation.net;

import com.seltavex.topeducation.app.AppConstant;
import com.seltavex.topeducation.utils.SpUtil;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit services of the app's backend. The base URL is AppConstant.DOMAIN unless the system
 * property "app.domain" names another; every request carries the stored login token in the header
 * "token".
 */
public class HttpUtil {
    /**
     * volatile lets the double-checked locking in getInstance hand a fully built instance to other
     * threads.
     */
    private static volatile HttpUtil instance;

    private final OkHttpClient client;
    private ApiService apiService;
    private ApiService apiService2;

    private HttpUtil() {
        client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    Request request = chain.request().newBuilder()
                            .header("token", SpUtil.getString("token", ""))
                            .build();
                    return chain.proceed(request);
                })
                .build();
    }

    public static HttpUtil getInstance() {
        if (instance == null) {
            synchronized (HttpUtil.class) {
                if (instance == null) {
                    instance = new HttpUtil();
                }
            }
        }
        return instance;
    }

    private ApiService create(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }

    public synchronized ApiService getApiService() {
        if (apiService == null) {
            apiService = create(System.getProperty("app.domain", AppConstant.DOMAIN));
        }
        return apiService;
    }

    /** The service on the search backend (AppConstant.DOMAIN_PYTHON). */
    public synchronized ApiService getApiService2() {
        if (apiService2 == null) {
            // The same system property overrides this base URL as well, so when it is set both
            // services use the same host.
            apiService2 = create(System.getProperty("app.domain", AppConstant.DOMAIN_PYTHON));
        }
        return apiService2;
    }
}
