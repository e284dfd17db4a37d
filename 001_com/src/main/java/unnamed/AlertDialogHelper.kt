package unnamed

import com.blankj.utilcode.util.ActivityUtils

/**
 * Builds the message dialog over the screen on top and remembers it, so dismiss closes it.
 */
object AlertDialogHelper {
    private var current: MdAlertDialog? = null

    @JvmStatic
    fun buildMdAlert(title: String?, message: String?, listener: AlertDialogListener?): MdAlertDialog {
        val dialog = MdAlertDialog(ActivityUtils.getTopActivity(), title, message, listener)
        current = dialog
        return dialog
    }

    @JvmStatic
    fun dismiss() {
        current?.dismiss()
        current = null
    }
}
