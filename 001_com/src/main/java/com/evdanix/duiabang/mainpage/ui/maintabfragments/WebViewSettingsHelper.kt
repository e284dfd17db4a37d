package com.evdanix.duiabang.mainpage.ui.maintabfragments

import android.webkit.WebSettings
import android.webkit.WebView

/**
 * The settings of the score web pages: scripts and DOM storage on (the pages call the "supportJs"
 * bridge); the caller picks the cache mode.
 */
object WebViewSettingsHelper {
    @JvmStatic
    fun getSettings(webView: WebView): WebSettings {
        val settings = webView.settings
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        return settings
    }
}
