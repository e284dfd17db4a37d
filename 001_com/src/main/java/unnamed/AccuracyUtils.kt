package unnamed

import java.math.BigDecimal
import java.math.RoundingMode

/** A percentage as the question bank shows it: at most one decimal, e.g. 66.666 gives "66.7", 50.0 gives "50". */
object AccuracyUtils {

    @JvmStatic
    val instance: AccuracyUtils
        get() = this

    @JvmStatic
    fun mathAccuracy(percent: Double): String =
        if (percent.isNaN()) "0"
        else BigDecimal.valueOf(percent).setScale(1, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()

    @JvmStatic
    fun mathAccuracy(percent: Float): String = mathAccuracy(percent.toString().toDouble())
}
