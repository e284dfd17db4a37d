/*
 * Gives grid items equal left and right gaps and a top gap on all but the first spanCount
 * positions; the bottom gap is never set.
 */
package com.evdanix.duiba.base_core.divider

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 网格列表的间距：左右各 horizontalSpace，除第一行外上方留 verticalSpace（px）
 */
class SpacesGridLayoutManagerItemDecoration(
    private val horizontalSpace: Int,
    private val verticalSpace: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val spanCount = (parent.layoutManager as? androidx.recyclerview.widget.GridLayoutManager)?.spanCount ?: 1
        val position = parent.getChildAdapterPosition(view)
        outRect.left = horizontalSpace
        outRect.right = horizontalSpace
        // With spanCount 3, positions 0 to 2 get a top of 0 and positions from 3 on get
        // verticalSpace. A layout manager that is not a GridLayoutManager counts as one column.
        outRect.top = if (position >= spanCount) verticalSpace else 0
    }
}
