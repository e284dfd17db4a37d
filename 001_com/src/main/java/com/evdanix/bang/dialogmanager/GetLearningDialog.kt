/*
 * A dialog fragment that cannot be closed by outside touches or the back key, and whose two
 * arguments name analytics events. newInstance stores the event names in the arguments bundle, and
 * onViewCreated reads them back to log the display event and wire the two buttons. The image
 * button logs the button event, calls CareWxMiniUtils.jumpCareWxMini and then usually dismisses
 * the dialog. The close button only dismisses it. Dismissal goes through
 * GetLearningUtils.hideDialog with the class's simple name, which matches the tag used when
 * GetLearningUtils adds this dialog.
 */
package com.evdanix.bang.dialogmanager

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

import com.evdanix.bang.R
import com.evdanix.bang.data.BangRepository
import com.evdanix.bang.entity.event.UmengEvent
import com.evdanix.bang.utils.CareWxMiniUtils
import com.umeng.analytics.MobclickAgent

import io.reactivex.disposables.Disposable

class GetLearningDialog : DialogFragment() {

    companion object {
        /**
         * keyEvent   埋点key
         * buttonEvent  按钮点击埋点
         */
        fun newInstance(keyEvent: String, buttonEvent: String): GetLearningDialog {
            val args = Bundle()
            // The key "ket_event" must match the one read in onViewCreated; renaming only one side
            // would make the display event null, and nothing would be logged.
            args.putString("ket_event", keyEvent)
            args.putString("button_event", buttonEvent)
            val fragment = GetLearningDialog()
            fragment.arguments = args
            return fragment
        }
    }

    var disposable: Disposable? = null

    val bangRepository: BangRepository by lazy { BangRepository() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val rootView: View = inflater.inflate(R.layout.dialog_get_learning, container, false)
        dialog!!.setCanceledOnTouchOutside(false)
        // Returning true for the back key consumes it, so back never closes the dialog; other keys
        // pass through.
        dialog!!.setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK }

        val window = dialog!!.window
        // A transparent window background leaves only the inflated layout visible.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        return rootView
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val ketEvent = arguments?.getString("ket_event")
        val buttonEvent = arguments?.getString("button_event")

        //1. 弹窗展示
        if (ketEvent != null) {
            // This runs each time the view is created, so a recreated dialog logs the display
            // event again.
            MobclickAgent.onEvent(requireContext(), ketEvent)
        }

        //跳转小程序
        view.findViewById<View>(R.id.learning_img).setOnClickListener {

            if (buttonEvent != null) {
                MobclickAgent.onEvent(requireContext(), buttonEvent)
            }

            CareWxMiniUtils.jumpCareWxMini(requireContext())

            //弹窗2或弹窗3跳转小程序则不隐藏dialog
            if (UmengEvent.POP_UP2_PV!= ketEvent&&UmengEvent.POP_UP3_PV!= ketEvent){
                GetLearningUtils.hideDialog(GetLearningDialog::class.java.simpleName)
            }
        }

        //关闭dialog
        view.findViewById<View>(R.id.img_close).setOnClickListener {
            GetLearningUtils.hideDialog(GetLearningDialog::class.java.simpleName)
        }
    }
}
