/*
 * Draws a row of rounded rectangles, one per indicator entry; the entry at the current position
 * uses the selected color and width, and the others use the normal ones. onMeasure sizes the view
 * to fit that row exactly. onDraw lays the boxes out left to right with the same spacing, so both
 * methods must follow the same width formula.
 */
package com.android.duia.courses.customize

import android.content.Context
import android.graphics.Canvas
import android.graphics.RectF
import android.util.AttributeSet

import com.android.duia.courses.customize.banner.indicator.BaseIndicator

/**
 * 矩形指示器
 */
class RectAngleIndicator: BaseIndicator {

    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        //如果指示器的个数<=1，不需要绘制
        if(config.indicatorSize <= 1){
            return
        }

        //初始位置的left
        var left:Float= 0f
        for(i in 0 until config.indicatorSize){
            mPaint.color = if(config.currentPosition == i) config.selectedColor else config.normalColor
            // Each box starts where the previous one ended plus the spacing. With normalWidth 10,
            // selectedWidth 30, space 5, three entries and current position 1, the boxes span
            // 0–10, 15–45 and 50–60.
            val right = if(config.currentPosition == i) left + config.selectedWidth else left + config.normalWidth

            //绘制GradientDrawable这样的样式
            val rect = RectF(left, 0f, right, config.height.toFloat())
            canvas.drawRoundRect(rect, config.radius, config.radius, mPaint)//绘制圆角矩形

            //重置位置
            left = rect.right + config.indicatorSpace
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // With zero or one entry nothing is drawn, so the size from the superclass is kept.
        if(config.indicatorSize <= 1){
            return
        }
        //比如，一共有3个底部小盒子，有两个底部盒子是小的，1个底部盒子是长的
        val width = config.normalWidth * (config.indicatorSize - 1) + (config.indicatorSpace * (config.indicatorSize-1)) + config.selectedWidth
        // For three entries this gives 10*2 + 5*2 + 30 = 60, the right edge of the last box in
        // onDraw. Height comes straight from the config.
        setMeasuredDimension(width.toInt(), config.height.toInt())
    }
}
