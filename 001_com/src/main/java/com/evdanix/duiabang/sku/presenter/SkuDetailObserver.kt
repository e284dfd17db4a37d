/*
 * Handles the SKU detail response. A success is cached in the presenter once per skuId and then
 * shown by the view. A failure asks the repository for a cached copy from the g-gp endpoint, and
 * passes the original error on to SkuDetailByCacheObserver.
 */
package com.evdanix.duiabang.sku.presenter

import com.evdanix.duiabang.sku.bean.SkuDetailInfo
import com.evdanix.duiba.base_core.http.ApiObserver
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.base_core.kt.ext.HttpApiWrongState
import com.evdanix.duiba.base_core.kt.ext.getHttpApiFailureCause
import com.evdanix.duiba.base_core.kt.ext.index
import io.reactivex.disposables.Disposable

internal class SkuDetailObserver(private val skuId:Int,private val presenter: SkuPresenterImpl) : ApiObserver<BaseModle<SkuDetailInfo>>(true) {
    override fun onSuccess(baseModule: BaseModle<SkuDetailInfo>) {
        // Only the first successful response for a skuId is stored; later successes still reach
        // the view but leave the cached entry unchanged.
        if (presenter.cacheData[skuId]==null){
            presenter.cacheData[skuId]=baseModule
        }
        presenter.view.getSkuDetail(baseModule)
    }

    override fun onComplete() {

    }

    override fun onSubscribe(d: Disposable) {

    }

    override fun onFailure(modle: BaseModle<SkuDetailInfo>?, e: Throwable) {

        try {
            presenter.skumodel.getSkuDetailByCache(
                baseurl = HttpUrlUtils.baseUrl + "duiba/g-gp",
                configmap = mapOf("gid" to skuId),
                response = SkuDetailByCacheObserver(e,presenter))
        }catch (throwable: Exception) {
            // If starting the cache lookup throws, that exception is tagged with index 2 and
            // mapped to a no-data, wrong-state or no-net placeholder; any other cause, or a null
            // one, shows nothing.
            throwable.index = 2
            getHttpApiFailureCause(throwable)?.let {
                when (it) {
                    HttpApiWrongState.FAILURE_CAUSE_NO_INFO -> presenter.view.showNoDataPlaceholder(throwable)
                    HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE -> presenter.view.showWrongStatePlaceholder(throwable)
                    HttpApiWrongState.FAILURE_CAUSE_NO_NET -> presenter.view.showNoNetPlaceholder(throwable);
                }
            }
        }
    }
}
