package com.evdanix.qbank.view

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface

/** Tells the user the server is busy; its refresh button tells the refresh listener. */
class QbankServerBusyDialog(private val context: Context) {

    interface OnRefreshClickListener {
        fun onClick(dialog: DialogInterface)
    }

    private var refreshListener: OnRefreshClickListener? = null

    fun setRefreshListener(listener: OnRefreshClickListener): QbankServerBusyDialog = apply { refreshListener = listener }

    fun show() {
        AlertDialog.Builder(context)
            .setMessage("服务器繁忙，请稍后再试")
            .setPositiveButton("刷新") { dialog, _ -> refreshListener?.onClick(dialog) }
            .show()
    }
}
