/*
 * Shows a web page in an embedded WebView, with a toolbar, an optional share button and an
 * optional customer-service button. Callers start it through jumpWebViewUtilActivity, which packs
 * the url, title, share flag, picture url and dataType into intent extras. business() reads those
 * extras, adjusts the toolbar and calls setting(), which installs the WebView clients, may ask the
 * presenter for share info, and loads the page. The presenter answers through getCommandShareInfo,
 * which shows the share button and updates the share fields. Back navigation walks the WebView
 * history until it reaches the starting url, and lifecycle callbacks forward to the WebView.
 */
package com.evdanix.duiabang.webivew

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.evdanix.duiba.R
import com.evdanix.duiabang.webivew.bean.CommandShareInfo
import com.evdanix.duiba.base_core.global.config.AppTypeHelper
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.base_core.util.WebViewUtil
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.duiabang_core.baseui.WebViewUtilActivity
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.duiba.duiabang_core.utils.ViewClickUtils
import com.evdanix.library.duia_utils.NetWorkUtils
import com.evdanix.library.share.ShareSdkUtil
import com.evdanix.xntongji.XnTongjiUtils
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_webview_util.*
import unnamed.CommandSharePresenter
import unnamed.CustomerServiceHelper2
import unnamed.IntentKeys
import unnamed.WebActivityContract
import unnamed.ViewClickListener
import unnamed.startXiaoNengActivity

/**
 * 1.Acitivity打开
 * 2.分享
 */
 class WebViewActivity : BaseActivity(), WebActivityContract {
    /**
     * Image used when sharing; it comes from the intent and can be replaced by the completed txUrl
     * from share info.
     */
    private var sharePicUrl: String? = null
    private var isShare: Boolean = false
    /**
     * Overwritten with the page title every time a page finishes loading.
     */
    internal var wapTongYongShareTitle: String? = null
    private var title: String? = ""
    /**
     * Normalized starting url; it is also where back navigation stops and the page that sharing
     * sends.
     */
    private var url: String = ""
    private var shareContent: String? = ""
    private var weiboUrl = ""
    private var weiboContent = ""

    /**
     * Created lazily; the only access is in setting(), when the device is online and isShare is
     * set.
     */
    val mconmmandsharepresenterimpl by lazy { CommandSharePresenter(this, this) }

    /**
     * Goes back only if the WebView has history and the current page is neither blank nor the
     * starting url. Example: start at A and follow a link to B; back returns to A, and back on A
     * finishes the activity even if more history lies behind A.
     */
    private fun backOrFinish() {
        if (webview_webview_util_kjb == null) {
            return
        }
        val url_xML = webview_webview_util_kjb.url
        if (webview_webview_util_kjb.canGoBack() && url_xML != "about:blank" && url_xML != url) {
            webview_webview_util_kjb.goBack()
        } else {
            this.finish()
        }
    }
    /**
     * Reads every extra before setting() runs, because setting() uses url, isShare and dataType.
     */
    override fun business() {
        url = getIntent().getStringExtra(IntentKeys.wevView_url)!!
        title = getIntent().getStringExtra(IntentKeys.title)!!
        sharePicUrl = getIntent().getStringExtra(IntentKeys.share_PIC_Url)
        isShare = getIntent().getBooleanExtra(IntentKeys.IS_SHARE, false)
        // jumpWebViewUtilActivity does not put this extra, so when launched that way shareContent
        // stays null until share info arrives.
        shareContent = getIntent().getStringExtra(IntentKeys.share_Evolution_Content)
        url = HttpUrlUtils.checkStartHttpUrl(url)
        dataType = getIntent().getIntExtra(IntentKeys.dataType, -1)
        lt_sendtopic_title.text = "" + title
        // Titles containing learn_lxg or learn_xqph show the guide link; the click handler checks
        // the same strings to choose its target.
        val isLxg = title?.contains(currentContext.resources.getString(R.string.learn_lxg), false) == true
        if (isLxg || title?.contains(currentContext.resources.getString(R.string.learn_xqph), false) == true) {
            lt_gonglue_loading_dian.visibility = View.VISIBLE
            lt_gonglue_text.visibility = View.VISIBLE
        }

        // Any title containing the bang_learn_lxggl string hides the whole toolbar.
        if (title?.contains(currentContext.resources.getString(R.string.bang_learn_lxggl), false) == true) {
            ltchoose_toolbar.visibility = View.GONE
        }

        setting()
        // The consult button appears only for dataType 1 when the user is not a SKU VIP.
        if(dataType == 1 && !UserHelper.USER_IS_SKUVIP){
            bang_webview_activity_zixun_bt.visibility  = View.VISIBLE
        }else{
            bang_webview_activity_zixun_bt.visibility  = View.GONE
        }

    }
    override  fun click(view: View) {
    }
    /**
     * 返回
     */
    fun clickImgActionBack() {
        backOrFinish()
    }
    /**
     * -1 means the caller gave no dataType.
     */
    private var dataType = -1
    /**
     * Makes the share button visible, then copies only the non-null fields, so missing fields keep
     * their intent or default values. Picture and weibo links pass through the url completion
     * helper first.
     */
    override fun getCommandShareInfo(skulist: BaseModle<CommandShareInfo>) {
        tv_toolbar_right.setVisibility(View.VISIBLE)
        val share = skulist.resInfo as CommandShareInfo
        val txContent = share.txContent
        if (txContent != null) {
            shareContent = txContent
        }
        val txUrl = share.txUrl
        if (txUrl != null) {
            sharePicUrl = HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(txUrl)
        }
        val shareWeiboContent = share.weiboContent
        if (shareWeiboContent != null) {
            weiboContent = shareWeiboContent
        }
        val weiboLink = share.weiboLink
        if (weiboLink != null) {
            weiboUrl = HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(weiboLink)
        }
    }
    override fun handleView() {
        // Every click stream here uses throttleFirst(1000 ms): after the first tap, further taps
        // within one second are dropped.
        RxView.clicks(lt_gonglue_text)
                .throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(object : Observer<Any> {
            override fun onSubscribe(d: Disposable) {

            }

            override fun onNext(o: Any) {
                val isLxg = title?.contains(currentContext.resources.getString(R.string.learn_lxg), false) == true
                // An lxg title opens the waxTaste page and an xqph title opens the starTaste page,
                // each suffixed with the app type and titled with bang_learn_lxggl.
                if (isLxg) {
                    WebViewUtilActivity.open(applicationContext,HttpUrlUtils.baseUrl_APP+"g-p/duiba/waxTaste-"+AppTypeHelper.getAPP_TYPE(),getString(R.string.bang_learn_lxggl))
                } else if (title?.contains(currentContext.resources.getString(R.string.learn_xqph), false) == true) {
                    WebViewUtilActivity.open(applicationContext,HttpUrlUtils.baseUrl_APP+"g-p/duiba/starTaste-"+AppTypeHelper.getAPP_TYPE(),getString(R.string.bang_learn_lxggl))
                }
            }

            override fun onError(e: Throwable) {

            }

            override fun onComplete() {

            }
        })


        RxView.clicks(lt_sendtopic_back)
                .throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(object : Observer<Any> {
            override fun onSubscribe(d: Disposable) {

            }

            override fun onNext(o: Any) {
                // The toolbar back arrow goes through onBackPressed, so it uses the same history
                // rules as the hardware back key.
                onBackPressed()
            }

            override fun onError(e: Throwable) {

            }

            override fun onComplete() {

            }
        })
        RxView.clicks(tv_toolbar_right)
                .throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(object : Observer<Any> {
            override fun onSubscribe(d: Disposable) {

            }

            override fun onNext(o: Any) {
                // Shares only when a title is present, and it shares the starting url, not the
                // page currently shown.
                if (!title!!.isEmpty()) {
                    ShareSdkUtil.showShare(
                            this@WebViewActivity,
                            this@WebViewActivity.title,
                            shareContent,
                            url,
                            sharePicUrl,
                            ShareCallback(this@WebViewActivity))
                }
            }

            override fun onError(e: Throwable) {
            }

            override fun onComplete() {
            }
        })

        ViewClickUtils.clicks(bang_webview_activity_zixun_bt,object : ViewClickListener{
            override fun click(view: View) {
                // Creates a fresh serial number from the current time and stores it in
                // CustomerServiceHelper2's shared static field before the statistic call and the
                // launch read it.
                CustomerServiceHelper2.NEWEST_CUSTOMER_SERVICE_SERIAL_NUMBER =
                       XnTongjiUtils.getSerialNumber(applicationContext,System.currentTimeMillis().toString())
                if(dataType == 1){
                    CustomerServiceHelper2().tongJi("other", "c_b_message", CustomerServiceHelper2.NEWEST_CUSTOMER_SERVICE_SERIAL_NUMBER)
                }
                startXiaoNengActivity(applicationContext)
            }
        })
    }

    override fun onBackPressed() {
        backOrFinish()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (webview_webview_util_kjb != null) {
            // Detaches the WebView from its parent before loading a blank page and destroying it.
            webview_webview_util_kjb.removeAllViews()
            val parent = webview_webview_util_kjb.parent
            (parent as ViewGroup).removeView(webview_webview_util_kjb)
            if (webview_webview_util_kjb != null) {
                webview_webview_util_kjb.loadUrl("about:blank")
                webview_webview_util_kjb.destroy()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Pauses the page together with the activity; onResume below restarts it.
        webview_webview_util_kjb.onPause()
    }

    override fun onResume() {
        super.onResume()
        webview_webview_util_kjb.onResume()
    }

    override fun setLayoutRes(): Int {
        return  R.layout.activity_webview_util
    }

    fun setting() {
        // Download links are handed to an external ACTION_VIEW activity, and empty urls are
        // ignored.
        webview_webview_util_kjb.setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
            if (TextUtils.isEmpty(url)) {
                return@setDownloadListener
            }
            val uri = Uri.parse(url)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)
        }
        webview_webview_util_kjb.webChromeClient = WebChromeClient()
        webview_webview_util_kjb.webViewClient = object : WebViewClient() {
            // Holds the url that last failed, so that finishing that url does not hide the
            // progress and clear the error state.
            var errorUrl: String? = null

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                if (webview_webview_util_kjb == null) {
                    return
                }
                // Example: if A fails, errorUrl becomes A and the failure page loads; finishing A
                // or the failure page keeps the progress shown, and finishing any other url hides
                // it.
                if (url != errorUrl && url != HttpUrlUtils.WEB_VIEW_FAILURE_URL) hideProgress()
                wapTongYongShareTitle = view.title
                // Shows the page's own title only when the caller supplied none.
                if (TextUtils.isEmpty(this@WebViewActivity.title)) {
                    lt_sendtopic_title.text = view.title
                }
            }

            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                if (webview_webview_util_kjb == null) {
                    return
                }
                // Clears any earlier empty state, records the failing url, then shows the failure
                // page plus an empty state chosen by connectivity.
                this@WebViewActivity.dismissEmpty()
                errorUrl = failingUrl
                view.loadUrl(HttpUrlUtils.WEB_VIEW_FAILURE_URL)
                // the empty-state action reloads the original page
                if (NetWorkUtils.hasNetWorkConection(applicationContext)) {
                    // The action clears errorUrl first so the next onPageFinished hides the
                    // progress.
                    showEmpty(BaseSubstituteEnum.loadingFail) { errorUrl = null; view.loadUrl(url) }
                } else {
                    showEmpty(BaseSubstituteEnum.noNet) { errorUrl = null; view.loadUrl(url) }
                }
            }

            // Always returns true, so the WebView never handles a url by default. mailto and tel
            // links are dropped, http(s) loads in this WebView, and any other scheme goes to the
            // system. If no app can handle it, the exception is printed and the current page
            // stays.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                if (url.startsWith("mailto:") || url.startsWith("tel:")) {
                    return true
                } else if (url.startsWith("http://") || url.startsWith("https://")) {
                    view.loadUrl(url)
                    return true
                } else {
                    try {
                        val intent = Intent()
                        intent.action = Intent.ACTION_VIEW
                        intent.data = Uri.parse(url)
                        startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    return true
                }
            }
        }
        val util = WebViewUtil()
        // Applies shared WebView settings after the clients are installed and before the first
        // load.
        util.settingX5WebView(webview_webview_util_kjb)
        // Share info is requested only when online and sharing was asked for; otherwise the share
        // button stays hidden.
        if (NetWorkUtils.hasNetWorkConection(applicationContext) && isShare) {
            mconmmandsharepresenterimpl.getCommandShareInfo(AppTypeHelper.getAPP_TYPE(),dataType,this)
        }
        webview_webview_util_kjb.loadUrl(url)
    }
    companion object {
        /**
         * The defaults give no title, no share, no picture and dataType -1.
         */
        fun jumpWebViewUtilActivity(
            activity: Context, url: String, title: String = "",
            isShare:Boolean = false, sharePicUrl: String = "",dataType:Int = -1
        ) {
            val intent = Intent(activity.applicationContext, WebViewActivity::class.java)
            intent.putExtra(IntentKeys.wevView_url, url)
            intent.putExtra(IntentKeys.title, title)
            intent.putExtra(IntentKeys.IS_SHARE, isShare)
            intent.putExtra(IntentKeys.share_PIC_Url, sharePicUrl)
            intent.putExtra(IntentKeys.dataType,dataType)
            // Any Context that is not an Activity, such as an application or service context, gets
            // FLAG_ACTIVITY_NEW_TASK.
            if (activity !is Activity) {
                // Calling startActivity() from outside of an Activity  context requires the FLAG_ACTIVITY_NEW_TASK flag.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            activity.startActivity(intent)
        }
    }
}
