/*
 * Shows a single image button. A tap marks in preferences that the current user has seen this
 * page, opens a WebViewActivity on a list URL, and closes the screen. The URL is built from the
 * app base URL, the group id and the app type. Clicks go through RxBinding and are throttled, and
 * errors and completion are ignored.
 */
package com.evdanix.duiabang.mainpage

import android.view.View

import com.evdanix.duiabang.webivew.WebViewActivity
import com.evdanix.duiba.R
import com.evdanix.duiba.base_core.global.config.AppTypeHelper
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.base_core.kt.ext.DelegatesExt
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.facebook.drawee.view.SimpleDraweeView
import com.jakewharton.rxbinding2.view.RxView

import duia.duiaapp.login.core.helper.LoginUserInfoHelper

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import unnamed.AppConstants

class LaxgNotifyActivity : BaseActivity() {
    override fun setLayoutRes(): Int {
        return R.layout.activity_naxiaguan
    }

    override fun handleView() {
        val view = findViewById<SimpleDraweeView>(R.id.learn_startschangejf_btn)
        // throttleFirst passes the first click in each 1000 ms window and drops the rest, so a
        // double tap cannot open two web views.
        RxView.clicks(view).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(object: Observer<Any> {
            override fun onSubscribe(d: Disposable) { }

            override fun onNext(t: Any) {
                // 标记当前用户已看过拉新馆
                var starsJifen: Int by DelegatesExt.preference(currentContext, AppConstants.LAXIANGGUAN + LoginUserInfoHelper.getInstance().userId, 0)
                // Assigning through the preference delegate is what stores the value 1.
                starsJifen = 1
                // The group id and the app type are appended as the gid and appType query
                // parameters after the fixed path.
                val url: String = HttpUrlUtils.baseUrl_APP + "g-p/duiba/listWax" + "?gid=" + SkuHelper.GROUP_ID + "&appType=" + AppTypeHelper.APP_TYPE
                WebViewActivity.jumpWebViewUtilActivity(currentContext, url, currentContext.getString(R.string.learn_lxg), false, "", 2)
                finish()
            }

            override fun onError(e: Throwable) { }

            override fun onComplete() { }

        })
    }

    override fun business() {
    }

    override fun click(view: View) {
    }
}
