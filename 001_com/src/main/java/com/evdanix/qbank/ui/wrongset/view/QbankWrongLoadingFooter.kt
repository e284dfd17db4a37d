/*
 * Shows a footer state as centred text in one padded TextView added to itself; setState stores the
 * state, swaps the text and hides the whole footer in Normal, so an idle footer takes no room.
 */
package com.evdanix.qbank.ui.wrongset.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView

/**
 * The list's last row: nothing, loading, the end, or a network error (tap to retry).
 */
class QbankWrongLoadingFooter @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    enum class State { Normal, TheEnd, Loading, NetWorkError }

    var state: State = State.Normal
        private set
    private val text = TextView(context)

    init {
        // Converts 12dp to pixels: at density 2.0 this is 24 px on each side.
        val padding = (12 * resources.displayMetrics.density).toInt()
        text.setPadding(padding, padding, padding, padding)
        text.gravity = Gravity.CENTER
        addView(text, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        // The footer starts empty and hidden.
        setState(State.Normal)
    }

    fun setState(state: State) {
        this.state = state
        text.text = when (state) {
            State.Normal -> ""
            State.Loading -> "加载中…"
            State.TheEnd -> "没有更多了"
            State.NetWorkError -> "网络不给力，点击重试"
        }
        visibility = if (state == State.Normal) GONE else VISIBLE
    }
}
