package unnamed

import android.app.AlertDialog
import android.content.Context

/**
 * The question bank's confirm dialog: content, a left and a right button (bottom type 2) or one
 * button, reporting to the click listener.
 */
class QbankCommonDialog(private val context: Context) {

    interface DialogClickListener {
        fun onClickLeft()
        fun onClickRight()
    }

    private var content: String = ""
    private var bottomType = 2
    private var leftText = "取消"
    private var rightText = "确定"
    private var cancelable = true
    private var listener: DialogClickListener? = null

    fun setContent(content: String): QbankCommonDialog = apply { this.content = content }

    /** 2: two buttons; otherwise only the right one. */
    fun setBottomType(type: Int): QbankCommonDialog = apply { bottomType = type }

    fun setLeftText(text: String): QbankCommonDialog = apply { leftText = text }

    fun setRightText(text: String): QbankCommonDialog = apply { rightText = text }

    fun onCancelable(cancelable: Boolean): QbankCommonDialog = apply { this.cancelable = cancelable }

    fun onClickListener(listener: DialogClickListener): QbankCommonDialog = apply { this.listener = listener }

    fun show() {
        val builder = AlertDialog.Builder(context)
            .setMessage(content)
            .setCancelable(cancelable)
            .setPositiveButton(rightText) { _, _ -> listener?.onClickRight() }
        if (bottomType == 2) builder.setNegativeButton(leftText) { _, _ -> listener?.onClickLeft() }
        builder.show()
    }
}
