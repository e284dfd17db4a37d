/*
 * A centered dialog that lets the user pick how a login verification code is sent: by voice call
 * or by text message. getInstance creates it with back-cancel on, outside-touch cancel off and
 * center gravity. The caller then registers a loginDialogClick through loginDialogOnClick.
 * onActivityCreated routes both choices to onClick, which forwards the pick to that callback and
 * then dismisses the dialog.
 */
package duia.duiaapp.login.core.view

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.evdanix.tool_core.helper.BaseDialogHelper

import duia.duiaapp.login.R

import unnamed.AppUtils2
import unnamed.ViewUtils as ClickUtils
import unnamed.DialogViewFactory

class LoginNSendCodeDialog : BaseDialogHelper(), DialogViewFactory {
    var click: loginDialogClick? = null

    override fun createView(context: Context, inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.dialog_login_new_sendcode, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The container's background is replaced with a drawable that AppUtils2.setDrawable builds
        // from white color resources.
        val cl_send_layout = view!!.findViewById<View>(R.id.cl_send_layout)
        val drawable =
            AppUtils2.setDrawable(8, 0, R.color.cl_ffffff, R.color.cl_ffffff)
        cl_send_layout!!.background = drawable
        val voiceSend = view!!.findViewById<TextView>(R.id.tv_voicesend)
        val msgSend = view!!.findViewById<TextView>(R.id.tv_msgsend)
        // Both text views route taps to this dialog's onClick.
        ClickUtils.setOnClickListener(msgSend, this)
        ClickUtils.setOnClickListener(voiceSend, this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_voicesend -> {
                // The callback must be registered before a tap, because the !! fails when click is
                // null; it runs before dismiss().
                click!!.voiceSend()
                dismiss()
            }
            R.id.tv_msgsend -> {
                click!!.msgSend()
                dismiss()
            }

        }
    }

    /**
     * Returns this, so the call chains onto getInstance().
     */
    fun loginDialogOnClick(click: loginDialogClick): LoginNSendCodeDialog {
        this.click = click
        return this
    }

    interface loginDialogClick {
        fun voiceSend()
        fun msgSend()
    }

    companion object {
        @JvmStatic
        fun getInstance(): LoginNSendCodeDialog {
            val loginNSendCodeDialog = LoginNSendCodeDialog()
            loginNSendCodeDialog.setCanceledBack(true)
            loginNSendCodeDialog.setCanceledOnTouchOutside(false)
            loginNSendCodeDialog.setGravity(Gravity.CENTER)
            return loginNSendCodeDialog
        }
    }
}
