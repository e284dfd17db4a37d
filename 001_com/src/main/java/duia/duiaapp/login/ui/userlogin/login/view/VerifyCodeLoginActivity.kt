/*
 * Runs the screen where a user enters an SMS or voice verification code for the phone number
 * passed in the "phone" intent extra, and logs in with it. findView binds the views, initListener
 * wires the taps and text watching, and a 60-second countdown starts in initDataAfterView and
 * again after every successful resend. Taps go to LoginMsgPresenter, which reads the phone and
 * code back through getInputPhone and getInputCode and answers through sendSucess, singleSignOn
 * and codeLoginSucess. The single mTimer controls the resend label's text, color and clickability.
 * A successful login stores the user, posts LoginInSuccessMsg and closes the page, and receiving
 * that event also closes it.
 */
package duia.duiaapp.login.ui.userlogin.login.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.util.Base64
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.evdanix.tool_core.base.basemvp.MvpActivity
import com.tencent.mars.xlog.Log
import duia.duiaapp.login.R
import duia.duiaapp.login.core.helper.UmengTJHelper
import duia.duiaapp.login.core.model.UserInfoEntity
import duia.duiaapp.login.core.view.LoginNSendCodeDialog
import duia.duiaapp.login.ui.userlogin.login.atlast.LoginUserInfoManage
import duia.duiaapp.login.ui.userlogin.login.event.LoginInSuccessMsg
import duia.duiaapp.login.ui.userlogin.login.presenter.LoginMsgPresenter
import duia.duiaapp.login.ui.userlogin.login.view.DeviceVerifyActivity as LoginIdentityVerifyActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ToastUtils
import unnamed.AppContextHolder
import unnamed.IMvpView
import unnamed.AppUtils2
import unnamed.EventBusHelper

class VerifyCodeLoginActivity :
    MvpActivity<LoginMsgPresenter>(),
    LoginView.ILoginVerificationView {

    /**
     * These lateinit views are assigned only in findView, so reading any of them before it runs
     * throws.
     */
    private lateinit var btn_verity_login: AppCompatButton
    private lateinit var cl_verify_code: ConstraintLayout
    private lateinit var et_verify_code: AppCompatEditText
    private lateinit var iv_verify_clean: AppCompatImageView
    private lateinit var iv_verify_login_back: AppCompatImageView
    private lateinit var tv_get_phone_ver: AppCompatTextView
    private lateinit var tv_verify_count_down: AppCompatTextView
    private lateinit var tv_verify_hint: AppCompatTextView

    /**
     * Starts at 1, so the first tap on the countdown label sends an SMS code at once and raises it
     * to 2. Every later tap opens the dialog that offers both SMS and voice.
     */
    var getcodeTimes = 1

    override fun findView(view: View?, savedInstanceState: Bundle?) {
        iv_verify_login_back = findViewById(R.id.iv_verify_login_back)
        cl_verify_code = findViewById(R.id.cl_verify_code)
        iv_verify_clean = findViewById(R.id.iv_verify_clean)
        tv_verify_count_down = findViewById(R.id.tv_verify_count_down)
        btn_verity_login = findViewById(R.id.btn_verity_login)
        tv_get_phone_ver = findViewById(R.id.tv_get_phone_ver)
        tv_verify_hint = findViewById(R.id.tv_verify_hint)
        et_verify_code = findViewById(R.id.et_verify_code)
    }

    override fun onClick(v: View?) {
    }

    override fun initDataBeforeView() {
    }

    override fun getCreateViewLayoutId(): Int = R.layout.activity_verify_code_login

    override fun initDataAfterView() {
        // The countdown starts as soon as the screen is built, so a resend is blocked for the
        // first 60 seconds.
        countDownStart(60)
    }

    override fun createPresenter(view: IMvpView): LoginMsgPresenter {
        return LoginMsgPresenter(this)
    }

    override fun initListener() {
        cl_verify_code.setOnClickListener { AppUtils2.closeSoftInput(this) }
        btn_verity_login.setOnClickListener { checkCode() }
        iv_verify_clean.setOnClickListener { et_verify_code.setText("") }
        et_verify_code.addTextChangedListener(object : TextWatcher {
            // The login button is enabled only when at least 6 characters are entered, so with 5
            // it stays disabled. The clear icon shows only while the field is non-empty.
            override fun afterTextChanged(s: Editable?) = s?.let {
                btn_verity_login.isEnabled = it.length >= 6
                iv_verify_clean.visibility = when (it.length > 0) {
                    true -> View.VISIBLE
                    else -> View.GONE
                }
            }
            ?: Unit

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        try {
            // Focus and the soft keyboard are requested 200 ms after posting. The surrounding try
            // only covers scheduling the runnable, not the delayed work itself.
            et_verify_code.postDelayed({
                et_verify_code.requestFocus()
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(et_verify_code, 0)
            }, 200)
        } catch (e: Exception) {
            // Nothing
        }

        iv_verify_login_back.setOnClickListener {
            finish()
        }
        tv_verify_count_down.setOnClickListener {
            if (!AppUtils2.hasNetWorkConection()) {
                ToastUtils.showCenterMessage(AppContextHolder.context().getString(R.string.toast_d_login_nonetwork))
                return@setOnClickListener
            }
            // On the second and later taps, the dialog's two callbacks pass 1 for the SMS path and
            // 2 for the voice path as the first sendCode argument. Those are the same type values
            // sendSucess switches on.
            if (getcodeTimes >= 2) {
                getcodeTimes +=1
                LoginNSendCodeDialog.getInstance().loginDialogOnClick(object : LoginNSendCodeDialog.loginDialogClick {
                    override fun msgSend() {
                        presenter.sendCode(1, 11)
                    }

                    override fun voiceSend() {
                        presenter.sendCode(2, 11)
                    }
                })
                    .show(supportFragmentManager, "forgetpwd")
            } else {
                getcodeTimes +=1
                presenter.sendCode(1, 11)
            }

        }

        tv_get_phone_ver.setOnClickListener {
            if (!AppUtils2.hasNetWorkConection()) {
                ToastUtils.showCenterMessage(AppContextHolder.context().getString(R.string.toast_d_login_nonetwork))
                return@setOnClickListener
            }
            // Example: at 59 seconds left the label reads "重新获取59s", which is 7 characters, so the
            // tap is refused. After onFinish it is back to the 4-character text and the voice
            // request goes through.
            if (tv_verify_count_down.text.length > 4) {
                ToastUtils.showCenterMessage("请在验证码倒计时结束后获取")
                return@setOnClickListener
            } //倒计时进行中（文字长于“重新获取”）时不发送语音验证码
            presenter.sendCode(2, 11)
        }
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        // The phone shown here comes from the same "phone" extra that getInputPhone returns.
        tv_verify_hint.text = "短信验证码已发送${AppUtils2.formatMobile(intent.getStringExtra("phone"))}"
    }

    override fun getInputPhone(): String {
        // A missing extra or intent yields an empty string rather than null.
        return intent?.getStringExtra("phone") ?: ""
    }

    override fun getInputCode(): String {
        return et_verify_code.text.toString()
    }

    /**
     * With no network, only a toast is shown and the presenter is not called.
     */
    private fun checkCode() {
        if (!AppUtils2.hasNetWorkConection()) {
            ToastUtils.showCenterMessage(AppContextHolder.context().getString(R.string.toast_d_login_nonetwork))
        }else {
            presenter.msgLogin()
        }
    }

    private fun countDownStart(time: Int) {
        stopTimer()
        // For time = 60 this is 60000 ms in 1000 ms steps.
        mTimer = object : CountDownTimer(time * 1000L, 1000) {
            override fun onFinish() {
                tv_verify_count_down.text = "重新获取"
                tv_verify_count_down.setTextColor(
                    ContextCompat.getColor(
                        AppContextHolder.context(),
                        R.color.cl_00c693
                    )
                )
                tv_verify_count_down.isClickable = true
            }

            override fun onTick(millisUntilFinished: Long) {
                tv_verify_count_down.setTextColor(
                    ContextCompat.getColor(
                        AppContextHolder.context(),
                        R.color.cl_888A8B
                    )
                )
                // The seconds value is truncated, so a tick with 59999 ms remaining shows
                // "重新获取59s".
                tv_verify_count_down.text = "重新获取" + (millisUntilFinished / 1000).toString() + "s"
                tv_verify_count_down.isClickable = false
            }
        }.also { timer ->
            timer.start()
        }
    }

    private fun stopTimer() {
        // After cancelling, onFinish is called by hand so the label returns to its green,
        // clickable resting state before a new countdown starts or the page closes.
        mTimer?.let {
            it.cancel()
            it?.onFinish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops further ticks from writing to the label after the activity is
        // destroyed.
        stopTimer()
    }

    override fun sendError(type: Int, state: Int) {
        TODO("Not yet implemented")
    }

    override fun sendSucess(type: Int, state: Int) {
        // Both SMS (1) and voice (2) successes restart the full 60-second countdown. Any other
        // type skips the toast but still restarts it.
        when (type) {
            1 -> ToastUtils.showCenterMessage(AppContextHolder.context().getString(R.string.toast_d_sucessToObtainVCode))
            2 -> ToastUtils.showCenterMessage(AppContextHolder.context().getString(R.string.toast_d_sucessVoiceCode))
        }
        countDownStart(60)
    }

    override fun singleSignOn(state: Int, entity: UserInfoEntity?) {
        // Only state -4 is acted on: it opens the device verification screen. Every other state is
        // ignored here.
        when (state) {
            -4 -> {
                startActivity(Intent(this,LoginIdentityVerifyActivity::class.java).apply {
                    // The trim removes control characters and spaces at both ends, and the replace
                    // then removes any spaces left inside the number.
                    putExtra("phone",entity?.mobile?.trim { it <= ' ' }?.replace(Regex(" "), ""))
                })
            }
        }
    }

    override fun codeLoginSucess(entity: UserInfoEntity?) {
        try {
            // The mobile field arrives Base64-encoded and is decoded before storing. If decoding
            // or any later step throws, only a stack trace is printed and the page stays open.
            entity?.mobile = String(Base64.decode(entity?.mobile.toString(), Base64.NO_WRAP))
            ToastUtils.showCenterMessage("登录成功")
            // The user is saved before LoginInSuccessMsg is posted, so subscribers that react to
            // the event can already read the stored info.
            LoginUserInfoManage.getInstance().setUserInfo(this, entity)
            UmengTJHelper.tjLoginSuccessUmg("验证码登录成功")
            EventBusHelper.post(LoginInSuccessMsg())
            finish()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    // 收到登录成功事件后关闭当前页面
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun LoginInSuccess(msg: LoginInSuccessMsg?) {
        // 直接进行 finish
        Log.e("登录", "登录成功之后关闭验证码登录页面")
        // Closing here also covers logins completed on other screens that post the same event.
        finish()
    }

    /**
     * This is the one timer shared by countDownStart, stopTimer and onDestroy. It stays null until
     * the first countdown starts.
     */
    private var mTimer: CountDownTimer? = null
}
