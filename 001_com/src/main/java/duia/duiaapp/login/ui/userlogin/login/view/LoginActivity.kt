/*
 * Collects a phone number for verification-code login, formats it as 3-4-4 groups while the user
 * types, and asks the presenter to send a code once the user agrees to the terms. Before the
 * layout is bound, initDataBeforeView reads the launch bundles and may hand off to
 * OneKeyLoginActivity and finish. It also sets wauthloginback, which findView uses to show or hide
 * the authorization-login entry. The presenter reports back through sendSucess, singleSignOn and
 * codeLoginSucess. isAgreement is shared state: the two checkbox listeners toggle it and the
 * privacy dialog sets it. A main-thread LoginInSuccessMsg closes the screen.
 */
package duia.duiaapp.login.ui.userlogin.login.view

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.evdanix.tool_core.base.basemvp.MvpActivity
import com.kanyun.kace.AndroidExtensionsImpl
import com.tencent.mars.xlog.Log

import duia.duiaapp.login.R
import duia.duiaapp.login.core.constant.LoginConstants
import duia.duiaapp.login.core.helper.LoginConfig
import duia.duiaapp.login.core.helper.LoginIntentHelper
import duia.duiaapp.login.core.helper.LoginOnlineHelper
import duia.duiaapp.login.core.helper.LoginUserInfoHelper
import duia.duiaapp.login.core.helper.UmengTJHelper
import duia.duiaapp.login.core.model.UserInfoEntity
import duia.duiaapp.login.core.util.CountDownTimerUtil
import duia.duiaapp.login.core.util.WAuthLoginHelper
import duia.duiaapp.login.core.view.LoginPrivacyDialog
import duia.duiaapp.login.core.view.NormalWebViewActivity
import duia.duiaapp.login.ui.userinfo.view.DuiaAuthLoginActivity
import duia.duiaapp.login.ui.userlogin.login.atlast.LoginUserInfoManage
import duia.duiaapp.login.ui.userlogin.login.event.LoginInSuccessMsg
import duia.duiaapp.login.ui.userlogin.login.presenter.LoginMsgPresenter

import duia.duiaapp.login.ui.userlogin.login.view.DeviceVerifyActivity as LoginIdentityVerifyActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AppContextHolder
import unnamed.AppUtils2
import unnamed.ConfigStore
import unnamed.IMvpView
import unnamed.ToastUtils
import com.kanyun.kace.AndroidExtensions
import com.kanyun.kace.AndroidExtensionsBase

/**
 * 获取验证码 手机页面中
 */
class LoginActivity : MvpActivity<LoginMsgPresenter>(),
    LoginView.ILoginVerificationView, AndroidExtensions {
    //是否微信授权登录
    var im_wauthlogin: AppCompatImageView? = null
    var tv_wauthlogin: AppCompatTextView? = null
    var tv_verify_hint: AppCompatTextView? = null
    /**
     * Holds the result of a safe-call getBoolean, so it is nullable. It stays false when no
     * "scheme" bundle is present. findView tests it with == false, so a null value falls into the
     * hiding branch.
     */
    var wauthloginback: Boolean? = false
    private lateinit var cl_get_verify: ConstraintLayout
    lateinit var iv_verify_read_state: AppCompatImageView
    private lateinit var iv_phone_clean: AppCompatImageView
    private lateinit var et_phone: AppCompatEditText
    private lateinit var btn_get_verify_code: AppCompatButton
    private lateinit var tv_verify_changing_mode: AppCompatTextView
    private lateinit var iv_get_verify_back: AppCompatImageView
    private lateinit var tv_verify_read_hint1: AppCompatTextView
    private lateinit var tv_verify_read_hint2: AppCompatTextView
    private lateinit var tv_verify_read_hint4: AppCompatTextView
    /**
     * Taken from the "scheme" bundle. It is forwarded to OneKeyLoginActivity only when non-empty.
     */
    var sjjFastLogin: String? = null

    /**
     * The view argument is not used. The presenter is bound to this activity, which itself
     * implements the verification view interface.
     */
    override fun createPresenter(view: IMvpView): LoginMsgPresenter {
        return LoginMsgPresenter(this)
    }

    /**
     * Sets wauthloginback and sjjFastLogin, which findView reads later when choosing which entry
     * points and hint text to show.
     */
    override fun initDataBeforeView() {
        //获取scheme是否是授权登录返回
        if (intent.getBundleExtra("scheme") != null) {
            wauthloginback = intent.getBundleExtra("scheme")?.getBoolean("wauthloginback", false)
            sjjFastLogin = intent.getBundleExtra("scheme")?.getString("sjjFastLogin")
        }
        Log.e("一键登录", ">>>>login onCreat:")
        // A "scheme" bundle in the launch intent takes precedence and is stored into
        // LoginIntentHelper, so onResume and later screens see the same bundle. Otherwise an
        // already stored bundle is used. Either branch only logs the position and scene.
        when {
            intent.getBundleExtra("scheme") != null -> {//从跳转login的schemeintent获取登录前的位置
                LoginIntentHelper.getInstance().bundle = intent.getBundleExtra("scheme")
                Log.e("登录", "登录-开始取进入登录的场景位置")
                if (intent.getBundleExtra("scheme")
                        ?.getString("position") != null
                ) Log.e(
                    "登录",
                    "登录-Position：" + intent.getBundleExtra("scheme")?.getString("position")
                )
                if (intent.getBundleExtra("scheme")?.get("scene") != null) {
                    val Scene = intent.getBundleExtra("scheme")?.get("scene").toString()
                    Log.e("登录", "登录-Scene:$Scene")
                }
            }
            LoginIntentHelper.getInstance().bundle != null -> {//获取进入登录的场景位置
                Log.e("登录", "0登录-开始取进入登录的场景位置")
                if (LoginIntentHelper.getInstance()
                        .bundle.getString("position") != null
                ) Log.e(
                    "登录",
                    "0登录-Position：" + LoginIntentHelper.getInstance().bundle.getString("position")
                )
                if (LoginIntentHelper.getInstance()
                        .bundle.getString("scene") != null
                ) {
                    val Scene =
                        LoginIntentHelper.getInstance().bundle.getString("scene").toString()
                    Log.e("登录", "0登录-Scene:$Scene")
                }
            }
        }
        // No "onekey" bundle means the screen was not reached by coming back from one-key login.
        // When both one-key switches are on, this screen is skipped by starting
        // OneKeyLoginActivity and finishing immediately.
        if (intent.getBundleExtra("onekey") == null) {//非一键登录返回至当前页面
            //一键登录打开配置
            if (LoginConstants.LOING_ONEKEYLOGIN && LoginOnlineHelper.getInstance().isOpenOnekeyLogin()) {
                val intent = Intent(this, OneKeyLoginActivity::class.java)//一键登录页
                intent.putExtra("fromwhere", "Login")
                intent.putExtra("wauthloginback", wauthloginback)
                if (!TextUtils.isEmpty(sjjFastLogin)) {
                    intent.putExtra("sjjFastLogin", sjjFastLogin)
                }
                startActivity(intent)
                finish()
            }
        } else {
            // Coming back from one-key login with wauthOnekeyOhterLogin set overrides the value
            // read from the scheme bundle. The authorization entry is then hidden as if returning
            // from authorization.
            val onekeyBundle = intent.getBundleExtra("onekey")
            if (onekeyBundle != null) {
                val wauthOnekeyOhterLogin = onekeyBundle.getBoolean("wauthOnekeyOhterLogin", false)
                if (wauthOnekeyOhterLogin) {
                    wauthloginback = true
                }
            }
        }
    }

    override fun findView(view: View?, bundle: Bundle?) {
        //微信授权登录view
        im_wauthlogin = findViewById(R.id.im_wauthlogin)
        tv_verify_hint = findViewById(R.id.tv_verify_hint)
        tv_wauthlogin = findViewById(R.id.tv_wauthlogin)
        //本页处理
        cl_get_verify = findViewById(R.id.cl_get_verify)
        iv_phone_clean = findViewById(R.id.iv_phone_clean)
        et_phone = findViewById(R.id.et_phone)
        tv_verify_changing_mode = findViewById(R.id.tv_verify_changing_mode)
        iv_get_verify_back = findViewById(R.id.iv_get_verify_back)
        tv_verify_read_hint1 = findViewById(R.id.tv_verify_read_hint1)
        iv_verify_read_state = findViewById(R.id.iv_verify_read_state)
        tv_verify_read_hint2 = findViewById(R.id.tv_verify_read_hint2)
        tv_verify_read_hint4 = findViewById(R.id.tv_verify_read_hint4)
        btn_get_verify_code = findViewById(R.id.btn_get_verify_code)
        // Only an exact false shows the authorization icon and label together with the default
        // hint. True or null hides them and switches to the authorization hint text.
        if (wauthloginback == false) {
            im_wauthlogin?.visibility = View.VISIBLE
            tv_wauthlogin?.visibility = View.VISIBLE
            tv_verify_hint?.text = resources.getString(R.string.login_verifyCode_text)
        } else {
            im_wauthlogin?.visibility = View.GONE
            tv_wauthlogin?.visibility = View.GONE
            tv_verify_hint?.text = resources.getString(R.string.login_verifyCode_text_wauth)
        }
    }


    override fun getCreateViewLayoutId(): Int {
        return R.layout.activity_get_verify_code
    }

    override fun initDataAfterView() {}
    public override fun initListener() {
        // Tapping the background container dismisses the soft keyboard.
        cl_get_verify.setOnClickListener {
            AppUtils2.closeSoftInput(this@LoginActivity)
        }
        iv_phone_clean.setOnClickListener { et_phone.setText("") }
        tv_verify_changing_mode.setOnClickListener { //跳转账号登录界面
            startActivity(Intent(this, AccountLoginActivity::class.java))
        }
        iv_get_verify_back.setOnClickListener { this@LoginActivity.finish() }
        // The hint text and the icon below share the same toggle, so tapping either flips
        // isAgreement and swaps the checked icon.
        tv_verify_read_hint1.setOnClickListener {
            isAgreement = !isAgreement
            iv_verify_read_state.setImageDrawable(
                getDrawable(
                    if (isAgreement) R.drawable.v3_0_login_icon_checked else R.drawable.v3_0_login_icon_nochecked
                )
            )
        }
        iv_verify_read_state.setOnClickListener {
            isAgreement = !isAgreement
            iv_verify_read_state.setImageDrawable(
                getDrawable(
                    if (isAgreement) R.drawable.v3_0_login_icon_checked else R.drawable.v3_0_login_icon_nochecked
                )
            )
        }
        //须知协议
        tv_verify_read_hint2.setOnClickListener {
            // The agreement address depends on LoginConfig.api_env, compared ignoring case. Any
            // value other than the three listed yields an empty string that is still passed to the
            // web view.
            val url = if (LoginConfig.api_env.equals("rdtest", ignoreCase = true)) {
                "https://list.rd.app.example/userAgreement"
            } else if (LoginConfig.api_env.equals("test", ignoreCase = true)) {
                "https://list.test.app.example/userAgreement"
            } else if (LoginConfig.api_env.equals("release", ignoreCase = true)) {
                "https://list.app.example/userAgreement"
            } else {
                ""
            }
            val intent = Intent(this, NormalWebViewActivity::class.java)
            intent.putExtra("title", "《用户注册协议》")
            intent.putExtra("url", url)
            startActivity(intent)
        }
        //隐私协议
        tv_verify_read_hint4.setOnClickListener {
            val url = if (LoginConfig.api_env.equals("rdtest", ignoreCase = true)) {
                "https://list.rd.app.example/policy"
            } else if (LoginConfig.api_env.equals("test", ignoreCase = true)) {
                "https://list.test.app.example/policy"
            } else if (LoginConfig.api_env.equals("release", ignoreCase = true)) {
                "https://list.app.example/policy"
            } else {
                ""
            }
            val intent = Intent(this, NormalWebViewActivity::class.java)
            intent.putExtra("title", "《隐私条款》")
            intent.putExtra("url", url)
            startActivity(intent)
        }
        et_phone.addTextChangedListener(object : TextWatcher {
            // Length seen on the previous callback. Comparing against it tells typing, which
            // lengthens the text, from deleting, which shortens it.
            var lastSLength = 0 //上次输入的文本长度
            override fun beforeTextChanged(
                charSequence: CharSequence?,
                i: Int,
                i1: Int,
                i2: Int
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Empty text exits before lastSLength is updated.
                if (charSequence == null || charSequence.length == 0) return
                val stringBuilder = StringBuilder()
                var index: Int
                val isGrowing = lastSLength < charSequence.length
                lastSLength = charSequence.length
                if (isGrowing) { //正序
                    index = 0
                    // Worked example: with "138 1234" showing, typing 5 gives "138 12345". Index 3
                    // keeps its space, and when the builder reaches 9 chars ending in 5, a space
                    // is inserted before it, giving "138 1234 5". Spaces at any other index are
                    // dropped.
                    while (index < charSequence.length) { //按3-4-4分组插入空格，其余位置的空格去掉
                        if (index == 3 || index == 8 || charSequence[index] != ' ') {
                            stringBuilder.append(charSequence[index])
                            if ((stringBuilder.length == 4 || stringBuilder.length == 9)
                                && stringBuilder[stringBuilder.length - 1] != ' '
                            ) {
                                stringBuilder.insert(stringBuilder.length - 1, ' ')
                            }
                        }
                        index++
                    }
                    // setText below fires this callback again. That re-entrant pass rebuilds the
                    // identical string and stops here, which prevents endless recursion.
                    if (stringBuilder.toString() == charSequence.toString()) return
                    // The cursor normally goes one past the edit. If the edit landed on a
                    // separator, an insert (before == 0) skips over it with start + 2. A
                    // one-character replace keeps the cursor at start. An edit that reaches the end,
                    // such as a paste, puts it at the end.
                    index = start + 1
                    if (start < stringBuilder.length && stringBuilder[start] == ' ') {
                        index = if (before == 0) {
                            start + 2
                        } else {
                            start
                        }
                    } else {
                        if (before == 1) {
                            index = start
                        }
                    }
                    // For the example above, start 8 plus count 1 reaches length 9, so the cursor
                    // goes to the end of "138 1234 5", position 10.
                    if (start + count >= charSequence.length) index = stringBuilder.length
                    et_phone.setText(stringBuilder.toString())
                } else {
                    // Deleting the digit after a separator leaves a trailing space, for example
                    // "138 ". The space is removed as well, giving "138", with the cursor at 3.
                    // The re-entrant call then sees no trailing space and returns.
                    if (charSequence[charSequence.length - 1] == ' ') {
                        et_phone.setText(StringBuilder(charSequence.subSequence(0, charSequence.length - 1)).toString())
                        index = charSequence.length - 1
                    } else {
                        return
                    }
                }
                // Clamped so the cursor never exceeds the rewritten text's length.
                et_phone.setSelection(minOf(index, et_phone.length()))
            }

            override fun afterTextChanged(editable: Editable?) {
                if (null != editable) {
                    // 13 characters is a full 11-digit number plus its two separators, for example
                    // "138 1234 5678".
                    btn_get_verify_code.isEnabled = editable.length >= 13
                    iv_phone_clean.visibility = if (editable.length > 0) View.VISIBLE else View.GONE
                }
            }
        })
        //获取验证码
        btn_get_verify_code.setOnClickListener { //获取验证码
            // Connectivity is checked first. Without a network, the agreement state is not
            // consulted and no dialog appears.
            if (!AppUtils2.hasNetWorkConection()) {
                ToastUtils.showCenterMessage(AppContextHolder.context().getString(R.string.toast_d_login_nonetwork))
            } else {
                if (!isAgreement) {//未同意协议
                    // Without agreement, a privacy dialog is shown instead of sending. Its accept
                    // path marks agreement, ticks the icon and makes the same sendCode(1, 11) call
                    // as the already-agreed branch. Declining does nothing.
                    val logindialog = LoginPrivacyDialog.getInstance(
                        "同意并获取验证码",
                        "不同意"
                    )
                    if (logindialog != null) {
                        logindialog.setPrivacyCallBack(object : LoginView.IPrivacyLoginView {
                            override fun agreeLogin() { //直接获取验证码
                                isAgreement = true
                                iv_verify_read_state.setImageDrawable(getDrawable(R.drawable.v3_0_login_icon_checked))
                                presenter.sendCode(1, 11)
                            }

                            override fun unagree() {}
                        })?.show(supportFragmentManager, "loginprivacy")
                    }
                } else {//已同意
                    presenter.sendCode(1, 11)
                }
            }
        }
        // Tapping the authorization icon starts the authorization flow through a fresh
        // WAuthLoginHelper bound to this activity.
        im_wauthlogin?.setOnClickListener {
            val mWAuthLoginHelper: WAuthLoginHelper =
                WAuthLoginHelper()
            mWAuthLoginHelper.doAuthResult(this, 1, null)
        }
    }

    override fun initView(view: View?, bundle: Bundle?) {}

    public override fun onClick(view: View?) {}

    /**
     * codeType 1 shows the SMS toast and 2 shows the voice toast. Any other value skips the toast
     * but still navigates. The number is passed without whitespace, so "138 1234 5678" becomes
     * "13812345678". A 60-second resend countdown is then started, and the number and the
     * second-send flag are saved in ConfigStore.
     */
    override fun sendSucess(codeType: Int, type: Int) {
        if (codeType == 1) { //短信通道
            ToastUtils.showCenterMessage(AppContextHolder.context().getString(R.string.toast_d_sucessToObtainVCode))
        } else if (codeType == 2) { //语音通道
            ToastUtils.showCenterMessage(AppContextHolder.context().getString(R.string.toast_d_sucessVoiceCode))
        }
        val intent = Intent(this, VerifyCodeLoginActivity::class.java)
        startActivity(
            intent.putExtra(
                "phone",
                Regex("\\s").replace(et_phone.text.toString(), "")
            )
        )
        ConfigStore.setDownTime(60)
        CountDownTimerUtil.Start(60)
        ConfigStore.SetLoginPhone(inputPhone)
        ConfigStore.setTwoSendCode(true)
    }

    override fun sendError(codeType: Int, type: Int) {}

    /**
     * Applies the same whitespace stripping as the extra passed in sendSucess. sendSucess stores
     * this value through inputPhone.
     */
    override fun getInputPhone(): String {
        return Regex("\\s").replace(et_phone.text.toString(), "")
    }

    /**
     * Always returns an empty string. None of the views bound in findView is a code input.
     */
    override fun getInputCode(): String {
        return ""
    }

    /**
     * Only code -4 is handled, by opening the identity-verification screen with the account's
     * mobile number trimmed and with spaces removed. A null userinfo puts a null extra.
     */
    override fun singleSignOn(code: Int, userinfo: UserInfoEntity?) { //若该账号为单点登录账号
        if (code == -4) { //跳转登录信息确认界面
            val intent = Intent(
                this, LoginIdentityVerifyActivity::class.java
            )
            intent.putExtra("phone",
                userinfo?.mobile?.trim { it <= ' ' }?.replace(" ".toRegex(),"")
            )
                startActivity(intent)
        }
    }

    /**
     * Any exception from saving user info or recording the success event is printed and swallowed,
     * so this callback does not crash the screen.
     */
    override fun codeLoginSucess(userinfo: UserInfoEntity?) { //验证码登录成功
        try {
            LoginUserInfoManage.getInstance().setUserInfo(this, userinfo)
            UmengTJHelper.tjLoginSuccessUmg("验证码登录成功")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Starts false on every creation of the activity. The checkbox listeners and the privacy
     * dialog callback are the only places that change it.
     */
    var isAgreement = false
    override fun onResume() {
        // Checked on every resume. If the shared bundle carries a non-empty authorization-login
        // key and a user is now logged in, the screen forwards to DuiaAuthLoginActivity and
        // closes.
        if (!TextUtils.isEmpty(
                LoginIntentHelper.getInstance().bundle.getString(
                    "DUIA_AUTH_LOGIN"
                )
            )
            && LoginUserInfoHelper.getInstance().isLogin
        ) { //授权登录完成
            startActivity(
                Intent(this, DuiaAuthLoginActivity::class.java)
            )
            finish()
        }
        super.onResume()
    }

    /**
     * Runs on the main thread for each LoginInSuccessMsg received, closing this phone-entry screen
     * once login completes elsewhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun LoginInSuccess(msg: LoginInSuccessMsg) {
        Log.e("登录", "登录成功之后关闭验证码输入手机号页面页面")
        finish()
    }
    /**
     * Delegate that serves findViewByIdCached lookups for the AndroidExtensions interface.
     */
    private val androidExtensionsImpl = AndroidExtensionsImpl()

    override fun <T : View?> findViewByIdCached(receiver: AndroidExtensionsBase, id: Int, clazz: Class<T>): T {
        return androidExtensionsImpl.findViewByIdCached(receiver, id, clazz)
    }
}
