/*
 * Displays an HTML string in a WebView beneath a title bar. The companion launcher puts the
 * string, the title, and the share and type extras into an Intent built on the application
 * context. It adds FLAG_ACTIVITY_NEW_TASK when the caller is not an Activity. business() reads the
 * string and title lazily and passes the string to loadDataWithBaseURL as text/html data, so the
 * string is rendered as markup rather than fetched as an address.
 */
package com.evdanix.duiabang.webivew.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import com.evdanix.duiba.R
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import kotlinx.android.synthetic.main.activity_webview_rich.*
import unnamed.IntentKeys

class WebViewRichActivity:BaseActivity(){
    /**
     * Lazy, so the extra is read on first use in business(). A missing extra gives null, and then
     * nothing is loaded.
     */
    val content by lazy {
        intent.getStringExtra(IntentKeys.wevView_url)
    }
    val titleLazy by lazy {
        intent.getStringExtra(IntentKeys.title)
    }
    companion object{
        fun jumpWebViewUtilActivity(
            activity: Context,
            url: String,
            title: String = "",
            isShare: Boolean = false,
            sharePicUrl: String = "",
            dataType: Int = -1
        ) {
            val intent = Intent(activity.applicationContext, WebViewRichActivity::class.java)
            intent.putExtra(IntentKeys.wevView_url, url)
            intent.putExtra(IntentKeys.title, title)
            intent.putExtra(IntentKeys.IS_SHARE, isShare)
            intent.putExtra(IntentKeys.Share_PIC_Url, sharePicUrl)
            intent.putExtra(IntentKeys.DataType, dataType)
            if (activity !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            activity.startActivity(intent)
        }
    }
    private fun backOrFinish() {
        if (null == webview_webview_util_kjb) {
            return
        }
        // System back walks the WebView history first and closes the activity only when no history
        // remains, while the title-bar back button closes at once.
        if (webview_webview_util_kjb.canGoBack()) {
            webview_webview_util_kjb.goBack()
        } else {
            finish()
        }
    }

    override fun business() {
        lt_sendtopic_title.text=titleLazy
        content?.let { webview_webview_util_kjb.loadDataWithBaseURL(null, it,"text/html", "utf-8", null) }
    }

    override fun click(view: View) {
    }
    override fun handleView() {
        lt_sendtopic_back.setOnClickListener {
            finish()
        }
    }
    override fun onBackPressed() {
        backOrFinish()
    }
    override fun setLayoutRes(): Int {
        return R.layout.activity_webview_rich
    }

}
