package unnamed

/**
 * Play times as text.
 */
object DateUtils2 {
    /** "mm:ss", or "H:mm:ss" from an hour on, of a time in seconds. */
    @JvmStatic
    fun toStringTime(seconds: Int): String {
        val s = if (seconds < 0) 0 else seconds
        val hours = s / 3600
        val minutes = s % 3600 / 60
        val secs = s % 60
        return if (hours > 0) String.format("%d:%02d:%02d", hours, minutes, secs) else String.format("%02d:%02d", minutes, secs)
    }

    /** The start (00:00:00.000, device time zone) of the current day, in ms. */
    @JvmStatic
    fun getTimeInMillisOfToDay(): Long {
        val calendar = java.util.Calendar.getInstance()
        calendar.timeInMillis = System.currentTimeMillis()
        calendar.set(java.util.Calendar.HOUR_OF_DAY, 0)
        calendar.set(java.util.Calendar.MINUTE, 0)
        calendar.set(java.util.Calendar.SECOND, 0)
        calendar.set(java.util.Calendar.MILLISECOND, 0)
        return calendar.timeInMillis
    }
}
