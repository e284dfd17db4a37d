/*
 * Screen whose single button exchanges the user's old question-bank stars for points. handleView
 * starts a background read of the star count and wires the button; a click either closes the
 * screen when no count is there yet or sends the exchange request, whose result
 * StartsChangeJiFenObserver handles.
 */
package com.evdanix.duiabang.mainpage

import android.view.View
import android.widget.Toast
import com.evdanix.duiba.R
import com.evdanix.duiba.base_core.global.config.AppTypeHelper
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.library.duia_utils.DuiaToastUtil
import com.facebook.drawee.view.SimpleDraweeView
import com.jakewharton.rxbinding2.view.RxView

import duia.duiaapp.login.core.helper.LoginUserInfoHelper

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import org.jetbrains.anko.doAsyncResult

import unnamed.ServiceFactory
import unnamed.TiKuStartNumUtils

class StartsChangeJiFenActivity : BaseActivity() {
    /**
     * Written by the background loader and read by the click handler.
     */
    var mOldTiKuAchievedStartNum = 0

    override fun setLayoutRes(): Int {
        return R.layout.activity_startachangejifen
    }

    override fun business() {}

    override fun handleView() {
        // the star count is loaded in the background; until then it stays 0
        doAsyncResult {
            mOldTiKuAchievedStartNum = TiKuStartNumUtils.getOldTiKuAchievedStartNum(applicationContext)
        }
        // throttleFirst passes only the first tap in each one-second window, so fast double taps
        // send one request.
        RxView.clicks(findViewById<SimpleDraweeView>(R.id.learn_startschangejf_btn)).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(object : Observer<Any> {
            override fun onSubscribe(d: Disposable) {}
            override fun onError(e: Throwable) {}
            override fun onComplete() {}
            override fun onNext(o: Any) {
                // A count of zero or less, whether still loading or actually zero, shows a wait
                // toast and closes the screen without a request.
                if (mOldTiKuAchievedStartNum <= 0) {
                    DuiaToastUtil.show(applicationContext, R.string.geting_start_num_please_wait, Toast.LENGTH_LONG)
                    finish()
                } else {
                    // Runs on a new thread and delivers on the main thread, since the observer
                    // shows a toast and finishes the activity.
                    ServiceFactory.getBang()
                        .StarsCHangeJf(LoginUserInfoHelper.getInstance().userId, AppTypeHelper.APP_TYPE, 12, mOldTiKuAchievedStartNum)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(bindToLifecycle())
                        .subscribe(StartsChangeJiFenObserver(this@StartsChangeJiFenActivity))
                }
            }
        })
    }

    override fun click(view: View) {}
}
