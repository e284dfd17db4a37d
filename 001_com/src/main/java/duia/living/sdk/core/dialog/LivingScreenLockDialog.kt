/*
 * Shows a small, centered, non-dimmed dialog in landscape that holds a screen-lock toggle icon,
 * and dismisses itself on a timer. showDialog stores the LockStatus callback, shows the dialog and
 * starts a one-second countdown that dismisses it when it finishes. The companion isShow flag is
 * set in onActivityCreated and cleared in onDestroy, and blocks a second show in between. Tapping
 * the icon flips the shared screenLockState between 1 and 2, reports the new value to the callback
 * and restarts the countdown. Any configuration change dismisses the dialog at once.
 */
package duia.living.sdk.core.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.os.CountDownTimer
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.FragmentManager

import com.evdanix.tool_core.helper.BaseDialogHelper

import duia.living.sdk.R
import duia.living.sdk.core.helper.common.LivingUtils
import duia.living.sdk.core.helper.jump.LVDataTransfer

class LivingScreenLockDialog : BaseDialogHelper() {
    /**
     * Holds the auto-dismiss countdown. Null means none exists, and startTimer relies on that to
     * build a timer with the requested length.
     */
    private var countDownTimer: CountDownTimer? = null

    @SuppressLint("SourceLockedOrientationActivity")
    private fun initView(view: View?) {
        ivDialogScreenLock = view?.findViewById(R.id.iv_dialog_screen_lock)
        // The icon first shows the stored state. Any value other than 1 or 2 leaves the layout's
        // own image in place.
        ivDialogScreenLock?.let { iv ->
            // screen lock state: 1 = locked, 2 = unlocked
            when (LVDataTransfer.getInstance().getDataBean().screenLockState) {
                1 -> iv.setImageDrawable(context?.resources?.getDrawable(R.drawable.lv_screen_lock))
                2 -> iv.setImageDrawable(context?.resources?.getDrawable(R.drawable.lv_screen_unlock))
                else -> {
                }
            }
            iv.setOnClickListener {
                // Taps do nothing in portrait, so the state only changes in landscape.
                if (!LivingUtils.isPortrait()) {
                    val dataBean = LVDataTransfer.getInstance().getDataBean()
                    // State 1 becomes 2, and any other value becomes 1. The callback gets the new
                    // value before the shared bean is updated. The dialog then stays up 1000 ms
                    // after unlocking or 800 ms after locking.
                    if (LVDataTransfer.getInstance().getDataBean().screenLockState == 1) {
                        iv.setImageResource(R.drawable.lv_screen_unlock)
                        lockStatus?.clickLock(2)
                        dataBean.screenLockState = 2
                        // Cancelling and nulling first is needed, because startTimer reuses an
                        // existing timer and would keep its old length.
                        stopTimer()
                        startTimer(1000)
                    } else {
                        iv.setImageResource(R.drawable.lv_screen_lock)
                        lockStatus?.clickLock(1)
                        dataBean.screenLockState = 1
                        stopTimer()
                        startTimer(800)
                    }
                }
            }
        }
    }

    private fun startTimer(
        mills: Long
    ) {
        // If a timer already exists, it is restarted with its original length, and mills is
        // ignored.
        if (countDownTimer == null) {
            countDownTimer =
                object : CountDownTimer(mills, 1000) {
                    override fun onTick(millisUntilFinished: Long) {
                    }

                    override fun onFinish() {
                        dismiss()
                    }
                }
        }
        countDownTimer?.start()
    }

    private fun stopTimer() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

    override fun createView(
        ac: Context?, inflater: LayoutInflater?, container: ViewGroup?
    ): View? {
        return inflater?.inflate(R.layout.living_dialog_screen_lock, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The view exists only after createView has inflated it, so the icon is wired here.
        initView(view)
        isShow = true
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // For example, rotating to portrait hides the toggle rather than leaving it on screen.
        dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        isShow = false
        // Clears the shared reference, so the next dialog has to come from getInstance.
        dialogFragment = null

    }

    var lockStatus: LockStatus? = null


    fun showDialog(
        manager: FragmentManager,
        lockStatus: LockStatus
    ) {
        this.lockStatus = lockStatus
        // In portrait nothing is shown, but the callback passed in is still stored.
        if (!LivingUtils.isPortrait()) {
            if (isShow) {
                return
            }
            show(manager, null)
            startTimer(1000)
        }
    }


    interface LockStatus {
        fun clickLock(lockState: Int)
    }

    var ivDialogScreenLock: ImageView? = null

    companion object {
        var dialogFragment: LivingScreenLockDialog? = null

        var isShow = false
        /**
         * Each call builds a new dialog and overwrites dialogFragment. Because isShow is shared by
         * all instances, a new instance will not show while an earlier one is still alive.
         */
        fun getInstance(): LivingScreenLockDialog? {
            val dialog = LivingScreenLockDialog()
            with(dialog) {
                setGravity(Gravity.CENTER)
                setDimEnabled(false)
                setCanceledOnTouchOutside(false)
                setCanceledBack(false)
                setAnimations(R.style.dialogAlphaAnim)

            }
            dialogFragment = dialog
            return dialogFragment
        }
    }


}
