package com.example.welcome_banner

import android.app.Activity
import android.content.Context
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.posters.utils.PosterManager
import com.google.gson.Gson

/**
 * The start-up (welcome) banners: fetched while the app runs and kept (as JSON, preferences
 * "welcome_banner") for the next start.
 */
object WelcomeBannerRequest {
    const val PREFS = "welcome_banner"
    const val KEY_BANNERS = "banners"

    /** The ad position of the start-up banners. */
    const val WELCOME_POSITION = 3

    @JvmStatic
    fun welcomeBannerHttpRequest(activity: Activity) {
        val context = activity.applicationContext
        PosterManager.fetchBannerData(context, SkuHelper.SKU_ID_CURRENT.toString(), WELCOME_POSITION, { list ->
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_BANNERS, Gson().toJson(list)).apply()
        }, { })
    }

    /**
     * The same fetch for a SKU given by the caller (an app variant at its start): env and app type come from
     * the running environment; a VIP of the SKU gets no start-up banners.
     */
    @JvmStatic
    fun requestBanner(context: Context, env: String, skuId: Int, appType: Int, isVip: Boolean) {
        val app = context.applicationContext
        if (isVip) {
            app.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove(KEY_BANNERS).apply()
            return
        }
        PosterManager.fetchBannerData(app, skuId.toString(), WELCOME_POSITION, { list ->
            app.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_BANNERS, Gson().toJson(list)).apply()
        }, { })
    }
}
