package com.evdanix.qbank.ui.report.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * The report screen's first-visit guide: a dim mask over the screen with a clear spot at the button it points at
 * (setPositionY: the target view and which guide it is). The screen hides it on a tap.
 */
class QbankReportGuidView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs) {

    companion object {
        /** The guide to the "continue" button in the accuracy ring. */
        const val QBANK_TYPE_RATE_CENTER = 1
    }

    private var target: View? = null
    private var guideType = 0
    private val maskPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#99000000") }
    private val clearPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR) }
    private val spot = RectF()

    init {
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    fun setPositionY(target: View, type: Int) {
        this.target = target
        this.guideType = type
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), maskPaint)
        val t = target ?: return
        val mine = IntArray(2)
        val its = IntArray(2)
        getLocationInWindow(mine)
        t.getLocationInWindow(its)
        val left = (its[0] - mine[0]).toFloat()
        val top = (its[1] - mine[1]).toFloat()
        spot.set(left, top, left + t.width, top + t.height)
        canvas.drawRoundRect(spot, t.height / 2f, t.height / 2f, clearPaint)
    }
}
