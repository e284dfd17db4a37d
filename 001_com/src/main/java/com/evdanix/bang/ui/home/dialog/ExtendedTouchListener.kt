/*
 * Classifies a finished drag on a view as left, right, up or down and passes the event to the
 * matching abstract callback. onTouch records the press point on ACTION_DOWN. On ACTION_UP,
 * compare measures the displacement from that point, so each UP is judged against the most recent
 * DOWN.
 */
package com.evdanix.bang.ui.home.dialog

import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import kotlin.math.abs

abstract class ExtendedTouchListener : View.OnTouchListener {
    private var touchSlop: Int? = null
    private var preX = 0
    private var preY = 0

    private val MOVE_LEFT = 1011
    private val MOVE_RIGHT = 1012
    private val MOVE_TOP = 1013
    private val MOVE_BOTTOM = 1014



    abstract fun onLeftTouch(event: MotionEvent?)
    abstract fun onRightTouch(event: MotionEvent?)
    abstract fun onTopTouch(event: MotionEvent?)
    abstract fun onBottomTouch(event: MotionEvent?)

    /**
     * Returns -1 when the dominant axis moved less than the touch slop. For example, dx=30 and
     * dy=-5 with a slop of 8 picks the x axis and gives MOVE_RIGHT.
     */
    private fun compare(x: Int, y: Int): Int {
        val subX: Int = x - preX
        val subY: Int = y - preY
        val absX = abs(subX)
        val absY = abs(subY)
        var flag = -1

        if (absX > absY) {
            if (absX < this.touchSlop!!) return flag
            flag = if (subX > 10) MOVE_RIGHT else MOVE_LEFT
        } else {
            if (absY < this.touchSlop!!) return flag
            flag = if (subY > 10) MOVE_BOTTOM else MOVE_TOP
        }

        return flag
    }

    override fun onTouch(v: View, event: MotionEvent) : Boolean {

        // The slop is read once, from the first view touched, and reused for every later gesture.
        if (this.touchSlop == null) {
            this.touchSlop = ViewConfiguration
                .get(v.context)
                .scaledTouchSlop

        }

        val action: Int = event.action
        if (action == MotionEvent.ACTION_DOWN) {
            this.preX = event.x.toInt()
            this.preY = event.y.toInt()
        } else if (action == MotionEvent.ACTION_UP) {
            val flag = this.compare(event.x.toInt(), event.y.toInt())
            if (flag == MOVE_LEFT) {
                this.onLeftTouch(event)
                return true
            } else if (flag == MOVE_RIGHT) {
                this.onRightTouch(event)
                return true
            } else if (flag == MOVE_TOP) {
                this.onTopTouch(event)
                return true
            } else if (flag == MOVE_BOTTOM) {
                this.onBottomTouch(event)
                return true
            }
        }
        // Returning false, including on ACTION_DOWN, hands the event to the view's own handling.
        // The view must consume DOWN itself, for example by being clickable, to receive the later
        // UP.
        return false

    }
}
