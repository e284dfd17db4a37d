/*
 * Collects settings through chained setters, each returning this object, and builds a platform
 * AlertDialog only inside show. Bottom type 2, the default, puts the right text on the positive
 * button and the left text on the negative one. Any other type shows the bottom text as the only
 * action button, with an optional icon and an optional close button that just dismisses.
 */
package unnamed

import android.app.AlertDialog
import android.content.Context

/**
 * The question bank's confirm dialog: content, a left and a right button (bottom type 2) or one
 * button, reporting to the click listener.
 */
class QbankCommonDialog(private val context: Context) {

    /** The one bottom button (bottom type 1). */
    interface OnDialogClickListener {
        fun onClick()
    }

    interface DialogClickListener {
        fun onClickLeft()
        fun onClickRight()
    }

    private var content: String = ""
    /**
     * When null, no title is set on the dialog.
     */
    private var title: String? = null
    private var bottomType = 2
    private var leftText = "取消"
    private var rightText = "确定"
    /**
     * false stops both the back key and outside touches from closing the dialog.
     */
    private var cancelable = true
    /**
     * Both listeners can be set at once. The two-button layout uses only this one; the one-button
     * layout prefers oneListener.
     */
    private var listener: DialogClickListener? = null
    private var oneListener: OnDialogClickListener? = null
    private var bottomText = "确定"
    /**
     * 0 means no icon.
     */
    private var bottomImg = 0
    private var showClose = false

    fun setContent(content: String): QbankCommonDialog = apply { this.content = content }

    fun setTitle(title: String): QbankCommonDialog = apply { this.title = title }

    /** 2: two buttons; otherwise only the right one. */
    fun setBottomType(type: Int): QbankCommonDialog = apply { bottomType = type }

    fun setLeftText(text: String): QbankCommonDialog = apply { leftText = text }

    fun setRightText(text: String): QbankCommonDialog = apply { rightText = text }

    fun onCancelable(cancelable: Boolean): QbankCommonDialog = apply { this.cancelable = cancelable }

    fun onClickListener(listener: DialogClickListener): QbankCommonDialog = apply { this.listener = listener }

    fun onClickListener(listener: OnDialogClickListener): QbankCommonDialog = apply { oneListener = listener }

    fun setBottomText(text: String): QbankCommonDialog = apply { bottomText = text }

    /** Icon left of the bottom text. */
    fun setBottomImg(drawableRes: Int): QbankCommonDialog = apply { bottomImg = drawableRes }

    /** A close button besides the bottom one. */
    fun showClose(show: Boolean): QbankCommonDialog = apply { showClose = show }

    fun show() {
        val builder = AlertDialog.Builder(context)
            .setMessage(content)
            .setCancelable(cancelable)
        title?.let { builder.setTitle(it) }
        if (bottomType == 2) {
            builder.setPositiveButton(rightText) { _, _ -> listener?.onClickRight() }
            builder.setNegativeButton(leftText) { _, _ -> listener?.onClickLeft() }
        } else {
            // When no one-button listener was given, the single button reports as the right button
            // of the two-button listener. When neither is set, the tap only dismisses.
            builder.setPositiveButton(bottomText) { _, _ -> oneListener?.onClick() ?: listener?.onClickRight() }
            if (bottomImg != 0) builder.setIcon(bottomImg)
            if (showClose) builder.setNegativeButton("关闭", null)
        }
        // Each call builds and shows a new dialog from the current settings, so changes after show
        // reach only later calls.
        builder.show()
    }
}
