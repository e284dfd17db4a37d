/*
 * Prompts the user to share the app and records a successful share in preferences. onCreateView
 * prepares the framework dialog window and inflates the layout. initView fills the prompt with the
 * app name and wires the close and share buttons. Tapping share dismisses the dialog, logs an
 * analytics event and starts ShareHelper.forceShare, whose completion callback saves a flag keyed
 * by sku and subject codes.
 */
package com.evdanix.qbankbase.view

import android.app.DialogFragment
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import cn.sharesdk.framework.Platform

import com.evdanix.library.duia_utils.SharePreUtil
import com.evdanix.library.share.ShareSdkUtil
import com.evdanix.qbankbase.R
import com.evdanix.qbankbase.filter.ShareHelper
import com.trello.rxlifecycle2.LifecycleProvider
import com.umeng.analytics.MobclickAgent

import com.evdanix.qbankbase.manager.QbankNavigator

class QbankShareRealDialog : DialogFragment() {

    lateinit var mView: View
    lateinit var qbank_iv_close: ImageView
    lateinit var qbank_tv_share: TextView
    lateinit var qbank_tv_share_text: TextView

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        dialog.requestWindowFeature(1)
        dialog.window.setBackgroundDrawable(ColorDrawable(0))
        dialog.setCanceledOnTouchOutside(true)
        mView = inflater?.inflate(R.layout.qbank_dialog_share_real, container)!!
        return mView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
    }

    private fun initView() {
        qbank_iv_close = mView.findViewById(R.id.qbank_iv_close) as ImageView
        qbank_tv_share = mView.findViewById(R.id.qbank_tv_share) as TextView
        qbank_tv_share_text = mView.findViewById(R.id.qbank_tv_share_text) as TextView

        val appName = resources.getString(R.string.app_name)
        val shareText = resources.getString(R.string.qbank_share_real_text)
        // qbank_share_real_text is a format string, and the app name fills its placeholder.
        val realShareText = String.format(shareText, appName)
        qbank_tv_share_text.text = realShareText

        qbank_iv_close.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }
        })

        qbank_tv_share.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The host is captured before dismiss so that the completion callback, which runs
                // after the dialog is dismissed, writes preferences through this reference.
                val hostActivity = activity
                dismiss()

                /**
                 * 统计 强制分享（点击分享按钮）
                 */
                MobclickAgent.onEvent(activity, "qbank_force_share")
                val instanceq = ShareHelper.getInstance()
                // The host activity must implement LifecycleProvider, otherwise this cast throws
                // ClassCastException.
                instanceq.forceShare(activity as LifecycleProvider<Any>, "SHARE_SOURCE_QBANK_REAL_FORCE", activity, object : ShareSdkUtil.ShareSdkBackListener {
                    override fun shareSdkBackOnComplete(platform: Platform, i: Int, hashMap: HashMap<String, Any>) {
                        // Stores true in "qbank-setting" under "whether_share" plus the sku and
                        // subject codes, so each sku and subject pair keeps its own flag.
                        SharePreUtil.saveBooleanData(hostActivity,
                                "qbank-setting",
                                "whether_share" + QbankNavigator.getSkuCode2() + QbankNavigator.getSubjectCode2(),
                                true)
                    }

                    // A failed share writes nothing, so the flag keeps its previous value.
                    override fun shareSdkBackOnError() {

                    }

                })
            }
        })
    }
}
