/*
 * Applies one set of page settings to either the platform WebView or the X5 WebView. It also
 * handles the back key for a page opened at firstUrl and tears down a platform WebView.
 */
package com.evdanix.duiba.base_core.util

import android.app.Activity
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView

/**
 * WebView 的通用设置、返回与销毁
 */
class WebViewUtil {

    /** 打开 JS、DOM 存储、缩放适配等常用设置 */
    fun settingX5WebView(webView: WebView) {
        val settings = webView.settings
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        settings.setSupportZoom(false)
    }

    /** X5 内核 WebView 的同样设置 */
    fun settingX5WebView(webView: com.tencent.smtt.sdk.WebView) {
        // This overload leaves cacheMode at its default, while the other one sets LOAD_DEFAULT.
        val settings = webView.settings
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.setSupportZoom(false)
    }

    /** 网页能后退则后退（退到首个地址为止），否则关闭页面 */
    fun gobackOrFinish(webView: WebView, activity: Activity, firstUrl: String) {
        // Going back stops once the current url equals firstUrl exactly, so the back key then
        // closes the activity even if history remains.
        if (webView.canGoBack() && webView.url != firstUrl) {
            webView.goBack()
        } else {
            activity.finish()
        }
    }

    /** 从父布局移除并销毁 WebView */
    fun destroyWebView(webView: WebView) {
        webView.stopLoading()
        (webView.parent as? ViewGroup)?.removeView(webView)
        webView.removeAllViews()
        webView.destroy()
    }
}
