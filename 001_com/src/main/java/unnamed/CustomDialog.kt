package unnamed

import android.app.Dialog
import android.view.View
import android.view.Window

/**
 * A dialog that shows a custom view at a gravity of the screen (see DialogHelper.buildCustom).
 * isOutsideCancelable decides whether a tap outside closes it; it takes effect on show().
 */
class CustomDialog(view: View, private val gravity: Int) {
    @JvmField
    val dialog: Dialog = Dialog(view.context)

    @JvmField
    var isOutsideCancelable = false

    init {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(view)
    }

    /** The window's background color (a color resource). */
    fun setBackground(colorRes: Int) {
        dialog.window?.setBackgroundDrawableResource(colorRes)
    }

    fun show() {
        dialog.setCanceledOnTouchOutside(isOutsideCancelable)
        dialog.window?.setGravity(gravity)
        dialog.show()
    }
}
