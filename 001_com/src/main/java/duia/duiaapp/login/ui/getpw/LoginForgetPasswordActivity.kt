/*
 * Screen where a user types a phone number to start password recovery and request a verification
 * code. As the user types, the number is formatted into 3-4-4 groups separated by spaces, and the
 * send button is enabled only once the text reaches 13 characters. Before a send, the code checks
 * the network and a shared countdown held by CountDownTimerUtil and ConfigStore, then calls the
 * presenter. The presenter reports back through sendSucce, which starts a 60-second countdown,
 * stores the phone number and opens the next step. The screen finishes on a RetrieveSucussEvent or
 * on forgetSuccess.
 */
package duia.duiaapp.login.ui.getpw

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout

import com.evdanix.tool_core.base.basemvp.MvpActivity
import com.kanyun.kace.AndroidExtensionsImpl

import duia.duiaapp.login.R
import duia.duiaapp.login.core.util.CountDownTimerUtil

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AppContextHolder
import unnamed.AppUtils2
import unnamed.ConfigStore
import unnamed.IMvpView
import unnamed.ToastUtils
import com.kanyun.kace.AndroidExtensions
import com.kanyun.kace.AndroidExtensionsBase

class LoginForgetPasswordActivity : MvpActivity<RetrievePhonePresenter>(), RetrieveView.RetrievePhoneView, AndroidExtensions {
    private lateinit var et_phone: AppCompatEditText
    private lateinit var iv_forget_pw: AppCompatImageView
    private lateinit var iv_phone_clean: AppCompatImageView
    private lateinit var btn_get_verify_code: AppCompatButton
    private lateinit var ll_verify_read_hint: LinearLayout
    private lateinit var cl_forget_pwd: ConstraintLayout
    /**
     * The view argument is ignored; the presenter always gets this activity.
     */
    override fun createPresenter(view: IMvpView) = RetrievePhonePresenter(this)

    override fun <T : View> findViewByIdCached(owner: AndroidExtensionsBase, id: Int, viewClass: Class<T>): T {
        return this.androidExtensionsImpl.findViewByIdCached(owner, id, viewClass)
    }


    /**
     * Runs on the main thread when a RetrieveSucussEvent is posted, closing this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRetrieveSucuss(retrieveSucussEvent: RetrieveSucussEvent) {
        finish()
    }

    public override fun onError() {}
    /**
     * A state of 1 or 2 picks a toast; any other state shows no toast but still starts the
     * countdown and opens the next screen.
     */
    override fun sendSucce(s: String, state: Int) {
        when (state) {
            1 -> ToastUtils.showCenterMessage(AppContextHolder.context().getString(R.string.toast_d_sucessToObtainVCode))
            2 -> ToastUtils.showCenterMessage(AppContextHolder.context().getString(R.string.toast_d_sucessVoiceCode))
        }
        // The 60-second countdown and the stored phone number let the send button's check in
        // initListener refuse a repeat request for the same number.
        CountDownTimerUtil.Start(60)
        ConfigStore.SetLoginPhone(s)
        ConfigStore.setDownTime(60)
        val itent = Intent(this, LoginForgetPasswordDoneActivity::class.java)
        // The \s regex strips the formatting spaces, so "138 0000 0000" is passed on as
        // "13800000000".
        startActivity(itent.putExtra("phone", this.et_phone.text.toString().replace("\\s".toRegex(), "")))
    }

    override fun forgetSuccess() {
        finish()
    }

    /**
     * Uses the same stripping, so the throttle check compares digits only against the stored phone
     * number.
     */
    override fun getInputPhone(): String {
        return this.et_phone.text.toString().replace("\\s".toRegex(), "")
    }

    override fun getCreateViewLayoutId(): Int {
        return R.layout.activity_forget_password
    }

    override fun onClick(v: View?) {}
    override fun findView(mRootView: View?, savedInstanceState: Bundle?) {
        et_phone = findViewById(R.id.et_phone)
        iv_forget_pw = findViewById(R.id.iv_forget_pw)
        iv_phone_clean = findViewById(R.id.iv_phone_clean)
        btn_get_verify_code = findViewById(R.id.btn_get_verify_code)
        ll_verify_read_hint = findViewById(R.id.ll_verify_read_hint)
        cl_forget_pwd = findViewById(R.id.cl_forget_pwd)
        ll_verify_read_hint.visibility = View.GONE
    }

    override fun initView(mRootView: View?, savedInstanceState: Bundle?) {}
    override fun initDataBeforeView() {}
    override fun initDataAfterView() {}
    override fun initListener() {
        cl_forget_pwd.setOnClickListener { AppUtils2.closeSoftInput(this@LoginForgetPasswordActivity) }
        btn_get_verify_code.setOnClickListener { view: View? ->
            AppUtils2.closeSoftInput(this@LoginForgetPasswordActivity)
            if (AppUtils2.hasNetWorkConection()) {
                // A send is throttled only while the countdown is still running and a non-empty
                // phone number is stored; a different number is sent straight away.
                if (CountDownTimerUtil.getCurrentTime() > 0 && ConfigStore.getLoginPhone() != null && !TextUtils.isEmpty(ConfigStore.getLoginPhone())) {
                    if (inputPhone == ConfigStore.getLoginPhone()) {
                        // Saves the remaining countdown time back to the store before refusing the
                        // send.
                        ConfigStore.setDownTime(CountDownTimerUtil.getCurrentTime())
                        ToastUtils.showCenterMessage("你发送的过于频繁了请稍后重试")
                    } else {
                        presenter!!.sendCode(1)
                    }
                } else {
                    presenter!!.sendCode(1)
                }
            } else {
                ToastUtils.showCenterMessage(AppContextHolder.context().getString(R.string.toast_d_login_nonetwork))
            }
        }
        iv_forget_pw.setOnClickListener { finish() }
        iv_phone_clean.setOnClickListener { et_phone.setText("") }
        // Formats the phone number as "xxx xxxx xxxx" while typing
        et_phone.addTextChangedListener(object : TextWatcher {
            // Holds the previous text length so that an insertion can be told apart from a
            // deletion.
            var lastSLength = 0
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                if (charSequence.isNullOrEmpty()) {
                    return
                }
                val result = StringBuilder()
                val curserIndex: Int
                val lengthTemp: Int
                val grew = lastSLength < charSequence.length
                lastSLength = charSequence.length
                if (grew) {
                    var index = 0
                    while (index < charSequence.length) {
                        // Spaces are kept only at indexes 3 and 8; any other space is dropped
                        // while the text is rebuilt.
                        if (index != 3 && index != 8 && ' ' == charSequence[index]) {
                            index++
                            continue
                        }
                        result.append(charSequence[index])
                        // When the result reaches 4 or 9 characters and does not end in a space, a
                        // space goes before the last character, so "1234" becomes "123 4".
                        if (result.length == 4 || result.length == 9) {
                            if (result[result.length - 1] != ' ') {
                                result.insert(result.length - 1, ' ')
                            }
                        }
                        index++
                    }
                    // Returning here stops endless recursion, because setText fires onTextChanged
                    // again with text that is already formatted.
                    if (result.toString() == charSequence.toString()) {
                        return
                    }
                    // An edit that reaches the end, such as a paste, puts the cursor at the end. If
                    // the cursor lands on an inserted space while typing, it moves past the space
                    // and the new digit. Otherwise it moves one character past the insert point.
                    curserIndex = if (start + count >= charSequence.length) {
                        result.length
                    } else if (result[start] == ' ') {
                        if (before == 0) start + 2 else start
                    } else {
                        if (before == 1) start else start + 1
                    }
                    lengthTemp = curserIndex
                    et_phone.setText(result.toString())
                } else {
                    // On deletion, the text is rewritten only when it now ends in a space, which
                    // drops that space: deleting "4" from "123 4" leaves "123 ", which becomes
                    // "123".
                    if (charSequence[charSequence.length - 1] != ' ') {
                        return
                    }
                    result.append(charSequence.subSequence(0, charSequence.length - 1).toString())
                    curserIndex = charSequence.length - 1
                    lengthTemp = charSequence.length - 1
                    et_phone.setText(result.toString())
                }
                // minOf clamps the cursor to the new text length, because setSelection throws when
                // the index is past the end.
                et_phone.setSelection(minOf(lengthTemp, et_phone.length()))
            }

            override fun afterTextChanged(editable: Editable?) {
                if (editable != null) {
                    // 13 characters are 11 digits plus the two inserted spaces.
                    btn_get_verify_code.isEnabled = editable.length >= 13
                    iv_phone_clean.visibility = if (editable.length <= 0) View.GONE else View.VISIBLE
                }
            }
        })
    }

    /**
     * Backs findViewByIdCached, which forwards every lookup to this instance.
     */
    private val androidExtensionsImpl = AndroidExtensionsImpl()

}
