/*
 * Builds the popup once at construction: a full-width white list with one row per subject, with
 * the row at checkedPosition selected. A tap first reports the row's index to the click listener
 * and then dismisses. Every dismissal, whether by tap, outside touch or back key, reaches the
 * dismiss listener through the popup's own listener, so after a tap the click callback comes
 * before the dismiss one.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.evdanix.qbank.bean.home.HomeSubjectEntity

/**
 * The question-bank home's subject picker, shown under the title: the subjects, the current one
 * (checkedPosition, -1 none) marked; a tap tells the click listener and closes; closing tells the
 * dismiss listener.
 */
class QbankSubjectListPopup(
    private val context: Context,
    private val subjects: List<HomeSubjectEntity>,
    private val checkedPosition: Int,
    private val clickListener: OnSubjectClickListener,
    private val dismissListener: OnPopupDismissListener
) {
    interface OnSubjectClickListener {
        fun onClick(position: Int)
    }

    interface OnPopupDismissListener {
        fun onDismiss()
    }

    private val popup: PopupWindow

    init {
        val list = LinearLayout(context)
        list.orientation = LinearLayout.VERTICAL
        list.setBackgroundColor(Color.WHITE)
        // Passing true as focusable lets outside touches and the back key close the popup, which
        // also triggers the dismiss listener.
        popup = PopupWindow(list, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        subjects.forEachIndexed { position, subject ->
            val row = TextView(context)
            row.text = subject.subName
            row.setPadding(32, 24, 32, 24)
            // With -1, or an index past the list, no row is selected.
            row.isSelected = position == checkedPosition
            row.setOnClickListener {
                // The position is the index into subjects as they were passed in.
                clickListener.onClick(position)
                popup.dismiss()
            }
            list.addView(row)
        }
        popup.setOnDismissListener { dismissListener.onDismiss() }
    }

    fun showPopupWindow(anchor: View) {
        popup.showAsDropDown(anchor)
    }
}
