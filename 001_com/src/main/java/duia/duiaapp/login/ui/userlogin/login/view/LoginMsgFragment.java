/*
 * Runs an SMS verification-code login screen. Typing an 11-character phone and a 6-character code
 * turns the login button on. Asking for a code calls the presenter's sendCode, which reports back
 * through sendSucess or sendError. A successful send stores the state (1 or 6) that checkCode
 * later uses to choose verifyCode or msgLogin, and starts a 60-second countdown on the obtain
 * button. The agreement checkbox is kept in step with other screens through EventXYCheckedMsg
 * events, and SMSContent events fill in the code field.
 */
package duia.duiaapp.login.ui.userlogin.login.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdanix.tongji.api.TongJiApi;
import com.evdanix.tool_core.base.basemvp.MvpFragment;
import com.evdanix.tool_core.base.TextChangesCallback;
import unnamed.AppContextHolder;
import unnamed.ViewUtils;
import unnamed.EventBusHelper;
import unnamed.ConfigStore;
import com.evdanix.tool_core.helper.ToastHelper;
import com.evdanix.tool_core.utils.CommonUtils;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.helper.LoginConfig;
import duia.duiaapp.login.core.helper.LoginUISettingHelper;
import duia.duiaapp.login.core.helper.UmengTJHelper;
import duia.duiaapp.login.core.model.SMSContent;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.core.util.CountDownTimerUtil;
import duia.duiaapp.login.core.view.LoginLoadingLayout;
import duia.duiaapp.login.core.view.LoginNSendCodeDialog;
import duia.duiaapp.login.core.view.NormalWebViewActivity;
import duia.duiaapp.login.ui.userlogin.login.atlast.LoginUserInfoManage;
import duia.duiaapp.login.ui.userlogin.login.event.Event2RegisterSetPWJump;
import duia.duiaapp.login.ui.userlogin.login.event.EventXYCheckedMsg;
import duia.duiaapp.login.ui.userlogin.login.presenter.LoginMsgPresenter;
import duia.duiaapp.login.ui.userlogin.register.view.RegisterActivity;
import duia.duiaapp.login.ui.userlogin.retrieve.view.RetrievePhoneActivity;
import duia.duiaapp.login.ui.userlogin.view.AutoCompleteLoginView;
import duia.duiaapp.login.ui.userlogin.view.ClearEditText;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.IMvpView;

public class LoginMsgFragment extends MvpFragment<LoginMsgPresenter> implements LoginView.ILoginVerificationView {
    /**
     * Non-null only while a countdown runs. The phone listener checks it so that typing a valid
     * phone never turns the obtain button back on mid-countdown, and onFinish sets it back to
     * null.
     */
    private CountDownTimer mTimer;
    /**
     * Stays 0 until a send succeeds, and sendSucess only ever sets it to 1 or 6. checkCode calls
     * verifyCode for 1 and msgLogin for 6, and any other value gives the "send code first" toast.
     */
    private int mSucessState;
    private TextView user_affair;
    private TextView user_Privacy;
    private ClearEditText act_vcodelogin_inputphone;
    private AutoCompleteLoginView act_vcodelogin_inputvcode;
    private TextView tv_vcodelogin_vcodeobtain;
    private TextView tv_vcodelogin_login;
    private TextView tv_msglogin_forgetpw;
    private TextView tv_msglogin_phoneregister;
    /**
     * True only while the phone text is exactly 11 characters long; pwNotNull is true only while
     * the code is exactly 6. The login button needs both.
     */
    private boolean mPhoneNotNull;
    private boolean pwNotNull;
    private LoginLoadingLayout mFl_code_loading;
    private ImageView iv_xyguide;
    /**
     * Must be checked before a login click goes on; otherwise the guide image iv_xyguide is shown
     * instead.
     */
    private CheckBox cb_login_agreement;

    @Override
    protected LoginMsgPresenter createPresenter(IMvpView factory) {
        // The presenter gets this fragment as its view, reads input through
        // getInputPhone/getInputCode and answers through the callback methods below.
        return new LoginMsgPresenter(this);
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.fragment_login_vcodelogin;
    }

    @Override
    public void initDataAfterView() {

    }

    @Override
    public void initDataBeforeView() {

    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void findView(View view, Bundle savedInstanceState) {
        // The listeners and callbacks below use these fields, so they must be assigned before
        // initListener runs.
        tv_msglogin_phoneregister = FBIF(R.id.tv_msglogin_phoneregister);
        tv_msglogin_forgetpw = FBIF(R.id.tv_msglogin_forgetpw);
        tv_vcodelogin_login = FBIF(R.id.tv_vcodelogin_login);
        act_vcodelogin_inputphone = FBIF(R.id.act_vcodelogin_inputphone);
        tv_vcodelogin_vcodeobtain = FBIF(R.id.tv_vcodelogin_vcodeobtain);
        act_vcodelogin_inputvcode = FBIF(R.id.act_vcodelogin_inputvcode);
        mFl_code_loading = FBIF(R.id.fl_code_loading);
        iv_xyguide = FBIF(R.id.iv_xyguide);
        cb_login_agreement = FBIF(R.id.cb_login_agreement);
        // 初始化TextView
        user_affair = FBIF(R.id.user_affair);
        user_Privacy = FBIF(R.id.user_Privacy);
    }


    @Override
    public void initView(View view, Bundle savedInstanceState) {
        if (ConfigStore.getPWAccount() != null) {
            if (!TextUtils.isEmpty(ConfigStore.getPWAccount()) && act_vcodelogin_inputphone != null) {
                if (ConfigStore.getPWAccount().contains("@")) {
                    if (ConfigStore.getPWAccount().length() > 11) {
                        act_vcodelogin_inputphone.setText(ConfigStore.getPWAccount());
                        act_vcodelogin_inputphone.setSelection(ConfigStore.getPWAccount().length());
                    }
                } else {
                    act_vcodelogin_inputphone.setText(ConfigStore.getPWAccount());
                    act_vcodelogin_inputphone.setSelection(ConfigStore.getPWAccount().length());
                }

            }
        }
    }

    @Override
    public void initListener() {
        ViewUtils.setOnClickListener(tv_msglogin_phoneregister, this);
        ViewUtils.setOnClickListener(tv_msglogin_forgetpw, this);
        ViewUtils.setOnClickListener(tv_vcodelogin_vcodeobtain, this);
        ViewUtils.setOnClickListener(tv_vcodelogin_login, this);
        ViewUtils.setOnClickListener(iv_xyguide, this);
        ViewUtils.setOnClickListener(user_affair, this);
        ViewUtils.setOnClickListener(user_Privacy, this);
        // Checking hides the guide and broadcasts true. Unchecking broadcasts false and leaves the
        // guide as it was.
        cb_login_agreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    iv_xyguide.setVisibility(View.GONE);
                    EventBusHelper.post(new EventXYCheckedMsg(true));
                } else {
                    EventBusHelper.post(new EventXYCheckedMsg(false));
                }
            }
        });
        ViewUtils.setTextChangesListener(act_vcodelogin_inputphone, new TextChangesCallback() {
            @Override
            public void onTextViewChanges(CharSequence charSequence) {
                // Exactly 11 characters enable the obtain button unless a countdown is running. The
                // login button also needs a 6-character code, so each text listener checks the other
                // field's flag.
                if (charSequence.length() == 11) {
                    mPhoneNotNull = true;
                    if (mTimer == null) {
                        tv_vcodelogin_vcodeobtain.setClickable(true);
                        tv_vcodelogin_vcodeobtain.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.cl_47c88a));
                    }
                    if (pwNotNull) {
                        setLoginClick();
                    } else {
                        setLoginNoClick();
                    }
                } else {
                    mPhoneNotNull = false;
                    // Any length other than 11 greys out and disables the obtain button even while
                    // a countdown runs. For example, deleting one digit leaves 10 characters and
                    // disables both buttons.
                    tv_vcodelogin_vcodeobtain.setClickable(false);
                    tv_vcodelogin_vcodeobtain.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.cl_999999));
                    setLoginNoClick();

                }

            }
        });
        ViewUtils.setTextChangesListener(act_vcodelogin_inputvcode, new TextChangesCallback() {
            @Override
            public void onTextViewChanges(CharSequence charSequence) {
                // Only an exact length of 6 counts, so both 5 and 7 characters keep login
                // disabled.
                if (charSequence.length() == 6) {
                    pwNotNull = true;
                    if (mPhoneNotNull) {
                        setLoginClick();
                        tv_vcodelogin_login.setClickable(true);
                    } else {
                        setLoginNoClick();

                    }
                } else {
                    pwNotNull = false;
                    setLoginNoClick();

                }
            }
        });

    }

    /**
     * Applies a broadcast agreement state to the checkbox. CompoundButton.setChecked calls the
     * change listener only when the state actually changes, so receiving its own posted event does
     * not post it again.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void receiveXYEvent(EventXYCheckedMsg eventXYCheckedMsg) {
        if (eventXYCheckedMsg.isChecked) {
            cb_login_agreement.setChecked(true);
            iv_xyguide.setVisibility(View.GONE);
        } else {
            cb_login_agreement.setChecked(false);
        }
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void getCodeByReceiver(SMSContent smsContent) {
        if (act_vcodelogin_inputvcode != null) {
            if (!TextUtils.isEmpty(smsContent.dynamicCode)) {
                act_vcodelogin_inputvcode.setText(smsContent.dynamicCode);
            }
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_vcodelogin_login) {
            // Login goes on only with the agreement checked; without it the guide is shown and
            // nothing is sent.
            if (!cb_login_agreement.isChecked()) {
                iv_xyguide.setVisibility(View.VISIBLE);
            } else {
                checkCode();
            }
        } else if (id == R.id.tv_vcodelogin_vcodeobtain) {
            // With no network only a toast is shown. Otherwise showDialog picks between a direct
            // send and the choice dialog.
            if (!CommonUtils.hasNetWorkConection()) {

                ToastHelper.showCenterMessage(AppContextHolder.context().getString(R.string.toast_d_login_nonetwork));
                return;
            }

            showDialog();

        } else if (R.id.tv_msglogin_phoneregister == id) {
            Intent intent = new Intent(getActivity(), RegisterActivity.class);
            intent.putExtra("registerType", "commonRegister");
            startActivity(intent);
        } else if (R.id.tv_msglogin_forgetpw == id) {
            Intent intentPhone = new Intent(getActivity(), RetrievePhoneActivity.class);
            startActivity(intentPhone);
        } else if (R.id.iv_xyguide == id) {
            iv_xyguide.setVisibility(View.GONE);
        }
        // 用户协议
        else if (id == R.id.user_affair) {
            // The agreement page is picked by LoginConfig.api_env, ignoring case. Any other
            // environment leaves the url empty, and the web page is still opened with it.
            String saasUrl = "";
            if (LoginConfig.api_env.equalsIgnoreCase("rdtest")) {
                saasUrl = "https://list.rd.app.example/userAgreement";
            } else if (LoginConfig.api_env.equalsIgnoreCase("test")) {
                saasUrl = "https://list.test.app.example/userAgreement";
            } else if (LoginConfig.api_env.equalsIgnoreCase("release")) {
                saasUrl = "https://list.app.example/userAgreement";
            }
            Intent intent = new Intent(getActivity(), NormalWebViewActivity.class);
            intent.putExtra("title", "《用户注册协议》");
            intent.putExtra("url", saasUrl);
            startActivity(intent);
        }
        // 隐私条款
        else if (id == R.id.user_Privacy) {
            // Uses the same environment choice as the agreement link, pointing at the privacy
            // page.
            String saasUrl = "";
            if (LoginConfig.api_env.equalsIgnoreCase("rdtest")) {
                saasUrl = "https://list.rd.app.example/policy";
            } else if (LoginConfig.api_env.equalsIgnoreCase("test")) {
                saasUrl = "https://list.test.app.example/policy";
            } else if (LoginConfig.api_env.equalsIgnoreCase("release")) {
                saasUrl = "https://list.app.example/policy";
            }
            Intent intent = new Intent(getActivity(), NormalWebViewActivity.class);
            intent.putExtra("title", "《隐私条款》");
            intent.putExtra("url", saasUrl);
            startActivity(intent);
        }
    }

    public void setLoginNoClick() {
        LoginUISettingHelper.setNoClick(tv_vcodelogin_login);
    }

    public void setLoginClick() {
        LoginUISettingHelper.setClick(tv_vcodelogin_login);
    }

    private void checkCode() {
        if (!CommonUtils.hasNetWorkConection()) {
            ToastHelper.showCenterMessage(AppContextHolder.context().getString(R.string.toast_d_login_nonetwork));
            return;
        }
        // The mode comes from the last successful send. State 6 is a normal login, and state 1
        // comes from the -6 retry path in sendError.
        if (mSucessState == 1) {
            mFl_code_loading.showLoading();
            getPresenter().verifyCode();
        } else if (mSucessState == 6) {
            mFl_code_loading.showLoading();
            getPresenter().msgLogin();

        } else {
            ToastHelper.showCenterMessage("请先发送验证码");
        }
    }

    @Override
    public void sendSucess(int type, int state) {
        // Type 1 shows the text-code toast and type 2 the voice-code toast. A state other than 1
        // or 6 keeps the earlier mSucessState, but the countdown still starts.
        mFl_code_loading.showContent();
        if (type == 1) {
            ToastHelper.showCenterMessage(AppContextHolder.context().getString(R.string.toast_d_sucessToObtainVCode));
        } else if (type == 2) {
            ToastHelper.showCenterMessage(AppContextHolder.context().getString(R.string.toast_d_sucessVoiceCode));
        }
        if (state == 1) {
            mSucessState = state;
        } else if (state == 6) {
            mSucessState = state;
        }
        // The 60-second countdown is started both in CountDownTimerUtil and locally, and stored
        // through ConfigStore.setDownTime. The phone is read from the field when this callback
        // runs.
        CountDownTimerUtil.Start(60);
        ConfigStore.SetLoginPhone(getInputPhone());
        countDownStart(60);
        ConfigStore.setDownTime(60);
        //已经发送了验证码了,需要在弹窗了
        ConfigStore.setTwoSendCode(true);
    }


    @Override
    public void sendError(int type, int state) {
        mFl_code_loading.showContent();
        if (state == -6) {
            if (type == 1) {
                getPresenter().sendCode(1, 1);
            } else if (type == 2) {
                getPresenter().sendCode(2, 1);
            }
        }
    }

    @Override
    public void codeLoginSucess(UserInfoEntity userInfoEntity) {
        // An exception from saving the user or from tracking is printed and swallowed. In that
        // case the loading layer stays shown, because showContent comes last.
        try {
            tv_vcodelogin_vcodeobtain.setClickable(true);
            LoginUserInfoManage.getInstance().setUserInfo(getActivity(), userInfoEntity);
            UmengTJHelper.tjLoginSuccessUmg("验证码登录成功");
            TongJiApi.trackLoginAdd(userInfoEntity.getId(), "", "");
            mFl_code_loading.showContent();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void verifyCode2Register(String phone, String dynamicCode) {
        tv_vcodelogin_vcodeobtain.setClickable(true);
        Intent intent = new Intent(getActivity(), RegisterActivity.class);
        intent.putExtra("registerType", "commonRegister");
        intent.putExtra("task", 11);
        intent.putExtra("jump", 2);
        intent.putExtra("phone", phone);
        intent.putExtra("code", dynamicCode);

        startActivity(intent);
        EventBusHelper.post(new Event2RegisterSetPWJump(phone, dynamicCode));
        mFl_code_loading.showContent();
        act_vcodelogin_inputvcode.setText("");
    }

    @Override
    public void loginError() {
        // The checks keep this from failing when it is called while the view fields are still
        // null.
        if (tv_vcodelogin_login != null) {
            tv_vcodelogin_login.setClickable(true);
        }
        if (mFl_code_loading != null) {
            mFl_code_loading.showContent();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Any loading overlay is dismissed whenever visibility changes, in either direction.
        if (mFl_code_loading != null && mFl_code_loading.isLoading()) {
            mFl_code_loading.showContent();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public String getInputPhone() {
        // The value is trimmed, but the length checks in the text listeners use the untrimmed
        // text.
        return act_vcodelogin_inputphone.getText().toString().trim();
    }

    @Override
    public String getInputCode() {
        return act_vcodelogin_inputvcode.getText().toString().trim();
    }

    private void countDownStart(int count) {
        // The old timer is cancelled and reset first, so at most one countdown updates the button.
        stopTimer();
        // The count is in seconds and becomes milliseconds with a 1-second tick, so 60 gives 60000
        // ms. The label uses integer division, so 59500 ms left shows "(59)".
        mTimer = new CountDownTimer(count * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                tv_vcodelogin_vcodeobtain.setTextColor(androidx.core.content.ContextCompat.getColor(AppContextHolder.context(), R.color.cl_999999));
                tv_vcodelogin_vcodeobtain.setText("重新获取" + " (" + millisUntilFinished / 1000 + ")");
                tv_vcodelogin_vcodeobtain.setClickable(false);
            }

            @Override
            public void onFinish() {
                tv_vcodelogin_vcodeobtain.setText("重新获取");
                tv_vcodelogin_vcodeobtain.setTextColor(androidx.core.content.ContextCompat.getColor(AppContextHolder.context(), R.color.cl_47c88a));
                tv_vcodelogin_vcodeobtain.setClickable(true);
                ConfigStore.setDownTime(0);
                // Clearing the timer lets the phone listener turn the obtain button on again.
                mTimer = null;
            }
        };
        mTimer.start();
    }

    private void showDialog() {
        // The first send goes straight out as a text code with state 6. After any successful send
        // the flag is set, so later clicks offer a dialog for a text or voice code, both with
        // state 6.
        if (ConfigStore.getTwotSendCode()) {
            LoginNSendCodeDialog loginSendCodeDialog = LoginNSendCodeDialog.getInstance();
            loginSendCodeDialog.loginDialogOnClick(new LoginNSendCodeDialog.loginDialogClick() {
                @Override
                public void msgSend() {
                    getPresenter().sendCode(1, 6);
                }

                @Override
                public void voiceSend() {
                    getPresenter().sendCode(2, 6);
                }
            });
            loginSendCodeDialog.show(getFragmentManager(), null);
        } else {
            getPresenter().sendCode(1, 6);
        }
    }

    /**
     * cancel() alone does not run onFinish, so it is called by hand to put back the "重新获取" label,
     * the green colour and clickability. It also sets ConfigStore.setDownTime(0), even when a new countdown
     * starts right after.
     */
    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.onFinish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it no longer updates the button. The manual onFinish also resets
        // the stored countdown time to 0.
        stopTimer();
    }
}
