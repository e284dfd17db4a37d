/*
 * Formats a millisecond duration as mm:ss, or as HH:mm:ss from one hour up; for example, 3723000
 * gives 01:02:03.
 */
package unnamed

/**
 * 毫秒时长显示为 mm:ss（一小时以上为 HH:mm:ss）
 */
fun getTimeByMilliseconds(millis: Long): String {
    val totalSeconds = millis / 1000
    val hours = totalSeconds / 3600
    val minutes = totalSeconds % 3600 / 60
    val seconds = totalSeconds % 60
    return if (hours > 0) String.format("%02d:%02d:%02d", hours, minutes, seconds)
    else String.format("%02d:%02d", minutes, seconds)
}
