/*
 * Shows a web page or raw HTML, launched from the live-stream list, inside a WebView. business()
 * reads the launching Intent's extras, builds a banner URL when none is given, and, only with a
 * network connection, requests share info and picks how to load the content. getCommandShareInfo
 * is the callback that reveals the share button and fills shareContent and shareUrl, which the
 * share click in handleView later uses. The back key and clickImgActionBack both walk WebView
 * history before finishing, and the lifecycle overrides forward pause and resume to the WebView
 * and tear it down on destroy.
 */
package com.evdanix.duiabang.living

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.evdanix.duiabang.webivew.bean.CommandShareInfo
import com.evdanix.duiba.base_core.global.config.AppTypeHelper
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.duiba.duiabang_core.utils.ViewClickUtils
import com.evdanix.duiba.R
import com.evdanix.library.duia_utils.NetWorkUtils
import com.evdanix.library.share.ShareSdkUtil
import com.jakewharton.rxbinding2.view.RxView

import io.reactivex.Observer
import io.reactivex.annotations.NonNull
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_living_list_ad_webview.*

import unnamed.startXiaoNengActivity
import unnamed.CommandSharePresenter
import unnamed.WebActivityContract
import unnamed.ViewClickListener

//直播列表 广告
class LivingAdvWebview : BaseActivity(), WebActivityContract {


    /**
     * Defaults to 1 when the extra is missing; any non-zero value lets the consult button show for
     * non-superVIP users.
     */
    private var htmlId: Int = 0
    private var title: String? = null
    private var url: String? = null
    private var sku: Int = 0
    /**
     * Stays -1 when the extra is absent; it is sent with the share request, and the value 1
     * enables the consult button.
     */
    private var dataType: Int = -1
    private var imgUrl: String? = null


    /**
     * Created lazily, so it is only built when business() requests share info, which happens only
     * with a network connection and shareVisible set.
     */
    val mconmmandsharepresenterimpl :CommandSharePresenter by lazy {
        CommandSharePresenter(this,this)
    }

    /**
     * These keep their empty defaults unless getCommandShareInfo supplies values; the share click
     * passes them as they are.
     */
    private var shareContent = "" //内容
    private var shareUrl = "" //链接
    private var shareVisible = true //是否显示分享


    override fun setLayoutRes(): Int {
        return R.layout.activity_living_list_ad_webview
    }


    override fun click(view: View) {

    }


    override fun business() {
        val intent = intent
        htmlId = intent.getIntExtra("htmlID", 1)
        sku = intent.getIntExtra("sku", 0)
        title = intent.getStringExtra("title")
        imgUrl = intent.getStringExtra("imgurl")
        url = intent.getStringExtra("url")
        dataType = intent.getIntExtra("datatype", -1)
        shareVisible = intent.getBooleanExtra("isShareVisibile", true)
        // With no URL extra and htmlId 5, url becomes HttpUrlUtils.keTang +
        // "/appBanner/view/?id=5".
        if (TextUtils.isEmpty(url)) {
            url = HttpUrlUtils.keTang + "/appBanner/view/?id=" + htmlId
        }

        val isNetconut = NetWorkUtils.hasNetWorkConection(applicationContext)

        // Without a connection the empty view is shown, and neither the share request nor any page
        // load happens.
        if (isNetconut) {
            if (shareVisible){
                mconmmandsharepresenterimpl.getCommandShareInfo(AppTypeHelper.APP_TYPE, dataType,this)
            }


            // url is non-null here because the fallback above fills it; text without an http or
            // https prefix is treated as inline HTML.
            if (url!!.startsWith("http://") || url!!.startsWith("https://")) {
                setting()
            } else {
                settingNotHttp()
            }
        } else {
            showEmpty(BaseSubstituteEnum.noNet)

        }
        lt_sendtopic_title.text = title ?: ""

        // For example, dataType -1 and htmlId 0 hide the button, while htmlId 1 shows it unless
        // the user is a superVIP.
        if (dataType == 1 || htmlId != 0) {
            val isSupervip = UserHelper.USER_IS_SKUVIP
            if (isSupervip) {
                bang_webview_activity_zixun_bt.visibility = View.GONE
            } else {
                bang_webview_activity_zixun_bt.visibility = View.VISIBLE

            }
        } else {
            bang_webview_activity_zixun_bt.visibility = View.GONE
        }

    }

    override fun handleView() {
        // throttleFirst keeps only the first tap in each 1000 ms window, so quick double taps do
        // not act twice.
        RxView.clicks(lt_sendtopic_back).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(object : Observer<Any> {
            override fun onSubscribe(d: Disposable) {

            }

            override fun onNext(o: Any) {
                finish()
            }

            override fun onError(@NonNull e: Throwable) {

            }

            override fun onComplete() {

            }
        })

        RxView.clicks(tv_toolbar_right).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(object : Observer<Any> {
            override fun onSubscribe(d: Disposable) {

            }

            override fun onNext(o: Any) {
                ShareSdkUtil.showShare(this@LivingAdvWebview, title, shareContent, url, shareUrl)
            }

            override fun onError(@NonNull e: Throwable) {

            }

            override fun onComplete() {

            }
        })

        ViewClickUtils.clicks(bang_webview_activity_zixun_bt, object : ViewClickListener {
            override fun click(view: View) {
                startXiaoNengActivity(applicationContext)
            }

        })
    }


    fun setting() {
        // Download links are handed to whatever app handles ACTION_VIEW for that URI; an empty URL
        // is ignored.
        webview_webview_util_kjb.setDownloadListener { url, _, _, _, _ ->
            if (TextUtils.isEmpty(url)) {
                return@setDownloadListener
            }
            val uri = Uri.parse(url)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)
        }

        val webSettings = webview_webview_util_kjb.settings
        webSettings.builtInZoomControls = false
        webSettings.setSupportZoom(false)
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        webSettings.pluginState = WebSettings.PluginState.ON
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE

        webview_webview_util_kjb.loadUrl(url!!)
        webview_webview_util_kjb.webChromeClient = WebChromeClient()


        webview_webview_util_kjb.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                if (webview_webview_util_kjb == null) {
                    return
                }
                dismissEmpty()
                // Keeps the finished page's title in wapTongYongShareTitle.
                wapTongYongShareTitle = view.title
            }

            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                if (webview_webview_util_kjb == null) {
                    return
                }
                dismissEmpty()
                // On a load error the page is replaced by the shared failure page.
                webview_webview_util_kjb.loadUrl(HttpUrlUtils.WEB_VIEW_FAILURE_URL)
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // mailto and tel links are consumed without action; http and https stay in this
                // WebView; any other scheme goes to the system, and if starting it throws, the
                // error is printed and the load is still cancelled.
                return if (url.startsWith("mailto:") || url.startsWith("tel:")) {
                    true
                } else if (url.startsWith("http://") || url.startsWith("https://")) {
                    view.loadUrl(url)
                    true
                } else {
                    try {
                        val intent = Intent()
                        intent.action = Intent.ACTION_VIEW
                        intent.data = Uri.parse(url)
                        startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    true
                }
            }

        }


    }

    internal var wapTongYongShareTitle: String? = null

    private fun backOrFinish() {
        if (webview_webview_util_kjb == null) {
            return
        }
        val url = webview_webview_util_kjb.url

        // Goes back only while history exists and the current page is neither about:blank nor the
        // starting url; for example, after the failure page replaces the start page, back walks
        // history instead of closing.
        if (webview_webview_util_kjb.canGoBack() && url != "about:blank" && url != this.url) {
            // 返回前一个页面
            webview_webview_util_kjb.goBack()
        } else {
            finish()
        }
    }

    override fun onBackPressed() {
        backOrFinish()
    }


    fun settingNotHttp() {
        val webSettings = webview_webview_util_kjb.settings
        webSettings.builtInZoomControls = false
        webSettings.setSupportZoom(false)
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        webSettings.pluginState = WebSettings.PluginState.ON
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE

        // url holds the HTML markup itself here, loaded with no base URL, so no download listener
        // or WebViewClient is installed on this path.
        webview_webview_util_kjb.loadDataWithBaseURL(null, url!!, "text/html", "utf-8", null)

    }


    fun clickImgActionBack() {
        backOrFinish()
    }

    override fun getCommandShareInfo(skulist: BaseModle<CommandShareInfo>) {
        tv_toolbar_right.visibility = View.VISIBLE
        // The response payload is cast to CommandShareInfo; missing txContent or txUrl leaves the
        // earlier value in place.
        val info = skulist.resInfo as CommandShareInfo
        info.txContent?.let { shareContent = it }
        // The share link is passed through HttpUrlUtils to complete it before being stored.
        info.txUrl?.let { shareUrl = HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(it) }
    }

    override fun onDestroy() {
        super.onDestroy()

        // The WebView is detached from its parent and pointed at about:blank before destroy()
        // releases it.
        if (webview_webview_util_kjb != null) {
            webview_webview_util_kjb.removeAllViews()
            (webview_webview_util_kjb.parent as ViewGroup).removeView(webview_webview_util_kjb)
            webview_webview_util_kjb.loadUrl("about:blank")
            webview_webview_util_kjb.destroy()
        }
    }

    override fun onPause() {
        super.onPause()
        // Forwarding pause and resume lets the WebView suspend and restart its own activity along
        // with the screen.
        webview_webview_util_kjb.onPause()
    }

    override fun onResume() {
        super.onResume()
        webview_webview_util_kjb.onResume()
    }

}
