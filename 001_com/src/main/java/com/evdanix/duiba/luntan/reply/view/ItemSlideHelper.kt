/*
 * Lets the user swipe a list row left to reveal a button. onInterceptTouchEvent records where the
 * finger went down and which row it hit, closing any open row when a different row is touched. It
 * claims the gesture once the movement is mostly horizontal and past the touch slop. From then on,
 * onTouchEvent scrolls the row by each move's delta, keeping it between 0 and the callback's
 * range, and on release snaps the row fully open or closed. targetView and lastX are shared by
 * both methods.
 */
package com.evdanix.duiba.luntan.reply.view

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.recyclerview.widget.RecyclerView

/**
 * 列表条目左滑露出删除按钮：横向拖动条目，松手时按是否过半展开或收起
 */
class ItemSlideHelper(context: Context?, private val callback: SlideCallback) : RecyclerView.OnItemTouchListener {

    interface SlideCallback {
        /** 条目能滑动的距离（删除按钮的宽度） */
        fun getHorizontalRange(holder: RecyclerView.ViewHolder): Int

        fun getChildViewHolder(childView: View): RecyclerView.ViewHolder?

        fun findTargetView(x: Float, y: Float): View?
    }

    /**
     * Without a context, the slop falls back to 8 pixels.
     */
    private val touchSlop = if (context != null) ViewConfiguration.get(context).scaledTouchSlop else 8
    private var targetView: View? = null
    private var downX = 0f
    private var downY = 0f
    private var lastX = 0f
    private var dragging = false

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = e.x
                downY = e.y
                lastX = e.x
                dragging = false
                val target = callback.findTargetView(e.x, e.y)
                // 点到另一条时先收起已展开的条目
                if (targetView != null && targetView !== target) {
                    targetView?.scrollTo(0, 0)
                }
                targetView = target
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = e.x - downX
                val dy = e.y - downY
                // For example, with a slop of 8, dx 12 and dy 5 start a drag. dx 12 and dy 15 do
                // not, and the list keeps scrolling vertically. A drag also needs a hit row.
                if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy) && targetView != null) {
                    dragging = true
                }
            }
        }
        // Returning true makes RecyclerView send the rest of the gesture to onTouchEvent.
        return dragging
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        val view = targetView ?: return
        val holder = callback.getChildViewHolder(view) ?: return
        val range = callback.getHorizontalRange(holder)
        when (e.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                // A finger moving left gives a positive dx, which scrolls the content left to show
                // the button. For example, lastX 100 and x 90 give dx 10.
                val dx = (lastX - e.x).toInt()
                lastX = e.x
                // For example, with a range of 120, scrollX 115 plus 10 is held at 120.
                val newScroll = (view.scrollX + dx).coerceIn(0, range)
                view.scrollTo(newScroll, 0)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // With a range of 120, a release at scrollX 61 opens the row to 120. A release at
                // 60 closes it to 0, because 60 is not greater than 60.
                view.scrollTo(if (view.scrollX > range / 2) range else 0, 0)
                dragging = false
            }
        }
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
    }
}
