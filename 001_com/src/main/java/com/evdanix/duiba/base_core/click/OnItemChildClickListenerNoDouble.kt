/*
 * Passes a child-view click to the subclass only when at least MIN_CLICK_DELAY_TIME has passed
 * since the last one passed. The window is shared by every child and position of this listener.
 */
package com.evdanix.duiba.base_core.click

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * 列表条目里子 View 的点击，1 秒内的重复点击只算一次
 */
abstract class OnItemChildClickListenerNoDouble : BaseQuickAdapter.OnItemChildClickListener {

    private var lastClickTime = 0L

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val now = System.currentTimeMillis()
        // Accepted at 5000 ms: 5600 is dropped and 6000 passes; dropped clicks do not move the
        // window.
        if (now - lastClickTime < OnItemClickListenerNoDouble.MIN_CLICK_DELAY_TIME) return
        lastClickTime = now
        itemChildClickListenerNoDoubleClick(adapter, view, position)
    }

    abstract fun itemChildClickListenerNoDoubleClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int)
}
