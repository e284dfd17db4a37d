/*
 * Shows a code-entry screen for the phone number passed in the intent extra "phone". The login
 * button hands off to presenter.changeLogin, and the result comes back through changeLoginSucess
 * or changeLoginError. An SMS resend (sendCode(1)) or voice request (sendCode(2)) that succeeds
 * restarts a 60-second countdown. That countdown is held in mTimer and also starts when the screen
 * is shown. A LoginInSuccessMsg delivered through EventBus closes the screen.
 */
package duia.duiaapp.login.ui.userlogin.login.view

import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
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
import duia.duiaapp.login.core.helper.UmengTJHelper
import duia.duiaapp.login.core.model.UserInfoEntity
import duia.duiaapp.login.ui.userlogin.login.atlast.LoginUserInfoManage
import duia.duiaapp.login.ui.userlogin.login.event.LoginInSuccessMsg
import duia.duiaapp.login.ui.userlogin.login.presenter.LoginIdentityVerifyPresenter

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AppContextHolder
import unnamed.AppUtils2
import unnamed.ConfigStore
import unnamed.IMvpView
import unnamed.ToastUtils

class DeviceVerifyActivity:MvpActivity<LoginIdentityVerifyPresenter>(),LoginView.ILoginIdentityVerify{
    /**
     * Holds the single running countdown. countDownStart stops any earlier timer before making a
     * new one, so two timers never update the countdown text at once.
     */
    private var mTimer:CountDownTimer?=null

    private lateinit var et_verify_code: AppCompatEditText
    private lateinit var iv_verify_clean: AppCompatImageView
    private lateinit var tv_verify_count_down: AppCompatTextView
    private lateinit var btn_verity_login: AppCompatButton
    private lateinit var tv_get_phone_ver: AppCompatTextView
    private lateinit var iv_device_verify_back: AppCompatImageView
    private lateinit var tv_verify_hint: AppCompatTextView
    private lateinit var cl_decive_verify: ConstraintLayout


    override fun createPresenter(view: IMvpView?): LoginIdentityVerifyPresenter {
        return LoginIdentityVerifyPresenter(this)
    }


    override fun changeLoginError() {
       ToastUtils.showCenterMessage("登录失败")
    }

    /**
     * Closes the keyboard, stores the returned user info through LoginUserInfoManage and records
     * the login event before finishing, so the info is saved before the screen goes away.
     */
    override fun changeLoginSucess(info: UserInfoEntity) {
        AppUtils2.closeSoftInput(this)
        LoginUserInfoManage.getInstance().setUserInfo(this,info)
        UmengTJHelper.tjLoginSuccessUmg("验证码登录成功")
        finish()
    }

    override fun sendCodeError() {

    }

    /**
     * A status of 1 (the SMS request from the countdown text) and 2 (the voice request) show
     * different toasts. Any status still saves the phone number and a 60-second down time in
     * ConfigStore and restarts the countdown.
     */
    override fun sendCodeSucess(statu: Int) {
        when(statu){
            1->ToastUtils.showCenterMessage(AppContextHolder.context().getString(R.string.toast_d_sucessToObtainVCode))
            2->ToastUtils.showCenterMessage(AppContextHolder.context().getString(R.string.toast_d_sucessVoiceCode))
        }
        ConfigStore.SetLoginPhone(inputPhone)
        ConfigStore.setDownTime(60)
        countDownStart(60)
    }

    override fun getInputPhone(): String {
       // Returns an empty string when there is no intent or no "phone" extra, so callers never get
       // null.
       return intent?.getStringExtra("phone")?:""
    }

    override fun getInputCode(): String {
        return et_verify_code.text.toString()
    }

    override fun getCreateViewLayoutId(): Int {
        return R.layout.activity_device_verify
    }

    override fun findView(view: View?, bundle: Bundle?) {
        et_verify_code = findViewById(R.id.et_verify_code)
        iv_verify_clean = findViewById(R.id.iv_verify_clean)
        tv_verify_count_down = findViewById(R.id.tv_verify_count_down)
        btn_verity_login = findViewById(R.id.btn_verity_login)
        tv_get_phone_ver = findViewById(R.id.tv_get_phone_ver)
        iv_device_verify_back = findViewById(R.id.iv_device_verify_back)
        tv_verify_hint = findViewById(R.id.tv_verify_hint)
        cl_decive_verify = findViewById(R.id.cl_decive_verify)
    }

    override fun onClick(v: View?) {
    }

    override fun initDataBeforeView() {

    }

    override fun initListener() {
        cl_decive_verify.setOnClickListener {
            AppUtils2.closeSoftInput(this)
        }
        // A new SMS code is requested only when a network is present. Each countdown tick makes
        // this view unclickable, and onFinish makes it clickable again.
        tv_verify_count_down.setOnClickListener{
            if(!AppUtils2.hasNetWorkConection()){
                ToastUtils.showCenterMessage(AppContextHolder.context().getString(R.string.toast_d_login_nonetwork))
            }else{
                presenter.sendCode(1)
            }
        }

        iv_device_verify_back.setOnClickListener {
            finish()
        }

        // The hint uses AppUtils2.formatMobile on the raw extra, which may be null when the extra
        // is missing.
        tv_verify_hint.text="短信验证码已发送"+AppUtils2.formatMobile(intent?.getStringExtra("phone"))
        btn_verity_login.setOnClickListener {
            if(!AppUtils2.hasNetWorkConection()){
                ToastUtils.showCenterMessage(AppContextHolder.context().getString(R.string.toast_d_login_nonetwork))
            }else{
                presenter.changeLogin()
            }
        }

        iv_verify_clean.setOnClickListener {
            et_verify_code.setText("")
        }

        et_verify_code.addTextChangedListener(object :TextWatcher{
            override fun  afterTextChanged(s: Editable?) {
                s?.let {
                    // The login button is enabled only at six or more characters. For example,
                    // five digits keep it disabled. The clear icon is shown only while there is
                    // text.
                    btn_verity_login.isEnabled = s.length>=6
                    iv_verify_clean.visibility=if(s.isNotEmpty()){View.VISIBLE}else{View.GONE}
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {


            }

        })
        // When the countdown ends, the text is exactly the four-character label, so the length
        // check passes and a voice code is requested.
        tv_get_phone_ver.setOnClickListener {
            // while counting down the text carries the remaining seconds and is longer than 4 chars
            if(tv_verify_count_down.text.length>4){
                ToastUtils.showCenterMessage("请在验证码倒计时结束后获取")
            }else{
                presenter.sendCode(2)
            }
        }
    }

    override fun initDataAfterView() {
        // Starting the countdown right away blocks both resend paths for the first 60 seconds.
        countDownStart(60)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun LoginInSuccess(msg:LoginInSuccessMsg){
        if(!isFinishing)
            finish()
    }

    override fun initView(p0: View?, p1: Bundle?) {
        btn_verity_login.text="确定"
    }


    /**
     * The duration is computed as an Int, then widened to Long. For example, 60 gives 60000 ms
     * with a tick every 1000 ms. A tick at 59500 ms remaining shows 59 seconds.
     */
    private fun countDownStart( seconds:Int) {
        stopTimer()
        mTimer = object : CountDownTimer((seconds * 1000).toLong(), 1000) {
            override fun onTick(millisUntilFinished: Long) {
                tv_verify_count_down.setTextColor(ContextCompat.getColor(AppContextHolder.context(),R.color.cl_888A8B))
                tv_verify_count_down.text = "重新获取" + millisUntilFinished / 1000 + "s"
                tv_verify_count_down.isClickable = false
            }
            override fun onFinish() {
                tv_verify_count_down.text = "重新获取"
                tv_verify_count_down.setTextColor(ContextCompat.getColor(AppContextHolder.context(),R.color.cl_00c693))
                tv_verify_count_down.isClickable = true
            }
        }
        mTimer?.start()
    }

    /**
     * cancel does not call onFinish, so onFinish is called here directly to restore the label,
     * colour and clickability.
     */
    private fun stopTimer() {
        if (mTimer != null) {
            mTimer?.cancel()
            mTimer?.onFinish()
        }
    }


    override fun  onDestroy() {
        super .onDestroy()
        // Stopping the timer here prevents later ticks from running after the activity is
        // destroyed.
        stopTimer()
    }


    override fun onBackPressed() {
        finish()
    }
}
