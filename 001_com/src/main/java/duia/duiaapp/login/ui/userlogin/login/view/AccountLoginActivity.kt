/*
 * Runs the phone-and-password login screen: it formats the phone number as the user types, enables
 * the login button once both fields look complete, and sends the login through LoginPWPresenter. A
 * login only starts after the user has accepted the user agreement, either with the checkbox or
 * through the privacy dialog. After five failed attempts on the same calendar day, a captcha must
 * be passed before each new attempt; the count lives in SharedPreferences under today's date. On
 * success the user info is stored, a LoginInSuccessMsg is posted on the event bus, and the screen
 * closes.
 */
package duia.duiaapp.login.ui.userlogin.login.view

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.evdanix.library.duia_utils.SharePreUtil
import com.evdanix.tool_core.base.basemvp.MvpActivity
import com.tencent.mars.xlog.Log
import duia.duiaapp.login.R
import duia.duiaapp.login.core.helper.CaptchaValidateHelper
import duia.duiaapp.login.core.helper.LoginConfig
import duia.duiaapp.login.core.helper.UmengTJHelper
import duia.duiaapp.login.core.model.UserInfoEntity
import duia.duiaapp.login.core.view.LoginPrivacyDialog
import duia.duiaapp.login.core.view.NormalWebViewActivity
import duia.duiaapp.login.ui.getpw.LoginForgetPasswordActivity
import duia.duiaapp.login.ui.userlogin.login.atlast.LoginUserInfoManage
import duia.duiaapp.login.ui.userlogin.login.event.LoginInSuccessMsg
import duia.duiaapp.login.ui.userlogin.login.presenter.LoginPWPresenter
import duia.duiaapp.login.ui.userlogin.login.view.DeviceVerifyActivity as LoginIdentityVerifyActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppContextHolder
import unnamed.AppUtils2
import unnamed.DateUtils
import unnamed.EventBusHelper as EventBusUtils
import unnamed.IMvpView
import unnamed.TimeUtils3
import unnamed.ToastUtils
import unnamed.ViewUtils

/**
 * 界面名称：密码登录界面
 */
class AccountLoginActivity : MvpActivity<LoginPWPresenter>(), LoginView.ILoginPWView {

    private lateinit var cl_account_login: ConstraintLayout
    private lateinit var iv_account_login_back: AppCompatImageView
    private lateinit var tv_account_changing_mode: AppCompatTextView
    private lateinit var et_accont_phone: AppCompatEditText
    private lateinit var iv_account_phone_clean: AppCompatImageView
    private lateinit var et_account_pwd: AppCompatEditText
    private lateinit var iv_account_pwd_show: AppCompatImageView
    private lateinit var btn_login_pwd: AppCompatButton
    private lateinit var tv_forget_pw: AppCompatTextView
    private lateinit var iv_account_pwd_clean: AppCompatImageView
    lateinit var iv_account_read_state: AppCompatImageView
    private lateinit var tv_account_read_hint1: AppCompatTextView //我已阅读许可
    private lateinit var tv_account_read_hint2: AppCompatTextView //《用户协议》
    private lateinit var tv_account_read_hint4: AppCompatTextView //《隐私条款》

    /**
     * Whether the user has accepted the agreements. The checkbox icon and the hint text both flip
     * it, and accepting in the privacy dialog sets it to true; login() is only reached from the
     * button while it is true or from the dialog's accept.
     */
    var isAgreement = false

    /**
     * Runs on the main thread whenever the event bus delivers a LoginInSuccessMsg, including one
     * posted by another login screen, so this screen closes after any successful login.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun LoginInSuccess(msg: LoginInSuccessMsg) {
        Log.e("登录", "登录成功之后关闭账户密码登录页面")
        finish()
    }

    /**
     * The user info is stored before the message is posted, so subscribers reacting to
     * LoginInSuccessMsg can read it. Any exception is only printed, and the screen then stays
     * open.
     */
    override fun LoginSucce(entity: UserInfoEntity) {
        try {
            LoginUserInfoManage.getInstance().setUserInfo(this@AccountLoginActivity, entity)
            UmengTJHelper.tjLoginSuccessUmg("密码登录成功")
            EventBusUtils.post(LoginInSuccessMsg())
            finish()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun createPresenter(view: IMvpView): LoginPWPresenter {
        return LoginPWPresenter(this)
    }

    /**
     * Binds every lateinit view. It must run before initListener, which touches all of them.
     */
    override fun findView(view: View?, bundle: Bundle?) {
        cl_account_login = findViewById(R.id.cl_account_login)
        tv_forget_pw = findViewById(R.id.tv_forget_pw)
        iv_account_login_back = findViewById(R.id.iv_account_login_back)
        tv_account_changing_mode = findViewById(R.id.tv_account_changing_mode)
        iv_account_phone_clean = findViewById(R.id.iv_account_phone_clean)
        et_account_pwd = findViewById(R.id.et_account_pwd)
        iv_account_pwd_show = findViewById(R.id.iv_account_pwd_show)
        btn_login_pwd = findViewById(R.id.btn_login_pwd)
        iv_account_pwd_clean = findViewById(R.id.iv_account_pwd_clean)
        et_accont_phone = findViewById(R.id.et_accont_phone)
        iv_account_read_state = findViewById(R.id.iv_account_read_state)
        tv_account_read_hint1 = findViewById(R.id.tv_account_read_hint1)
        tv_account_read_hint2 = findViewById(R.id.tv_account_read_hint2)
        tv_account_read_hint4 = findViewById(R.id.tv_account_read_hint4)
    }

    override fun getCreateViewLayoutId(): Int {
        return R.layout.activity_login_account
    }

    /**
     * Strips every whitespace character, so the formatted "138 1234 5678" is handed out as
     * "13812345678".
     */
    override fun getInputAccount(): String? {
        return et_accont_phone.text.toString().replace("\\s".toRegex(), "")
    }

    override fun getInputPw(): String? {
        return et_account_pwd.text.toString()
    }


    override fun initDataAfterView() {

    }

    override fun initDataBeforeView() {
    }

    override fun initListener() {

        // Tapping the empty background hides the soft keyboard.
        cl_account_login.setOnClickListener {
            AppUtils2.closeSoftInput(this@AccountLoginActivity)
        }

        tv_forget_pw.setOnClickListener {
            this.startActivity(Intent(this@AccountLoginActivity, LoginForgetPasswordActivity::class.java))
        }
//        点击退出登录
        iv_account_login_back.setOnClickListener {
            finish()
        }
//        点击切换登录方式
        tv_account_changing_mode.setOnClickListener {
            // Opens the other login mode without finishing this screen, so it stays on the back
            // stack.
            this.startActivity(Intent(this, LoginActivity::class.java))
        }
//        点击清除手机号
        iv_account_phone_clean.setOnClickListener {
            // Resetting the length first matters because setting empty text makes onTextChanged
            // return early without updating lastSLength. A stale value such as 13 would then make
            // the next typed digit look like a deletion, and it would not be formatted.
            lastSLength = 0
            this.et_accont_phone.setText("")
        }
//        点击清除密码
        iv_account_pwd_clean.setOnClickListener {
            this.et_account_pwd.setText("")
        }
//        点击显示密码
        iv_account_pwd_show.setOnClickListener {
            // Toggles between the visible and the masked password variation and swaps the eye icon
            // to match. The icon shows the state the next tap will switch to.
            this.et_account_pwd.inputType = if (et_account_pwd.inputType == (InputType.TYPE_CLASS_TEXT or
                            InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
                this@AccountLoginActivity.iv_account_pwd_show.setImageDrawable(
                        this@AccountLoginActivity.getDrawable(R.drawable.login_not_show_pwd))
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD

            } else {
                this@AccountLoginActivity.iv_account_pwd_show.setImageDrawable(
                        this@AccountLoginActivity.getDrawable(R.drawable.login_show_pwd))
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            }

            // Changing inputType resets the cursor. It is put back at the end of the text.
            this.et_account_pwd.setSelection(et_account_pwd.text.toString().length)
        }

//        登录
        btn_login_pwd.setOnClickListener {
            // With no network, a centered toast is shown and nothing else happens.
            if (!AppUtils2.hasNetWorkConection()) {
                ToastUtils.showCenterMessage(AppContextHolder.context().getString(R.string.toast_d_login_nonetwork))
                return@setOnClickListener
            }

            // Without agreement, the privacy dialog is shown instead of logging in. Choosing
            // "同意并登录" sets the flag, ticks the checkbox and continues to login(). Refusing leaves
            // everything unchanged.
            if (!isAgreement) {
                LoginPrivacyDialog.getInstance("同意并登录", "不同意")
                        ?.setPrivacyCallBack(object : LoginView.IPrivacyLoginView{
                            override fun agreeLogin() {
                                isAgreement = true
                                iv_account_read_state.setImageDrawable(getDrawable((R.drawable.v3_0_login_icon_checked)))
                                login()
                            }

                            override fun unagree() {

                            }}
                        )?.show(this.supportFragmentManager,"loginprivacy")


            }else
            login()
        }



        et_account_pwd.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                editable?.let {
                    // Thirteen characters is what an 11-digit number reaches once the formatter
                    // has inserted its two separator spaces.
                    btn_login_pwd.isEnabled = editable.length >= 1 && et_accont_phone.text?.length!! >= 13
                    iv_account_pwd_clean.visibility = if (editable.isNotEmpty()) View.VISIBLE else View.GONE
                    iv_account_pwd_show.visibility = if (editable.isNotEmpty()) View.VISIBLE else View.GONE
                }
            }

            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }
        })




//        编辑手机号
        et_accont_phone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                editable?.let {
                    iv_account_phone_clean.visibility = if (editable.isNotEmpty()) View.VISIBLE else View.GONE
                    // Here the digit count is checked with spaces removed, and the password must
                    // have at least 6 characters.
                    btn_login_pwd.isEnabled = editable.replace("\\s".toRegex(), "").length >= 11 && et_account_pwd.text?.length!! >= 6
                }
            }

            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            // Reformats the number into 3-4-4 groups while typing. Replacing the text re-enters
            // this method, which then finds the text already formatted and stops.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                 s?.let {

                    if (s.isEmpty()) return

                    val formatted = StringBuilder()
                    // Comparing with the previous length separates typing or pasting from
                    // deleting, so separators can be removed on backspace instead of being
                    // re-inserted.
                    val isAdd = lastSLength < s.length
                    lastSLength = s.length

                    if (isAdd) {
                        // Example: after typing "1384", the characters are copied one by one; when
                        // the fourth lands, a space is inserted before it, giving "138 4". The
                        // next pass over "138 4" keeps the space because it sits at index 3, and
                        // it inserts nothing new.
                        for (i in s.indices) {
                            //第3、8位保留原字符，其余位置去掉空格
                            if (i == 3 || i == 8 || s[i] != ' ') {
                                formatted.append(s[i])
                                //手机号码为4位或9位时,在第3、8位插入一个空格(用户添加的是实际字符)
                                if (formatted.length == 4 || formatted.length == 9) {
                                    if (formatted[formatted.length - 1] != ' ') {
                                        formatted.insert(formatted.length - 1, ' ')
                                    }
                                }
                            }
                        }

                        // Text is only replaced when formatting changed it. This equality is what
                        // stops the re-entrant call from looping.
                        if (!(formatted.toString() == s.toString())) {
                            // The cursor normally goes just after the typed character. If a
                            // separator landed at that spot, it shifts one further on insertion or
                            // one back on replacement. An edit that reaches the end goes to the end.
                            var index = start + 1
                            if (start < formatted.length && formatted[start] == ' ') {
                                if (before == 0) {
                                    index++
                                } else {
                                    index--
                                }
                            } else {
                                //删除空格
                                if (before == 1) {
                                    index--
                                }
                            }
                            // For "1384" with start 3 and count 1, the edit reaches the end, so
                            // the cursor goes to position 5, after "138 4".
                            if (start + count >= s.length) index = formatted.length
                            et_accont_phone!!.setText(formatted.toString())
                            et_accont_phone!!.setSelection(minOf(index, et_accont_phone!!.length()))
                        }
                    } else {
                        //删除类型时，最后一位字符是空格则删除
                        if (s[s.length - 1] == ' ') {
                            et_accont_phone!!.setText(StringBuilder(s.subSequence(0, s.length - 1)).toString())
                            et_accont_phone!!.setSelection(s.length - 1)
                        }
                    }


                }

            }
        })



        tv_account_read_hint1.setOnClickListener{
            // The hint text and the checkbox icon share the same toggle, so tapping either one
            // flips the agreement state and its icon.
            isAgreement = !isAgreement
            iv_account_read_state.setImageDrawable(getDrawable((if (isAgreement) R.drawable.v3_0_login_icon_checked else R.drawable.v3_0_login_icon_nochecked)))
        }
        iv_account_read_state.setOnClickListener {
            isAgreement = !isAgreement
            iv_account_read_state.setImageDrawable(getDrawable((if (isAgreement) R.drawable.v3_0_login_icon_checked else R.drawable.v3_0_login_icon_nochecked)))

        }
        tv_account_read_hint2.setOnClickListener {
            var url = ""
            // The page address is picked by the configured API environment name, compared without
            // regard to case. Only "rdtest", "test" and "release" assign an address. The same
            // pattern is used for the privacy page below.
            when {
                LoginConfig.api_env.equals("rdtest", ignoreCase = true) -> url = "https://list.rd.learning.example/userAgreement"

                LoginConfig.api_env.equals("test", ignoreCase = true) -> url = "https://list.test.learning.example/userAgreement"

                LoginConfig.api_env.equals("release", ignoreCase = true) -> url = "https://list.learning.example/userAgreement"
            }
            val intent = Intent(this, NormalWebViewActivity::class.java)
            intent.putExtra("title", "《用户注册协议》")
            intent.putExtra("url", url)
            this.startActivity(intent)
        }
        tv_account_read_hint4.setOnClickListener {
            var url = ""
            when {
                LoginConfig.api_env.equals("rdtest", ignoreCase = true) -> url = "https://list.rd.learning.example/policy"

                LoginConfig.api_env.equals("test", ignoreCase = true) -> url = "https://list.test.learning.example/policy"

                LoginConfig.api_env.equals("release", ignoreCase = true) -> url = "https://list.learning.example/policy"
            }
            val intent = Intent(this, NormalWebViewActivity::class.java)
            intent.putExtra("title", "《隐私条款》")
            intent.putExtra("url", url)
            this.startActivity(intent)
        }


    }

    override fun initView(view: View?, bundle: Bundle?) {

    }


    override fun onClick(view: View) {
    }

    /**
     * Length of the phone text on the previous onTextChanged call, used to tell additions from
     * deletions. It is only updated for non-empty text.
     */
    var lastSLength = 0

    /**
     * Looks up today's failure count, stored in the "duia_login" preferences under a key such as
     * "2024.01.31" and defaulting to 0. Counts 0 to 4 log in directly. From 5 on, each attempt
     * must pass the captcha first.
     */
    fun login() {

        val date = DateUtils.getTimeFormatDate(TimeUtils3.currentTimeMillis(), "yyyy.MM.dd")
        val viewId = SharePreUtil.getIntData(this@AccountLoginActivity, "duia_login", date, 0)

        if (viewId < 5) {
            AppUtils2.closeSoftInput(this@AccountLoginActivity)
            presenter.passWordLogin()
        } else {
            CaptchaValidateHelper.getInstance().captchaValidate(this@AccountLoginActivity) {
                // The captcha callback hands its work to the main thread before hiding the
                // keyboard and calling the presenter, because both act on the UI.
                ViewUtils.runInMainThread(0) {
                    AppUtils2.closeSoftInput(this@AccountLoginActivity)
                    presenter.passWordLogin()
                }
            }
        }
    }

    /**
     * Adds one to today's failure count, which login() reads. For example, a fifth failure stores
     * 5, and every later attempt that day needs a captcha. Because the key is the date, the count
     * starts again at 0 the next day.
     */
    override fun loginError() {
        try {
            val date = DateUtils.getTimeFormatDate(TimeUtils3.currentTimeMillis(), "yyyy.MM.dd")
            val viewId = SharePreUtil.getIntData(this@AccountLoginActivity, "duia_login", date, 0)
            SharePreUtil.saveIntData(this@AccountLoginActivity, "duia_login", date, viewId + 1)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Only the result code -4 is acted on: it opens the device verification screen with the
     * account's phone number. Any other code only writes the log lines.
     */
    override fun singleSignOn(isGonext: Int, userInfoEntity: UserInfoEntity?) {
        Log.e("登录", "需要单点登录")
        android.util.Log.e("登录", "需要单点登录")
        if (isGonext == -4){
            val intent = Intent(this@AccountLoginActivity, LoginIdentityVerifyActivity::class.java)
            // Trims leading and trailing characters up to and including the space, removes inner
            // spaces, and passes on null if the entity or its mobile is null.
            val mobile = userInfoEntity?.mobile?.trim { it <= ' ' }?.replace(" ", "")
            intent.putExtra("phone", mobile)
            startActivity(intent)
        }

    }

}
