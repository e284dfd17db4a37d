package com.evdanix.qbank.base

import android.view.View

/**
 * The empty and network-error views of a question-bank page, shown one at a time over the content.
 */
class QbankStateView(private val content: View?, private val empty: View?, private val netError: View?) {

    fun show(state: Int?) {
        content?.visibility = if (state == QbankBaseViewModel.STATE_CONTENT || state == null) View.VISIBLE else View.GONE
        empty?.visibility = if (state == QbankBaseViewModel.STATE_EMPTY) View.VISIBLE else View.GONE
        netError?.visibility = if (state == QbankBaseViewModel.STATE_NET_ERROR) View.VISIBLE else View.GONE
    }

    /** Moves the state views down (px) to clear a header above them. */
    fun setTransY(y: Float) {
        empty?.translationY = y
        netError?.translationY = y
    }
}
