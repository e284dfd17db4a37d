package com.evdanix.qbank.ui.report.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * The report's accuracy ring: the outline in outLineColor and, from the top clockwise, the done share (progress,
 * 0 to 1) in progressColor, both progressLineWidth wide.
 */
class QbankCircleShadeProgressbar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs) {

    /** COUNT: the ring fills as the progress grows. */
    enum class ProgressType { COUNT }

    var outLineColor: Int = Color.LTGRAY
        set(value) { field = value; invalidate() }
    var progressColor: Int = Color.BLACK
        set(value) { field = value; invalidate() }
    var progressLineWidth: Float = 10f
        set(value) { field = value; invalidate() }
    var progress: Float = 0f
        set(value) { field = value.coerceIn(0f, 1f); invalidate() }

    private var type = ProgressType.COUNT
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val oval = RectF()

    fun setProgressType(type: ProgressType) {
        this.type = type
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val half = progressLineWidth / 2
        oval.set(half, half, width - half, height - half)
        paint.strokeWidth = progressLineWidth
        paint.color = outLineColor
        canvas.drawArc(oval, 0f, 360f, false, paint)
        paint.color = progressColor
        canvas.drawArc(oval, -90f, progress * 360f, false, paint)
    }
}
