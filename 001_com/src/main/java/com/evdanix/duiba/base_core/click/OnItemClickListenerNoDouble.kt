package com.evdanix.duiba.base_core.click

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * 列表条目点击，1 秒内的重复点击只算一次
 */
abstract class OnItemClickListenerNoDouble : BaseQuickAdapter.OnItemClickListener {

    private var lastClickTime = 0L

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val now = System.currentTimeMillis()
        if (now - lastClickTime < MIN_CLICK_DELAY_TIME) return
        lastClickTime = now
        itemClickListenerNoDoubleClick(adapter, view, position)
    }

    abstract fun itemClickListenerNoDoubleClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int)

    companion object {
        const val MIN_CLICK_DELAY_TIME = 1000L
    }
}
