package com.evdanix.qbank.utils

import java.math.BigDecimal
import java.math.RoundingMode

/** Number formats of the question bank. */
object QbankMathUtil {
    /** An accuracy (0..1) as a percentage with at most one decimal: 0.755 gives "75.5", 0.5 gives "50". */
    @JvmStatic
    fun mathAccuracy(accuracy: Double): String {
        return BigDecimal.valueOf(accuracy * 100).setScale(1, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()
    }
}
