package com.evdanix.posters.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.evdanix.duiabang.webivew.WebViewActivity
import com.evdanix.posters.model.PosterBean
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import unnamed.AppEnvironment
import java.io.IOException

/**
 * The poster (ad) server: the posters of an ad position, and what a tap on one does.
 */
class PosterManager {
    companion object {
        private val client: OkHttpClient by lazy { OkHttpClient() }

        /** Host of the poster server of the current environment. */
        @JvmStatic
        fun getPosterBaseUrl(): String = when (AppEnvironment.getEnvironment()) {
            127474 -> "http://poster.api.test.learnhub.example/"
            193010 -> "http://poster.api.rd.learnhub.example/"
            else -> "https://poster.api.learnhub.example/"
        }

        /**
         * Asks for the posters of one ad position (for the current app type and SKU); calls
         * success with the list (empty when there is none) or fail with a message. The callbacks
         * come on a network thread.
         */
        @JvmStatic
        @JvmSuppressWildcards
        fun fetchBannerData(context: Context, skuId: String, position: Int,
                            success: (List<PosterBean>) -> Unit, fail: (String) -> Unit) {
            val body = FormBody.Builder()
                .add("appType", AppEnvironment.getAppType().toString())
                .add("skuId", skuId)
                .add("position", position.toString())
                .build()
            val request = Request.Builder().url(getPosterBaseUrl() + "poster/list").post(body).build()
            client.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    fail(e.message ?: "network error")
                }

                override fun onResponse(call: Call, response: Response) {
                    response.use {
                        if (!it.isSuccessful) {
                            fail("http " + it.code())
                            return
                        }
                        try {
                            val json = Gson().fromJson(it.body()!!.string(), JsonObject::class.java)
                            val resInfo = json.get("resInfo")
                            val list: List<PosterBean> = if (resInfo == null || resInfo.isJsonNull) emptyList()
                            else Gson().fromJson(resInfo, object : TypeToken<List<PosterBean>>() {}.type)
                            success(list)
                        } catch (e: Exception) {
                            fail(e.message ?: "bad answer")
                        }
                    }
                }
            })
        }

        /**
         * A tap on a poster: a link an app screen takes opens that screen; an http(s) link opens in the app's web
         * screen; any other link does nothing.
         */
        @JvmStatic
        fun onPosterClick(context: Context, poster: PosterBean) {
            val url = poster.jumpUrl
            if (url.isNullOrEmpty()) {
                return
            }
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            intent.setPackage(context.packageName)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            if (intent.resolveActivity(context.packageManager) != null) {
                context.startActivity(intent)
            } else if (intent.scheme == "http" || intent.scheme == "https") {
                WebViewActivity.jumpWebViewUtilActivity(context, url, poster.title ?: "", true, poster.imageUrl ?: "", 6)
            }
        }
    }
}
