/*
 * Builds its tabs in code as equal-width TextViews. currentTab holds the selection, and both taps
 * and pager swipes go through its setter, which moves the pager and marks exactly one child as
 * selected.
 */
package com.evdanix.duiabang.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import unnamed.TabSelectListener

/**
 * A row of text tabs over a ViewPager: one tab per title, the selected one follows the pager; a tap
 * selects its page (or reports a reselect), and the listener hears both.
 */
class SlidingTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        LinearLayout(context, attrs) {

    private var pager: ViewPager? = null
    private var listener: TabSelectListener? = null

    /**
     * Setting the pager to the page it already shows only re-marks the tabs. onPageSelected skips
     * equal positions, so the setter and the page listener do not call each other in a loop.
     */
    var currentTab: Int = 0
        set(value) {
            field = value
            pager?.currentItem = value
            for (i in 0 until childCount) getChildAt(i).isSelected = i == value
        }

    init {
        orientation = HORIZONTAL
    }

    fun setViewPager(viewPager: ViewPager?, titles: Array<String>?) {
        pager = viewPager
        removeAllViews()
        titles?.forEachIndexed { index, title ->
            val tab = TextView(context)
            tab.text = title
            tab.gravity = Gravity.CENTER
            tab.setPadding(24, 12, 24, 12)
            tab.setOnClickListener {
                // Swipes never reach the listener; only taps call onTabSelect or onTabReselect.
                if (currentTab == index) {
                    listener?.onTabReselect(index)
                } else {
                    currentTab = index
                    listener?.onTabSelect(index)
                }
            }
            addView(tab, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
        viewPager?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                if (position != currentTab) currentTab = position
            }
        })
        // Matches the selection to the pager's page once the tabs exist; with no pager, tab 0 is
        // selected.
        currentTab = viewPager?.currentItem ?: 0
    }

    fun setOnTabSelectListener(listener: TabSelectListener) {
        this.listener = listener
    }
}
