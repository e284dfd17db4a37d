/*
 * Builds one Retrofit instance per baseType key on first request, caches it in a shared map, then
 * hands out service proxies created from it. Each instance gets its own OkHttp client with a
 * Stetho network interceptor, RequestInspector, logging, HttpCacheInterceptor and a pass-through
 * interceptor, all sharing one timeout value. Because the cache key is baseType alone, the timeout
 * and URL choice of the first call for a key stick for every later call with that key.
 */
package com.evdanix.duiba.base_core.http

import android.annotation.SuppressLint
import android.util.Log
import com.evdanix.duiba.base_core.http.cache.HttpCacheInterceptor
import com.evdanix.signature.RequestInspector
import com.evdanix.tool_core.net.LoggingHttpInterceptor
import com.facebook.stetho.okhttp3.StethoInterceptor
import com.google.gson.GsonBuilder
import java.util.HashMap
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import unnamed.AppLogger

@SuppressLint("CheckResult")
class HttpServer {
    companion object {
        var mRetrofits: HashMap<String, Retrofit>? = HashMap()
        /**
         * Timeouts in milliseconds (10 s and 120 s); passing exactly readTimeSendTopic also
         * switches the base URL in createBaseService.
         */
        var readTimeNormal: Long = 10000
        var readTimeSendTopic: Long = 120000


        /**
         * Each read builds a new interceptor. BASIC level logs only the request and response lines.
         */
        val loggingInterceptor: LoggingHttpInterceptor
            get() {
                val interceptor =
                    LoggingHttpInterceptor { message -> AppLogger.i("http", "" + message) }
                interceptor.setLevel(LoggingHttpInterceptor.Level.BASIC)
                return interceptor
            }

        fun <T> createBaseService(
            baseType: String,
            domainInterFace: Class<T>,
            l: Long = readTimeNormal
        ): T {
            // The lock makes check, build and put one atomic step, so concurrent first calls for
            // one key build only one Retrofit.
            synchronized(HttpServer::class) {
                if (mRetrofits?.get(baseType) == null) {
                    try {
                        //创建Gson实例
                        val gson = GsonBuilder().create()
                        //okhttp客户端
                        val okClient = OkHttpClient.Builder()
                                .addNetworkInterceptor(StethoInterceptor())
                                .addInterceptor(RequestInspector())
                                .addInterceptor(loggingInterceptor)
                                .addInterceptor(HttpCacheInterceptor())
                                .addInterceptor(object : Interceptor {
                                    override fun intercept(chain: Interceptor.Chain): Response {
                                        return chain.proceed(chain.request())
                                    }
                                })
                            .readTimeout(l, TimeUnit.MILLISECONDS)
                            .connectTimeout(l, TimeUnit.MILLISECONDS)
                            .writeTimeout(l, TimeUnit.MILLISECONDS)
                            .build()
                    Log.e("time",l.toString())
                    Log.e("time",baseType)
                    // Example: createBaseService(k, Api::class.java, 120000) builds against
                    // HttpUrlUtils.baseUrl but stores the result under k, so k itself is not used
                    // as a URL in that case.
                    val baseUrl = if (l == readTimeSendTopic){
                        HttpUrlUtils.baseUrl
                    } else {
                        baseType
                    }
                    Log.e("time",baseUrl)
                    // The RxJava2 adapter lets service methods return Observables whose bodies
                    // Gson parses; Retrofit rejects a base URL whose path does not end in a slash.
                    val retrofit = Retrofit.Builder()
                            .baseUrl(baseUrl)
                            .client(okClient)
                            .addConverterFactory(GsonConverterFactory.create(gson))
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .build()
                    mRetrofits?.put(baseType, retrofit)
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Rethrown after printing so the caller sees the failure and nothing is
                    // stored; the next call for the key retries the build.
                    throw e
                    }
                }
            }

            // If building threw, the exception was rethrown above, so this lookup only runs
            // once a Retrofit is cached for baseType.
            return mRetrofits?.get(baseType)!!.create(domainInterFace)
        }

        /**
         * 不需要分页时使用的条数
         */
        val NO_PAGING_IS_REQUIRED_SIZE = 1000
    }
}
