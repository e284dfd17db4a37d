/*
 * Shows a bottom sheet that cannot be dismissed by tapping outside or pressing back; it closes
 * only through its close image or its background. The companion factory stores two analytics event
 * names in the fragment arguments, and onViewCreated reads them back under the same keys. The
 * first is logged on creation; the second is logged when the background is tapped, before
 * CareWxMiniUtils.jumpCareWxMini runs and the sheet is hidden.
 */
package com.evdanix.bang.dialogmanager

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

import com.evdanix.bang.R
import com.evdanix.bang.utils.CareWxMiniUtils
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.kanyun.kace.AndroidExtensionsImpl
import com.umeng.analytics.MobclickAgent

import com.kanyun.kace.AndroidExtensions
import com.kanyun.kace.AndroidExtensionsBase

class LivingWeChatDialog : BottomSheetDialogFragment(), AndroidExtensions {
    private val androidExtensionsImpl: AndroidExtensionsImpl = AndroidExtensionsImpl()
    /**
     * Delegates view lookup to the shared AndroidExtensionsImpl instance, so cached lookups stay
     * tied to this fragment.
     */
    override fun <T : View> findViewByIdCached(owner: AndroidExtensionsBase, id: Int, viewClass: Class<T>): T? {
        return androidExtensionsImpl.findViewByIdCached<T>(owner, id, viewClass)
    }

    companion object {
        /**
         * Either name may be null; a null name skips that event. The keys written here must match
         * the ones read in onViewCreated, or both events are silently dropped.
         */
        fun newInstence(keyEvent: String, buttonEvent: String): LivingWeChatDialog {
            val args = Bundle()
            args.putString("ket_event", keyEvent)
            args.putString("button_event", buttonEvent)
            val fragment = LivingWeChatDialog()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate because a DialogFragment must set it before its dialog is
        // built.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.dialog_living_wechat, container, false)

        // Taps outside the sheet do not dismiss it.
        dialog!!.setCanceledOnTouchOutside(false)
        // Swallow the back key so the dialog can only be closed through its own buttons
        dialog!!.setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val keyEvent = arguments?.getString("ket_event")
        val buttonEvent = arguments?.getString("button_event")
        val imgClose: View = view.findViewById(R.id.img_close)
        val liveBg: View = view.findViewById(R.id.living_bg)
        // Logged each time the view is created, so recreating the fragment logs it again.
        if (keyEvent != null) {
            MobclickAgent.onEvent(requireContext(), keyEvent)
        }
        // Hiding uses the class simple name, so the caller presumably registers the dialog under
        // that same name.
        imgClose.setOnClickListener { GetLearningUtils.hideDialog(LivingWeChatDialog::class.java.simpleName) }
        liveBg.setOnClickListener {
            if (buttonEvent != null) {
                MobclickAgent.onEvent(requireContext(), buttonEvent)
            }
            // The button event is logged before the jump so that it is recorded even if the jump
            // leaves the screen.
            CareWxMiniUtils.jumpCareWxMini(requireActivity(), 2)
            GetLearningUtils.hideDialog(LivingWeChatDialog::class.java.simpleName)
        }
    }
}
