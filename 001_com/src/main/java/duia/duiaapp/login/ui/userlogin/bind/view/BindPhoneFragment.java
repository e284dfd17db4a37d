/*
 * Forms the phone-entry page of the bind flow. It reads the typed number, asks BindPhonePresenter
 * to send a verification code, and then posts EventBind2CodeJump with the number so the hosting
 * activity moves on. The get-code button is styled as clickable only when the field holds 11
 * characters. If the static countdown is still running for the same stored phone, the click skips
 * a new request and jumps straight away with the remaining time. Resend and voice-code events from
 * elsewhere also call sendCode, and sendSucess starts a 60-second countdown and stores the phone.
 */
package duia.duiaapp.login.ui.userlogin.bind.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evdanix.tool_core.base.basemvp.MvpFragment;
import com.evdanix.tool_core.base.TextChangesCallback;
import unnamed.AppContextHolder;
import unnamed.ViewUtils;
import unnamed.EventBusHelper;
import unnamed.ConfigStore;
import com.evdanix.tool_core.helper.ToastHelper;
import com.evdanix.tool_core.utils.CommonUtils;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.helper.LoginUISettingHelper;
import duia.duiaapp.login.core.util.CountDownTimerUtil;
import duia.duiaapp.login.core.view.LoginLoadingLayout;
import duia.duiaapp.login.ui.userlogin.bind.event.EventBind2CodeJump;
import duia.duiaapp.login.ui.userlogin.bind.presenter.BindPhonePresenter;
import duia.duiaapp.login.ui.userlogin.retrieve.event.EventMsgAgainSendCode;
import duia.duiaapp.login.ui.userlogin.retrieve.event.EventSendVoiceCode;
import duia.duiaapp.login.ui.userlogin.view.ClearEditText;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.IMvpView;

public class BindPhoneFragment extends MvpFragment<BindPhonePresenter> implements BindView.IBindPhoneView{
    private  ClearEditText act_bindphone_inputphone;//手机号
    private  TextView tv_bindphone_vcodeobtain;//获取验证码
    private LoginLoadingLayout mLoading;

    @Subscribe(priority = 100,threadMode = ThreadMode.MAIN)
    public void bindAgainGetCode(EventMsgAgainSendCode eventMsg){
        // Only messages of type 3 trigger a resend here. It requests with argument 1, the same as
        // a button click.
        if (eventMsg.type==3)
            getPresenter().sendCode(1);
    }

    @Subscribe(priority = 100,threadMode = ThreadMode.MAIN)
    public void bindSendVoiceCode(EventSendVoiceCode eventMsg){
        // Only type 2 is handled, and it requests with argument 2. sendSucess shows the voice-code
        // toast for type 2.
        if (eventMsg.type==2)
            getPresenter().sendCode(2);
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        tv_bindphone_vcodeobtain = FBIF(R.id.tv_bindphone_vcodeobtain);
        act_bindphone_inputphone = FBIF(R.id.act_bindphone_inputphone);
        mLoading = FBIF(R.id.fl_bindphone_loading);
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.fragment_login_bindphone;
    }

    @Override
    protected BindPhonePresenter createPresenter(IMvpView daoSession) {
        return new BindPhonePresenter(this);
    }

    @Override
    public void initDataBeforeView() {
    }

    @Override
    public void initDataAfterView() {

    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {

    }
    @Override
    public String getInputphone() {
        // Trims the ends and removes inner spaces, so "123 4567 8901" becomes "12345678901". The
        // result is what the reuse check compares and what is sent.
        return act_bindphone_inputphone.getText().toString().trim().replaceAll(" ","");
    }

    @Override
    public void initListener() {
        ViewUtils.setOnClickListener(tv_bindphone_vcodeobtain,this);
        ViewUtils.setTextChangesListener(act_bindphone_inputphone, new TextChangesCallback(){
            @Override
            public void onTextViewChanges(CharSequence s) {
                // This counts the raw field text, spaces included, not the stripped number
                // returned by getInputphone.
                if (s.length() == 11) {
                    tv_bindphone_vcodeobtain.setClickable(true);
                    LoginUISettingHelper.setClick(tv_bindphone_vcodeobtain);
                } else {
                    LoginUISettingHelper.setNoClick(tv_bindphone_vcodeobtain);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.tv_bindphone_vcodeobtain){
            CommonUtils.closeSoftInput(getActivity());
            // Without a network it shows a toast and returns before the loading view appears.
            if (!CommonUtils.hasNetWorkConection()){
                ToastHelper.showCenterMessage(AppContextHolder.context().getString(R.string.toast_d_login_nonetwork));
                return;
            }
            mLoading.showLoading();
           // The send is skipped only when all three hold: time is left on the countdown, a login
           // phone is stored and not empty, and the typed number equals it. Otherwise a new code
           // is requested.
           if (CountDownTimerUtil.getCurrentTime()>0&&ConfigStore.getLoginPhone()!=null&&!TextUtils.isEmpty(ConfigStore.getLoginPhone())&&getInputphone().equals(ConfigStore.getLoginPhone())){
                // Stores the remaining seconds instead of the full 60, then hides loading and
                // jumps without a new request.
                ConfigStore.setDownTime(CountDownTimerUtil.getCurrentTime());
                mLoading.showContent();
                EventBusHelper.post(new EventBind2CodeJump(getInputphone(),0,1));
            }else {
                getPresenter().sendCode(1);
            }
        }
    }

    @Override
    public void onError() {
        // Failure only hides the loading view; the page stays put.
        mLoading.showContent();
    }

    @Override
    public void sendSucess(String mobile,int type) {
        mLoading.showContent();
        if (type ==1)
            ToastHelper.showCenterMessage(AppContextHolder.context().getString(R.string.toast_d_sucessToObtainVCode));
        else if (type ==2)
            ToastHelper.showCenterMessage(AppContextHolder.context().getString(R.string.toast_d_sucessVoiceCode));
        // A successful send restarts the countdown at 60 and records this mobile. A later click
        // with the same number within that time reuses the code instead of sending again.
        CountDownTimerUtil.Start(60);
        ConfigStore.SetLoginPhone(mobile);
        ConfigStore.setDownTime(60);
        EventBusHelper.post(new EventBind2CodeJump(mobile,0,1));
    }
}
