/*
 * A non-cancelable dialog that asks the signed-in user to re-enter their password and checks it
 * through the password-login endpoint. onCreate sets the layout, then calls initView to bind the
 * views and reset the failure count, then calls initListener. That order matters because the
 * listener attaches to the button that initView found. Taps verify directly until five failures.
 * After that, a network check and a captcha must pass before each request. Success closes the
 * dialog; server exceptions and transport errors show a toast and add a failure.
 */
package duia.duiaapp.login.core.view

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView

import com.evdanix.tool_core.net.BaseModel
import com.evdanix.tool_core.net.BaseObserver
import com.evdanix.tool_core.net.RxSchedulers
import com.evdanix.tool_core.net.ServiceGenerator

import duia.duiaapp.login.R
import duia.duiaapp.login.api.RestClassApi
import duia.duiaapp.login.core.constant.Constants
import duia.duiaapp.login.core.helper.CaptchaValidateHelper
import duia.duiaapp.login.core.helper.LoginConfigHelper
import duia.duiaapp.login.core.helper.LoginUserInfoHelper
import duia.duiaapp.login.core.model.UserInfoEntity

import unnamed.AppEnvironment
import unnamed.AppUtils2
import unnamed.ToastUtils

class VerifyIdentityDialog(context: Activity) : Dialog(context) {


    private var mInput: AppCompatEditText? = null
    private var mButton: AppCompatButton? = null

    var mActivity: Activity? = null

    /**
     * Counts failed attempts. Both failure callbacks increment it, and it is reset only in
     * initView.
     */
    private var mWrongCount = 0


    init {
        this.mActivity = context
    }


    fun initListener() {
        mButton?.setOnClickListener(View.OnClickListener {
            // After five failed attempts a captcha has to be passed first
            if (mWrongCount >= 5) {
                if (AppUtils2.hasNetWorkConection()) {
                    // Example: after the fifth failure the count is 5, so the sixth tap goes
                    // through the captcha, and verifyIdentity runs only from its success callback.
                    CaptchaValidateHelper.getInstance().captchaValidate(mActivity) { verifyIdentity() }
                } else {
                    // When offline with five or more failures, the user gets only a network-status
                    // toast and no request is sent.
                    ToastUtils.showCenterMessage("请检查网络状态")
                }
            } else {
                verifyIdentity()
            }
        })
    }

    private fun verifyIdentity() {
        // Longer inputs are rejected locally and no request is made; exactly 20 characters is
        // still allowed.
        if (mInput?.text.toString().length > 20) {
            ToastUtils.showCenterMessage("请输入小于20位的密码")
            return
        }
        // The key is built from the embedded Base64 public key, and both the stored mobile number
        // and the typed password are RSA-encrypted with it.
        val key = AppEnvironment.rsaPublicKey(
            "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAMG83UpdJeDHk5P3hlyrdqlKgB+nHlLxFps75oDnHqscqb8Y/ChIGJYH5hzP8mVyyLcMALg175LiGRT0/EAQ318CAwEAAQ==")
        ServiceGenerator.getService(RestClassApi::class.java)
            .passWordLogin(
                AppUtils2.RSAEncrypt(
                    LoginUserInfoHelper.getInstance().getUserMobile(), key
                ),
                1,
                AppUtils2.RSAEncrypt(
                    mInput?.text.toString(), key
                ),
                Constants.getAPPTYPE(),
                LoginConfigHelper.initAndGetUniqueId(),
                2
            )
            .compose(RxSchedulers.compose())
            .subscribe(object : BaseObserver<UserInfoEntity>() {
                // The returned UserInfoEntity is ignored; success only closes the dialog.
                override fun onSuccess(userService: UserInfoEntity) {
                    this@VerifyIdentityDialog.dismiss()

                }

                override fun onException(model: BaseModel<*>) {
                    super.onException(model)
                    ToastUtils.showCenterMessage("密码错误")
                    mWrongCount++
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    ToastUtils.showCenterMessage("验证失败")
                    mWrongCount++
                }
            })
    }

    fun initView() {
        mWrongCount = 0
        mInput = findViewById(R.id.login_dialog_verify_identity_input)
        mButton = findViewById(R.id.login_dialog_verify_identity_btn)

        (findViewById<View>(R.id.login_dialog_verify_identity_account) as AppCompatTextView?)?.text =
            "验证账号：" + AppUtils2.formatMobile(LoginUserInfoHelper.getInstance().getUserMobile())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.dialog_verify_identity)
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        val window = window
        // The transparent window background lets the layout's own shape show instead of the
        // default dialog frame.
        window?.setBackgroundDrawableResource(android.R.color.transparent)

        initView()
        initListener()
    }
}
