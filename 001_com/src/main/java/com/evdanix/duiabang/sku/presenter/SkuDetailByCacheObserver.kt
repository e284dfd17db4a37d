package com.evdanix.duiabang.sku.presenter

import com.evdanix.duiabang.sku.bean.SkuDetailInfo
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.kt.ext.HttpApiWrongState
import com.evdanix.duiba.base_core.kt.ext.getHttpApiFailureCause
import com.evdanix.duiba.base_core.kt.ext.index

/**
 * Receives the cached SKU detail after a failed detail request: a cached detail goes to the view as if it had
 * come from the server; with no cache the original error (tagged with index 2) chooses the placeholder.
 */
internal class SkuDetailByCacheObserver(private val e: Throwable, private val presenter: SkuPresenterImpl) :
        (BaseModle<SkuDetailInfo>?) -> Unit {

    override fun invoke(cache: BaseModle<SkuDetailInfo>?) {
        if (cache != null) {
            presenter.view.getSkuDetail(cache)
            return
        }
        e.index = 2
        when (getHttpApiFailureCause(e)) {
            HttpApiWrongState.FAILURE_CAUSE_NO_INFO -> presenter.view.showNoDataPlaceholder(e)
            HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE -> presenter.view.showWrongStatePlaceholder(e)
            HttpApiWrongState.FAILURE_CAUSE_NO_NET -> presenter.view.showNoNetPlaceholder(e)
            HttpApiWrongState.FAILURE_CAUSE_OHTHER -> presenter.view.showWrongStatePlaceholder(e)
        }
    }
}
