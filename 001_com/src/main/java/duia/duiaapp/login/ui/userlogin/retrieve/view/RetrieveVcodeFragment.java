/*
 * Runs the code-entry step of password retrieval. It shows a masked phone number received over the
 * event bus, runs a resend countdown, and starts verification through RetrieveVcodePresenter once
 * six characters are typed or filled in from an SMS. The presenter reports back through
 * verifySucce or verifyError; success also posts an event carrying the phone number for the
 * set-password step. Resend requests go through a dialog whose choices are posted as events rather
 * than handled here. The title switches to the change-password text when the host intent's
 * retrieveType extra is changePW.
 */
package duia.duiaapp.login.ui.userlogin.retrieve.view;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evdanix.tool_core.base.basemvp.MvpFragment;
import com.evdanix.tool_core.base.TextChangesCallback;
import unnamed.AppContextHolder;
import unnamed.ConfigStore;
import unnamed.EventBusHelper;
import unnamed.ViewUtils;
import com.evdanix.tool_core.helper.ToastHelper;
import com.evdanix.tool_core.utils.CommonUtils;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.model.SMSContent;
import duia.duiaapp.login.core.view.LoginLoadingLayout;
import duia.duiaapp.login.core.view.LoginNSendCodeDialog;
import duia.duiaapp.login.ui.userlogin.retrieve.event.EventMessage2CodeJump;
import duia.duiaapp.login.ui.userlogin.retrieve.event.EventMessage2SetPWJump;
import duia.duiaapp.login.ui.userlogin.retrieve.event.EventMsgAgainSendCode;
import duia.duiaapp.login.ui.userlogin.retrieve.event.EventSendVoiceCode;
import duia.duiaapp.login.ui.userlogin.retrieve.presenter.RetrieveVcodePresenter;
import duia.duiaapp.login.ui.userlogin.view.AutoCompleteLoginView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.IMvpView;

/**
 * 功能描述：找回密码-输入验证码
 */
public class RetrieveVcodeFragment extends MvpFragment<RetrieveVcodePresenter> implements RetrieveView.RetrieveVcodeView{

    private TextView tv_bindvcode_next;//下一步
    private TextView iv_bindvcode_title;//标题
    private TextView tv_bindvcode_showp;//显示数字
    private TextView tv_bindvcode_vcodeobtain;//发送验证码
    private AutoCompleteLoginView act_bindvcode_inputvcode;//输入验证码
    private LoginLoadingLayout mLoading;

    /**
     * Only one countdown runs at a time, because countDownStart stops any earlier timer first.
     */
    private CountDownTimer mTimer;
    /**
     * Set only by getInputPhone(EventMessage2CodeJump); until that event arrives, the view's
     * getInputPhone returns null.
     */
    private String mPhone;
    @Override
    public void initDataBeforeView() {

    }

    @Override
    public void findView(View view, Bundle mBundle) {
        tv_bindvcode_next = this.FBIF(R.id.tv_bindvcode_next);
        iv_bindvcode_title = this.FBIF(R.id.iv_bindvcode_title);
        tv_bindvcode_showp = this.FBIF(R.id.tv_bindvcode_showp);
        tv_bindvcode_vcodeobtain = this.FBIF(R.id.tv_bindvcode_vcodeobtain);
        act_bindvcode_inputvcode = this.FBIF(R.id.act_bindvcode_inputvcode);
        mLoading = this.FBIF(R.id.fl_bindvcode_loading);
    }

    @Override
    public void initView(View view, Bundle mBundle) {
        iv_bindvcode_title.setText(RetrieveVcodeFragment.this.getText(R.string.str_login_e_findpw));
        // Defaults to the find-password title. Only the exact extra value changePW replaces it,
        // and an empty or missing extra keeps the default.
        if(getActivity().getIntent() != null){
            String type = getActivity().getIntent().getStringExtra("retrieveType");
            if(!TextUtils.isEmpty(type)){
                if(type.equals("changePW")){
                    iv_bindvcode_title.setText(RetrieveVcodeFragment.this.getText(R.string.str_login_e_changepw));
                }
            }
        }
    }

    @Override
    public void initDataAfterView() {

    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.fragment_login_bindvcode;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Any visibility change, in either direction, drops a loading overlay left showing, such
        // as the one after verifySucce, which does not hide it itself.
        if(mLoading!=null && mLoading.isLoading()){
            mLoading.showContent();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void initListener() {
        ViewUtils.setOnClickListener(tv_bindvcode_vcodeobtain, this);
        ViewUtils.setOnClickListener(tv_bindvcode_next, this);
        ViewUtils.setTextChangesListener(act_bindvcode_inputvcode, new TextChangesCallback() {
            @Override
            public void onTextViewChanges(CharSequence mCharSequence) {
                // Six characters starts verification at once; shorter input greys the button. The
                // next button is made unclickable in both cases, and verifySucce, verifyError or a
                // missing network connection makes it clickable again.
                if (mCharSequence.length() == 6) {
                    tv_bindvcode_next.setTextColor(ContextCompat.getColor(getContext(), R.color.cl_ffffff));
                    tv_bindvcode_next.setBackgroundResource(R.drawable.shape_login_corner_point);
                    tv_bindvcode_next.setClickable(false);
                    verify();
                } else {
                    tv_bindvcode_next.setTextColor(ContextCompat.getColor(getContext(), R.color.cl_999999));
                    tv_bindvcode_next.setBackgroundResource(R.drawable.shape_login_corner);
                    tv_bindvcode_next.setClickable(false);
                }
            }
        });
    }

    private void countDownStart(final int time) {
        stopTimer();
        // The duration is given in seconds. onTick runs every second and shows millisUntilFinished
        // / 1000 truncated, so 59500 ms displays 59.
        mTimer = new CountDownTimer(time * 1000, 1000) {
            @Override
            public void onTick(final long millisUntilFinished) {
                tv_bindvcode_vcodeobtain.setTextColor(ContextCompat.getColor(AppContextHolder.context(), R.color.cl_999999));
                tv_bindvcode_vcodeobtain.setText("重新获取 (" + millisUntilFinished / 1000 + ")");//显示剩余秒数
                tv_bindvcode_vcodeobtain.setClickable(false);
            }

            @Override
            public void onFinish() {
                tv_bindvcode_vcodeobtain.setText("重新获取");
                tv_bindvcode_vcodeobtain.setTextColor(ContextCompat.getColor(AppContextHolder.context(), R.color.cl_47c88a));
                tv_bindvcode_vcodeobtain.setClickable(true);
                // With the stored time cleared, a later countDownStart(ConfigStore.getDownTime())
                // finishes at once unless a new value has been stored.
                ConfigStore.setDownTime(0);
            }
        };
        mTimer.start();
    }
    /**
     * Calls onFinish by hand after cancel, because cancel alone does not run it. This restores the
     * clickable resend label and resets the stored time to 0, including when the fragment is
     * destroyed.
     */
    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.onFinish();
        }
    }
    private void verify(){
        // Without a network the request is not sent, and the next button is re-enabled so the user
        // can retry by tapping it.
        if(!CommonUtils.hasNetWorkConection()){
            ToastHelper.showCenterMessage(AppContextHolder.context().getString(R.string.toast_d_login_nonetwork));
            tv_bindvcode_next.setClickable(true);
            return;
        }
        // The loading overlay stays up until verifyError, or a visibility change, calls
        // showContent.
        mLoading.showLoading();
        getPresenter().verifyCode();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopTimer();
    }
    /**
     * Message resend posts EventMsgAgainSendCode(1) and voice resend posts EventSendVoiceCode(4);
     * this fragment subscribes to neither.
     */
    private void showDialog() {
        LoginNSendCodeDialog mCodeDialog = LoginNSendCodeDialog.getInstance();
        mCodeDialog.loginDialogOnClick(new LoginNSendCodeDialog.loginDialogClick() {
            @Override
            public void msgSend() {
                EventBusHelper.post(new EventMsgAgainSendCode(1));
            }

            @Override
            public void voiceSend() {
                EventBusHelper.post(new EventSendVoiceCode(4));
            }
        });
        mCodeDialog.show(getFragmentManager(), null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_bindvcode_next:
                verify();
                break;
            case R.id.tv_bindvcode_vcodeobtain:
                if (!CommonUtils.hasNetWorkConection()) {
                    ToastHelper.showCenterMessage(AppContextHolder.context().getString(R.string.toast_d_login_nonetwork));
                    return;
                }
                showDialog();
                break;
            default:
        }
    }

    /**
     * Priority 100 lets this run before lower-priority subscribers of the same event, on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100)
    public void getInputPhone(EventMessage2CodeJump mEventMsg2Code) {
        if(mEventMsg2Code!=null &&  CommonUtils.checkString(mEventMsg2Code.getInputPhone())){
            mPhone  = mEventMsg2Code.getInputPhone();
            // Requires at least 11 characters, since it reads characters 0–2 and 8–10; for an
            // 11-digit number that is the first three and the last three digits.
            tv_bindvcode_showp.setText(String.format(getString(R.string.str_login_e_showphone),mEventMsg2Code.getInputPhone().substring(0,3),mEventMsg2Code.getInputPhone().substring(8,11)));
            // Resumes from the seconds ConfigStore holds. A value of 0 finishes at once
            // and makes the resend button clickable.
            countDownStart(ConfigStore.getDownTime());
        }
    }
    //自动读取短信
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100)
    public void getCodeByReceiver(SMSContent mContent) {
        // Setting the text fires the text-change listener, so a six-character code starts
        // verification without a tap.
        if(act_bindvcode_inputvcode != null && !TextUtils.isEmpty(mContent.dynamicCode)){
            act_bindvcode_inputvcode.setText(mContent.dynamicCode);
        }
    }


    @Override
    protected RetrieveVcodePresenter createPresenter(IMvpView baseView) {
        return new RetrieveVcodePresenter(this);
    }


    @Override
    public String getInputPhone() {
        return mPhone;
    }

    @Override
    public String getInputCode() {
        // Trimmed, so surrounding spaces are not returned, while the six-character trigger counts
        // the untrimmed text.
        return act_bindvcode_inputvcode.getText().toString().trim();
    }

    @Override
    public void verifySucce(String phone) {
        // The phone passed in, not mPhone, goes into the jump event, together with the fixed
        // values 1 and 2.
        EventBusHelper.post(new EventMessage2SetPWJump(phone, 1, 2));
        tv_bindvcode_next.setClickable(true);
    }


    @Override
    public void verifyError() {
        mLoading.showContent();
        if (tv_bindvcode_next != null) {
            tv_bindvcode_next.setClickable(true);
        }
    }
}
