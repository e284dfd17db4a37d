/*
 * Runs a phone-code verification step: VerifyPresenter sends a code, a countdown blocks resending,
 * the typed code is mirrored into six boxes and checked once six characters are entered. The
 * presenter reports back through the VerifyView callbacks, and this class tells the rest of the
 * flow what happened by posting AudioVerifyNotify and SelectPic events on EventBus. A SelectPic
 * event with showVerify 2 starts a user-info request, and getUserInfo(Boolean) handles its result.
 * isEndTimer links the countdown and getUserInfo, so a new code is only requested when no
 * countdown is running.
 */
package com.evdanix.duiba.luntan.topiclist.ui.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.duiabang_core.baseui.BaseFragment
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.sendtopic.entity.AudioVerifyNotify
import com.evdanix.duiba.luntan.sendtopic.entity.SelectPic
import com.evdanix.duiba.luntan.sendtopic.entity.VerifyNotify
import com.evdanix.library.duia_utils.DuiaToastUtil
import com.evdanix.library.duia_utils.KeyboardUtil
import com.jakewharton.rxbinding2.view.RxView
import duia.duiaapp.login.core.helper.LoginUserInfoHelper
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.lt_activity_sendtopic_audioverify.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.VerifyPresenter
import unnamed.VerifyView
import java.util.concurrent.TimeUnit

class VerifyFragment : BaseFragment(), VerifyView{
    /**
     * Created in business(); until then every ?. call on it is skipped.
     */
    var preccenter : VerifyPresenter? = null
    /**
     * Holds the current countdown subscription so onDestroy can stop it.
     */
    var codeTimer : Disposable? = null
    /**
     * False from the start of recodingTimer until its completion action runs.
     */
    var isEndTimer : Boolean = true
    /**
     * The placeholder callbacks, getUserInfoFail, handleView and click do nothing here.
     */
    override fun showWrongStatePlaceholder(throwable: Throwable) {

    }

    override fun showNoDataPlaceholder(throwable: Throwable) {

    }

    override fun showNoNetPlaceholder(throwable: Throwable) {

    }

    /**
     * False posts AudioVerifyNotify(true) and nothing else. True resets the input and requests a
     * code only if no countdown is running, then always posts SelectPic with showVerify 1.
     */
    override fun getUserInfo(isAudioVerify : Boolean) {
        if(!isAudioVerify){
            EventBus.getDefault().post(AudioVerifyNotify(true))
        }else{
            if(isEndTimer){
                sendCode__button?.visibility = View.GONE
                sendCode__error?.visibility = View.GONE
                verifyCode_picsend?.visibility = View.GONE
                timer__verifybutton?.visibility = View.VISIBLE
                verifyCode__edit?.text = null
                preccenter?.sendVerifyCode()
                verifyCode_picsend?.visibility = View.VISIBLE
                // Falls back to an empty string when the user info or its mobile is null.
                verifyCode__phone?.text = LoginUserInfoHelper.getInstance().getUserInfo()?.mobile ?: ""
            }
            EventBus.getDefault().post(SelectPic(arrayListOf()).apply {
                showVerify = 1
            })
        }
    }

    override fun getUserInfoFail() {

    }

    override fun dismissLodding() {
        dismissEmpty()
    }

    override fun showLodding() {
        showEmpty(BaseSubstituteEnum.loading)
    }

    override fun setLayoutRes(): Int =  R.layout.lt_activity_sendtopic_audioverify

    override fun handleView() {

    }

    override fun business() {
        // The fragment serves as both the presenter's fragment and its view.
        preccenter = VerifyPresenter(fragment = this, verifyView = this)
        // throttleFirst keeps the first click and drops the rest for 1000 ms, so a double tap
        // sends one request. The button stays hidden until returnVerifyCodeFail or the end of the
        // countdown shows it again.
        RxView.clicks(sendCode__button)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(object : Observer<Any> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(o: Any) {
                        preccenter?.sendVerifyCode()
                        sendCode__button.visibility = View.GONE
                        sendCode__error.visibility = View.GONE
                        timer__verifybutton.visibility = View.VISIBLE
                    }

                    override fun onError(e: Throwable) {

                    }

                })
        RxView.clicks(lt_verify_close)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(CloseClickConsumer())
        verifyCode__edit?.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // All six boxes are cleared first, so characters that were deleted disappear
                // before the current text is laid out again.
                tverifycode1.text = ""
                tverifycode2.text = ""
                tverifycode3.text = ""
                tverifycode4.text = ""
                tverifycode5.text = ""
                tverifycode6.text = ""
                // 将输入的验证码逐位显示在对应的格子中
                for (i in 0 until verifyCode__edit.text.trim().length){
                    if (verifyCode__edit.text.trim().length>i){
                        // Only indexes 0 to 5 have a box, so characters past the sixth are not
                        // shown. For example, " 12a" trims to "12a" and fills boxes 1 to 3 with 1,
                        // 2 and a.
                        when (i) {
                            0 -> tverifycode1.text =  verifyCode__edit.text.trim().subSequence(i, i + 1).toString()
                            1 -> tverifycode2.text =  verifyCode__edit.text.trim().subSequence(i, i + 1).toString()
                            2 -> tverifycode3.text =  verifyCode__edit.text.trim().subSequence(i, i + 1).toString()
                            3 -> tverifycode4.text =  verifyCode__edit.text.trim().subSequence(i, i + 1).toString()
                            4 -> tverifycode5.text =  verifyCode__edit.text.trim().subSequence(i, i + 1).toString()
                            5 -> tverifycode6.text =  verifyCode__edit.text.trim().subSequence(i, i + 1).toString()
                        }
                    }
                }
                // The check runs only at exactly six trimmed characters, so a seventh character
                // does not trigger it. The cursor is hidden while a full code is shown.
                if (verifyCode__edit.text.trim().length==6)
                {
                    preccenter?.checkVerifyCode(verifyCode__edit.text.trim().toString())
                    verifyCode__edit.isCursorVisible = false
                }
                else{
                    // Any edit that leaves a length other than six hides the earlier error.
                    sendCode__error.visibility = View.GONE
                    verifyCode__edit.isCursorVisible = true
                }
            }

        })
    }

    /**
     * The send succeeded, so the resend countdown starts.
     */
    override fun returnVerifyCode() {
        DuiaToastUtil.show(context, "验证码发送成功")
        recodingTimer()
    }
    /**
     * Shows the send button again so the user can retry.
     */
    override fun returnVerifyCodeFail() {
        timer__verifybutton?.visibility = View.GONE
        sendCode__button?.visibility = View.VISIBLE
    }
    /**
     * 设置定时器
     */
    @SuppressLint("CheckResult")
    fun recodingTimer() {
        isEndTimer = false
        timer__verifybutton?.visibility = View.VISIBLE
        sendCode__button?.visibility = View.GONE
        // With no initial delay the interval emits 0, 1, 2 and so on each second. take(62) stops
        // it after tick 61, about 61 s in. The label shows 60 - tick: "60s" at tick 0 down to "1s"
        // at tick 59. At ticks 60 and 61 the value is not positive, so "1s" stays until
        // completion.
        codeTimer = Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .take(62)
                .doOnSubscribe {
                }
                .subscribe(Consumer<Long> {
                    val txt = 60 - it
                    if (txt > 0) {
                        timer__verifybutton?.text = "${txt}s"
                    }
                },ErrorConsumer(), Action {
                    // Completion restores the send button and allows the next getUserInfo to
                    // request a code.
                    timer__verifybutton?.visibility = View.GONE
                    timer__verifybutton?.text = ""
                    sendCode__button?.visibility = View.VISIBLE
                    isEndTimer = true
                })
    }
    /**
     * Swallows the error. In RxJava an error ends the stream without running the completion
     * action, so the reset in recodingTimer does not happen then.
     */
    class ErrorConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable?) {
        }
    }
    override fun onDestroy() {
        // Stops the ticks from touching views after the fragment is destroyed.
        codeTimer?.dispose()
        super.onDestroy()
    }
    override fun checkCode() {
        // The code was accepted. updateInfo or updateInfoFail reports the result of this update.
        preccenter?.updateUserInfo()
        sendCode__error?.visibility = View.GONE
    }
    /**
     * 验证码不通过
     */
    override fun checkCodeFail() {
        sendCode__error?.visibility = View.VISIBLE
    }

    /**
     * 手机验证成功之后
     */
    override fun updateInfo() {
        DuiaToastUtil.show(context, "验证通过")
        val audio = AudioVerifyNotify(true)
        EventBus.getDefault().post(audio)
        verifyCode_picsend?.visibility = View.GONE
        // showVerify 3 marks success, compared with the 1 posted when verification starts.
        val notify = SelectPic(arrayListOf()).apply { showVerify = 3 }
        EventBus.getDefault().post(notify)
    }

    override fun updateInfoFail() {
        DuiaToastUtil.show(context, "验证失败，请重新发送")
    }

    override fun click(v: View) {

    }

    override fun mContext(): Context {
        // Returns the application context, not the fragment's own context.
        return ApplicationHelper.mAppContext
    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100)
    fun receiveEvent(eventBean : VerifyNotify) {
        // Code 1 moves focus to the hidden input and opens the keyboard so typing can begin.
        if(eventBean.code == 1){
            verifyCode__edit?.requestFocus()
            KeyboardUtil.showInput(verifyCode__edit)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100)
    fun receiveEvent(eventBean : SelectPic) {
        // Only showVerify 2 starts the user-info request. The other values, including the 1 and 3
        // this class posts itself, are ignored here.
        if(eventBean.showVerify == 2) {
            preccenter?.getUserInfo()
        }
    }
}
