/*
 * Formats a millisecond duration as zero-padded hours, minutes and seconds, and drops the hours
 * field when the time is under one hour.
 */
package com.evdanix.duiba.base_core.util

/**
 * 时长格式化
 */
class TimeUtil {

    /**
     * 毫秒时长转成 HH:mm:ss（不足一小时为 mm:ss）
     */
    fun formatHH_mm_ssBysss(millis: Long): String {
        // 3,723,000 ms gives "01:02:03" and 65,000 ms gives "01:05"; leftover milliseconds are
        // dropped.
        val totalSeconds = millis / 1000
        val hours = totalSeconds / 3600
        val minutes = totalSeconds % 3600 / 60
        val seconds = totalSeconds % 60
        return if (hours > 0) {
            String.format("%02d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format("%02d:%02d", minutes, seconds)
        }
    }
}
