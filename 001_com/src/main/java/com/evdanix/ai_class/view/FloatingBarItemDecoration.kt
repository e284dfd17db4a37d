/*
 * Draws group headers in a RecyclerView whose adapter positions are mapped to header titles,
 * painting a white band with gray title text above each position that starts a group.
 * getItemOffsets reserves headerHeight above those items, and onDraw paints each visible header
 * into that gap. onDrawOver paints a pinned copy of the current group's title at the top of the
 * list. getTag walks backward from a position to find its group, and onDrawOver calls it for the
 * top item and the next one to decide whether the next group's header should push the pinned one
 * up.
 */
package com.evdanix.ai_class.view

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evdanix.ai_class.R

import unnamed.AppContextHolder
import unnamed.AppUtils2

class FloatingBarItemDecoration(list: Map<Int, String>) : RecyclerView.ItemDecoration() {
    /**
     * Keys are adapter positions that begin a group; a position with no key belongs to the nearest
     * lower key.
     */
    private val headerTitles: Map<Int, String> = list
    private var headerHeight = AppUtils2.dip2px(40f)
    private val backgroundPaint = Paint()
    private val textPaint = Paint()

    private var textHeight = 0
    private var textBottomOffset = 0
    private var textStartOffset = 0

    init {
        backgroundPaint.apply {
            isAntiAlias = true
            color = AppUtils2.getColor(R.color.cl_ffffff)
        }
        textPaint.apply {
            isAntiAlias = true
            color = AppUtils2.getColor(R.color.cl_909399)
            textSize = AppContextHolder.context().resources.getDimension(R.dimen.ai_report_t_size_14)
            // textSize is set before fontMetrics is read because the metrics scale with the size;
            // both cached values are used to center text vertically in both draw passes.
            fontMetrics.run {
                textHeight = (bottom - top).toInt()
                textBottomOffset = bottom.toInt()
            }
        }

        textStartOffset = AppUtils2.dip2px(30f)
    }


    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        // Only the top inset is set, so the extra space appears above group-start items and
        // nowhere else; for example, with keys {0, 5} only items 0 and 5 get the inset.
        outRect.set(0, if (headerTitles.containsKey(position)) headerHeight else 0, 0, 0)
    }

    /**
     * 向前查找position所在分组的标题
     */
    fun getTag(position: Int): String? {
        // Scans backward one position at a time until it finds a key. Example: with keys {0, 5},
        // position 7 checks 7, 6 and 5 and returns the title for 5; a negative start, or no key at
        // or below it, returns null.
        var pos = position
        while (pos >= 0) {
            if (headerTitles.containsKey(pos)) {
                return headerTitles[pos]
            }
            pos -= 1
        }
        return null
    }

    /**
     *画吸顶表头
     */
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        (0 until parent.childCount).forEach { i ->
            val childView = parent.getChildAt(i)
            val params = childView.layoutParams as RecyclerView.LayoutParams
            val position = params.viewAdapterPosition
            if (headerTitles.containsKey(position)) {
                // Subtracting topMargin puts the band directly above the item's margin box, inside
                // the inset reserved by getItemOffsets.
                val top = childView.top - params.topMargin
                c.drawRect(parent.paddingLeft.toFloat(), (top - headerHeight).toFloat(), (parent.width - parent.paddingRight).toFloat(), top.toFloat(), backgroundPaint)
                // The baseline rises from the band's bottom by half the unused height, then by the
                // descent. Example: headerHeight 120, textHeight 50 and bottom 10 give top - 35 -
                // 10 = top - 45.
                c.drawText(headerTitles.getValue(position), (childView.paddingLeft + textStartOffset).toFloat(), (top - (headerHeight - textHeight) / 2 - textBottomOffset).toFloat(), textPaint)
            }
        }
    }


    /**
     * 当前屏幕顶部那一个竖向移动的
     */
    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        // The layout manager is cast to LinearLayoutManager, so this decoration works only with
        // that layout.
        val topChildPosition = (parent.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        if (topChildPosition == RecyclerView.NO_POSITION) {
            return
        }
        val topChild = parent.findViewHolderForAdapterPosition(topChildPosition)!!.itemView
        val tag = getTag(topChildPosition)
        if (tag == null || tag.isEmpty()) {
            return
        }
        var offset = false
        // The next position's group shows whether a different header is about to reach the top.
        val childInContact = getTag(topChildPosition + 1)
        if (childInContact != null && tag != childInContact) {
            // The next item starts a different group, so the sticky header is pushed up as the top
            // child's bottom edge comes within headerHeight. Example: height 100 and top -80 leave a
            // bottom of 20; with headerHeight 40 the canvas shifts by -20.
            if (topChild.height + topChild.top < headerHeight) {
                c.save()
                offset = true
                c.translate(0f, (topChild.height + topChild.top - headerHeight).toFloat())
            }
        }
        // Drawing in onDrawOver puts the pinned band over the items scrolled beneath it; it stays
        // at parent.paddingTop unless the canvas was translated above.
        c.drawRect(parent.paddingLeft.toFloat(), parent.paddingTop.toFloat(), (parent.right - parent.paddingRight).toFloat(), (parent.paddingTop + headerHeight).toFloat(), backgroundPaint)
        c.drawText(tag, (topChild.paddingLeft + textStartOffset).toFloat(), (parent.paddingTop + headerHeight - textBottomOffset - (headerHeight - textHeight) / 2).toFloat(), textPaint)
        if (offset) {
            // This restore pairs with the save taken only when offset is set, so the translation
            // does not carry into later drawing.
            c.restore()
        }
    }


}
