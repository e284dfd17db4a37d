/*
 * Stops every ancestor from intercepting touches for as long as events reach this list.
 */
package com.evdanix.duiba.base_core.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * 触摸期间不让父布局拦截事件的 RecyclerView（条目左滑删除时父布局不抢走手势）
 */
class ParentViewDontInterceptRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Repeated on each event because a ViewGroup clears this flag at every new ACTION_DOWN.
        parent?.requestDisallowInterceptTouchEvent(true)
        return super.dispatchTouchEvent(ev)
    }
}
