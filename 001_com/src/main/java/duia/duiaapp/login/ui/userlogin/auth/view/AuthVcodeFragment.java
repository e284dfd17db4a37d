/*
 * Verification-code step of binding a phone to a third-party account. An EventAuth2CodeJump
 * subscriber delivers the phone and a login type, then shows a masked phone and starts the resend
 * countdown; third-party ids, nick and avatar URL come from the activity intent. Typing six
 * characters or pressing next sends the code to the presenter's MsgCheck for login types 1 and 4
 * and to VerifyCode otherwise, and results return through the IAuthVerifyCode callbacks. A
 * successful plain verification posts EventAuth2SetPWJump for the password page. The resend button
 * opens a dialog that posts send-again events.
 */
package duia.duiaapp.login.ui.userlogin.auth.view;

import android.content.Intent;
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
import unnamed.ConfigStore;
import com.evdanix.tool_core.helper.ToastHelper;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.constant.LoginConstants;
import duia.duiaapp.login.core.helper.LoginUISettingHelper;
import duia.duiaapp.login.core.model.SMSContent;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.core.view.LoginLoadingLayout;
import duia.duiaapp.login.core.view.LoginNSendCodeDialog;
import duia.duiaapp.login.ui.userlogin.auth.event.EventAuth2CodeJump;
import duia.duiaapp.login.ui.userlogin.auth.event.EventAuth2SetPWJump;
import duia.duiaapp.login.ui.userlogin.auth.presenter.AuthVerifyCodePresenter;
import duia.duiaapp.login.ui.userlogin.login.atlast.LoginUserInfoManage;
import duia.duiaapp.login.ui.userlogin.login.event.LoginInSuccessMsg;
import duia.duiaapp.login.ui.userlogin.login.view.ReplaceWeChatActivity;
import duia.duiaapp.login.ui.userlogin.retrieve.event.EventMsgAgainSendCode;
import duia.duiaapp.login.ui.userlogin.retrieve.event.EventSendVoiceCode;
import duia.duiaapp.login.ui.userlogin.view.AutoCompleteLoginView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.IMvpView;

/**
 * 验证码输入
 */

public class AuthVcodeFragment extends MvpFragment<AuthVerifyCodePresenter> implements AuthView.IAuthVerifyCode{
    private AutoCompleteLoginView act_bindvcode_inputvcode;
    private TextView iv_bindvcode_title;
    private TextView tv_bindvcode_next;
    private TextView tv_bindvcode_vcodeobtain;
    private TextView tv_bindvcode_showp;
    private String mPhone;
    /**
     * Only one timer is kept: countDownStart stops the previous one before creating a new one.
     */
    private CountDownTimer mTimer;
    private LoginLoadingLayout mLoading;
    /**
     * Third-party values read from the intent; nickName, pic, openId and unionId are passed to
     * MsgCheck, while key and keyType are only stored.
     */
    String unionId;
    String openId;
    String nickName;
    String key;
    int keyType;
    String pic;
    /**
     * Login type from the last EventAuth2CodeJump; it is 0 until that event arrives, which routes
     * next to VerifyCode.
     */
    int isReplace;


    @Override
    protected AuthVerifyCodePresenter createPresenter(IMvpView view) { return new AuthVerifyCodePresenter(this); }

    @Override
    public int getCreateViewLayoutId() { return R.layout.fragment_login_bindvcode; }

    @Override
    public void initDataBeforeView() {
         unionId = getActivity().getIntent().getStringExtra("third_unionId");
         openId = getActivity().getIntent().getStringExtra("third_openId");
         nickName = getActivity().getIntent().getStringExtra("third_nick_name");
         pic = getActivity().getIntent().getStringExtra("third_url");
         key = getActivity().getIntent().getStringExtra("third_key");
         // -1 when the intent lacks third_keytype.
         keyType = getActivity().getIntent().getIntExtra("third_keytype", -1);

    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        iv_bindvcode_title.setText(getText(R.string.str_login_e_bindphone));
    }

    @Override
    public void initListener() {
        ViewUtils.setOnClickListener(tv_bindvcode_next, this);
        ViewUtils.setOnClickListener(tv_bindvcode_vcodeobtain, this);
        ViewUtils.setTextChangesListener(act_bindvcode_inputvcode, new TextChangesCallback() {
            @Override
            public void onTextViewChanges(CharSequence editable) {
                // Exactly six characters triggers an automatic submit; next is made unclickable
                // first so a second tap cannot send again until a callback or the no-network
                // branch of verifyCodeNext makes it clickable again.
                if (editable.length() == 6) {
                    LoginUISettingHelper.setClick(tv_bindvcode_next);
                    tv_bindvcode_next.setClickable(false);
                    verifyCodeNext();
                } else {
                    LoginUISettingHelper.setNoClick(tv_bindvcode_next);
                }
            }
        });
    }

    @Override
    public void initDataAfterView() { }

    @Override
    public void findView(View rootView, Bundle savedInstanceState) {
        tv_bindvcode_next = (TextView) FBIF(R.id.tv_bindvcode_next);
        iv_bindvcode_title = (TextView) FBIF(R.id.iv_bindvcode_title);
        tv_bindvcode_showp = (TextView) FBIF(R.id.tv_bindvcode_showp);
        act_bindvcode_inputvcode = (AutoCompleteLoginView) FBIF(R.id.act_bindvcode_inputvcode);
        tv_bindvcode_vcodeobtain = (TextView) FBIF(R.id.tv_bindvcode_vcodeobtain);
        mLoading = (LoginLoadingLayout) FBIF(R.id.fl_bindvcode_loading);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (mLoading != null) {
            if (mLoading.isLoading() && isVisibleToUser) {
                mLoading.showContent();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.tv_bindvcode_next) {
            // Same routing as verifyCodeNext; for types 4 and 1, msgCheck does its own keyboard
            // close, network check and loading.
            if(isReplace == 4 || isReplace == 1){
                msgCheck();
            }else {
                verifyCodeNext();
            }
        } else if (i == R.id.tv_bindvcode_vcodeobtain) {
            // With no network only a toast appears and the dialog is not shown.
            if (!com.evdanix.tool_core.utils.CommonUtils.hasNetWorkConection()) {
                ToastHelper.showCenterMessage(AppContextHolder.context().getString(R.string.toast_d_login_nonetwork));
                return;
            }
            showDialog();
        }
    }


    /**
     * 获取读到的验证码
     *
     * @param smsContent
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void getCodeByReceiver(SMSContent smsContent) {
        if (act_bindvcode_inputvcode != null) {
            // The field is filled from a received SMS only when a code was extracted, so an empty
            // code leaves the user's typing untouched.
            if (!TextUtils.isEmpty(smsContent.dynamicCode)) {
                act_bindvcode_inputvcode.setText(smsContent.dynamicCode);
            }
        }
    }

    /**
     * 收到发送过来的手机号码
     *
     * @param authVCodeJump
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void getPhone(EventAuth2CodeJump authVCodeJump) {
        String phone = authVCodeJump.phone;
        // A null or empty phone is ignored, leaving the previous phone, type and countdown as they
        // were.
        if(phone!=null){
            if(phone.length()>0){
                mPhone = authVCodeJump.phone;
                isReplace = authVCodeJump.loginType;
                // The mask gets the first three characters and those at indexes 8 to 10, so the
                // phone must have at least 11 characters: 13812345678 gives 138 and 678.
                tv_bindvcode_showp.setText(String.format(getString(R.string.str_login_e_showphone), mPhone.substring(0, 3), mPhone.substring(8, 11)));
                // The countdown length is read from ConfigStore in seconds; onFinish writes 0 back
                // to it.
                countDownStart(ConfigStore.getDownTime());
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // stopTimer calls onFinish, which touches tv_bindvcode_vcodeobtain and calls
        // ConfigStore.setDownTime(0).
        stopTimer();
    }

    @Override
    public String getInputPhone() { return mPhone; }

    /**
     * Trimmed for sending, while the six-character trigger counts the raw text.
     */
    @Override
    public String getInputCode() { return act_bindvcode_inputvcode.getText().toString().trim(); }

    @Override
    public void VerifyCodeSeccess(String nick) {
        // Hides loading, then posts EventAuth2SetPWJump, which AuthSetPWFragment reads to fill its
        // code; next becomes clickable again afterwards.
        mLoading.showContent();
        unnamed.EventBusHelper.post(new EventAuth2SetPWJump(nick,1,2));
        tv_bindvcode_next.setClickable(true);

    }

    @Override
    public void VerifyCodeError() {
        mLoading.showContent();
        if(tv_bindvcode_next!=null){
            tv_bindvcode_next.setClickable(true);
        }
    }
    /**
     * 开始倒计时
     *
     * @param downTime
     */
    private void countDownStart(int downTime) {
        stopTimer();
        // Seconds become milliseconds with a one-second tick: a stored 60 runs for 60000 ms,
        // counting down about once per second before onFinish.
        mTimer = new CountDownTimer(downTime * 1000, 1000) {
            /**
             * 回调结束；
             */
            @Override
            public void onFinish() {
                // Restores the resend button's text, green colour and clickability.
                tv_bindvcode_vcodeobtain.setText("重新获取");
                tv_bindvcode_vcodeobtain.setTextColor(ContextCompat.getColor(AppContextHolder.context(), R.color.cl_47c88a));
                tv_bindvcode_vcodeobtain.setClickable(true);
                ConfigStore.setDownTime(0);
            }

            /**
             * 每秒回调
             * @param millisUntilFinished
             */
            @Override
            public void onTick(long millisUntilFinished) {
                // While counting, the resend button is grey and not clickable.
                tv_bindvcode_vcodeobtain.setTextColor(ContextCompat.getColor(AppContextHolder.context(), R.color.cl_999999));
                // Integer division: 59999 ms left shows 59.
                tv_bindvcode_vcodeobtain.setText("重新获取 (" + millisUntilFinished / 1000 + ")");
                tv_bindvcode_vcodeobtain.setClickable(false);
            }
        };
        mTimer.start();
    }

    /**
     * 停止
     */
    private void stopTimer() {
        if (mTimer != null) {
            // cancel does not call onFinish, so it is called here explicitly to reset the resend
            // button at once.
            mTimer.cancel();
            mTimer.onFinish();
        }
    }

    /**
     * 下一步
     */
    private void verifyCodeNext() {
        com.evdanix.tool_core.utils.CommonUtils.closeSoftInput(getActivity());
        if (!com.evdanix.tool_core.utils.CommonUtils.hasNetWorkConection()) {
            ToastHelper.showCenterMessage(AppContextHolder.context().getString(R.string.toast_d_login_nonetwork));
            // Makes next clickable again, undoing the lock set by the auto-submit.
            tv_bindvcode_next.setClickable(true);
            return;
        }
        mLoading.showLoading();
        // Types 4 and 1 go to msgCheck, which repeats the keyboard close, network check and
        // showLoading.
        if(isReplace == 4 || isReplace == 1){
            msgCheck();
        }else {
            getPresenter().VerifyCode();
        }
    }

    private void msgCheck(){
        com.evdanix.tool_core.utils.CommonUtils.closeSoftInput(getActivity());
        if (!com.evdanix.tool_core.utils.CommonUtils.hasNetWorkConection()) {
            ToastHelper.showCenterMessage(AppContextHolder.context().getString(R.string.toast_d_login_nonetwork));
            return;
        }
        mLoading.showLoading();
        // Sends the phone, trimmed code, LoginConstants.LOGINTYPE as a string, the device id from
        // CommonUtils.getUniqueID, and the intent's nick, avatar URL, open id and union id, with
        // false as the last argument.
        getPresenter().MsgCheck(getInputPhone(),getInputCode(),LoginConstants.LOGINTYPE+"",
                com.evdanix.tool_core.utils.CommonUtils.getUniqueID(getActivity()),nickName,pic,openId,unionId,false);
    }
    private void showDialog() {
        // The dialog only posts events: EventMsgAgainSendCode(4) for the text option and
        // EventSendVoiceCode(1) for voice, leaving the actual send to their subscribers.
        LoginNSendCodeDialog loginDialogFragment = LoginNSendCodeDialog.getInstance();
        loginDialogFragment.loginDialogOnClick(new LoginNSendCodeDialog.loginDialogClick() {
            @Override
            public void msgSend() {
                unnamed.EventBusHelper.post(new EventMsgAgainSendCode(4));
            }

            @Override
            public void voiceSend() {
                unnamed.EventBusHelper.post(new EventSendVoiceCode(1));
            }
        });
        loginDialogFragment.show(getFragmentManager(), null);
    }

    @Override
    public void wxReplaceSeccess(UserInfoEntity userInfo) {
        // Type 4 opens ReplaceWeChatActivity with the phone, the third-party nick under two keys,
        // replaceStatus true and the user info, then posts LoginInSuccessMsg while leaving the
        // spinner up; other types hide the spinner and save the user through
        // LoginUserInfoManage.setUserInfo.
        if(isReplace == 4){
            Intent intent = new Intent(getActivity(), ReplaceWeChatActivity.class);
            intent.putExtra("nickName",nickName);
            intent.putExtra("phone",getInputPhone());
            intent.putExtra("nowNickName",nickName);
            intent.putExtra("replaceStatus",true);
            intent.putExtra("userInfo",userInfo);
            startActivity(intent);
            unnamed.EventBusHelper.post(new LoginInSuccessMsg());
        }else {
            mLoading.showContent();
            LoginUserInfoManage.getInstance().setUserInfo(getActivity(),userInfo);
        }
    }

    @Override
    public void wxReplaceError() {
        // Same recovery as VerifyCodeError.
        mLoading.showContent();
        if(tv_bindvcode_next!=null){
            tv_bindvcode_next.setClickable(true);
        }
    }

}
