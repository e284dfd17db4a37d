package com.evdanix.duiavideomiddle.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * A ring showing a percentage: the full ring in the default colour, the done part (from the top, clockwise) in
 * the progress colour.
 */
class CircleProgressBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val oval = RectF()
    private var radius = 0
    private var defaultColor = Color.LTGRAY
    private var progressColor = Color.BLUE

    private var current = 0

    fun setRadius(radius: Int) {
        this.radius = radius
        invalidate()
    }

    fun setDefaultColor(color: Int) {
        defaultColor = color
        invalidate()
    }

    fun setProgressColor(color: Int) {
        progressColor = color
        invalidate()
    }

    fun setProgress(progress: Int) {
        current = progress.coerceIn(0, 100)
        invalidate()
    }

    /** The percentage as the question bank's paper rows give it, e.g. "35" (a trailing % is allowed). */
    fun setProgress(progress: String) {
        setProgress(progress.trim().removeSuffix("%").toFloatOrNull()?.toInt() ?: 0)
    }

    /** The percentage shown, 0 to 100. */
    fun getProgress(): Int = current

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val stroke = (Math.min(width, height) / 12f).coerceAtLeast(2f)
        val r = if (radius > 0) radius.toFloat() else Math.min(width, height) / 2f
        val cx = width / 2f
        val cy = height / 2f
        val inner = r - stroke / 2
        oval.set(cx - inner, cy - inner, cx + inner, cy + inner)
        paint.strokeWidth = stroke
        paint.color = defaultColor
        canvas.drawArc(oval, 0f, 360f, false, paint)
        paint.color = progressColor
        canvas.drawArc(oval, -90f, current * 3.6f, false, paint)
    }
}
