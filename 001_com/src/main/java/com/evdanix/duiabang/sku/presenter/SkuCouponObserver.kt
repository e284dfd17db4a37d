/*
 * Passes the coupon-info response to the presenter's view, together with the activity, flag and
 * callback it was built with. On failure it only calls the optional web-view callback. onComplete
 * and onSubscribe do nothing.
 */
package com.evdanix.duiabang.sku.presenter

import com.evdanix.duiba.base_core.http.ApiObserver
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.duiabang_core.bean.CouponInfo
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import io.reactivex.disposables.Disposable
import unnamed.WebViewBackCallback

class SkuCouponObserver( private val callback: WebViewBackCallback?, private val presenter: SkuPresenterImpl, private val activity: RxAppCompatActivity, private val flag: Boolean) : ApiObserver<BaseModle<CouponInfo>>(true) {

    override fun onComplete() {
    }

    override fun onSubscribe(d: Disposable) {

    }

    override fun onSuccess(baseModule: BaseModle<CouponInfo>) {
        presenter.view.getSkuCouponData(activity,baseModule,flag, callback)
    }


    /**
     * If callback is null, failure is a no-op that returns Unit.
     */
    override fun onFailure(modle: BaseModle<CouponInfo>?, e: Throwable) =
            callback?.webViewBack() ?: Unit

}
