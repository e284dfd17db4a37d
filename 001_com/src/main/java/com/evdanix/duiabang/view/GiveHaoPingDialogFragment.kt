/*
 * Shows an untitled dialog at 80% of the screen width with a transparent window background. It
 * offers three actions: open the app market, go to feedback, or decline. The first two store true
 * under CURRENT_VERSION_DONT_SHOW before navigating and dismissing; declining only dismisses. Of
 * the companion's keys and flag, only CURRENT_VERSION_DONT_SHOW is used in this class.
 */
package com.evdanix.duiabang.view

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import com.evdanix.duiba.R
import com.evdanix.duiba.base_core.kt.ext.DelegatesExt
import com.kanyun.kace.AndroidExtensionsImpl
import com.evdanix.bang.utils.AppJumpUtils
import com.kanyun.kace.AndroidExtensions

class GiveHaoPingDialogFragment :DialogFragment(), AndroidExtensions by AndroidExtensionsImpl() {
    /**
     * CURRENT_PROCESS_IS_OPENED is a plain var, not a preference, so it lives only in memory and
     * starts as false in every new process.
     */
    companion object PreferenceKeys {
        //上次展示弹框的版本号
        val LAST_SHOW_HAO_PING_DIALOG_VERSION_CODE  = "lastShowHaoPingDialogVersionCode"
        //上次展示弹框的时间
        val LAST_SHOW_HAO_PING_DIALOG_DATA  = "lastShowHaoPingDialogData"
        //当前版本不在显示
        val CURRENT_VERSION_DONT_SHOW  = "currentVersionDontShow"
        //当前进程是否已打开
        var CURRENT_PROCESS_IS_OPENED  = false
    }
    @SuppressLint("WrongConstant")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Theme_Give_HaoPing_DialogFragment)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val window = dialog!!.window
        dialog!!.setCanceledOnTouchOutside(true)

        // For example, a 1080-pixel-wide screen gives 1080 * 0.8 = 864 pixels, truncated by toInt;
        // the height wraps the content.
        val w = (this@GiveHaoPingDialogFragment.resources.displayMetrics.widthPixels * 0.8).toInt()
        window!!.setLayout(w, LinearLayout.LayoutParams.WRAP_CONTENT)

        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val view = inflater.inflate(R.layout.dialog_hao_ping, container, false)
        val hao_ping = view?.findViewById<View>(R.id.dialog_hao_ping_to_encurage_tv)
        val not_give = view?.findViewById<View>(R.id.dialog_dont_give_hao_ping_tv)
        val dialog_hao_ping_to_feadback_tv= view?.findViewById<View>(R.id.dialog_hao_ping_to_feadback_tv)
        hao_ping?.setOnClickListener {
            // Assigning the delegated local writes through DelegatesExt.preference under
            // CURRENT_VERSION_DONT_SHOW, with false as the default value when read.
            var currentVersionDontShow: Boolean by DelegatesExt.preference(context!!, CURRENT_VERSION_DONT_SHOW, false)
            currentVersionDontShow = true
            AppJumpUtils.openAppMerket(activity!!)
            dismiss()
        }

        // Declining leaves the preference untouched, so this choice does not suppress the dialog
        // for the current version.
        not_give?.setOnClickListener {
            dismiss()
        }
        dialog_hao_ping_to_feadback_tv?.setOnClickListener {
            var currentVersionDontShow: Boolean by DelegatesExt.preference(context!!, CURRENT_VERSION_DONT_SHOW, false)
            currentVersionDontShow = true
            AppJumpUtils.jumpFeedbackActivity(activity!!)
            dismiss()
        }
        return view
    }
}
