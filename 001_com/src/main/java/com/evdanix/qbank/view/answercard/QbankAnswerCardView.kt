/*
 * Builds a grid of numbered cells from a list of titles, five to a row, each cell coloured by its
 * title's result or answered state. setCardDataReport and setPaperStatus both rebuild every view
 * through render, so they can be called in either order. destroy drops the listener, the titles
 * and the views.
 */
package com.evdanix.qbank.view.answercard

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.evdanix.qbank.bean.answer.TitleEntity

/**
 * An answer card: the titles' numbers in rows of five. On a report (paper status 100) a cell shows whether its
 * title was right (status 1), wrong (0) or not answered; otherwise whether it was answered. A tap on a cell tells
 * the item listener which title it is.
 */
class QbankAnswerCardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int, entity: TitleEntity?)
    }

    /**
     * Holds its own copy of the list, so later changes to the caller's list only show after the
     * next setCardDataReport.
     */
    private val titles = ArrayList<TitleEntity>()
    private var paperStatus = 0
    private var listener: OnItemClickListener? = null

    init {
        orientation = VERTICAL
    }

    fun setPaperStatus(status: Int) {
        paperStatus = status
        render()
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    fun setCardDataReport(list: List<TitleEntity>?) {
        titles.clear()
        if (list != null) titles.addAll(list)
        render()
    }

    fun destroy() {
        listener = null
        titles.clear()
        removeAllViews()
    }

    private fun render() {
        removeAllViews()
        var row: LinearLayout? = null
        // A new row starts at every multiple of five. For example, 12 titles give rows of 5, 5 and
        // 2, and the last cell reads 12. Cells share a row's width by weight, so the two in the
        // last row each take half of it.
        titles.forEachIndexed { position, title ->
            if (position % COLUMNS == 0) {
                row = LinearLayout(context).apply { orientation = HORIZONTAL }
                addView(row, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
            }
            val cell = TextView(context)
            cell.text = (position + 1).toString()
            cell.gravity = Gravity.CENTER
            cell.setTextColor(Color.WHITE)
            cell.setBackgroundColor(colorOf(title))
            cell.setOnClickListener { v -> listener?.onItemClick(v, position, title) }
            // row is never null here, because position 0 always creates the first row.
            row!!.addView(cell, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
    }

    private fun colorOf(title: TitleEntity): Int = if (paperStatus == 100) {
        when (title.status) {
            1 -> RIGHT
            0 -> WRONG
            else -> NOT_DONE
        }
    } else {
        // Before a report, only whether userAnswers is non-empty counts, not whether the answer is
        // right.
        if (title.userAnswers.isNullOrEmpty()) NOT_DONE else DONE
    }

    companion object {
        private const val COLUMNS = 5
        private val RIGHT = Color.parseColor("#45C27A")
        private val WRONG = Color.parseColor("#F56C6C")
        private val DONE = Color.parseColor("#409EFF")
        private val NOT_DONE = Color.parseColor("#C0C4CC")
    }
}
