package unnamed

import android.app.Dialog
import android.content.Context
import android.os.Bundle

/**
 * A waiting dialog: the given layout (a turning circle) in the given dialog style.
 */
class CircleProgressDialog(context: Context, themeResId: Int, private val layoutResId: Int) : Dialog(context, themeResId) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutResId)
    }
}
