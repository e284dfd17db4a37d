/*
 * Converts a millisecond delay to nanoseconds, clamped to zero and Long.MAX_VALUE, converts back
 * by truncating division, and holds two ab4 markers.
 */
package unnamed

// 毫秒转纳秒，溢出时取 Long.MAX_VALUE
fun delayToNanos(timeMillis: Long): Long = when {
    timeMillis <= 0 -> 0
    timeMillis >= (Long.MAX_VALUE / 1_000_000L) -> Long.MAX_VALUE
    else -> timeMillis * 1_000_000L
}

fun delayNanosToMillis(timeNanos: Long): Long =
        timeNanos / 1_000_000L

@JvmField
internal val DISPOSED_TASK = ab4("REMOVED_TASK")

@JvmField
internal val CLOSED_EMPTY = ab4("CLOSED_EMPTY")
