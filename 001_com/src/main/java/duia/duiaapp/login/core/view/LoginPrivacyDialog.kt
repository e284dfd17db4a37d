/*
 * A centered privacy-consent dialog whose agree and disagree buttons report to a
 * LoginView.IPrivacyLoginView callback. getInstance sets the dialog flags and the button labels,
 * keeping a default label wherever null is passed. onActivityCreated runs after createView's
 * layout exists. It finds the three text views, applies the labels, loads the HTML notice through
 * LoginCommonHelper.interceptHyperLink and wires both buttons to onClick. A tap on either button
 * starts a 300 ms shrink animation that dismisses the dialog at the end. The callback is called
 * right away, without waiting for the animation.
 */
package duia.duiaapp.login.core.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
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
import duia.duiaapp.login.ui.userlogin.login.view.LoginView

import unnamed.ViewUtils as ClickUtils
import unnamed.DialogViewFactory

class LoginPrivacyDialog : BaseDialogHelper(), DialogViewFactory {
    var iPrivacyLoginView: LoginView.IPrivacyLoginView? = null
    private var tv_privacy_privacy: TextView? = null
    private var tv_privacy_agree: TextView? = null
    private var tv_privacy_unagree: TextView? = null

    /**
     * These are the default button labels. They are read only in onActivityCreated, so any change
     * must be made before the view is created.
     */
    var okTitle: String = "同意并继续"
    var noTitle: String = "不同意"
    private var rootAnim: ObjectAnimator? = null
    /**
     * Returns this for chaining. If the callback is null, the buttons only close the dialog.
     */
    fun setPrivacyCallBack(iPrivacyLoginView: LoginView.IPrivacyLoginView?): LoginPrivacyDialog {
        this.iPrivacyLoginView = iPrivacyLoginView
        return this
    }

    // Shrinks the dialog away and dismisses it once the animation is over
    private fun endAnim() {
        // Both axes scale from 1 to 0 together, so the view collapses toward its pivot.
        val rootAnim = ObjectAnimator.ofPropertyValuesHolder(
            view,
            PropertyValuesHolder.ofFloat("scaleY", 1f, 0f),
            PropertyValuesHolder.ofFloat("scaleX", 1f, 0f)
        )

        rootAnim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                dismiss()
            }

            // Dismissing on cancel as well keeps a cancelled animation from leaving an open dialog
            // at a reduced scale.
            override fun onAnimationCancel(animation: Animator) {
                dismiss()
            }

            override fun onAnimationStart(animation: Animator) {

            }

        })
        val animatorSet = AnimatorSet()
        animatorSet.play(rootAnim)
        // The 300 ms duration is set on the AnimatorSet and applies to its one child animation.
        animatorSet.setDuration(300).start()

    }

    override fun createView(context: Context, inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.dialog_loginprivacy, container, false)
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // These calls run after the ones in getInstance, so the back-cancel value passed here
        // (true) is the later of the two settings.
        setCanceledBack(true)
        setCanceledOnTouchOutside(false)
        setGravity(Gravity.CENTER)
        val rootView = view
        tv_privacy_privacy =
            rootView?.findViewById(R.id.tv_privacy_privacy)
        tv_privacy_agree =
            rootView?.findViewById(R.id.tv_privacy_agree)
        tv_privacy_unagree =
            rootView?.findViewById(R.id.tv_privacy_unagree)
        if (null != this.okTitle) tv_privacy_agree?.text = this.okTitle
        if (null != this.noTitle) tv_privacy_unagree?.text = this.noTitle
        // The notice is HTML: grey body text followed by two orange links, the user registration
        // agreement and the privacy terms, joined by an orange separator. How the links behave is
        // left to interceptHyperLink.
        LoginCommonHelper.interceptHyperLink(
            tv_privacy_privacy,
            "<font color=\"#757575\">为了更好地保障您的合法权益，请您阅读并同意" + "<font color=\"#FF9800\"><a href=\"https://list.app.example/userAgreement\">用户注册协议</a ></font>" + "<font color=\"#FF9800\">、</font>" + "<font color=\"#FF9800\"><a href=\"https://list.app.example/policy\">隐私条款</a ></font>" + "                  </font>"
        )
        ClickUtils.setOnClickListener(tv_privacy_agree, this)
        ClickUtils.setOnClickListener(tv_privacy_unagree, this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_privacy_unagree -> {
                // The animation starts first, and the callback runs in the same tap. The actual
                // dismissal comes about 300 ms later, from the animator listener.
                endAnim()
                iPrivacyLoginView?.unagree()

            }
            R.id.tv_privacy_agree -> {
                endAnim()
                iPrivacyLoginView?.agreeLogin()
            }
        }
    }

    companion object {
        fun getInstance(okTitle: String?, noTitle: String?): LoginPrivacyDialog {
            val loginPrivacyDialog = LoginPrivacyDialog()
            loginPrivacyDialog.setCanceledBack(false)
            loginPrivacyDialog.setCanceledOnTouchOutside(false)
            loginPrivacyDialog.setGravity(Gravity.CENTER)
            if (null != okTitle) loginPrivacyDialog.okTitle = okTitle
            if (null != noTitle) loginPrivacyDialog.noTitle = noTitle
            return loginPrivacyDialog
        }
    }
}
