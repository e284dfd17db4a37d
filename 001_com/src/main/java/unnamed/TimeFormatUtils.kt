package unnamed

import java.util.Locale

/** Durations as clock text. */
object TimeFormatUtils {
    /** A duration in milliseconds as "HH:mm:ss" (hours not wrapped at 24), e.g. 754000 gives "00:12:34". */
    @JvmStatic
    fun formatLongToTimeStr(millis: Long): String {
        val seconds = millis / 1000
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60)
    }
}
