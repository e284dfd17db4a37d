/*
 * Turns a touch down and the following up into one of four swipe callbacks for subclasses. onTouch
 * records the down point, and on the up event compare chooses the dominant axis, checks the travel
 * against the touch slop and picks a direction. The slop is read once, lazily, from the view's
 * context on the first event and is then reused.
 */
package unnamed

import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration

abstract class SwipeTouchListener : View.OnTouchListener {

    private var downX: Int = 0              // 用来存储按下时的x和y坐标
    private var downY: Int = 0
    /**
     * Stays null until the first onTouch call, which sets it before compare can dereference it.
     */
    private var touchSlop: Int? = null

    private val directionLeft = 1011      // 表示手指移动的方向-向左
    private val directionRight = 1012     // 表示手指移动的方向-向右
    private val directionTop = 1013       // 表示手指移动的方向-向上
    private val directionBottom = 1014    // 表示手指移动的方向-向下

    /**
     * 让子类去实现滑动事件的处理。
     */

    abstract fun onLeftTouch(event: MotionEvent)

    abstract fun onRightTouch(event: MotionEvent)

    abstract fun onTopTouch(event: MotionEvent)

    abstract fun onBottomTouch(event: MotionEvent)

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // 获取最小的滑动距离，不同设备值不同
        if (touchSlop == null) {
            val vc = ViewConfiguration.get(v.context)
            touchSlop = vc.scaledTouchSlop
        }

        val action = event.action
        val result: Int
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                // The coordinates are truncated to Int, so sub-pixel movement is dropped.
                downX = event.x.toInt()
                downY = event.y.toInt()
            }
            // Only an up event that resolves to a direction runs a callback and returns true; down
            // and every other action fall through and return false.
            MotionEvent.ACTION_UP -> {
                result = compare(event.x.toInt(), event.y.toInt())
                if (result == directionLeft) {
                    onLeftTouch(event)
                    return true
                } else if (result == directionRight) {
                    onRightTouch(event)
                    return true
                } else if (result == directionTop) {
                    onTopTouch(event)
                    return true
                } else if (result == directionBottom) {
                    onBottomTouch(event)
                    return true
                }
            }
            else -> {
            }
        }
        return false
    }

    private fun compare(x: Int, y: Int): Int {
        // 左右滑动
        val xInterval = x - downX
        // 上下滑动
        val yInterval = y - downY
        val absxInterval = Math.abs(xInterval)
        val absyInterval = Math.abs(yInterval)
        // For example, a down at (100,100) and an up at (160,120) give 60 against 20, so the
        // horizontal branch is taken; with a slop of 24, 60 passes and +60 gives right. Equal
        // distances fall to the vertical branch, and travel below the slop returns -1, which
        // matches no callback.
        if (absxInterval > absyInterval) {
            // 表示left或right
            return if (absxInterval < touchSlop!!) -1 else if (xInterval > 10) directionRight else directionLeft
        } else {
            //表示top或bottom
            return if (absyInterval < touchSlop!!) -1 else if (yInterval > 10) directionBottom else directionTop
        }
    }
}
