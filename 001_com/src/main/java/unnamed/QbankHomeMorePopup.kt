/*
 * Builds one focusable drop-down PopupWindow at construction: a white vertical list with one text
 * row per entry. Each row closes the popup and starts its activity from the given context.
 * showPopupWindow only anchors that same window below a view, so the rows are never rebuilt.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.evdanix.qbank.ui.wrongset.QbankCollectSetActivity
import com.evdanix.qbank.ui.wrongset.QbankQuestionRecordActivity
import com.evdanix.qbank.ui.wrongset.QbankWrongTopicSetActivity

/** The question-bank home's "more" menu: the wrong set, the collect set and the answer record. */
class QbankHomeMorePopup(private val context: Context) {

    private val popup: PopupWindow

    init {
        val list = LinearLayout(context)
        list.orientation = LinearLayout.VERTICAL
        list.setBackgroundColor(Color.WHITE)
        // Passing true as focusable lets the back key or a touch outside close the popup.
        popup = PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        add(list, "错题集", QbankWrongTopicSetActivity::class.java)
        add(list, "收藏集", QbankCollectSetActivity::class.java)
        add(list, "做题记录", QbankQuestionRecordActivity::class.java)
    }

    private fun add(list: LinearLayout, name: String, screen: Class<*>) {
        val row = TextView(context)
        row.text = name
        // The padding values are raw pixels, not dp.
        row.setPadding(32, 24, 32, 24)
        row.setOnClickListener {
            // The popup is closed before the new screen starts, so it is not left open behind it.
            popup.dismiss()
            context.startActivity(Intent(context, screen))
        }
        list.addView(row)
    }

    fun showPopupWindow(anchor: View) {
        popup.showAsDropDown(anchor)
    }
}
