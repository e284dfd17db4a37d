package com.evdanix.qbank.ui.home.dialog

import android.content.Context
import unnamed.LoginBroadcastHelper
import unnamed.QbankCommonDialog

/** Asks the user to log in; the button asks the host for the login page (position: the statistics tag). */
class QbankLoginDialog(private val context: Context, private val position: String) {

    fun show() {
        QbankCommonDialog(context)
            .setContent("登录后才能使用题库哦")
            .setBottomType(1)
            .setBottomText("去登录")
            .showClose(true)
            .onClickListener(object : QbankCommonDialog.OnDialogClickListener {
                override fun onClick() {
                    LoginBroadcastHelper.sendLoginBroadcast(position)
                }
            })
            .show()
    }
}
