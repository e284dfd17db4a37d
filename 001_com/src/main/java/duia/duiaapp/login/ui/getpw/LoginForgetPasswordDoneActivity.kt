/*
 * Lets the user finish a password reset by entering the SMS code sent to the phone number passed
 * as the "phone" intent extra, plus a new password. RetrievePhonePresenter handles the requests,
 * and this activity reacts through its view callbacks. Tapping done sends the phone, trimmed new
 * password and code through forgetPassWord; forgetSuccess then posts RetrieveSucussEvent and
 * closes the screen. Tapping the resend label calls sendCode, and sendSucce restarts the 60-second
 * countdown. The shared state is mTimer, the only running countdown, and getcodeTimes, which
 * decides whether a resend goes out directly or through a choice dialog.
 */
package duia.duiaapp.login.ui.getpw

import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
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
import unnamed.EventBusHelper
import unnamed.IMvpView
import unnamed.ToastUtils

/**
 * 找回密码
 */
class LoginForgetPasswordDoneActivity : MvpActivity<RetrievePhonePresenter>() , RetrieveView.RetrievePhoneView {

    private lateinit var cl_forget_pwd_done: ConstraintLayout // 整体视图布局
    private lateinit var iv_forget_pwd_done_back : AppCompatImageView // 返回键
    private lateinit var tv_forget_pwd_hint: AppCompatTextView // 提示信息显示区
    private lateinit var et_update_pwd_ver :AppCompatEditText // 输入短信验证码
    private lateinit var iv_update_pwd_clean :AppCompatImageView // 清空短信验证码
    private lateinit var tv_update_pwd_count_down: AppCompatTextView // 倒计时
    private lateinit var et_update_new_pwd :AppCompatEditText // 输入新密码
    private lateinit var iv_update_new_pwd_clean :AppCompatImageView // 清空键
    private lateinit var iv_update_new_pwd_show :AppCompatImageView // 明文显示。
    private lateinit var btn_update_pwd_Done : AppCompatButton // 完成按钮
    /**
     * Holds the countdown that stopTimer cancels before a new one starts and again in onDestroy.
     */
    private var mTimer: CountDownTimer? = null
    /**
     * Starts at 1, so the first resend tap sends an SMS directly; it is 2 after that tap, so later
     * taps open the SMS-or-voice dialog.
     */
    var getcodeTimes = 1

    /**
     * 倒计时中
     */
    private fun countDownStart(i_time: Int) {
        // Cancels any running countdown and resets the label first, so two timers never write to
        // the same view.
        stopTimer()
        // Ticks once per second over i_time seconds; with 60 that is 60000 ms in total.
        mTimer = object : CountDownTimer((i_time * 1000).toLong(), 1000) {
            override fun onTick(l: Long) {
                tv_update_pwd_count_down.setTextColor(ContextCompat.getColor(AppContextHolder.context(), R.color.cl_888A8B))
                // The remaining milliseconds are divided by 1000 with integer division, so 59500
                // ms left shows as 重新获取59s.
                tv_update_pwd_count_down.text = "重新获取" + l / 1000 + "s"
                // Keeps the label from being tapped while the countdown runs, so no resend can
                // happen until onFinish.
                tv_update_pwd_count_down.isClickable = false
            }
            override fun onFinish() {
                tv_update_pwd_count_down.text = "重新获取"
                tv_update_pwd_count_down.setTextColor(ContextCompat.getColor(AppContextHolder.context(), R.color.cl_00c693))
                tv_update_pwd_count_down.isClickable = true
            }
        }
        mTimer?.start()
    }

    /**
     * 停止计时
     */
    private fun stopTimer() {
        if (mTimer != null) {
            mTimer?.cancel();
            // cancel() alone would leave the grey, unclickable text in place; calling onFinish
            // restores the clickable green label at once.
            mTimer?.onFinish();
        }

    }

    override fun onClick(view: View?) {

    }

    override fun getCreateViewLayoutId(): Int {
        return R.layout.activity_forget_password_done
    }

    override fun getInputPhone(): String {
        // Returns an empty string instead of null when the activity was started without a phone
        // extra.
        return intent?.getStringExtra("phone") ?: ""
    }

    override fun createPresenter(view: IMvpView?): RetrievePhonePresenter {
        return RetrievePhonePresenter(this)
    }

    override fun initDataBeforeView() {

    }

    override fun findView(view: View?, bundle: Bundle?) {
        cl_forget_pwd_done = findViewById(R.id.cl_forget_pwd_done) // 界面边角布局
        iv_forget_pwd_done_back = findViewById(R.id.iv_forget_pwd_done_back) // 返回按钮
        tv_forget_pwd_hint  = findViewById(R.id.tv_forget_pwd_hint) // 提示消息区域
        et_update_pwd_ver = findViewById(R.id.et_update_pwd_ver) // 验证码输入区域
        iv_update_pwd_clean = findViewById(R.id.iv_update_pwd_clean) // 验证码清除键
        tv_update_pwd_count_down = findViewById(R.id.tv_update_pwd_count_down)  // 倒计时显示区域
        et_update_new_pwd = findViewById(R.id.et_update_new_pwd) // 密码输入区域
        iv_update_new_pwd_clean = findViewById(R.id.iv_update_new_pwd_clean) // 密码清除键
        iv_update_new_pwd_show = findViewById(R.id.iv_update_new_pwd_show) // 明文显示图标
        btn_update_pwd_Done = findViewById(R.id.btn_update_pwd_Done)  // 完成按钮

        val mobile = intent.getStringExtra("phone")//手机号码

        // Shows the masked form of the phone number that the code was sent to, as produced by
        // AppUtils2.formatMobile.
        tv_forget_pwd_hint.text = "短信验证码已发送${AppUtils2.formatMobile(mobile)}"
    }

    override fun initView(view: View?, bundle: Bundle?) {

    }

    override fun initDataAfterView() {
       // Starts the 60-second countdown as soon as the views are ready, so a resend is blocked for
       // the first minute.
       countDownStart(60) // 开始倒计时
    }

    override fun initListener() {
        cl_forget_pwd_done.setOnClickListener{
            // Tapping anywhere on the background layout hides the keyboard.
            AppUtils2.closeSoftInput(this)
        }

        iv_forget_pwd_done_back.setOnClickListener{
            finish()
        }

        btn_update_pwd_Done.setOnClickListener{
            // msg is only shown at the end when no request was sent; a valid password returns
            // early without a toast.
            var msg: String? = ""
            if (!AppUtils2.hasNetWorkConection()) {
                msg = AppContextHolder.context().getString(R.string.toast_d_login_nonetwork)
            } else {
                AppUtils2.closeSoftInput(this)
                // The trimmed new password must be non-empty, 8 to 20 characters long, and pass
                // AppUtils2.isOKPW.
                if (!TextUtils.isEmpty(et_update_new_pwd.text.toString().trim())
                    && et_update_new_pwd.text.toString().trim().length >= 8 && et_update_new_pwd.text.toString().trim().length <= 20 && AppUtils2.isOKPW(et_update_new_pwd.text.toString().trim())){
                    // The code is passed untrimmed, while the password is trimmed.
                    presenter.forgetPassWord(inputPhone,et_update_new_pwd.text.toString().trim(),et_update_pwd_ver.text.toString())
                    return@setOnClickListener
                } else {
                    msg = AppContextHolder.context().resources.getString(R.string.str_duia_d_erronlength)
                }
            }
            ToastUtils.showCenterMessage(msg)
        }

        iv_update_pwd_clean.setOnClickListener{
            et_update_pwd_ver.setText("")
        }

        iv_update_new_pwd_clean.setOnClickListener{
            et_update_new_pwd.setText("")
        }

        iv_update_new_pwd_show.setOnClickListener{
            // Switches the field between two input types, one for each of the two eye icons.
            if (et_update_new_pwd.inputType == 0x00000091) {
                et_update_new_pwd.inputType = 0x00000081
                iv_update_new_pwd_show.setImageDrawable(getDrawable(R.drawable.login_not_show_pwd))
            } else {
                et_update_new_pwd.inputType = 0x00000091
                iv_update_new_pwd_show.setImageDrawable(getDrawable(R.drawable.login_show_pwd))
            }
            // This puts the cursor back after the inputType change, at the end of the
            // text.
            et_update_new_pwd.setSelection(et_update_new_pwd.text.toString().length)
        }

        et_update_pwd_ver.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            override fun afterTextChanged(editable: Editable?) {
                if (editable != null) {
                    // The clear icon is only visible while the code field has text.
                    iv_update_pwd_clean.visibility = if (editable.isNotEmpty()) View.VISIBLE else View.GONE
                    // Done is enabled only when the code has at least 6 characters and the
                    // password field is not empty; the password watcher below checks the same two
                    // conditions.
                    btn_update_pwd_Done.isEnabled = editable.length >= 6 && et_update_new_pwd.text?.length!! >= 1
                }
            }
        })

        try {
            // Waits 200 ms before opening the keyboard on the code field, giving the view time to
            // be laid out.
            et_update_pwd_ver.postDelayed({
                (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                        .showSoftInput(et_update_pwd_ver, 0)
            }, 200)
        } catch (e: Exception) {

        }

        et_update_new_pwd.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            override fun afterTextChanged(editable: Editable?) {
                if (editable != null) {
                    iv_update_new_pwd_clean.visibility = if (editable.isNotEmpty()) View.VISIBLE else View.GONE
                    // The clear and show icons appear and disappear together with the password
                    // text.
                    iv_update_new_pwd_show.visibility = if (editable.isNotEmpty()) View.VISIBLE else View.GONE
                    btn_update_pwd_Done.isEnabled = editable.isNotEmpty() && et_update_pwd_ver.text?.length!! >= 6
                }
            }
        })

        // The label only takes taps once a countdown has finished, because onTick makes it
        // unclickable.
        tv_update_pwd_count_down.setOnClickListener {
            if (!AppUtils2.hasNetWorkConection()){
                ToastUtils.showCenterMessage( AppContextHolder.context().getString(R.string.toast_d_login_nonetwork))
            } else {
                // Any tap after the first opens LoginNSendCodeDialog, where voiceSend asks for
                // type 2 and msgSend for type 1.
                if (getcodeTimes >= 2) {
                    getcodeTimes++
                    LoginNSendCodeDialog.getInstance().loginDialogOnClick(object : LoginNSendCodeDialog.loginDialogClick {
                        override fun voiceSend() {
                            presenter.sendCode(2)
                        }

                        override fun msgSend() {
                            presenter.sendCode(1)
                        }
                    }).show(supportFragmentManager, "forgetpwd")
                } else {
                    getcodeTimes++
                    presenter.sendCode(1)
                }
            }
        }
    }

    // the presenter has shown the refusal; the screen stays for another try
    override fun onError() {}

    /**
     * Called after the presenter reports a successful reset; the event informs other listeners
     * before this screen finishes.
     */
    override fun forgetSuccess() {
        ToastUtils.showCenterMessage("修改密码成功")
        EventBusHelper.post(RetrieveSucussEvent())
        finish()
    }

    override fun sendSucce(phone: String?, type: Int) {
        // Types other than 1 and 2 show no toast but still restart the countdown below.
        when(type){
            1 ->ToastUtils.showCenterMessage(AppContextHolder.context().getString(R.string.toast_d_sucessToObtainVCode))
            2 -> ToastUtils.showCenterMessage(AppContextHolder.context().getString(R.string.toast_d_sucessVoiceCode))
        }
        // Saves the countdown and the phone number through CountDownTimerUtil and ConfigStore,
        // apart from the on-screen timer.
        CountDownTimerUtil.Start(60) // 记录倒计时信息
        ConfigStore.SetLoginPhone(phone)
        ConfigStore.setDownTime(60)
        countDownStart(60) // 开始倒计时
    }
    override fun onDestroy() {
        super.onDestroy()
        // Cancels the timer so no tick or finish callback changes views after the activity is
        // gone.
        stopTimer()
    }
}
