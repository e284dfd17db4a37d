/*
 * Formats counts for display with a w unit from ten thousand up, and reads the app's version name.
 */
package unnamed

import android.content.Context

/**
 * 数字显示格式：一万以上以“w”为单位
 */
class NumberFormatUtil {

    /** 10000 以下原样显示，以上显示为一位小数的 “x.xw” */
    fun formatNumberToW(num: Int): String {
        if (num < 10000) return num.toString()
        // E.g. 12345 gives 1.2345 and shows "1.2w".
        return String.format("%.1fw", num / 10000.0)
    }

    companion object {
        /** 应用版本名，取不到时为空串 */
        @JvmStatic
        fun getVersionName(context: Context): String {
            return try {
                context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
            } catch (e: Exception) {
                ""
            }
        }
    }
}
