/*
 * A FrameLayout with one centred ProgressBar that stays GONE until startLoading shows it.
 */
package com.evdanix.duiba.duiabang_core.view

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar

/**
 * 整页加载中视图：居中的转圈进度条
 */
class LoadingView(context: Context) : FrameLayout(context) {
    private val progressBar = ProgressBar(context)

    init {
        addView(progressBar, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        progressBar.visibility = View.GONE
    }

    /** 开始显示加载动画 */
    fun startLoading() {
        // The bar starts GONE, and the container is set visible as well in case it was hidden.
        visibility = View.VISIBLE
        progressBar.visibility = View.VISIBLE
    }
}
