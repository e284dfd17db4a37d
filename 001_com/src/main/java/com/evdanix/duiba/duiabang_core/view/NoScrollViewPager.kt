/*
 * A ViewPager whose swipe paging can be switched off at runtime through isScroll.
 */
package com.evdanix.duiba.duiabang_core.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class NoScrollViewPager :ViewPager{

    /** * 设置是否可以滑动 */
    var isScroll: Boolean = true

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return super.dispatchTouchEvent(ev)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // With isScroll false, the pager never steals touches from its children. Touches it
        // receives are consumed without paging, so swipes neither change pages nor reach views
        // behind it.
        return  if (isScroll) super.onInterceptTouchEvent(ev) else false
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return if (isScroll) super.onTouchEvent(ev) else true
    }
}
