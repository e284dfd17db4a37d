/*
 * Shows short toasts and formats dates for the add-book screen.
 */
package unnamed

import android.app.Activity
import android.widget.Toast
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Toast and date text of the add-book screen.
 */
object NoteUtils {
    @JvmStatic
    fun activityShowToast(activity: Activity?, message: String?) {
        // A missing or finishing activity, or a null or empty message, shows nothing.
        if (activity == null || activity.isFinishing || message.isNullOrEmpty()) return
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun todateString(date: Date, pattern: String): String = SimpleDateFormat(pattern, Locale.CHINA).format(date)
}
