/*
 * Wraps a child view in a frame that floats in its own overlay window, placed by x and y offsets
 * from the top-left corner. The constructor prepares the window parameters. addToWindow and
 * removeFromWindow attach and detach the frame through WindowManager. onTouchEvent drags the frame
 * by rewriting those parameters. Once setIsAllowTouch(true) is called, the frame takes touches
 * away from its child, so a drag moves the window and a quick, still tap reaches the
 * IFloatViewClick listener.
 */
package duia.living.sdk.core.floatwindow

import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout

import duia.living.sdk.core.guide.util.ScreenUtils

import kotlin.math.abs

import unnamed.AppContextHolder

class FloatView : FrameLayout {
    private var wmParams: WindowManager.LayoutParams? = null

    constructor(childView: View, x: Int, y: Int) : super(
        AppContextHolder.context()
    ) {
        init(childView, x, y)
    }

    private var wm: WindowManager? = null
    private fun init(childView: View?, x: Int, y: Int) {
        wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wmParams = WindowManager.LayoutParams()
        // Android O and later require TYPE_APPLICATION_OVERLAY for app overlay windows, and older
        // versions use TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            wmParams!!.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            wmParams!!.type = WindowManager.LayoutParams.TYPE_PHONE
        }
        wmParams!!.gravity = Gravity.LEFT or Gravity.TOP
        wmParams!!.format = PixelFormat.RGBA_8888
        // Not focusable, so key input keeps going to the window underneath.
        wmParams!!.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        wmParams!!.width = WindowManager.LayoutParams.WRAP_CONTENT
        wmParams!!.height = WindowManager.LayoutParams.WRAP_CONTENT
        // With LEFT|TOP gravity, x and y are pixel offsets from the top-left corner.
        wmParams!!.x = x
        wmParams!!.y = y
        if (childView != null) {
            addView(childView)
        }
    }

    /**
     * add to wms
     *
     * @return whether the view was added
     */
    fun addToWindow(): Boolean {
        var addSuccess = false
        // Adding is skipped if the view is already attached. Any exception thrown by addView is
        // swallowed and reported as false.
        try {
            if (wm != null && !isAttachedToWindow()) {
                wm!!.addView(this, wmParams)
                addSuccess = true
            }
        } catch (e: Exception) {
        }
        return addSuccess
    }

    private var isclick = false
    private var mTouchStartX = 0f
    private var mTouchStartY = 0f
    private var isAllowTouch = false

    fun setIsAllowTouch(allowTouch: Boolean) {
        isAllowTouch = allowTouch
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return isAllowTouch //返回true,拦截该事件,流向自身; 否则传递给子布局相应
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val rawX = event.rawX.toInt()
        // rawY is shifted up by the status bar height before it is used as the window y.
        val rawY = event.rawY.toInt() - ScreenUtils.getStatusBarHeight(
            AppContextHolder.context()
        )
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Storing where the press landed inside the view lets a drag keep that same point
                // under the finger.
                startTime = System.currentTimeMillis()
                isclick = true
                mTouchStartX = event.x
                mTouchStartY = event.y
            }
            MotionEvent.ACTION_MOVE -> {
                val mTouchCurrentX = event.x
                val mTouchCurrentY = event.y
                // Moves of 1 px or less still count as a tap. Example: pressed at (20, 30) inside
                // the view, with the finger at raw (500, 910) and an 80 px status bar, the window
                // moves to x = 480, y = 800.
                if (abs(mTouchStartX - mTouchCurrentX) > 1 || abs(mTouchStartY - mTouchCurrentY) > 1) {
                    isclick = false
                    if (wmParams != null) {
                        wmParams!!.x = (rawX - mTouchStartX).toInt()
                    }
                    if (wmParams != null) {
                        wmParams!!.y = (rawY - mTouchStartY).toInt()
                    }
                    wm?.updateViewLayout(this, wmParams)
                    return false
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                endTime = System.currentTimeMillis()
                // A tap needs no drag, no cancel and at most 100 ms between down and up. For
                // example, a still press of 150 ms is not a click.
                if (event.action == MotionEvent.ACTION_CANCEL || !isclick || endTime - startTime > 100.0) {
                    isclick = false
                } else {
                    isclick = true
                    listener?.onFloatViewClick()
                }
            }
            else -> {
            }
        }
        // Returning true on ACTION_DOWN is what keeps the later move and up events coming to this
        // view.
        return true
    }

    /**
     * remove float view from wms
     *
     * @return whether the view was removed
     */
    fun removeFromWindow(): Boolean {
        var removeSuccess = false
        // removeViewImmediate detaches at once. A view that is not attached returns false.
        if (wm != null && isAttachedToWindow()) {
            wm!!.removeViewImmediate(this)
            removeSuccess = true
        }
        return removeSuccess
    }

    /**
     * Press and release times, used only for the 100 ms tap limit.
     */
    private var startTime: Long = 0
    private var endTime: Long = 0

    fun setFloatViewClickListener(listener: IFloatViewClick?) {
        this.listener = listener
    }

    private var listener: IFloatViewClick? = null

    interface IFloatViewClick {
        fun onFloatViewClick()
    }
}
