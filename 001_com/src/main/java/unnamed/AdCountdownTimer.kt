/*
 * Counts down six seconds in one-second ticks, showing the seconds left in the given TextView, and
 * then dismisses the bottom-sheet dialog; like any CountDownTimer it does nothing until start() is
 * called.
 */
package unnamed

import android.os.CountDownTimer
import android.widget.TextView
import com.evdanix.duiavideomodule.fragments.dialogfragment.BottomSheetAdDialog

class AdCountdownTimer(textview: TextView?,
                       dialog: BottomSheetAdDialog?) : CountDownTimer(6000, 1000) {
    var textview: TextView? = null
    var dialog: BottomSheetAdDialog? = null

    init {
        this.textview = textview
        this.dialog = dialog
    }

    /**
     * The dialog is dismissed at most once, because the reference is cleared after the first
     * dismissal.
     */
    override fun onFinish() {
        if (dialog != null) {
            dialog!!.dismiss()
            dialog = null
        }
    }

    override fun onTick(millisUntilFinished: Long) {
        // Integer division truncates, so 5999 ms shows "5s后自动关闭"; the last tick, under 1000 ms,
        // gives 0 and is skipped.
        val seconds = millisUntilFinished / 1000
        val view = textview
        if (view != null && seconds > 0) {
            view.post { view.text = seconds.toString() + "s后自动关闭" }
        }
    }
}
