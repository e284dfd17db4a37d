/*
 * Wraps a platform AlertDialog with two buttons whose taps go to the listener's onFirst and
 * onSecond; the dialog is built lazily on the first show and reused after that.
 */
package unnamed

import android.app.Activity
import android.app.AlertDialog

/**
 * A title-less (or titled) message dialog with two buttons that report to the listener.
 */
class MdAlertDialog(val activity: Activity, val title: String?, val message: String?, val listener: AlertDialogListener?) {
    private var firstText = "确定"
    private var secondText = "取消"
    var dialog: AlertDialog? = null
        private set

    fun setBtnText(first: String, second: String): MdAlertDialog {
        firstText = first
        secondText = second
        return this
    }

    fun show(): MdAlertDialog {
        // Because the dialog is built only once, button texts set after the first show do not
        // change it; a null title leaves the dialog without one.
        if (dialog == null) {
            dialog = AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(firstText) { _, _ -> listener?.onFirst() }
                .setNegativeButton(secondText) { _, _ -> listener?.onSecond() }
                .create()
        }
        dialog?.show()
        return this
    }

    fun dismiss() {
        dialog?.dismiss()
    }
}
