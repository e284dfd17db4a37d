/*
 * Runs the register step where the user types the SMS code. An EventPostSuccessJump supplies the
 * phone, which is shown masked and starts the resend countdown. Typing or auto-filling six
 * characters starts verification through RegisterVCodePresenter, with a loading layer shown
 * meanwhile. verifySucess hands the returned code to the next step through
 * EventRegister2SetPWJump, and verifyError only restores the screen. Resending goes through a
 * dialog that posts SMS or voice resend events and does not call the presenter.
 */
package duia.duiaapp.login.ui.userlogin.register.view;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evdanix.tool_core.base.basemvp.MvpFragment;
import com.evdanix.tool_core.base.TextChangesCallback;
import unnamed.AppContextHolder;
import unnamed.ViewUtils;
import unnamed.EventBusHelper;
import unnamed.ConfigStore;
import com.evdanix.tool_core.helper.ToastHelper;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.model.SMSContent;
import duia.duiaapp.login.core.view.LoginLoadingLayout;
import duia.duiaapp.login.core.view.LoginNSendCodeDialog;
import duia.duiaapp.login.ui.userlogin.register.event.EventPostSuccessJump;
import duia.duiaapp.login.ui.userlogin.register.event.EventRegister2SetPWJump;
import duia.duiaapp.login.ui.userlogin.register.presenter.RegisterVCodePresenter;
import duia.duiaapp.login.ui.userlogin.retrieve.event.EventMsgAgainSendCode;
import duia.duiaapp.login.ui.userlogin.retrieve.event.EventSendVoiceCode;
import duia.duiaapp.login.ui.userlogin.view.AutoCompleteLoginView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.IMvpView;

public class RegisterVcodeFragment extends MvpFragment<RegisterVCodePresenter> implements RegisterView.RegisterVerifyVcodeView {
    /**
     * tv_registervcode_showp shows the masked phone; tv_vcodelogin_vcodeobtain is the resend
     * button, whose label and clickability the countdown rewrites.
     */
    private TextView tv_vcodelogin_vcodeobtain,tv_registervcode_next,tv_registervcode_showp;
    private AutoCompleteLoginView act_vcodelogin_inputvcode;
    private LoginLoadingLayout mLoading;
    private CountDownTimer mTimer;
    /**
     * Null until eGetPhone receives a valid phone, so getPhone returns null before that event.
     */
    private String mPhone;

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.fragment_login_registervcode;
    }

    @Override
    protected RegisterVCodePresenter createPresenter(IMvpView v) {
        return new RegisterVCodePresenter(this);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        tv_vcodelogin_vcodeobtain = (TextView) FBIF(R.id.tv_vcodelogin_vcodeobtain);
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        tv_registervcode_next = (TextView) FBIF(R.id.tv_registervcode_next);
        tv_registervcode_showp = (TextView) FBIF(R.id.tv_registervcode_showp);
        act_vcodelogin_inputvcode = (AutoCompleteLoginView) FBIF(R.id.act_vcodelogin_inputvcode);
        mLoading = (LoginLoadingLayout) FBIF(R.id.fl_registercode_loading);
    }

    @Override
    public void initListener() {
        // Both taps come back to onClick in this class, which tells them apart by view id.
        ViewUtils.setOnClickListener(tv_registervcode_next,this);
        ViewUtils.setOnClickListener(tv_vcodelogin_vcodeobtain,this);
        ViewUtils.setTextChangesListener(act_vcodelogin_inputvcode, new TextChangesCallback() {
            @Override
            public void onTextViewChanges(CharSequence s) {
                // A six-character input starts verification at once, with no tap needed. The
                // button stays unclickable until verifySucess or verifyError makes it clickable
                // again, or until verification stops early for lack of network.
                if(s.length() == 6){
                    tv_registervcode_next.setBackgroundResource(R.drawable.shape_login_corner_point);
                    tv_registervcode_next.setTextColor(ContextCompat.getColor(getContext(),R.color.cl_ffffff));
                    tv_registervcode_next.setClickable(false);
                    verifyVcodeNext();
                }else{
                    tv_registervcode_next.setBackgroundResource(R.drawable.shape_login_corner);
                    tv_registervcode_next.setTextColor(ContextCompat.getColor(getContext(),R.color.cl_999999));
                    tv_registervcode_next.setClickable(false);
                }
            }
        });
    }

    @Override
    public void initDataBeforeView() {

    }

    @Override
    public void initDataAfterView() {

    }

    @Override
    public void onClick(View view) {
       int id = view.getId();
       if (id == R.id.tv_registervcode_next) {//验证
           verifyVcodeNext();
       } else if (id == R.id.tv_vcodelogin_vcodeobtain) {//获取验证码
           // With no network the resend dialog is never opened.
           if (!com.evdanix.tool_core.utils.CommonUtils.hasNetWorkConection()) {
               ToastHelper.showCenterMessage(AppContextHolder.context().getString(R.string.toast_d_login_nonetwork));
               return;
           }
           showDialog();
       }
    }

     /**
      * Shared by the next-button tap and the six-character text watcher. presenter.verifyVcode
      * takes no arguments, and the view offers the typed code and the phone through getInputVcode
      * and getPhone.
      */
     private void verifyVcodeNext(){
        if (!com.evdanix.tool_core.utils.CommonUtils.hasNetWorkConection()) {
            ToastHelper.showCenterMessage(AppContextHolder.context().getString(R.string.toast_d_login_nonetwork));
            // The watcher made the button unclickable before calling here, so leaving early must
            // restore it or the step stays locked.
            tv_registervcode_next.setClickable(true);
            return;
        }
        // The loading layer stays up until verifySucess or verifyError calls showContent, or
        // setUserVisibleHint clears it.
        mLoading.showLoading();
        getPresenter().verifyVcode();
     }


    @Override
    public String getInputVcode() {
        // Surrounding spaces are dropped, so " 123456 " is read as "123456".
        return act_vcodelogin_inputvcode.getText().toString().trim();
    }

    @Override
    public String getPhone() {
        return mPhone;
    }

    @Override
    public void verifySucess(String code) {
        mLoading.showContent();
        // Clickability is restored only after the jump event is posted.
        EventBusHelper.post(new EventRegister2SetPWJump(code,1,2));
        tv_registervcode_next.setClickable(true);
    }

    @Override
    public void verifyError() {
        mLoading.showContent();
        if(tv_registervcode_next != null)tv_registervcode_next.setClickable(true);
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void eGetPhone(EventPostSuccessJump eventPostSuccessJump) {
        // A null event or a phone that fails checkString is ignored, leaving mPhone and the
        // countdown untouched.
        if(eventPostSuccessJump == null || !com.evdanix.tool_core.utils.CommonUtils.checkString(eventPostSuccessJump.phone))return;
            mPhone = eventPostSuccessJump.phone;
            // The phone must have at least 11 characters. From "12345678901" the masked text gets
            // "123" and "901" (characters 8 to 10).
            tv_registervcode_showp.setText(String.format(getString(R.string.str_login_e_showphone),eventPostSuccessJump.phone.substring(0,3),eventPostSuccessJump.phone.substring(8,11)));
            // Resuming from the stored time lets the countdown carry on across screens, and the
            // countdown clears that stored value to 0 when it finishes.
            countDownStart(ConfigStore.getDownTime());
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void getCodeByReceiver(SMSContent smsContent) {
        // Filling the field fires the text watcher, so a six-character SMS code starts
        // verification without any tap.
        if (act_vcodelogin_inputvcode != null && !TextUtils.isEmpty(smsContent.dynamicCode) ) {
            act_vcodelogin_inputvcode.setText(smsContent.dynamicCode);
        }
    }

    private void showDialog(){
        final LoginNSendCodeDialog loginSendCodeDialog = LoginNSendCodeDialog.getInstance();
        loginSendCodeDialog.loginDialogOnClick(new LoginNSendCodeDialog.loginDialogClick() {
            @Override
            public void msgSend() {
                // The dialog itself sends nothing: it posts a resend event with 2 for SMS or 3 for
                // voice, and subscribers handle it.
                EventBusHelper.post(new EventMsgAgainSendCode(2));
            }

            @Override
            public void voiceSend() {
                EventBusHelper.post(new EventSendVoiceCode(3));
            }
        });
        loginSendCodeDialog.show(getFragmentManager(),null);
    }

    //倒计时
    private void countDownStart(int time) {
        stopTimer();
        // Takes seconds and ticks once a second. With 60, the label counts down from about 60
        // toward 1, using integer division of the remaining milliseconds.
        mTimer = new CountDownTimer(time * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_vcodelogin_vcodeobtain.setTextColor(ContextCompat.getColor(AppContextHolder.context(), R.color.cl_999999));
                tv_vcodelogin_vcodeobtain.setText("重新获取 (" + millisUntilFinished / 1000 + ")");
                tv_vcodelogin_vcodeobtain.setClickable(false);
            }

            @Override
            public void onFinish() {
                tv_vcodelogin_vcodeobtain.setText("重新获取");
                tv_vcodelogin_vcodeobtain.setTextColor(ContextCompat.getColor(AppContextHolder.context(), R.color.cl_47c88a));
                tv_vcodelogin_vcodeobtain.setClickable(true);
                // A stored 0 tells the next countdown start that no wait remains.
                ConfigStore.setDownTime(0);
            }
        };
        mTimer.start();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // When the page becomes visible while still loading, the loading layer is dropped so the
        // user is not stuck behind it.
        if(mLoading != null&& mLoading.isLoading()&&isVisibleToUser)mLoading.showContent();
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            // cancel alone would leave the label greyed and unclickable, so onFinish is called by
            // hand to reset it and to store 0.
            mTimer.onFinish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Because stopTimer runs onFinish, destroying the fragment also stores 0 as the remaining
        // countdown.
        stopTimer();
    }
}
