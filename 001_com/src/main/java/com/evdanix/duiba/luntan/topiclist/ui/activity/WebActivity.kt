/*
 * Opens a page in an in-app WebView. Launcher.newInstance puts the URL in the "url" extra and
 * starts the activity. handleView reads the extra, blanks the toolbar title and right icon, and
 * makes the back icon finish the activity. initWebView then enables JavaScript and DOM storage,
 * disables zoom, attaches WebActivityClient, adds a scheme when needed and loads the page.
 */
package com.evdanix.duiba.luntan.topiclist.ui.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.TextView

import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.duiabang_core.view.IconFontTextView
import com.evdanix.duiba.luntan.R

class WebActivity : BaseActivity() {

    /**
     * Stays null if the activity was started without the "url" extra; handleUrl and loadUrl then
     * throw on the !! operator.
     */
    var mUrl: String? = null

    override fun setLayoutRes(): Int {
        return R.layout.lt_activity_web
    }

    override fun handleView() {
        mUrl = intent.getStringExtra("url")
        findViewById<IconFontTextView>(R.id.bang_tool_bar_back_itv).setOnClickListener { finish() }
        findViewById<TextView>(R.id.bang_tool_bar_title_tv).text = ""
        findViewById<IconFontTextView>(R.id.bang_tool_bar_right_itv).text = ""
        initWebView()
    }

    override fun business() {

    }

    override fun click(view: View) {

    }

    private fun handleUrl() {
        if (!mUrl!!.startsWith("http")) {
            mUrl = "http://$mUrl"
        }
    }

    private fun initWebView() {
        findViewById<WebView>(R.id.webView)?.settings?.builtInZoomControls = false
        findViewById<WebView>(R.id.webView)?.settings?.javaScriptEnabled = true
        findViewById<WebView>(R.id.webView)?.settings?.setSupportZoom(false)
        findViewById<WebView>(R.id.webView)?.settings?.domStorageEnabled = true
        findViewById<WebView>(R.id.webView).webViewClient = WebActivityClient()
        // Must run before loadUrl so the loaded string has a scheme.
        handleUrl()
        findViewById<WebView>(R.id.webView)?.loadUrl(mUrl!!)
    }

    /**
     * Named companion, so Java callers can use WebActivity.Launcher.newInstance.
     */
    companion object Launcher {
        fun newInstance(context: Context, url: String) {
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra("url", url)
            context.startActivity(intent)
        }
    }
}
