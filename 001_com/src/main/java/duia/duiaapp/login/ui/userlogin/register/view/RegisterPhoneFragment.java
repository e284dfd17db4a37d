/*
 * Takes the phone number, enables the code button once it has 11 digits, and on a tap asks
 * RegisterPhonePresenter for a registration code. A success starts a 60-second countdown in
 * CountDownTimerUtil and records the phone and time in ConfigStore. A later tap for the same phone
 * while that countdown runs skips the request and moves on with the time left. Both paths post the
 * phone before the jump to step 1, and the code step's resend and voice events come back here to
 * call the presenter again.
 */
package duia.duiaapp.login.ui.userlogin.register.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evdanix.tool_core.base.TextChangesCallback;
import com.evdanix.tool_core.base.basemvp.MvpFragment;
import com.evdanix.tool_core.helper.ToastHelper;
import com.evdanix.tool_core.utils.CommonUtils;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.util.CountDownTimerUtil;
import duia.duiaapp.login.core.view.LoginLoadingLayout;
import duia.duiaapp.login.ui.userlogin.register.event.EventMessageRegisterJump;
import duia.duiaapp.login.ui.userlogin.register.event.EventPostSuccessJump;
import duia.duiaapp.login.ui.userlogin.register.presenter.RegisterPhonePresenter;
import duia.duiaapp.login.ui.userlogin.retrieve.event.EventMsgAgainSendCode;
import duia.duiaapp.login.ui.userlogin.retrieve.event.EventSendVoiceCode;
import duia.duiaapp.login.ui.userlogin.view.ClearEditText;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppContextHolder;
import unnamed.ConfigStore;
import unnamed.EventBusHelper;
import unnamed.IMvpView;
import unnamed.ViewUtils;

/**
 * Register step 0: the phone. A code is sent to it (purpose 1, registration); the later steps get the phone
 * (EventPostSuccessJump) and the pager moves to the code step. The code step's "send again" (type 2) and
 * "voice" (type 3) requests are served here.
 */
public class RegisterPhoneFragment extends MvpFragment<RegisterPhonePresenter> implements RegisterView.RegisterPhoneVcodeView {
    private TextView tv_bindphone_vcodeobtain;
    private TextView iv_bindphone_title;
    private ClearEditText act_bindphone_inputphone;
    /**
     * Covers the form while a request runs; onError and the success callback both bring the
     * content back.
     */
    private LoginLoadingLayout mLoading;

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.fragment_login_bindphone;
    }

    @Override
    protected RegisterPhonePresenter createPresenter(IMvpView view) {
        return new RegisterPhonePresenter(this);
    }

    @Override
    public void findView(View rootView, Bundle savedInstanceState) {
        tv_bindphone_vcodeobtain = FBIF(R.id.tv_bindphone_vcodeobtain);
        iv_bindphone_title = FBIF(R.id.iv_bindphone_title);
        act_bindphone_inputphone = FBIF(R.id.act_bindphone_inputphone);
        mLoading = FBIF(R.id.fl_bindphone_loading);
    }

    @Override
    public void initDataBeforeView() {
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        iv_bindphone_title.setText("手机号注册");
        tv_bindphone_vcodeobtain.setText("获取验证码");
        // The button stays unusable until the text listener sees a full number.
        tv_bindphone_vcodeobtain.setClickable(false);
    }

    @Override
    public void initDataAfterView() {
    }

    @Override
    public void initListener() {
        ViewUtils.setOnClickListener(tv_bindphone_vcodeobtain, this);
        ViewUtils.setTextChangesListener(act_bindphone_inputphone, new TextChangesCallback() {
            @Override
            public void onTextViewChanges(CharSequence text) {
                // Spaces are dropped before counting: a number typed in groups of 3, 4 and 4 with
                // two spaces counts as 11 and turns the button white on its highlighted
                // background; any other length greys it again.
                boolean full = text.toString().replaceAll(" ", "").length() == 11;
                tv_bindphone_vcodeobtain.setClickable(full);
                tv_bindphone_vcodeobtain.setTextColor(ContextCompat.getColor(AppContextHolder.context(), full ? R.color.cl_ffffff : R.color.cl_999999));
                tv_bindphone_vcodeobtain.setBackgroundResource(full ? R.drawable.shape_login_corner_point : R.drawable.shape_login_corner);
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_bindphone_vcodeobtain) {
            CommonUtils.closeSoftInput(getActivity());
            // Without a network nothing is sent and the loading view is never shown.
            if (!CommonUtils.hasNetWorkConection()) {
                ToastHelper.showCenterMessage(AppContextHolder.context().getString(R.string.toast_d_login_nonetwork));
                return;
            }
            // A countdown still running for this same phone: no new code, straight on to the code step.
            if (CountDownTimerUtil.getCurrentTime() > 0 && !TextUtils.isEmpty(ConfigStore.getLoginPhone())
                    && getInputPhone().equals(ConfigStore.getLoginPhone())) {
                // Example: a code sent 20 seconds ago leaves 40, which is stored as the down time
                // in place of the 60 saved at sending.
                ConfigStore.setDownTime(CountDownTimerUtil.getCurrentTime());
                EventBusHelper.post(new EventPostSuccessJump(getInputPhone()));
                EventBusHelper.post(new EventMessageRegisterJump(0, 1));
                return;
            }
            mLoading.showLoading();
            // Argument 1 asks for an SMS code; the voice handler below passes 2. The result comes
            // back through sucessToObtainVCode or onError.
            getPresenter().obtainVCode(1);
        }
    }

    @Override
    public void sucessToObtainVCode(String phone, int fromType) {
        mLoading.showContent();
        // fromType 1 shows the SMS toast and 2 the voice toast; any other value shows none but
        // still starts the countdown and moves on.
        if (fromType == 1) {
            ToastHelper.showCenterMessage(AppContextHolder.context().getString(R.string.toast_d_sucessToObtainVCode));
        } else if (fromType == 2) {
            ToastHelper.showCenterMessage(AppContextHolder.context().getString(R.string.toast_d_sucessVoiceCode));
        }
        // The countdown, the phone and the 60 seconds are saved for the shortcut in onClick, which
        // compares the saved phone with the input.
        CountDownTimerUtil.Start(60);
        ConfigStore.SetLoginPhone(phone);
        ConfigStore.setDownTime(60);
        EventBusHelper.post(new EventPostSuccessJump(phone));
        EventBusHelper.post(new EventMessageRegisterJump(0, 1));
    }

    @Override
    public void onError() {
        // Only the loading view is removed: the pager stays on this step and no countdown starts.
        mLoading.showContent();
    }

    @Override
    public String getInputPhone() {
        // Trimmed and stripped of spaces, so it matches both the saved phone and the 11-digit
        // check.
        return act_bindphone_inputphone.getText().toString().trim().replaceAll(" ", "");
    }

    /** The code step asks for the code again by SMS. */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void registerAgainSend(EventMsgAgainSendCode event) {
        if (event.type == 2) {
            // Only type 2 is acted on; it asks for an SMS code again, without the network check or
            // loading view that onClick uses.
            getPresenter().obtainVCode(1);
        }
    }

    /** The code step asks for the code by a voice call. */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void registerSendVoiceCode(EventSendVoiceCode event) {
        if (event.type == 3) {
            // Only type 3 is acted on; it asks the presenter with 2, the voice kind, again without
            // the network check or loading view.
            getPresenter().obtainVCode(2);
        }
    }
}
