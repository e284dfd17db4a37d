/*
 * Registers a global layout listener while attached to the window. After each layout it measures
 * how far the visible window frame falls short of the root view's height, and a gap above a
 * quarter of that height counts as the keyboard. Only changes are reported, through onShow with
 * the gap or through onHide.
 */
package com.evdanix.duiba.base_core.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.ViewTreeObserver
import android.widget.RelativeLayout

/**
 * 能感知软键盘弹出 / 收起的 RelativeLayout：可见区域比窗口矮出 1/4 以上视为键盘弹出
 */
class SoftKeyboardListennerRelativeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    interface OnKeyBoardSwitchListener {
        fun onHide()
        fun onShow(keyboardHeight: Int)
    }

    private var listener: OnKeyBoardSwitchListener? = null
    private var keyboardShown = false

    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        val rect = Rect()
        getWindowVisibleDisplayFrame(rect)
        val screenHeight = rootView.height
        val keyboardHeight = screenHeight - rect.bottom
        // Root 2000 px with frame bottom 1200 gives a gap of 800, which is over 500, so the
        // keyboard is shown; frame bottom 1900 leaves 100, which is under the limit. keyboardShown
        // starts false, so the first layout fires no onHide.
        val shown = keyboardHeight > screenHeight / 4
        if (shown != keyboardShown) {
            keyboardShown = shown
            if (shown) listener?.onShow(keyboardHeight) else listener?.onHide()
        }
    }

    fun setOnKeyBoardSwitchListener(listener: OnKeyBoardSwitchListener?) {
        this.listener = listener
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    override fun onDetachedFromWindow() {
        viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
        super.onDetachedFromWindow()
    }
}
