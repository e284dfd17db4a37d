package unnamed

import android.view.View

/** The date chosen in a picker from PickerUtils.initTimePicker, as yyyy-MM-dd, with the view it was shown for. */
interface TimePickerCallback {
    fun timePickerSelected(dateString: String, view1: View)
}
