package unnamed

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.evdanix.qbank.R

/**
 * The "not on Wi-Fi, play anyway?" prompt of the video screens: a dialog showing the given layout, whose views
 * the screen looks up in dialogView to handle their taps.
 */
class NotWifiDialog(context: Context, layoutId: Int) : Dialog(context, R.style.qbank_dialogNoBg) {
    val dialogView: View? = LayoutInflater.from(context).inflate(layoutId, null)

    init {
        setContentView(dialogView!!)
    }
}
