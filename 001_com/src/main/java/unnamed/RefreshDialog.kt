package unnamed

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface

/** Tells the user a request failed; its refresh button tells the refresh listener, which repeats the request. */
class RefreshDialog(private val context: Context) {

    interface RefreshListener {
        fun onClick(dialog: DialogInterface)
    }

    private var listener: RefreshListener? = null

    fun setRefreshListener(listener: RefreshListener): RefreshDialog = apply { this.listener = listener }

    fun show() {
        AlertDialog.Builder(context)
            .setMessage("网络不给力，请刷新重试")
            .setCancelable(false)
            .setPositiveButton("刷新") { dialog, _ -> listener?.onClick(dialog) }
            .show()
    }
}
