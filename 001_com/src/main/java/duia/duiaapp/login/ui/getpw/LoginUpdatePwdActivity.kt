/*
 * Drives a screen where the user changes their password with a verification code sent to the phone
 * number in the intent extra "phone". Views are bound into lateinit fields in findView, which the
 * listeners set up in initListener rely on. RetrievePhonePresenter does the network work through
 * sendCode and forgetPassWord and reports back through sendSucce, forgetSuccess or onError. A
 * successful send starts a 60-second countdown on the code label. The single mTimer field is
 * shared by countDownStart, stopTimer and onDestroy, so only one countdown drives the label at a
 * time.
 */
package duia.duiaapp.login.ui.getpw

import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.evdanix.tool_core.base.basemvp.MvpActivity

import duia.duiaapp.login.R
import duia.duiaapp.login.core.util.CountDownTimerUtil
import duia.duiaapp.login.core.view.LoginNSendCodeDialog

import unnamed.AppContextHolder
import unnamed.AppUtils2
import unnamed.ConfigStore
import unnamed.IMvpView
import unnamed.ToastUtils

/**
 * 描述  修改密码的界面
 */
class LoginUpdatePwdActivity : MvpActivity<RetrievePhonePresenter>(), RetrieveView.RetrievePhoneView {
    private var mTimer: CountDownTimer? = null
    /**
     * Counts code requests that passed the network check, starting at 1. Taps made while it is 1
     * or 2 send an SMS code directly. From the third tap on (value 3 and above) a dialog offers
     * SMS or voice instead.
     */
    var getcodeTimes = 1
    private lateinit var cl_update_pwd: ConstraintLayout
    private lateinit var iv_update_pwd_back: AppCompatImageView
    private lateinit var tv_verify_hint: AppCompatTextView
    private lateinit var et_update_pwd_ver: AppCompatEditText
    private lateinit var iv_update_pwd_clean: AppCompatImageView
    private lateinit var tv_update_pwd_count_down: AppCompatTextView
    private lateinit var et_update_new_pwd: AppCompatEditText
    private lateinit var iv_update_new_pwd_clean: AppCompatImageView
    private lateinit var iv_update_new_pwd_show: AppCompatImageView
    private lateinit var btn_update_pwd_Done: AppCompatButton


    /**
     * Empty because every click is handled by a lambda registered in initListener.
     */
    override fun onClick(view: View?) {

    }

    override fun getCreateViewLayoutId(): Int {
        return R.layout.activity_update_pwd
    }

    override fun initDataBeforeView() {

    }


    override fun findView(view: View?, bundle: Bundle?) {
        cl_update_pwd = findViewById(R.id.cl_update_pwd)
        iv_update_pwd_back = findViewById(R.id.iv_update_pwd_back)
        tv_verify_hint = findViewById(R.id.tv_verify_hint)
        et_update_pwd_ver = findViewById(R.id.et_update_pwd_ver)
        iv_update_pwd_clean = findViewById(R.id.iv_update_pwd_clean)
        tv_update_pwd_count_down = findViewById(R.id.tv_update_pwd_count_down)
        et_update_new_pwd = findViewById(R.id.et_update_new_pwd)
        iv_update_new_pwd_clean = findViewById(R.id.iv_update_new_pwd_clean)
        iv_update_new_pwd_show = findViewById(R.id.iv_update_new_pwd_show)
        btn_update_pwd_Done = findViewById(R.id.btn_update_pwd_Done)
    }

    override fun initView(view: View?, bundle: Bundle?) {
        tv_update_pwd_count_down!!.text = "获取验证码"
        // Reads the same "phone" extra that getInputPhone returns for the final submit, so the
        // number shown is the one used.
        tv_verify_hint!!.text = "已绑定手机号" + AppUtils2.formatMobile(intent.getStringExtra("phone"))
        et_update_new_pwd!!.hint = "请输入新密码"
    }

    override fun initListener() {
        cl_update_pwd!!.setOnClickListener { AppUtils2.closeSoftInput(this) }
        iv_update_pwd_clean!!.setOnClickListener { et_update_pwd_ver!!.setText("") }
        iv_update_new_pwd_clean!!.setOnClickListener { et_update_new_pwd!!.setText("") }
        iv_update_new_pwd_show!!.setOnClickListener {
            // Only the exact value 145 counts as visible, so any other input type, including
            // whatever the layout starts with, is treated as hidden and switched to 145 on the
            // first tap.
            if (et_update_new_pwd!!.inputType == 145) {//密码可见
                et_update_new_pwd!!.inputType = 129
                iv_update_new_pwd_show!!.setImageDrawable(getDrawable(R.drawable.login_not_show_pwd))
            } else {//密码隐藏
                et_update_new_pwd!!.inputType = 145
                iv_update_new_pwd_show!!.setImageDrawable(getDrawable(R.drawable.login_show_pwd))
            }
            // Changing the input type moves the cursor, so it is put back at the end.
            et_update_new_pwd!!.setSelection(et_update_new_pwd!!.text.toString().length)
        }
        // The Done button needs at least 6 characters of code and a non-empty new password. Both
        // watchers compute the same rule from their own side, so the last edit decides. For
        // example, code "12345" with password "a" stays disabled until a sixth digit is typed.
        et_update_pwd_ver.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            override fun afterTextChanged(editable: Editable?) {
                if (editable != null) {
                    iv_update_pwd_clean.visibility = if (editable.isNotEmpty()) View.VISIBLE else View.GONE
                    btn_update_pwd_Done.isEnabled = editable.length >= 6 && et_update_new_pwd.text!!.length >= 1
                }

            }
        })
        et_update_new_pwd!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(sequence: CharSequence?, i: Int, i1: Int, i2: Int) {
            }

            override fun onTextChanged(sequence: CharSequence?, i: Int, i1: Int, i2: Int) {
            }

            override fun afterTextChanged(editable: Editable?) {
                if (editable != null) {
                    iv_update_new_pwd_clean.visibility = if (editable.isNotEmpty()) View.VISIBLE else View.GONE
                    // The show/hide toggle is hidden while the field is empty, so it cannot be
                    // tapped with nothing to reveal.
                    iv_update_new_pwd_show.visibility = if (editable.isNotEmpty()) View.VISIBLE else View.GONE
                    btn_update_pwd_Done.isEnabled = editable.isNotEmpty() && et_update_pwd_ver.text!!.length >= 6
                }
            }
        })
        iv_update_pwd_back!!.setOnClickListener { finish() }
        // The label is made unclickable on each countdown tick and clickable again in onFinish, so
        // requests are blocked while a countdown runs.
        tv_update_pwd_count_down!!.setOnClickListener {
            if (!AppUtils2.hasNetWorkConection()) {
                ToastUtils.showCenterMessage(AppContextHolder.context().getString(R.string.toast_d_login_nonetwork))
                return@setOnClickListener
            }
            // Trace: the first tap sees 1, sends SMS and leaves 2. The second sees 2, sends SMS
            // and leaves 3. The third sees 3 and opens the dialog, tagged "updatepwd", where the
            // choice picks sendCode(1) or sendCode(2).
            if (getcodeTimes >= 3) {
                getcodeTimes++
                LoginNSendCodeDialog.getInstance().loginDialogOnClick(object : LoginNSendCodeDialog.loginDialogClick {
                    override fun msgSend() {
                        presenter.sendCode(1)
                    }

                    override fun voiceSend() {
                        presenter.sendCode(2)
                    }
                }).show(supportFragmentManager, "updatepwd")
            } else {
                getcodeTimes++
                presenter.sendCode(1)
            }
        }
        btn_update_pwd_Done!!.setOnClickListener {
            if (!AppUtils2.hasNetWorkConection()) {
                ToastUtils.showCenterMessage(AppContextHolder.context().getString(R.string.toast_d_login_nonetwork))
                return@setOnClickListener
            }
            AppUtils2.closeSoftInput(this@LoginUpdatePwdActivity)
            // Characters up to ' ' are trimmed from both ends first, so "  abc12345  " becomes
            // eight characters. The result must be 8 to 20 long and pass isOKPW. An empty or
            // failing value falls through to the length error toast below.
            if (!TextUtils.isEmpty(et_update_new_pwd.text.toString().trim { it <= ' ' })) {
                val newpwdstr = et_update_new_pwd!!.text.toString().trim { it <= ' ' }
                if (newpwdstr.length >= 8 && newpwdstr.length <= 20 && AppUtils2.isOKPW(newpwdstr)) {
                    // The code field is not checked again here; it is trimmed and passed as it is,
                    // relying on the button's 6-character enable rule.
                    presenter.forgetPassWord(getInputPhone(), et_update_new_pwd.text.toString().trim { it <= ' ' }, et_update_pwd_ver.text.toString().trim { it <= ' ' })
                    return@setOnClickListener
                }
            }
            ToastUtils.showCenterMessage(AppContextHolder.context().resources.getString(R.string.str_duia_d_erronlength))
        }
    }

    override fun initDataAfterView() {

    }

    override fun createPresenter(view: IMvpView?): RetrievePhonePresenter {
        // The activity itself is handed over as the view the presenter calls back.
        return RetrievePhonePresenter(this)
    }

    /**
     * The type echoes the sendCode argument: 1 for SMS and 2 for voice. Any other value shows no
     * toast but still starts the countdown.
     */
    override fun sendSucce(revifyId: String?, type: Int) {
        if (type == 1) {
            ToastUtils.showCenterMessage(AppContextHolder.context().getString(R.string.toast_d_sucessToObtainVCode))
        } else if (type == 2) {
            ToastUtils.showCenterMessage(AppContextHolder.context().getString(R.string.toast_d_sucessVoiceCode))
        }
        // The same 60 seconds is recorded in CountDownTimerUtil and ConfigStore, and revifyId is
        // stored, before the label countdown starts.
        CountDownTimerUtil.Start(60)
        ConfigStore.SetLoginPhone(revifyId)
        ConfigStore.setDownTime(60)
        countDownStart(60)
    }

    override fun getInputPhone(): String {
        // Falls back to an empty string when the intent or its extra is missing, so the presenter
        // always receives a non-null value.
        return intent?.getStringExtra("phone") ?: ""
    }

    override fun forgetSuccess() {
        ToastUtils.showCenterMessage("修改密码成功")
        finish()
    }

    // the presenter has shown the refusal; the screen stays for another try
    override fun onError() {}


    /**
     * 获取验证码倒计时
     */
    private fun countDownStart(time: Int) {
        stopTimer()
        // With time 60 this runs for 60000 ms and ticks every 1000 ms. Integer division means
        // 59400 ms left is shown as "重新获取59s".
        mTimer = object : CountDownTimer((time * 1000).toLong(), 1000) {
            override fun onTick(millisUntilFinished: Long) {
                tv_update_pwd_count_down!!.setTextColor(ContextCompat.getColor(AppContextHolder.context(), R.color.cl_888A8B))
                tv_update_pwd_count_down!!.text = "重新获取" + millisUntilFinished / 1000 + "s"
                tv_update_pwd_count_down!!.isClickable = false
            }

            override fun onFinish() {
                tv_update_pwd_count_down!!.text = "重新获取"
                tv_update_pwd_count_down!!.setTextColor(ContextCompat.getColor(AppContextHolder.context(), R.color.cl_00c693))
                tv_update_pwd_count_down!!.isClickable = true
            }
        }.start()
    }

    /**
     * 停止计时器
     */
    private fun stopTimer() {
        mTimer?.cancel()
        // Calling onFinish by hand after cancel resets the label to "重新获取", green and clickable at
        // once, since cancel alone does not run onFinish. countDownStart calls stopTimer first so
        // an older timer stops writing to the label.
        mTimer?.onFinish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown when the screen is destroyed, so the timer no longer drives the
        // label.
        stopTimer()
    }
}
