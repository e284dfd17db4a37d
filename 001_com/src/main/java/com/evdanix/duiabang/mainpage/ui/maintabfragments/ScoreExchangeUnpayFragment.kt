/*
 * Loads a web page into a WebView once the network is available, building its URL from a base
 * address plus login certificate parameters made from the current user, password, app type, SKU
 * and device id. business() either loads the page and sets dataLoaded, or shows a no-network
 * placeholder whose click runs business() again. The url buffer is shared: setData() fills it, and
 * setUserVisibleHint() reloads that same address each time the tab becomes visible after the first
 * load. A load error swaps in a failure page and offers a retry of the failed address, and a
 * JavaScript bridge named supportJs lets the page ask for a network check.
 */
package com.evdanix.duiabang.mainpage.ui.maintabfragments

import android.content.Context
import android.net.http.SslError
import android.os.Handler
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import com.evdanix.duiba.R
import com.evdanix.duiba.base_core.global.config.AppTypeHelper
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.base_core.util.WebViewUtil
import com.evdanix.duiba.duiabang_core.baseui.BaseFragment
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.library.duia_utils.NetWorkUtils
import com.evdanix.library.duia_utils.SystemUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tencent.mars.xlog.Log

import duia.duiaapp.login.core.helper.LoginUserInfoHelper

import unnamed.LoginCertificateHelper

class ScoreExchangeUnpayFragment : BaseFragment() {

    /**
     * Set only after setData() has run, so visibility changes reload the page only once its URL
     * has been built.
     */
    private var dataLoaded = false
    /**
     * Holds the page address; setData() appends to it rather than replacing it, and getPath()
     * returns this same buffer instance.
     */
    private val url = StringBuffer()

    override fun setLayoutRes(): Int {
        return R.layout.fragment_score_exchange_unpay
    }

    override fun handleView() {

    }

    override fun business() {

        // With no connection the page is not built; the placeholder's retry callback calls
        // business() again, so the check repeats on each tap until a connection is found.
        if (NetWorkUtils.hasNetWorkConection(activity)) {
            dismissEmpty()
            setData()
            dataLoaded = true
        } else {
            showEmpty(BaseSubstituteEnum.noNet) { business() }
        }
    }

    override fun click(v: View) {}

    fun getPath() = url

    private fun setData() {
        url.append(HttpUrlUtils.duiaBangNoLoginUrl)
        val deviceId = SystemUtils.getDeviceId()
        // The certificate helper combines user id, password, app type, current SKU, device id and
        // the constant 39 into a query string; when it returns null, the base URL is loaded with
        // no query part.
        val paramsMap =
            LoginCertificateHelper.getLoginCertificatesJiFen(
                LoginUserInfoHelper.getInstance().userId,
                UserHelper.PASSWORD,
                AppTypeHelper.APP_TYPE,
                SkuHelper.SKU_ID_CURRENT,
                deviceId,
                39
            )
        if (paramsMap != null) {
            url.append("?").append(paramsMap)
        }

        val webViewUtil = WebViewUtil()
        // The shared WebView setup is applied before the clients, bridge and cache mode below are
        // set on the same view.
        webViewUtil.settingX5WebView(requireView().findViewById<WebView>(R.id.activity_mine_score_exchange_unpay_layout))
        requireView().findViewById<WebView>(R.id.activity_mine_score_exchange_unpay_layout).webChromeClient =
            WebChromeClient()
        requireView().findViewById<WebView>(R.id.activity_mine_score_exchange_unpay_layout).webViewClient =
            object : WebViewClient() {
                @Suppress("OverridingDeprecatedMember")
                override fun onReceivedError(
                    view: WebView?,
                    errorCode: Int,
                    description: String?,
                    failingUrl: String?
                ) {
                    Log.e("ScoreExchangeUnpayFragment", "onReceivedError @Deprecated failingUrl = $failingUrl")
                    super.onReceivedError(view, errorCode, description, failingUrl)
                    // The failure page replaces the broken content at once, while the
                    // placeholder's retry hides itself and reloads the original failing address,
                    // if one was reported.
                    view?.loadUrl(HttpUrlUtils.WEB_VIEW_FAILURE_URL)
                    // retry loading the failed page when the empty view is clicked
                    showEmpty(BaseSubstituteEnum.noNet) {
                        dismissEmpty()
                        if (failingUrl != null) {
                            view?.loadUrl(failingUrl)
                        }
                    }
                }

                override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, e: SslError?) {
                    Log.d("ScoreExchangeUnpayFragment", "onReceivedSslError primaryErrorCode = ${e?.primaryError}")
                    // Cancelling stops the load of any resource whose certificate check failed
                    // instead of proceeding with it.
                    handler?.cancel()
                }
            }
        // The bridge needs a context, so if the fragment has no activity no bridge is registered
        // and page scripts cannot reach supportJs.
        val supportJsBridge = activity?.let { SupportJsBridge(it) }
        if (supportJsBridge != null) {
            requireView().findViewById<WebView>(R.id.activity_mine_score_exchange_unpay_layout)
                .addJavascriptInterface(supportJsBridge, "supportJs")
        }

        val webSettings =
            WebViewSettingsHelper.getSettings(requireView().findViewById(R.id.activity_mine_score_exchange_unpay_layout))
        // Online, the normal cache rules apply; offline, cached content is used even if stale, and
        // the network is tried only when nothing is cached.
        webSettings.cacheMode =
            if (NetWorkUtils.hasNetWorkConection(activity))
                WebSettings.LOAD_DEFAULT
            else
                WebSettings.LOAD_CACHE_ELSE_NETWORK

        Log.d("ScoreExchangeUnpayFragment", url.toString())
        requireView().findViewById<WebView>(R.id.activity_mine_score_exchange_unpay_layout).loadUrl(url.toString())
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // The refresh layout id comes from another module's resources; if this fragment's view
            // has no such view, the ?. call skips the refresh.
            val refreshLayoutView =
                view?.findViewById<SmartRefreshLayout>(com.evdanix.bang.R.id.fragment_mine_collect_other_refresh_layout)
            refreshLayoutView?.autoRefresh()
            // Before business() has loaded data the URL is incomplete, so the reload waits for
            // dataLoaded.
            if (dataLoaded) {
                requireView().findViewById<WebView>(R.id.activity_mine_score_exchange_unpay_layout).loadUrl(url.toString())
            }
        }
    }

    override fun onDestroyView() {
        // The WebView is destroyed before the superclass tears down the view, while findViewById
        // can still reach it.
        view?.findViewById<WebView>(R.id.activity_mine_score_exchange_unpay_layout)
            ?.destroy()
        super.onDestroyView()
    }

    override fun onDestroy() {
        view?.findViewById<WebView>(R.id.activity_mine_score_exchange_unpay_layout)
            ?.destroy()
        super.onDestroy()
    }


    /**
     * Registered on the WebView as supportJs; page scripts can call only its methods annotated
     * with JavascriptInterface.
     */
    class SupportJsBridge constructor(var mContext: Context) {

        @JavascriptInterface
        fun isNetwork() {
            // JavaScript calls arrive on the web view's bridge thread, which has no Looper: the
            // network check and toast are posted to the main thread.
            Handler(android.os.Looper.getMainLooper()).post {
                // The toast appears only when offline; when connected the call has no visible
                // effect.
                val isNet = NetWorkUtils.hasNetWorkConection(mContext)
                if (!isNet) {
                    Toast.makeText(mContext, "没有网络！", Toast.LENGTH_SHORT).show()
                }
            }
        }


    }

}
