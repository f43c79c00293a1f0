package com.seltavex.zjyclapphoto.net

import com.seltavex.zjyclapphoto.app.AppConstant
import com.seltavex.zjyclapphoto.utils.SpUtil
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Retrofit holder of the photo module. The base URL is AppConstant.DOMAIN unless the system
 * property app.domain names another server; every request carries the stored token.
 */
class HttpUtil private constructor(private val domain: String) {

    val apiService: ApiService

    init {
        val client = OkHttpClient.Builder()
            .connectTimeout(AppConstant.CONNECT_TIMEOUT.toLong(), TimeUnit.SECONDS)
            .readTimeout(AppConstant.READ_TIMEOUT.toLong(), TimeUnit.SECONDS)
            .writeTimeout(AppConstant.WRITE_TIMEOUT.toLong(), TimeUnit.SECONDS)
            .addInterceptor { chain ->
                chain.proceed(chain.request().newBuilder().header(AppConstant.TOKEN, SpUtil.getString(AppConstant.TOKEN, "")).build())
            }
            .build()
        apiService = Retrofit.Builder()
            .baseUrl(domain)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(ApiService::class.java)
    }

    companion object {
        @Volatile
        private var instance: HttpUtil? = null

        /** Built again when app.domain has changed since the last call. */
        @JvmStatic
        @Synchronized
        fun getInstance(): HttpUtil {
            val domain = System.getProperty("app.domain", AppConstant.DOMAIN)!!
            instance?.let { if (it.domain == domain) return it }
            return HttpUtil(domain).also { instance = it }
        }
    }
}
