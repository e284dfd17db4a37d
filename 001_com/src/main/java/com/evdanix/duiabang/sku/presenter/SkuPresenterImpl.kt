/*
 * Implements SkuPresenter by forwarding each request to a SkuRepositoryImpl and sending the
 * results to the ISkuView. Coupon and detail requests use separate observer classes, which reach
 * back into view, skumodel and cacheData. The mine-coupon and SKU-list requests use inline
 * observers. The list request also drives the loading indicator. On failure it falls back to the
 * repository's cached list before choosing an error placeholder.
 */
package com.evdanix.duiabang.sku.presenter

import android.content.Context
import com.evdanix.duiabang.sku.bean.SkuDetailInfo
import com.evdanix.duiabang.sku.bean.SkuInfo
import com.evdanix.duiba.base_core.http.ApiObserver
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.kt.ext.HttpApiWrongState
import com.evdanix.duiba.base_core.kt.ext.getHttpApiFailureCause
import com.evdanix.duiba.base_core.kt.ext.index
import com.evdanix.duiba.duiabang_core.bean.CouponInfo
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import io.reactivex.disposables.Disposable
import unnamed.SkuPresenter
import unnamed.SkuRepositoryImpl
import unnamed.ISkuView
import unnamed.WebViewBackCallback

class SkuPresenterImpl(
    var context: Context,
    var view: ISkuView,
    internal val skumodel: SkuRepositoryImpl = SkuRepositoryImpl()
) : SkuPresenter {

    /**
     * Holds detail responses keyed by skuId. SkuDetailObserver fills it on the first success, and
     * nothing here removes entries.
     */
    val cacheData = HashMap<Int, BaseModle<SkuDetailInfo>>()

    /**
     * Success and failure each map to one view call; the failure cause is not inspected.
     */
    override fun getMineSkuCoupon(context: RxAppCompatActivity) {
        skumodel.getMineSkuCouponInfo(context, object : ApiObserver<BaseModle<CouponInfo>>(true) {
            override fun onComplete() {

            }

            override fun onSubscribe(d: Disposable) {

            }

            override fun onSuccess(baseModule: BaseModle<CouponInfo>) {
                view.getMineSkuCouponData(baseModule)
            }


            override fun onFailure(modle: BaseModle<CouponInfo>?, e: Throwable) {
                view.getMineSkuCouponDataFail()
            }
        })
    }

    override fun getSkuCoupon(context: RxAppCompatActivity, flag: Boolean, callback: WebViewBackCallback?) {
        skumodel.getSkuCouponInfo(context, SkuCouponObserver(callback, this, context, flag))
    }

    /**
     * The same skuId goes to the repository and to the observer, so a success is cached under the
     * key it was requested with.
     */
    override fun getSkuDetail(skuId: Int, context: RxAppCompatActivity) {
        skumodel.getSkuDetail(skuId, context, SkuDetailObserver(skuId, this))
    }

    override fun getSkuList(id: Int, context: RxAppCompatActivity) {
        skumodel.getSku(id, context, object : ApiObserver<BaseModle<MutableList<SkuInfo>>>(true) {
            override fun onComplete() {
                view.dismissLodding()
            }

            // Loading is shown on subscribe and dismissed in either onComplete or onFailure.
            override fun onSubscribe(d: Disposable) {
                view.showLodding()
            }

            override fun onSuccess(baseModule: BaseModle<MutableList<SkuInfo>>) {
                view.getSkuList(baseModule)
            }

            override fun onFailure(modle: BaseModle<MutableList<SkuInfo>>?, e: Throwable) {
                view.dismissLodding()
                try {
                    // A non-null cached list is shown as if it were a fresh success. Only a null
                    // cache leads to an error placeholder, and FAILURE_CAUSE_OHTHER is treated
                    // like a wrong state.
                    val cache = skumodel.getSkuByCache()
                    if (cache == null) {
                        e.index = 1
                        getHttpApiFailureCause(e)?.let {
                            when (it) {
                                HttpApiWrongState.FAILURE_CAUSE_NO_INFO -> view.showNoDataPlaceholder(e)
                                HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE -> view.showWrongStatePlaceholder(e)
                                HttpApiWrongState.FAILURE_CAUSE_NO_NET -> view.showNoNetPlaceholder(e);
                                HttpApiWrongState.FAILURE_CAUSE_OHTHER -> view.showWrongStatePlaceholder(e);
                            }
                        }
                    } else {
                        view.getSkuList(cache)
                    }
                } catch (e1: Exception) {
                    // If reading the cache throws, that exception is mapped instead; this mapping
                    // has no OHTHER case, so such a cause shows no placeholder.
                    e1.index = 1
                    getHttpApiFailureCause(e1)?.let {
                        when (it) {
                            HttpApiWrongState.FAILURE_CAUSE_NO_INFO -> view.showNoDataPlaceholder(e1)
                            HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE -> view.showWrongStatePlaceholder(e1)
                            HttpApiWrongState.FAILURE_CAUSE_NO_NET -> view.showNoNetPlaceholder(e1);
                        }
                    }
                }
            }
        })
    }
}
