/*
 * Shows a points task web page in a WebView, with the login credentials appended to a base URL as
 * the query. business checks connectivity first. With no network it shows an empty state whose
 * retry calls business again; otherwise setData configures and loads the WebView and the empty
 * state is dismissed. The back view goes through a click helper to click, which finishes the
 * activity. The WebView's resume, pause and destroy calls follow the activity's own lifecycle
 * callbacks.
 */
package com.evdanix.duiabang.mainpage.mine.score.activity

import android.graphics.Color
import android.net.http.SslError
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable
import androidx.appcompat.widget.Toolbar
import com.evdanix.duiba.R
import com.evdanix.duiba.base_core.global.config.AppTypeHelper
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.base_core.util.WebViewUtil
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.duiba.duiabang_core.utils.ViewClickUtils
import com.evdanix.library.duia_utils.NetWorkUtils
import com.evdanix.library.duia_utils.SystemUtils
import com.tencent.mars.xlog.Log
import com.umeng.analytics.MobclickAgent
import duia.duiaapp.login.core.helper.LoginUserInfoHelper
import kotlinx.android.synthetic.main.activity_score_task.*
import unnamed.LoginCertificateHelper
import unnamed.ToolbarHost

class ScoreTaskActivity : BaseActivity(), ToolbarHost {
    /**
     * Resolved on the first getToolbar call, using the id from the com.evdanix.bang resource class
     * instead of this module's R.
     */
    private val toolbarLazy: Toolbar by lazy {
        findViewById<Toolbar>(com.evdanix.bang.R.id.toolbar)
    }
    override fun getToolbar(): Toolbar = toolbarLazy

    override fun setLayoutRes(): Int = R.layout.activity_score_task

    override fun handleView() {
        MobclickAgent.onEvent(this,SkuHelper.GROUP_ID.toString()+ "renwu")
    }

    private fun createUpDrawable(): DrawerArrowDrawable {
        val upArrow = DrawerArrowDrawable(this)
        upArrow.color = Color.BLACK
        // A progress of 1 draws the drawable fully in its arrow form, coloured black.
        upArrow.progress = 1f
        return upArrow
    }

    private fun setData() {
        // The final URL is the base alone or, when a credential string comes back, base + "?" +
        // credentials; base U and credentials C give "U?C".
        val webUrl = HttpUrlUtils.duiaBangNoLoginUrl
        val stringBuffer = StringBuffer()
        stringBuffer.append(webUrl)
        val deviceId = SystemUtils.getDeviceId()
        // Passes the user id, password, app type, current SKU id, device id and 38. A null result
        // leaves the URL without a query.
        val loginCertificates = LoginCertificateHelper.getLoginCertificatesJiFen(
                LoginUserInfoHelper.getInstance().userId, UserHelper.PASSWORD, AppTypeHelper.APP_TYPE, SkuHelper.SKU_ID_CURRENT, deviceId, 38
        )
        if (loginCertificates != null) {
            stringBuffer.append("?").append(loginCertificates)
        }
        val webViewUtil = WebViewUtil()
        // WebView settings are applied before the clients are attached and before the URL is
        // loaded.
        webViewUtil.settingX5WebView(activity_mine_score_task_layout)
        activity_mine_score_task_layout.setWebViewClient(object : WebViewClient() {
            // Every SSL error is logged with its primary error code and then cancelled, so the
            // affected load does not proceed.
            override fun onReceivedSslError(webView: WebView?, sslErrorHandler: SslErrorHandler?, sslError: SslError?) {
                Log.d(TAG_, "onReceivedSslError primaryErrorCode = ${sslError?.primaryError}")
                sslErrorHandler?.cancel()
            }
        })
        activity_mine_score_task_layout.setWebChromeClient(WebChromeClient())
        activity_mine_score_task_layout.loadUrl(stringBuffer.toString())
    }

    override fun business() {
        if (!NetWorkUtils.hasNetWorkConection(applicationContext)) {
            // The retry runs business again, which repeats the network check. It loads the page
            // only once connectivity is back.
            showEmpty(BaseSubstituteEnum.noNet) {
                business()
            }
        } else {
            setData()
            dismissEmpty()
        }
        // This runs after both branches, so the back view works in the empty state too. Each retry
        // binds it again.
        jifen_back?.let { v ->
            ViewClickUtils.instance.clicks(v, this)
        }
    }

    override fun click(view: View) {
        if (view == jifen_back) finish()
    }

    /**
     * Without a network connection, the base immersion setup is skipped entirely. Otherwise the
     * statusColor argument is ignored in favour of a fixed colour resource from com.evdanix.bang.
     */
    override fun initImmersionBar(statusColor: Int) {
        if (!NetWorkUtils.hasNetWorkConection(applicationContext)) {
            return
        }
        super.initImmersionBar(com.evdanix.bang.R.color.transenter)
    }

    override fun onResume() {
        // The WebView is resumed before super.onResume, and in onPause it is paused before
        // super.onPause.
        activity_mine_score_task_layout.onResume()
        super.onResume()
    }

    override fun onPause() {
        activity_mine_score_task_layout.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        // The safe call skips destroy if the view reference is null. The WebView is destroyed
        // before the activity's own teardown.
        activity_mine_score_task_layout?.run { destroy() }
        super.onDestroy()
    }
}
