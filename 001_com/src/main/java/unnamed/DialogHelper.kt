package unnamed

import android.app.AlertDialog
import android.content.Context
import android.view.View

/**
 * 常用对话框
 */
object DialogHelper {

    /**
     * 两个按钮的确认对话框
     * @param leftText 左（取消）按钮文字
     * @param rightText 右（确认）按钮文字
     * @param onRightClick 点右按钮
     * @param onLeftClick 点左按钮
     */
    @JvmStatic
    fun showTwoChoseDialog(
        context: Context?,
        leftText: String,
        rightText: String,
        message: String,
        cancelable: Boolean,
        onRightClick: () -> Unit,
        onLeftClick: () -> Unit
    ) {
        if (context == null) return
        AlertDialog.Builder(context)
            .setMessage(message)
            .setCancelable(cancelable)
            .setNegativeButton(leftText) { dialog, _ ->
                dialog.dismiss()
                onLeftClick()
            }
            .setPositiveButton(rightText) { dialog, _ ->
                dialog.dismiss()
                onRightClick()
            }
            .show()
    }

    /** A dialog showing view at gravity; the caller sets it up and shows it. */
    @JvmStatic
    fun buildCustom(view: View, gravity: Int): CustomDialog = CustomDialog(view, gravity)
}
