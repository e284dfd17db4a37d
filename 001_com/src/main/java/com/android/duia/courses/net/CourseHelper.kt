/*
 * Builds the CourseApi service on the first call and hands back the same instance afterwards; the
 * lock keeps two threads from each building one.
 */
package com.android.duia.courses.net

import com.evdanix.bang.utils.AppUtils
import me.jessyan.retrofiturlmanager.RetrofitUrlManager
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/** The courses module's Retrofit service; its client follows RetrofitUrlManager's domains. */
object CourseHelper {
    private var api: CourseApi? = null

    @JvmStatic
    @Synchronized
    fun makeRequest(): CourseApi {
        // The base URL is read only on this first build. RetrofitUrlManager's wrapped client
        // rewrites the host of requests that carry a Domain-Name header.
        return api ?: Retrofit.Builder()
            .baseUrl(AppUtils.getSsxBaseUrl())
            .client(RetrofitUrlManager.getInstance().with(OkHttpClient.Builder())
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(CourseApi::class.java)
            .also { api = it }
    }
}
