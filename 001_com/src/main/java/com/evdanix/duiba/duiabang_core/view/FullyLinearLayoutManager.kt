/*
 * Makes a RecyclerView take the summed size of all its items instead of a scrolling window. For
 * each adapter position, onMeasure calls measureScrapChild. That method fetches the item view from
 * the recycler, measures it against the list's padding, writes width and height plus margins into
 * the shared childSize array, and hands the view back to the recycler. Along the layout's
 * orientation the sizes are added up; across it, the first item's size is used. A parent spec of
 * EXACTLY overrides the computed value on that axis.
 */
package com.evdanix.duiba.duiabang_core.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class FullyLinearLayoutManager: LinearLayoutManager {

    /**
     * Reused buffer: index 0 is width and index 1 is height, both including margins. If an item's
     * measurement throws, the array still holds the previous item's values, and those get added
     * again.
     */
    private val childSize = IntArray(2)

    constructor(context: Context) : super(context)

    override fun onMeasure(recycler: RecyclerView.Recycler, state: RecyclerView.State, widthSpec: Int, heightSpec: Int) {
        val widthMode = View.MeasureSpec.getMode(widthSpec)
        val heightMode = View.MeasureSpec.getMode(heightSpec)
        val widthSize = View.MeasureSpec.getSize(widthSpec)
        val heightSize = View.MeasureSpec.getSize(heightSpec)
        var width = 0
        var height = 0
        // Example: a vertical list of 3 items, each 300 wide and 100 tall with margins, gives
        // height 300 and width 300 from item 0. If the parent's height spec is EXACTLY 200, the
        // final height becomes 200.
        val count = itemCount
        for (i in 0 until count) {
            measureScrapChild(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    childSize)
            if (orientation == RecyclerView.HORIZONTAL) {
                width += childSize[0]
                if (i == 0) {
                    height = childSize[1]
                }
            } else {
                height += childSize[1]
                if (i == 0) {
                    width = childSize[0]
                }
            }
        }
        when (widthMode) {
            View.MeasureSpec.EXACTLY -> width = widthSize
            View.MeasureSpec.AT_MOST, View.MeasureSpec.UNSPECIFIED -> {
            }
        }
        when (heightMode) {
            View.MeasureSpec.EXACTLY -> height = heightSize
            View.MeasureSpec.AT_MOST, View.MeasureSpec.UNSPECIFIED -> {
            }
        }

        setMeasuredDimension(width, height)
    }

    /**
     * On any exception the stack trace is printed and measuredDimension is left unchanged. The
     * view is recycled only when measurement succeeds.
     */
    private fun measureScrapChild(recycler: RecyclerView.Recycler, position: Int, widthSpec: Int,
                                  heightSpec: Int, measuredDimension: IntArray) {
        try {
            // each position is measured with its own item's view
            val view: View = recycler.getViewForPosition(position)
            val p = view.layoutParams as RecyclerView.LayoutParams
            val childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                    paddingLeft + paddingRight, p.width)
            val childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                    paddingTop + paddingBottom, p.height)
            view.measure(childWidthSpec, childHeightSpec)
            measuredDimension[0] = view.measuredWidth + p.leftMargin + p.rightMargin
            measuredDimension[1] = view.measuredHeight + p.bottomMargin + p.topMargin
            recycler.recycleView(view)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
