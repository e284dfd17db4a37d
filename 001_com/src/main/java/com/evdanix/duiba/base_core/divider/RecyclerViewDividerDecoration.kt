/*
 * Draws a divider under list items: getItemOffsets reserves dividerHeight pixels below an item,
 * and onDraw paints a rectangle of that height into the gap. Both methods use the same position
 * test, so the space and the paint agree on which items get a divider. The last item is left out
 * unless drawAfterLast is set.
 */
package com.evdanix.duiba.base_core.divider

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 列表条目之间的分割线
 * @param dividerHeight 分割线高度（px）
 * @param dividerColor 分割线颜色
 * @param drawAfterLast 最后一条下面是否也画
 * @param marginLeft 左边距（px）
 * @param marginRight 右边距（px）
 */
class RecyclerViewDividerDecoration @JvmOverloads constructor(
    private val dividerHeight: Int,
    dividerColor: Int,
    private val drawAfterLast: Boolean = false,
    private val marginLeft: Int = 0,
    private val marginRight: Int = 0
) : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply { color = dividerColor; style = Paint.Style.FILL }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        // With 5 items, positions 0 to 3 get dividerHeight of bottom space and position 4 gets
        // none. With no adapter, count is 0, so nothing is reserved unless drawAfterLast is set.
        if (drawAfterLast || position < count - 1) {
            outRect.set(0, 0, 0, dividerHeight)
        } else {
            outRect.set(0, 0, 0, 0)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft + marginLeft
        val right = parent.width - parent.paddingRight - marginRight
        val count = parent.adapter?.itemCount ?: 0
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (!drawAfterLast && position >= count - 1) continue
            val top = child.bottom
            c.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), (top + dividerHeight).toFloat(), paint)
        }
    }
}
