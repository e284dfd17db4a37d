/*
 * An X5 WebView that reports scrolling to one callback and can swallow touches. Each scroll change
 * first calls onPageTop when the top is at 0, or else onPageEnd when the view's bottom reaches the
 * scaled content height. It then always calls onScrollChanged. setmIsBanTouchScreen sets the flag
 * that dispatchTouchEvent checks.
 */
package com.evdanix.duiba.luntan.topicdetail.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.tencent.smtt.sdk.WebView

/**
 * 帖子详情的 X5 WebView：滚动到顶 / 到底 / 滚动时回调，可临时屏蔽触摸
 */
class ScrollListennerWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : WebView(context, attrs) {

    interface WebViewScrollCallback {
        fun onPageEnd(l: Int, t: Int, oldl: Int, oldt: Int)
        fun onPageTop(l: Int, t: Int, oldl: Int, oldt: Int)
        fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int)
    }

    private var mScrollCallback: WebViewScrollCallback? = null
    private var mIsBanTouchScreen = false

    fun setOnScrollChangeListener(callback: WebViewScrollCallback?) {
        mScrollCallback = callback
    }

    fun setmIsBanTouchScreen(isBan: Boolean) {
        mIsBanTouchScreen = isBan
    }

    fun isBanTouchiTouchEvent(): Boolean = mIsBanTouchScreen

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // 屏蔽期间吃掉触摸，网页不响应
        if (mIsBanTouchScreen) return true
        return super.dispatchTouchEvent(ev)
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        val callback = mScrollCallback ?: return
        // Scaling contentHeight brings it to view pixels so it can be compared with height and t.
        val contentHeight = contentHeight * scale
        if (t == 0) {
            callback.onPageTop(l, t, oldl, oldt)
        } else if (contentHeight - (height + t) < 1) {
            callback.onPageEnd(l, t, oldl, oldt)
        }
        // This also runs after onPageTop or onPageEnd, so those positions produce two calls.
        callback.onScrollChanged(l, t, oldl, oldt)
    }
}
