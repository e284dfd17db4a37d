/*
 * Callers set the page size and listeners through chained setters, then call init. init splits the
 * list into pages once and installs an adapter, so a later page-size change does not regroup the
 * modules. Each page is a horizontal LinearLayout of equal-weight cells. A short page is padded
 * with blank views so its tiles keep the same width.
 */
package com.gridviewpager

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.evdanix.qbank.bean.home.HomeModelInfoEntity

/**
 * The home's module grid: the modules given to init() laid out singlePageNum to a page, one page after
 * another; a tap or long press on a module tells the listeners its page, its index on the page and the
 * module.
 */
class GridViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {

    interface OnGridItemClickListener {
        fun click(page: Int, position: Int, homeModelInfo: HomeModelInfoEntity)
    }

    interface OnGridItemLongClickListener {
        fun longClick(page: Int, index: Int, modelinfo: HomeModelInfoEntity)
    }

    private var singlePageNum = 4
    private var clickListener: OnGridItemClickListener? = null
    private var longClickListener: OnGridItemLongClickListener? = null

    /**
     * Values below 1 become 1 because chunked rejects a size that is not positive.
     */
    fun setSinglePageNum(num: Int): GridViewPager = apply { singlePageNum = if (num > 0) num else 1 }

    fun setGridItemClickListener(listener: OnGridItemClickListener): GridViewPager = apply { clickListener = listener }

    fun setGridItemLongClickListener(listener: OnGridItemLongClickListener): GridViewPager = apply { longClickListener = listener }

    fun init(list: List<HomeModelInfoEntity>) {
        // For example, 10 modules at 4 per page give pages of 4, 4 and 2, and an empty list gives
        // no pages.
        val pages = list.chunked(singlePageNum)
        adapter = object : PagerAdapter() {
            override fun getCount(): Int = pages.size

            override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

            override fun instantiateItem(container: ViewGroup, page: Int): Any {
                val row = LinearLayout(container.context)
                row.orientation = LinearLayout.HORIZONTAL
                pages[page].forEachIndexed { index, module ->
                    val tile = TextView(container.context)
                    tile.text = module.name
                    tile.gravity = Gravity.CENTER
                    // page and index are captured for each cell, so the listener gets the position
                    // within that page, not within the whole list.
                    tile.setOnClickListener { clickListener?.click(page, index, module) }
                    // Returning true consumes the long press, so no click follows it.
                    tile.setOnLongClickListener { longClickListener?.longClick(page, index, module); true }
                    row.addView(tile, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f))
                }
                // For a last page of 2 modules at 4 per page, this adds 2 blank cells so each tile
                // keeps a quarter of the width.
                for (i in pages[page].size until singlePageNum) {
                    row.addView(View(container.context), LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f))
                }
                container.addView(row)
                return row
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                container.removeView(obj as View)
            }
        }
    }
}
