/*
 * Implements the first retrieval step, where the user enters a phone number and requests a
 * verification code. The request button becomes active only at exactly 11 characters. On click,
 * the code is either sent through the presenter or, while the shared countdown is still running
 * for the same number, the send is skipped and the flow jumps straight to the code page.
 * sendSucce() starts a 60-second countdown, stores the phone and down time in ConfigStore and
 * posts the jump. Resend and voice-code events from other pages route back into the presenter
 * here.
 */
package duia.duiaapp.login.ui.userlogin.retrieve.view;

import android.os.Bundle;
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
import duia.duiaapp.login.core.util.CountDownTimerUtil;
import duia.duiaapp.login.core.view.LoginLoadingLayout;
import duia.duiaapp.login.ui.userlogin.retrieve.event.EventMessage2CodeJump;
import duia.duiaapp.login.ui.userlogin.retrieve.event.EventMsgAgainSendCode;
import duia.duiaapp.login.ui.userlogin.retrieve.event.EventSendVoiceCode;
import duia.duiaapp.login.ui.userlogin.retrieve.presenter.RetrievePhonePresenter;
import duia.duiaapp.login.ui.userlogin.view.ClearEditText;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.IMvpView;

public class RetrievePhoneFragment extends MvpFragment<RetrievePhonePresenter> implements RetrieveView.RetrievePhoneView {
    private TextView tv_bindphone_vcodeobtain;
    private ClearEditText act_bindphone_inputphone;
    private TextView tv_registersetpw_showp;
    private LoginLoadingLayout mLoading;

    @Override
    public void findView(View rootView, Bundle savedInstanceState) {
        tv_bindphone_vcodeobtain = ((TextView) FBIF(R.id.tv_bindphone_vcodeobtain));
        // The field name does not match the id; this view is the page title text set in initView.
        tv_registersetpw_showp = ((TextView) FBIF(R.id.iv_bindphone_title));
        act_bindphone_inputphone = ((ClearEditText) FBIF(R.id.act_bindphone_inputphone));
        mLoading = (LoginLoadingLayout) FBIF(R.id.fl_bindphone_loading);

    }

    @Override
    public void initListener() {
        ViewUtils.setOnClickListener(tv_bindphone_vcodeobtain, this);
        ViewUtils.setOnClickListener(tv_registersetpw_showp, this);
        ViewUtils.setOnClickListener(act_bindphone_inputphone, this);
        ViewUtils.setTextChangesListener(act_bindphone_inputphone, new TextChangesCallback() {
            @Override
            public void onTextViewChanges(CharSequence text) {
                // The length is checked on the raw text, so spaces typed inside the number count
                // toward the 11 even though getInputPhone strips them.
                if (text.length() == 11) {
                    tv_bindphone_vcodeobtain.setTextColor(ContextCompat.getColor(getContext(), R.color.cl_ffffff));
                    tv_bindphone_vcodeobtain.setClickable(true);
                    tv_bindphone_vcodeobtain.setBackgroundResource(R.drawable.shape_login_corner_point);
                } else {
                    tv_bindphone_vcodeobtain.setTextColor(ContextCompat.getColor(getContext(), R.color.cl_999999));
                    tv_bindphone_vcodeobtain.setClickable(false);
                    tv_bindphone_vcodeobtain.setBackgroundResource(R.drawable.shape_login_corner);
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
    public void onClick(View v) {
        if (v.getId() == R.id.tv_bindphone_vcodeobtain) {
            com.evdanix.tool_core.utils.CommonUtils.closeSoftInput(getActivity());
            // The no-network check returns before showLoading, so no spinner is left showing
            // without a request to clear it.
            if (!com.evdanix.tool_core.utils.CommonUtils.hasNetWorkConection()) {
                ToastHelper.showCenterMessage(AppContextHolder.context().getString(R.string.toast_d_login_nonetwork));
                return;
            }
            mLoading.showLoading();
            // Reuses a still-valid code. For example, a code sent to 13800000000 with the
            // countdown at 42 leaves 42 seconds; re-entering the same number stores a down time of
            // 42 and jumps without sending another message.
            if (CountDownTimerUtil.getCurrentTime() > 0
                    && ConfigStore.getLoginPhone() != null
                    && !TextUtils.isEmpty(ConfigStore.getLoginPhone())
                    && getInputPhone().equals(ConfigStore.getLoginPhone())) {
                ConfigStore.setDownTime(CountDownTimerUtil.getCurrentTime());
                unnamed.EventBusHelper.post(new EventMessage2CodeJump(getInputPhone(), 0, 1));
            } else {
                // sendCode(1) asks for a text code; the presenter reports back through sendSucce
                // with type 1 or onError, both of which clear the loading view.
                getPresenter().sendCode(1);
            }

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.fragment_login_bindphone;
    }

    @Override
    protected RetrievePhonePresenter createPresenter(IMvpView coreComponent) {
        return new RetrievePhonePresenter(this);
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        tv_registersetpw_showp.setText(getText(R.string.str_login_e_findpw));
        // The intent extra "retrieveType" only switches the title; any other value keeps the
        // find-password text.
        if (getActivity().getIntent() != null) {
            String retrieveType = getActivity().getIntent().getStringExtra("retrieveType");
            if (!TextUtils.isEmpty(retrieveType)) {
                if (retrieveType.equals("changePW")) {//从修改密码进入
                    tv_registersetpw_showp.setText(getText(R.string.str_login_e_changepw));
                }
            }
        }
        // INVISIBLE rather than GONE keeps the view's space in the layout.
        FBIF(R.id.iv_bindphone_w).setVisibility(View.INVISIBLE);
    }


    @Override
    public void sendSucce(String phoneNum, int type) {
        mLoading.showContent();
        // Type 1 is a text code and type 2 a voice code, matching the arguments passed to
        // sendCode.
        if (type == 1) {
            ToastHelper.showCenterMessage(AppContextHolder.context().getString(R.string.toast_d_sucessToObtainVCode));
        } else if (type == 2) {
            ToastHelper.showCenterMessage(AppContextHolder.context().getString(R.string.toast_d_sucessVoiceCode));
        }

        // Countdown, stored phone and down time are set together; the shortcut in onClick relies
        // on all three to recognise a resend of the same number.
        CountDownTimerUtil.Start(60);
        ConfigStore.SetLoginPhone(phoneNum);
        ConfigStore.setDownTime(60);
        unnamed.EventBusHelper.post(new EventMessage2CodeJump(phoneNum, 0, 1));
    }

    @Override
    public String getInputPhone() {
        // Removes every space, not only the outer ones, so numbers typed with separators still
        // compare equal to the stored phone.
        return act_bindphone_inputphone.getText().toString().trim().replaceAll(" ", "");
    }


    @Override
    public void onError() {
        mLoading.showContent();
    }

    /**
     * 重新发送接收
     *
     * @param event 1 代表 验证码
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void retrieveAgainSend(EventMsgAgainSendCode event) {
        // Other event types are ignored, so several pages can share this event class.
        if (event.type == 1) {
            getPresenter().sendCode(1);
        }
    }

    /**
     * 语音验证码接收
     *
     * @param event 4 代表 语音验证码
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void retrieveSendVoiceCode(EventSendVoiceCode event) {
        // Event type 4 maps to presenter type 2, which sendSucce reports as a voice code.
        if (event.type == 4) {
            getPresenter().sendCode(2);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Called when the pager changes page, possibly before findView has run, hence the null
        // check; a spinner left over from a leaving or returning page is hidden.
        if (mLoading != null && mLoading.isLoading()) {
            mLoading.showContent();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }
}
