/*
 * Returns an empty string when no ANDROID_ID is available. Treats the soft keyboard as shown when
 * the visible frame ends well above the root view's bottom.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.provider.Settings

/**
 * 设备号与软键盘状态
 */
object DeviceIdUtil {

    /** 设备号（ANDROID_ID），取不到时为空串 */
    @JvmStatic
    fun getDeviceId(context: Context): String {
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
    }

    /** 软键盘是否弹出：可见区域比根视图矮出屏幕高度的 1/4 以上 */
    @JvmStatic
    fun isKeyBoardShow(activity: Activity): Boolean {
        val root = activity.window.decorView
        val rect = Rect()
        root.getWindowVisibleDisplayFrame(rect)
        val screenHeight = root.rootView.height
        // E.g. root height 2000 with visible bottom 1200: 800 > 500, so the keyboard counts as
        // shown.
        return screenHeight - rect.bottom > screenHeight / 4
    }
}
