/*
 * Turns raw sensor angles into requested activity orientations, so the activity follows the device
 * between portrait, landscape and reverse landscape. This happens only while the screen lock state
 * is not 2 and system auto-rotate is on. Readings below 15 or above 345 count as portrait, 255 to
 * 285 as landscape, and 75 to 105 as reverse landscape. screenState remembers the last band, so
 * work is done only when the band changes. The shared LVDataTransfer data bean supplies the lock
 * state and the manual full-screen flag. Readings arrive only while the listener is enabled, as
 * OrientationEventListener requires.
 */
package duia.living.sdk.core.utils

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.provider.Settings
import android.view.OrientationEventListener
import duia.living.sdk.core.helper.jump.LVDataTransfer

class MyOrientoinListener : OrientationEventListener {
    /**
     * Used to read the current configuration and the system rotation setting, and is cast to the
     * Activity that gets rotated.
     */
    var context: Context? = null
    /**
     * 当前屏幕状态，横屏，竖屏，还是左右横屏
     */
    var screenState = 0

    constructor(context: Context?, rate: Int) : super(context, rate) {
        this.context = context
    }
    constructor(context: Context?) : super(context) {
        this.context = context
    }

    override fun onOrientationChanged(orientation: Int) {
        // Null when context or its resources are null. It is read before the early returns and
        // checked in each band below.
        val currentOritentation = context?.resources?.configuration?.orientation
        // 2: screen locked by the user
        if (LVDataTransfer.getInstance().dataBean.screenLockState == 2) {
            return
        }
        // This reads the ACCELEROMETER_ROTATION setting, with 0 when the setting is absent. It
        // shadows the screenState field, so the branches below reach the field through this.
        // context must be non-null here.
        val screenState = Settings.System.getInt(context!!.contentResolver,
                Settings.System.ACCELEROMETER_ROTATION, 0)

        //系统自动旋转必须为开
        if (screenState != 1) {
            return
        }

        //方向判断错误
        if (orientation < 0) {
            // OrientationEventListener reports -1 when the device lies flat, and then no band can
            // be chosen.
            return
        }

        //竖屏正向
        if (orientation < 15 || orientation > 345) {
            //状态未改变判定返回
            if (this.screenState == Configuration.ORIENTATION_PORTRAIT) return

            this.screenState = Configuration.ORIENTATION_PORTRAIT
            // With no manual full-screen switch pending, the branch rotates if needed and returns.
            // Otherwise it falls through and clears the flag without rotating. Example: the flag
            // is set and the device turns to 270, so screenState becomes landscape, no request is
            // made and the flag is cleared. Later readings in that band return early, so rotation
            // resumes only on the next band change.
            if (!LVDataTransfer.getInstance().dataBean.isManualCutFullScreen) {
                if ((currentOritentation == null || currentOritentation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) && orientation != 9) {
                    // Requires context to be an Activity. The cast checks only for null.
                    val activity = context as Activity?
                    if (activity != null) {
                        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    }
                }
                return
            }

            //横向正向
        } else if (orientation >= 255 && orientation < 286) {

            //状态未改变判定返回
            if (this.screenState == Configuration.ORIENTATION_LANDSCAPE) return
            this.screenState = Configuration.ORIENTATION_LANDSCAPE
            if (!LVDataTransfer.getInstance().dataBean.isManualCutFullScreen) {
                if (currentOritentation == null || currentOritentation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    val activity = context as Activity?
                    if (activity != null) {
                        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    }
                }
                return
            }
            //反向横屏
        } else if (orientation >= 75 && orientation < 106) {

            //状态未改变判定返回，3 为反向横屏
            if (this.screenState == 3) return
            // 3 marks reverse landscape. It differs from Configuration.ORIENTATION_PORTRAIT (1)
            // and ORIENTATION_LANDSCAPE (2), the other two values this field takes.
            this.screenState = 3
            if (!LVDataTransfer.getInstance().dataBean.isManualCutFullScreen) {
                if (currentOritentation == null || currentOritentation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                    val activity = context as Activity?
                    if (activity != null) {
                        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                    }
                }
                return
            }
        } else {
            // Angles between bands, such as 45 or 200, end here. They leave both screenState and
            // the manual flag as they were.
            return
        }
        //还原手动剪切状态
        LVDataTransfer.getInstance().dataBean.isManualCutFullScreen = false
    }
}
