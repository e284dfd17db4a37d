/*
 * Full-screen page that shows one URL in a WebView, started through open with the URL and an
 * optional title as intent extras. handleView configures the WebView, exposes a JsBridge to page
 * scripts and sets the toolbar title. business installs the download, chrome and navigation
 * handlers and then loads the first URL. A load error swaps in a failure page plus an error
 * overlay whose retry reloads the first URL. The system back key and the toolbar back icon both go
 * through WebViewUtil.gobackOrFinish.
 */
package com.evdanix.duiba.duiabang_core.baseui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.base_core.util.WebViewUtil
import com.evdanix.duiba.duiabang_core.R
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.duiba.duiabang_core.utils.ViewClickUtils
import com.evdanix.duiba.duiabang_core.view.IconFontTextView
import com.evdanix.library.duia_utils.NetWorkUtils
import com.tencent.mars.xlog.Log
import unnamed.JsBridge

class WebViewUtilActivity: BaseActivity() {

    /**
     * Read on first use. The later non-null assertions mean that starting this screen without
     * "load_url" throws once the URL is needed; open avoids this by always setting the extra.
     */
    private val firstUrlLazy = lazy { intent.getStringExtra("load_url") }
    val mFirstUrl by firstUrlLazy

    private val pageTitleLazy = lazy { intent.getStringExtra("page_title") }
    val mPageTitle by pageTitleLazy

    private val webViewUtilLazy = lazy { WebViewUtil() }
    val mWebViewUtil by webViewUtilLazy

    /**
     * @ Description 返回上个界面
     */
    fun goBack(){
        // View.post runs finish on the UI thread, so this can be called from a thread other than
        // the main one.
        findViewByIdCached(this, R.id.duiabang_util_webview, WebView::class.java)!!.post {
            finish()
        }
    }

    /**
     * @ Description布局文件填充
     */
    override fun setLayoutRes(): Int {
        return R.layout.duiabang_activity_webview_util
    }

    /**
     * @ Description 点击事件处理
     */
    override fun click(view: View) {
        when (view) {
            // The back icon and the system back key share the same gobackOrFinish path.
            findViewByIdCached(this, R.id.duiabang_tool_bar_back_itv, IconFontTextView::class.java) -> mWebViewUtil.gobackOrFinish(findViewByIdCached(this, R.id.duiabang_util_webview, WebView::class.java)!!, this, mFirstUrl!!)
            else -> {

            }
        }
    }

    /**
     * @ Description 逻辑处理
     */
    override fun business() {
        findViewByIdCached(this, R.id.duiabang_util_webview, WebView::class.java)!!.setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
            if (TextUtils.isEmpty(url))
                return@setDownloadListener
            val uri = Uri.parse(url)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)
        }
        findViewByIdCached(this, R.id.duiabang_util_webview, WebView::class.java)!!.webChromeClient = WebChromeClient()
        findViewByIdCached(this, R.id.duiabang_util_webview, WebView::class.java)!!.webViewClient = object : WebViewClient() {
            var startUrl: String? = null
            // Holds the URL that last failed to load; the retry callback clears it before
            // reloading.
            var errorUrl: String? = null

            /**
             * 网页加载完成
             */
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Skips the work when the WebView can no longer be found.
                if (findViewByIdCached(this@WebViewUtilActivity, R.id.duiabang_util_webview, WebView::class.java) == null) {
                    return
                }
                // Finishing the failing URL or the failure page must not hide the overlay, because
                // hideProgress also dismisses the error view that onReceivedError shows. For
                // example, if the first URL fails, errorUrl equals it, and neither its finish nor
                // the failure page's finish removes the error view. After retry clears errorUrl,
                // the next finish hides the overlay.
                if (url != errorUrl && url != HttpUrlUtils.WEB_VIEW_FAILURE_URL) hideProgress()
                val webTitle = findViewByIdCached(this@WebViewUtilActivity, R.id.duiabang_tool_bar_title_tv, TextView::class.java)?.text
                // The page's own title is used only when the toolbar title is empty, as it is with
                // open's default title of "".
                if (TextUtils.isEmpty(if (webTitle == null) "" else webTitle))
                    when {
                        view != null -> findViewByIdCached(this@WebViewUtilActivity, R.id.duiabang_tool_bar_title_tv, TextView::class.java)!!.text = if (view.title == null) "" else view.title
                        else -> findViewByIdCached(this@WebViewUtilActivity, R.id.duiabang_tool_bar_title_tv, TextView::class.java)!!.text = ""
                    }
            }

            /**
             * 网页加载错误时调用，如找不到服务器等情况时出现
             * 参数 view 来自 WebView，可以通过它来访问当前的 WebView
             * 参数 errorCode 表示错误代码，供应用程序用来判断错误类型
             */
            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                if (findViewByIdCached(this@WebViewUtilActivity, R.id.duiabang_util_webview, WebView::class.java) == null) {
                    return
                }
                // The loading overlay is removed first so the error state can take its place.
                hideProgress()
                errorUrl = failingUrl
                // Replaces the broken page with the failure page; errorUrl keeps that page's
                // finish from clearing the overlay.
                view?.loadUrl(HttpUrlUtils.WEB_VIEW_FAILURE_URL)
                // With a connection the error shows as a load failure, otherwise as a no-network
                // state. Both retries clear errorUrl and reload the first URL.
                if (NetWorkUtils.hasNetWorkConection(applicationContext)) {
                    showEmpty(BaseSubstituteEnum.loadingFail) { errorUrl = null; view?.loadUrl(mFirstUrl!!) }
                } else {
                    showEmpty(BaseSubstituteEnum.noNet) { errorUrl = null; view?.loadUrl(mFirstUrl!!) }
                }

            }

            /**
             * 处理网页链接跳转
             */
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                Log.d("WebViewUtilActivity", "url = $url")
                // Returning true stops the WebView from loading the link, so mailto and tel links
                // are neither shown nor passed on.
                if (url.startsWith("mailto:") || url.startsWith("tel:")) {
                    return true
                } else if (url.startsWith("http://") || url.startsWith("https://")) {
                    // http and https links load inside this WebView through the default handling.
                    return super.shouldOverrideUrlLoading(view, url)
                } else {
                    // Any other scheme is offered to another app. Failures, such as no app to
                    // handle it, are printed, and the link is still consumed.
                    try {
                        val intent = Intent()
                        intent.action = Intent.ACTION_VIEW
                        intent.data = Uri.parse(url)
                        this@WebViewUtilActivity.startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    return true
                }
            }
        }
        findViewByIdCached(this, R.id.duiabang_util_webview, WebView::class.java)!!.loadUrl(mFirstUrl!!)
    }

    /**
     * @ Description 页面初始化
     */
    override fun handleView() {
        mWebViewUtil.settingX5WebView(findViewByIdCached(this, R.id.duiabang_util_webview, WebView::class.java)!!)
        // Page scripts reach the bridge as the global object supportJs, which is available to
        // pages loaded after this call.
        findViewByIdCached(this, R.id.duiabang_util_webview, WebView::class.java)!!.addJavascriptInterface(JsBridge(this), "supportJs")
        findViewByIdCached(this, R.id.duiabang_tool_bar_title_tv, TextView::class.java)!!.text = mPageTitle
        //点击事件
        ViewClickUtils.clicks(findViewByIdCached(this, R.id.duiabang_tool_bar_back_itv, IconFontTextView::class.java), this)
    }

    /**
     * @ Description 重写系统返回键
     */
    override fun onBackPressed() {
        mWebViewUtil.gobackOrFinish(findViewByIdCached(this, R.id.duiabang_util_webview, WebView::class.java)!!, this, mFirstUrl!!)
    }

    /**
     * @ Description activity销毁时执行
     */
    override fun onDestroy() {
        // The WebView is torn down before the activity's own destruction runs.
        mWebViewUtil.destroyWebView(findViewByIdCached(this, R.id.duiabang_util_webview, WebView::class.java)!!)
        super.onDestroy()
    }

    companion object {
        fun open(context: Context, url: String, title: String = "") {
            val intent = Intent(context, WebViewUtilActivity::class.java)
            if (context !is Activity) {
                // Starting an activity from a context that is not an Activity needs the new-task
                // flag.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            with(intent) {
                putExtra("load_url", url)
                putExtra("page_title", title)
            }
            context.startActivity(intent)
        }
    }
}
