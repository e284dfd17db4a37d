package com.evdanix.duiavideomiddle.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import android.widget.AbsListView
import android.widget.ExpandableListView

/**
 * An expandable list whose top chapter row stays pinned while its lessons scroll under it. Group clicks expand
 * and collapse only when the group listener is wanted; otherwise the groups stay as the adapter opened them.
 */
class HeaderPinnedExpandableListView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ExpandableListView(context, attrs) {

    private var needGroupListener = true
    private var headerView: View? = null
    private var headerGroup = -1

    init {
        setOnGroupClickListener { _, _, _, _ -> !needGroupListener }
        setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {}

            override fun onScroll(view: AbsListView?, first: Int, visible: Int, total: Int) {
                updateHeaderView()
            }
        })
    }

    fun setIsNeedGroupListener(need: Boolean) {
        needGroupListener = need
    }

    /** Binds the pinned row to the group at the top of the list again (after its data changed). */
    fun updateHeaderView() {
        val adapter = expandableListAdapter
        if (adapter == null || adapter.groupCount == 0 || width == 0) {
            headerView = null
            invalidate()
            return
        }
        val group = getPackedPositionGroup(getExpandableListPosition(firstVisiblePosition)).coerceAtLeast(0)
        headerGroup = group
        val view = adapter.getGroupView(group, isGroupExpanded(group), headerView, this)
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        headerView = view
        invalidate()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        if (changed) updateHeaderView()
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        val header = headerView ?: return
        if (headerGroup >= 0 && childCount > 0) {
            header.draw(canvas)
        }
    }
}
