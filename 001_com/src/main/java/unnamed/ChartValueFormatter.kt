package unnamed

import com.github.mikephil.charting.formatter.ValueFormatter

/** Text over a point of the question bank's accuracy charts: the rate with at most one decimal and "%". */
class ChartValueFormatter : ValueFormatter() {
    override fun getFormattedValue(value: Float): String = AccuracyUtils.mathAccuracy(value) + "%"
}
