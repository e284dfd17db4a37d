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
import duia.duiaapp.login.core.helper.LoginCommonHelper

import org.greenrobot.eventbus.EventBus

import unnamed.ConfigStore
import unnamed.DialogViewFactory
import unnamed.PrivacyGuideListener
import unnamed.ViewUtils

/**
 * First-start privacy guide. Agreeing stores the choice (ConfigStore.setPriacyGuideShow) and tells the host
 * screen (a PrivacyGuideListener); disagreeing tells the host and asks once more, where the second refusal
 * leaves the app (ExitAppEvent).
 */
class PrivacyGuideDialog : BaseDialogHelper(), DialogViewFactory {
    private var tv_privacy_guide_title: TextView? = null
    private var tv_privacy_guide_content: TextView? = null
    private var tv_privacy_guide_agree: TextView? = null
    private var tv_privacy_guide_disagree: TextView? = null

    /** True once the user refused the first time: the dialog shows the second ask. */
    private var askedAgain = false

    override fun createView(context: Context, inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.dialog_privacy_guide, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setCanceledBack(false)
        setCanceledOnTouchOutside(false)
        setGravity(Gravity.CENTER)
        isCancelable = false
        val rootView = view
        tv_privacy_guide_title = rootView?.findViewById(R.id.tv_privacy_guide_title)
        tv_privacy_guide_content = rootView?.findViewById(R.id.tv_privacy_guide_content)
        tv_privacy_guide_agree = rootView?.findViewById(R.id.tv_privacy_guide_agree)
        tv_privacy_guide_disagree = rootView?.findViewById(R.id.tv_privacy_guide_disagree)
        showStep()
        ViewUtils.setOnClickListener(tv_privacy_guide_agree, this)
        ViewUtils.setOnClickListener(tv_privacy_guide_disagree, this)
    }

    private fun showStep() {
        if (!askedAgain) {
            tv_privacy_guide_title?.text = "用户协议和隐私政策"
            LoginCommonHelper.interceptHyperLink(
                tv_privacy_guide_content,
                "<font color=\"#757575\">欢迎使用！我们非常重视您的个人信息和隐私保护。在使用服务前，请您仔细阅读" + "<font color=\"#FF9800\"><a href=\"https://list.app.example/userAgreement\">《用户注册协议》</a ></font>" + "<font color=\"#757575\">和</font>" + "<font color=\"#FF9800\"><a href=\"https://list.app.example/policy\">《隐私条款》</a ></font>" + "<font color=\"#757575\">，同意后开始使用。</font></font>"
            )
            tv_privacy_guide_agree?.text = "同意并继续"
            tv_privacy_guide_disagree?.text = "不同意"
        } else {
            tv_privacy_guide_title?.text = "温馨提示"
            LoginCommonHelper.interceptHyperLink(
                tv_privacy_guide_content,
                "<font color=\"#757575\">您需要同意" + "<font color=\"#FF9800\"><a href=\"https://list.app.example/userAgreement\">《用户注册协议》</a ></font>" + "<font color=\"#757575\">和</font>" + "<font color=\"#FF9800\"><a href=\"https://list.app.example/policy\">《隐私条款》</a ></font>" + "<font color=\"#757575\">才能继续使用我们的服务。</font></font>"
            )
            tv_privacy_guide_agree?.text = "同意并继续"
            tv_privacy_guide_disagree?.text = "不同意并退出"
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.tv_privacy_guide_agree -> {
                ConfigStore.setPriacyGuideShow(true)
                dismissAllowingStateLoss()
                (activity as? PrivacyGuideListener)?.onAgree()
            }
            R.id.tv_privacy_guide_disagree -> {
                (activity as? PrivacyGuideListener)?.onDisagree()
                if (!askedAgain) {
                    askedAgain = true
                    showStep()
                } else {
                    dismissAllowingStateLoss()
                    EventBus.getDefault().post(ExitAppEvent())
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun getInstance(): PrivacyGuideDialog {
            return PrivacyGuideDialog()
        }
    }
}
