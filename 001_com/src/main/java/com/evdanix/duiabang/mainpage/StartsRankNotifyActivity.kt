/*
 * Notice screen for the star ranking: a tap on its button marks the notice as seen for the current
 * user, opens the ranking page in WebViewActivity and closes this screen.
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

class StartsRankNotifyActivity : BaseActivity() {
    override fun setLayoutRes(): Int {
        return R.layout.activity_startrankjifen
    }

    override fun business() {}

    override fun handleView() {
        // Only the first tap per second passes, so a double tap neither opens two web pages nor
        // finishes twice.
        RxView.clicks(findViewById<SimpleDraweeView>(R.id.learn_startschangejf_btn)).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(object : Observer<Any> {
            override fun onSubscribe(d: Disposable) {
            }

            override fun onError(e: Throwable) {
            }

            override fun onComplete() {}
            override fun onNext(o: Any) {
                // remember that the rank notice was seen, then open the star rank page
                var starsJifen by DelegatesExt.preference(currentContext, AppConstants.STARSRANK + LoginUserInfoHelper.getInstance().userId, 0)
                starsJifen = 1
                // The URL is baseUrl_APP plus g-p/duiba/starRank with gid, uid and appType query
                // values; the page title comes from R.string.learn_xqph.
                WebViewActivity.jumpWebViewUtilActivity(currentContext, HttpUrlUtils.baseUrl_APP + "g-p/duiba/starRank?gid=" + SkuHelper.GROUP_ID + "&uid=" + LoginUserInfoHelper.getInstance().userId + "&appType=" + AppTypeHelper.APP_TYPE, currentContext.getString(R.string.learn_xqph), false, "", 2)
                finish()
            }
        })
    }

    override fun click(view: View) {}
}
