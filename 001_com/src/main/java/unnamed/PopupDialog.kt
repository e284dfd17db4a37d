package unnamed

import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

/**
 * A dialog holding a custom view at a gravity of the screen (e.g. a bottom sheet).
 */
class PopupDialog(val dialog: Dialog, val contentView: View, val gravity: Int = Gravity.BOTTOM) {
    var dimAmount: Float = 0.5f
    var canceledOnTouchOutside: Boolean = true
    private var backgroundRes: Int = 0

    /** Same as canceledOnTouchOutside. */
    var isCancelOnOutside: Boolean
        get() = canceledOnTouchOutside
        set(value) {
            canceledOnTouchOutside = value
        }

    /** The window the content is shown in (dismiss() closes it). */
    val popupWindow: Dialog
        get() = dialog

    fun setBackground(colorRes: Int): PopupDialog {
        backgroundRes = colorRes
        return this
    }

    fun show() {
        dialog.setContentView(contentView)
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside)
        dialog.window?.let { window ->
            window.setGravity(gravity)
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            window.setDimAmount(dimAmount)
            if (backgroundRes != 0) window.setBackgroundDrawableResource(backgroundRes)
        }
        dialog.show()
    }
}
