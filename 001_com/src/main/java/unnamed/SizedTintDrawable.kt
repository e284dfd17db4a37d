/*
 * Wraps another drawable so it draws in a fixed box with an optional tint; setDrawable sets that
 * box on both the wrapped drawable and this one, and can swap in a new wrapped drawable later.
 */
package unnamed

import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

class SizedTintDrawable(defaultDraw: Drawable, private val width: Int, private val height: Int, private val color: Int) : BitmapDrawable() {
    private var wrappedDrawable: Drawable? = null

    init {
        setDrawable(defaultDraw)
    }

    override fun draw(canvas: Canvas) {
        // Exceptions thrown by the wrapped drawable's draw are caught and dropped.
        try {
            wrappedDrawable!!.draw(canvas)
        } catch (ignored: Exception) {
        }

    }

    fun setDrawable(drawable: Drawable) {
        this.wrappedDrawable = drawable
        drawable.callback = null
        // a size of 0 falls back to the drawable's intrinsic size
        val width: Int
        if (this.width == 0)
            width = drawable.intrinsicWidth
        else
            width = this.width
        val height: Int
        if (this.height == 0)
            height = drawable.intrinsicHeight
        else
            height = this.height
        // For example, width 0 and height 48 with a 24x24 drawable give bounds 0,0,24,48.
        wrappedDrawable!!.setBounds(0, 0, width, height)
        setBounds(0, 0, width, height)

        if (color != 0) {
            wrappedDrawable!!.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        }
    }

}
