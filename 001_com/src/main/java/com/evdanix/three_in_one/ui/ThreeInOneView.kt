package com.evdanix.three_in_one.ui

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import duia.duiaapp.login.core.helper.LoginUserInfoHelper

/**
 * The home feed's three-in-one card: new-user welfare (or the user's study record once logged in)
 * and the public class. A tap sends the card's THREE_IN_ONE_* broadcast to the host app, which
 * decides where it leads; refresh() and publicClassRefresh() redraw the cells after the login
 * state or a class booking changed.
 */
class ThreeInOneView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val leftCell = TextView(context)
    private val publicClassCell = TextView(context)

    init {
        orientation = HORIZONTAL
        addView(leftCell, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(publicClassCell, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        leftCell.setOnClickListener {
            send(if (LoginUserInfoHelper.getInstance().isLogin()) "THREE_IN_ONE_STUDY_RECORD_VIDEO" else "THREE_IN_ONE_NEW_USER_WELFARE")
        }
        publicClassCell.setOnClickListener { send("THREE_IN_ONE_PUBLIC_CLASS_CARD") }
        refresh()
        publicClassRefresh()
    }

    fun refresh() {
        leftCell.text = if (LoginUserInfoHelper.getInstance().isLogin()) "学习记录" else "新人福利"
    }

    fun publicClassRefresh() {
        publicClassCell.text = "公开课"
    }

    private fun send(action: String) {
        context.sendBroadcast(Intent(action).setPackage(context.packageName))
    }
}
