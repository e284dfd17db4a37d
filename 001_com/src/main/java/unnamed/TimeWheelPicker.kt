package unnamed

import android.app.DatePickerDialog
import android.content.Context
import android.view.View
import java.util.Calendar
import java.util.Date

/**
 * A date picker limited to a range; the listener gets the date picked. The type flags say which of
 * year, month, day, hour, minute, second are asked (the day is set to 1 when not asked).
 */
class TimeWheelPicker private constructor(private val builder: Builder) {

    fun interface OnDatePickedListener {
        fun onDatePicked(date: Date?, v: View?)
    }

    fun show() {
        val selected = builder.date ?: Calendar.getInstance()
        val dialog = DatePickerDialog(builder.context, { _, year, month, day ->
            val picked = Calendar.getInstance()
            picked.clear()
            picked.set(year, month, if (builder.type.getOrElse(2) { true }) day else 1)
            builder.listener.onDatePicked(picked.time, null)
        }, selected.get(Calendar.YEAR), selected.get(Calendar.MONTH), selected.get(Calendar.DAY_OF_MONTH))
        builder.start?.let { dialog.datePicker.minDate = it.timeInMillis }
        builder.end?.let { dialog.datePicker.maxDate = it.timeInMillis }
        dialog.show()
    }

    class Builder(val context: Context, val listener: OnDatePickedListener) {
        var start: Calendar? = null
        var end: Calendar? = null
        var date: Calendar? = null
        var type: BooleanArray = booleanArrayOf(true, true, true, false, false, false)

        fun setRangDate(start: Calendar?, end: Calendar?): Builder {
            this.start = start
            this.end = end
            return this
        }

        fun setDate(date: Calendar?): Builder {
            this.date = date
            return this
        }

        fun setType(type: BooleanArray): Builder {
            this.type = type
            return this
        }

        fun build(): TimeWheelPicker = TimeWheelPicker(this)
    }
}
