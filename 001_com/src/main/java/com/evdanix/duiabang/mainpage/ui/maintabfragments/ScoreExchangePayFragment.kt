/*
 * Loads a points-exchange web page in a WebView, with a URL made from the no-login base URL plus
 * an optional login-certificate query string. business() checks connectivity and either runs
 * setData or shows a no-network placeholder whose retry calls business() again. setData configures
 * the WebView's clients, JavaScript bridge and cache mode, then loads the URL. The loaded flag
 * records that this setup has run, so setUserVisibleHint reloads the stored path each time the tab
 * becomes visible. Load errors and SSL errors are handled inside the WebViewClient.
 */
package com.evdanix.duiabang.mainpage.ui.maintabfragments

import android.net.http.SslError
import android.text.TextUtils
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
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
import kotlinx.android.synthetic.main.fragment_score_exchange_pay.*
import unnamed.LoginCertificateHelper

/**
 * 积分兑换
 */
class ScoreExchangePayFragment : BaseFragment() {
    /**
     * Stays false until setData has run; until then path is empty and the WebView is unconfigured,
     * so the visibility reload is skipped.
     */
    private var loaded = false
    override fun click(view: View) {
    }

    override fun handleView() {
    }

    override fun business() {
        if (NetWorkUtils.hasNetWorkConection(activity)) {
            dismissEmpty()
            setData()
            loaded = true
        } else {
            // Retry runs business() again, which checks the network once more.
            showEmpty(BaseSubstituteEnum.noNet, {
                business()
            })
        }
    }

    override fun setLayoutRes(): Int {
        return com.evdanix.duiba.R.layout.fragment_score_exchange_pay
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // Looks up a refresh layout by id in this fragment's view; if the view is not created
            // or the id is absent, nothing happens.
            view?.findViewById<SmartRefreshLayout>(com.evdanix.bang.R.id.fragment_mine_collect_other_refresh_layout)
                ?.autoRefresh()
            if (loaded)
                // Reloads the full URL, certificate included, each time the tab becomes visible
                // after the first load.
                activity_mine_score_exchange_pay_layout.loadUrl(path.toString())
        }

    }

    /**
     * Built by setData and reused by setUserVisibleHint for reloads.
     */
    val path = StringBuffer()
    private fun setData() {
        path.append(HttpUrlUtils.duiaBangNoLoginUrl)
        val deviceId = SystemUtils.getDeviceId()
        // The certificate is built from the user id, password, app type, current SKU and device
        // id; a null result leaves the URL without a query string.
        val loginCertificatesJiFen = LoginCertificateHelper.getLoginCertificatesJiFen(
            LoginUserInfoHelper.getInstance().userId,
            UserHelper.PASSWORD,
            AppTypeHelper.APP_TYPE,
            SkuHelper.SKU_ID_CURRENT,
            deviceId,
            40
        )
        if (loginCertificatesJiFen != null) {
            // For example, a base URL B and certificate C give the URL "B?C".
            path.append(
                "?"
            ).append(
                loginCertificatesJiFen
            )
        }
        val controller = WebViewUtil()
        controller.settingX5WebView(activity_mine_score_exchange_pay_layout)
        activity_mine_score_exchange_pay_layout.setWebChromeClient(WebChromeClient())
        activity_mine_score_exchange_pay_layout.webViewClient = object : WebViewClient() {

            override fun onReceivedError(
                view: WebView?,
                errorCode: Int,
                description: String?,
                failingUrl: String?
            ) {
                // On this older error callback the page shows the failure URL, and a no-network
                // placeholder appears whose retry reloads failingUrl, or the main URL when
                // failingUrl is empty.
                Log.e("ScoreExchangeUnpayFragment", "onReceivedError @Deprecated failingUrl = $failingUrl")
                super.onReceivedError(view, errorCode, description, failingUrl)
                view?.loadUrl(HttpUrlUtils.WEB_VIEW_FAILURE_URL)
                showEmpty(BaseSubstituteEnum.noNet, {
                    dismissEmpty()
                    view?.loadUrl(if (TextUtils.isEmpty(failingUrl)) HttpUrlUtils.getDuiaBangMainUrl() else failingUrl)
                })

            }

            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                Log.d("ScoreExchangePayFragment", "onReceivedSslError primaryErrorCode = ${error?.primaryError}")
                // Cancelling refuses the page with the certificate error, so that load stops; no
                // placeholder is shown for this case.
                handler?.cancel()
            }
        }
        val mJsInterface =
            ScoreExchangeUnpayFragment.SupportJsBridge(
                activity!!
            )
        // The bridge is exposed to page JavaScript as supportJs, and it is added before loadUrl so
        // the loaded page can reach it.
        activity_mine_score_exchange_pay_layout.addJavascriptInterface(mJsInterface, "supportJs")

        val settings = WebViewSettingsHelper.getSettings(activity_mine_score_exchange_pay_layout)
        // With a connection the default cache policy applies; offline, a cached copy is used even
        // if expired, falling back to the network.
        settings.cacheMode =
            if (NetWorkUtils.hasNetWorkConection(
                    activity
                )
            )
                WebSettings.LOAD_DEFAULT
            else WebSettings.LOAD_CACHE_ELSE_NETWORK

        // The load comes last so that the clients, the bridge and the settings all apply to it.
        activity_mine_score_exchange_pay_layout.loadUrl(path.toString())
    }


    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroyView() {
        // Destroyed with the view, before the view cache is cleared; safe call in case it is already gone.
        activity_mine_score_exchange_pay_layout?.destroy()
        super.onDestroyView()
    }
}
