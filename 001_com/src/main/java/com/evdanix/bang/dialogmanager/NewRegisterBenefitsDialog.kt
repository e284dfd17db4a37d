package com.evdanix.bang.dialogmanager

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.evdanix.bang.utils.AppJumpUtils
import com.evdanix.puwmanager.PuwManager

/**
 * The new-user benefits pop-up for a user who is not logged in (from the three-in-one card's welfare cell):
 * registering leads to the login screen; the pop-up then leaves PuwManager's queue.
 */
class NewRegisterBenefitsDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val root = LinearLayout(requireContext())
        root.orientation = LinearLayout.VERTICAL
        root.gravity = Gravity.CENTER_HORIZONTAL
        val title = TextView(requireContext())
        title.text = "注册领取新人福利"
        root.addView(title)
        val register = Button(requireContext())
        register.text = "立即注册"
        register.setOnClickListener {
            AppJumpUtils.startDuiaLoginActivity(requireContext(), "home_page", "r_xsydzc_homeregister", null)
            PuwManager.getInstance().removeDialogFragment(NewRegisterBenefitsDialog::class.java.simpleName, true)
        }
        root.addView(register)
        val dialog = Dialog(requireContext())
        dialog.setContentView(root)
        return dialog
    }
}
