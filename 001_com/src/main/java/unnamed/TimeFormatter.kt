package unnamed

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Date texts of the daily practice rows.
 */
object TimeFormatter {
    /** "MM月dd日" of a time in seconds. */
    @JvmStatic
    fun timeToMonthAndDay(seconds: Long): String =
        SimpleDateFormat("MM月dd日", Locale.CHINA).format(Date(seconds * 1000))
}
