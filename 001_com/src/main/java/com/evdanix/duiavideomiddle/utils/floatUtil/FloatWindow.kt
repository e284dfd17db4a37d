package com.evdanix.duiavideomiddle.utils.floatUtil

import android.content.Context
import android.view.View
import android.view.WindowManager

/**
 * The floating window that shows a view over other apps (added to the WindowManager). destroy takes it off the
 * screen. The repo calls only destroy: nothing in it opens a floating window, so there is none to remove.
 */
object FloatWindow {

    private var windowView: View? = null

    @JvmStatic
    fun destroy() {
        val view = windowView ?: return
        windowView = null
        (view.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).removeViewImmediate(view)
    }
}
