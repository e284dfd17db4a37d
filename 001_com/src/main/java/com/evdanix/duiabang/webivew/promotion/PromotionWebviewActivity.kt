/*
 * Shows a promotion web page in an AgentWeb view. When the user is logged in, the page opens
 * through an SSO h5Login address that carries login credentials and the encoded target URL;
 * otherwise the target URL loads directly. The target comes from the launching intent, and setData
 * builds the web view, attaches its clients and registers PromotionJsBridge as "supportJs".
 * methodName and shareInfo are set through the public setBackMethodName and showShare methods and
 * control the back press and the title-bar share button; each navigation that passes through
 * shouldOverrideUrlLoading clears both. A LoginSuccessEvent reloads the page with fresh
 * credentials.
 */
package com.evdanix.duiabang.webivew.promotion

import android.content.Context
import android.content.Intent
import android.net.http.SslError
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.evdanix.duiba.base_core.eventbus.LoginSuccessEvent
import com.evdanix.duiba.base_core.global.config.ApiEnvHelper
import com.evdanix.duiba.base_core.global.config.AppTypeHelper
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.base_core.webview.promotion.WebShareInfo
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.duiba.duiabang_core.view.IconFontTextView
import com.evdanix.duiba.luntan.R
import com.evdanix.library.duia_utils.NetWorkUtils
import com.evdanix.library.share.ShareSdkUtil
import com.google.gson.Gson
import com.just.agentweb.AbsAgentWebSettings
import com.just.agentweb.AgentWeb
import com.just.agentweb.WebChromeClient
import com.just.agentweb.WebViewClient
import com.tencent.mars.xlog.Log

import duia.duiaapp.login.core.helper.LoginUserInfoHelper

import java.net.URLEncoder

import org.greenrobot.eventbus.Subscribe

import unnamed.CustomWebSettings
import unnamed.LoginCertificateHelper
import unnamed.LoginStateHelper
import unnamed.PromotionJsBridge

class PromotionWebviewActivity : BaseActivity() {

    var mAgentWeb: AgentWeb? = null
    private var loaded = false
    /**
     * Picks what a back press does: null or empty goes back in web history, "rootback" closes the
     * screen, and any other value is called as a page JavaScript function.
     */
    var methodName:String? = null
    /**
     * JSON share data for the current page; while it is empty, a new page title hides the share
     * button.
     */
    private var shareInfo:String? = null

    override fun business() {
        // With no network, the no-network placeholder's retry reruns business, so the web view is
        // only built once a connection exists.
        if (!NetWorkUtils.hasNetWorkConection(this)) {
            showEmpty(BaseSubstituteEnum.noNet) {
                business()
            }
        } else {
            dismissEmpty()
            setData()
            loaded = true

        }
    }

    private fun getUrl():String {
        // Any API_ENV other than the two test environments falls through to the production login
        // page.
        return if (ApiEnvHelper.API_ENV == ApiEnvHelper.API_ENVRIONMENT_TEST) {
            "http://sso.test.example/mobile/h5Login"
        } else if (ApiEnvHelper.API_ENV == ApiEnvHelper.API_ENVRIONMENT_RDTEST) {
            "https://sso.rd.example/mobile/h5Login"
        } else {
            "https://sso.example/mobile/h5Login"
        }
    }

    override fun click(view: View) {

    }

    /**
     * Fallback target, replaced by the intent extra in handleView when that extra is non-empty.
     */
    private var defaultUrl: String? = "http://community.test.example/api/g-p/note/index"

    /**
     * 拼接url
     */
    fun genernateUrl(): String {
        val loginCertificatesJiFen = LoginCertificateHelper.getLoginCertificatesJiFen(LoginStateHelper.getUserId().toInt(),
                LoginStateHelper.getPassWord(), AppTypeHelper.APP_TYPE, SkuHelper.SKU_ID_CURRENT, "", 37)
        return getUrl() + "?" + loginCertificatesJiFen + "&r=" +
                URLEncoder.encode(defaultUrl)
    }


    /**
     * 判断是否登录，返回要加载的地址
     */
    fun getLoadUrl(): String? {
        // Logged-in users go through the SSO page so the target receives their session; guests
        // load the target directly.
        return if (LoginUserInfoHelper.getInstance().isLogin) {
            genernateUrl()
        } else {
            defaultUrl
        }
    }

    fun getWebSettings() {
        AbsAgentWebSettings.getInstance().webSettings.userAgentString
    }

    override fun handleView() {
        defaultUrl = intent.getStringExtra(EXTRA_URL_KEY)
        if(TextUtils.isEmpty(defaultUrl)){
            defaultUrl =  "http://community.test.example/api/g-p/note/index"
        }
        findViewById<IconFontTextView>(R.id.iv_back).setOnClickListener { _: View? -> onBackPressed() }
    }

    /**
     * The checks run in sequence. "rootback" finishes. Any other named method is called in the
     * page and the screen stays. With no method name, web history goes back and the screen
     * finishes only when there is no page to return to. Without a web view, for example when
     * setData never ran for lack of network, the screen finishes.
     */
    override fun onBackPressed() {
        if (methodName != null) {
            if("rootback" == methodName){
                finish()
            }else{
                mAgentWeb?.let {
                    it.jsAccessEntrace?.quickCallJs(methodName!!)
                }
            }
        }
        if(TextUtils.isEmpty(methodName)){
            if(mAgentWeb?.back() != true){
                finish()
            }
        }
        if(mAgentWeb == null){
            finish()
        }
    }

    override fun onDestroy() {
        // The web view is destroyed and its cache cleared before the base class tears down.
        mAgentWeb?.webLifeCycle?.onDestroy()
        mAgentWeb?.clearWebCache()
        super.onDestroy()
    }

    override fun onPause() {
        mAgentWeb?.webLifeCycle?.onPause()
        super.onPause()
    }

    override fun onResume() {
        mAgentWeb?.webLifeCycle?.onResume()
        super.onResume()
    }

    @Subscribe
    fun onloginSuccessEvent(loginSuccess: LoginSuccessEvent) {
        // The page reloads through SSO to defaultUrl with the new credentials, whatever page was
        // showing before.
        mAgentWeb?.urlLoader?.loadUrl(genernateUrl())
    }

    fun setBackMethodName(str:String) {
        this.methodName = str
    }


    fun setData() {
        val webChromeClient:WebChromeClient = object : WebChromeClient() {

            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                // Because navigation clears shareInfo, a new page hides the button unless
                // showShare has set share data again.
                if(TextUtils.isEmpty(shareInfo)){
                    findViewById<ImageView>(R.id.note_tv_right).visibility = View.GONE
                }
                if (title != null) {
                    findViewById<TextView>(R.id.note_tv_title).text = title
                }
            }

            override fun onShowCustomView(view: View, callback: android.webkit.WebChromeClient.CustomViewCallback) {
                super.onShowCustomView(view, callback)
            }
        }

        val webViewClient = object : WebViewClient() {

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
            }

            override fun onReceivedError(view: WebView, i: Int, description: String, failingUrl: String) {
                Log.e("ScoreExchangeUnpayFragment", "onReceivedError @Deprecated failingUrl = $failingUrl")
                super.onReceivedError(view, i, description, failingUrl)
                // The failure page replaces the broken one, and the no-network overlay's retry
                // reloads the original failing URL.
                view.loadUrl(HttpUrlUtils.WEB_VIEW_FAILURE_URL)
                showEmpty(BaseSubstituteEnum.noNet) {
                    dismissEmpty()
                    view.loadUrl(failingUrl)
                }
            }

            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
                Log.d("ScoreExchangeUnpayFragment", "onReceivedSslError primaryErrorCode = " + error.primaryError)
                // Cancelling means a page whose certificate fails is not loaded at all.
                handler.cancel()
            }

            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                // Back behaviour and share data apply per page, so both are reset when the page
                // navigates.
                methodName = null
                shareInfo = null
                return super.shouldOverrideUrlLoading(view, request)
            }
        }

        // The web view fills rl_parent, uses strict security checks and CustomWebSettings, and
        // starts at getLoadUrl().
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(findViewById<ViewGroup>(R.id.rl_parent),
                        RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator() // 使用默认进度条
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK).setAgentWebWebSettings(CustomWebSettings())
                .setWebChromeClient(webChromeClient)
                .setWebViewClient(webViewClient)
                .createAgentWeb()
                .ready()
                .go(getLoadUrl())

        // 注册js对象 supportJs，供页面js调用本地方法
        val holder = mAgentWeb?.jsInterfaceHolder
        // The bridge is handed this activity, which lets page scripts reach its public methods.
        holder?.addJavaObject("supportJs", PromotionJsBridge(this))
    }

    override fun setLayoutRes(): Int {
        return R.layout.activity_promotion_webview
    }

    fun showShare(shareinfo:String){
        this.shareInfo = shareinfo
        // The work is posted to the title view's queue so the visibility and listener changes run
        // on the UI thread. The JSON is parsed only when the button is tapped, and a null parse
        // result opens nothing.
        findViewById<TextView>(R.id.note_tv_title).post {
            findViewById<ImageView>(R.id.note_tv_right).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.note_tv_right).setOnClickListener {
                val bean = Gson().fromJson(shareinfo, WebShareInfo::class.java)
                bean?.let {
                    ShareSdkUtil.showShare(this,it.title,it.description,it.link, HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(it.icon))
                }
            }
        }
    }

    fun wakeShare(shareinfo: String){
        // Opens the share sheet at once. The icon is passed unchanged, while showShare first runs
        // it through checkTuUrlIsCompleteAlsoCompletion.
        val bean = Gson().fromJson(shareinfo, WebShareInfo::class.java)
        bean?.let {
            ShareSdkUtil.showShare(this,it.title,it.description,it.link,it.icon)
        }
    }

    companion object {
        private const val EXTRA_URL_KEY = "extraUrl"

        fun getExtraUrl() = EXTRA_URL_KEY
        /**
         * 跳转入口
         */
        fun startPromotionWeb(context: Context, url: String) {
            val intent = Intent(context, PromotionWebviewActivity::class.java)
            intent.putExtra(getExtraUrl(), url)
            // SINGLE_TOP reuses an instance that is already on top of the task instead of stacking
            // another one.
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            context.startActivity(intent)
        }
    }
}
