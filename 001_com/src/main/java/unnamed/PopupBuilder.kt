/*
 * Wraps the given view in a new Dialog built on the view's context, falling back to the top
 * activity when that context is null.
 */
package unnamed

import android.app.Dialog
import android.view.View
import com.blankj.utilcode.util.ActivityUtils

/**
 * Builds PopupDialogs over the screen on top.
 */
object PopupBuilder {
    @JvmStatic
    fun buildCustom(view: View, gravity: Int): PopupDialog {
        val context = view.context ?: ActivityUtils.getTopActivity()
        return PopupDialog(Dialog(context), view, gravity)
    }
}
