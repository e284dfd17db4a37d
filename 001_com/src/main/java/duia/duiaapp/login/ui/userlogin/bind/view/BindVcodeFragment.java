/*
 * Shows which phone the code went to, runs the resend countdown and lets the user confirm the
 * code. All network work goes through BindVcodePresenter, which reads phone, code and user id back
 * from this view and answers with verifyError or verifySuccess. The phone and the countdown arrive
 * only through EventBus events, so mPhone stays empty and the resend label stays unstarted until
 * step 0 posts one.
 */
package duia.duiaapp.login.ui.userlogin.bind.view;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evdanix.tool_core.base.TextChangesCallback;
import com.evdanix.tool_core.base.basemvp.MvpFragment;
import com.evdanix.tool_core.helper.ToastHelper;
import com.evdanix.tool_core.utils.CommonUtils;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.helper.LoginUISettingHelper;
import duia.duiaapp.login.core.model.SMSContent;
import duia.duiaapp.login.core.view.LoginLoadingLayout;
import duia.duiaapp.login.core.view.LoginNSendCodeDialog;
import duia.duiaapp.login.ui.userlogin.bind.event.EventBind2CodeJump;
import duia.duiaapp.login.ui.userlogin.bind.event.EventBind2SetNickJump;
import duia.duiaapp.login.ui.userlogin.bind.presenter.BindVcodePresenter;
import duia.duiaapp.login.ui.userlogin.retrieve.event.EventMsgAgainSendCode;
import duia.duiaapp.login.ui.userlogin.retrieve.event.EventSendVoiceCode;
import duia.duiaapp.login.ui.userlogin.view.AutoCompleteLoginView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppContextHolder;
import unnamed.ConfigStore;
import unnamed.EventBusHelper;
import unnamed.IMvpView;
import unnamed.ViewUtils;

/**
 * Bind step 1: the code sent to the phone of step 0 (EventBind2CodeJump). A right code binds the phone to the
 * account (extra "userId" of the screen), also locally, and the pager moves to the nickname step. "Send again" asks step 0
 * (EventMsgAgainSendCode 3 by SMS, EventSendVoiceCode 2 by voice).
 */
public class BindVcodeFragment extends MvpFragment<BindVcodePresenter> implements BindView.IBindVcodeView {
    private TextView tv_bindvcode_next;
    private TextView iv_bindvcode_title;
    private TextView tv_bindvcode_showp;
    private TextView tv_bindvcode_vcodeobtain;
    private AutoCompleteLoginView act_bindvcode_inputvcode;
    private LoginLoadingLayout mLoading;
    /**
     * At most one timer lives here: countDownStart cancels the old one before making a new one,
     * and onDestroyView cancels it.
     */
    private CountDownTimer mTimer;
    /**
     * Stays empty until an EventBind2CodeJump arrives; this is what getInputPhone hands the
     * presenter.
     */
    private String mPhone = "";

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.fragment_login_bindvcode;
    }

    @Override
    protected BindVcodePresenter createPresenter(IMvpView view) {
        return new BindVcodePresenter(this);
    }

    @Override
    public void findView(View rootView, Bundle savedInstanceState) {
        tv_bindvcode_next = FBIF(R.id.tv_bindvcode_next);
        iv_bindvcode_title = FBIF(R.id.iv_bindvcode_title);
        tv_bindvcode_showp = FBIF(R.id.tv_bindvcode_showp);
        tv_bindvcode_vcodeobtain = FBIF(R.id.tv_bindvcode_vcodeobtain);
        act_bindvcode_inputvcode = FBIF(R.id.act_bindvcode_inputvcode);
        mLoading = FBIF(R.id.fl_bindvcode_loading);
    }

    @Override
    public void initDataBeforeView() {
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        iv_bindvcode_title.setText(getText(R.string.str_login_e_bindphone));
        // The next button starts disabled, and the text listener enables it.
        LoginUISettingHelper.setNoClick(tv_bindvcode_next);
    }

    @Override
    public void initDataAfterView() {
    }

    @Override
    public void initListener() {
        ViewUtils.setOnClickListener(tv_bindvcode_next, this);
        ViewUtils.setOnClickListener(tv_bindvcode_vcodeobtain, this);
        ViewUtils.setTextChangesListener(act_bindvcode_inputvcode, new TextChangesCallback() {
            @Override
            public void onTextViewChanges(CharSequence text) {
                // Only exactly six characters enable next; five or seven both leave it disabled,
                // and text filled in from an SMS goes through the same check.
                if (text.length() == 6) {
                    LoginUISettingHelper.setClick(tv_bindvcode_next);
                } else {
                    LoginUISettingHelper.setNoClick(tv_bindvcode_next);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_bindvcode_next) {
            CommonUtils.closeSoftInput(getActivity());
            if (!CommonUtils.hasNetWorkConection()) {
                ToastHelper.showCenterMessage(AppContextHolder.context().getString(R.string.toast_d_login_nonetwork));
                return;
            }
            mLoading.showLoading();
            // Stays blocked until the presenter answers, so a second tap can't start a second
            // verification; verifyError and verifySuccess make it clickable again.
            tv_bindvcode_next.setClickable(false);
            getPresenter().verifyCode();
        } else if (id == R.id.tv_bindvcode_vcodeobtain) {
            LoginNSendCodeDialog dialog = LoginNSendCodeDialog.getInstance();
            dialog.loginDialogOnClick(new LoginNSendCodeDialog.loginDialogClick() {
                @Override
                public void msgSend() {
                    // This screen sends nothing itself: step 0 resends, and a new
                    // EventBind2CodeJump from it restarts the countdown in getPhone.
                    EventBusHelper.post(new EventMsgAgainSendCode(3));
                }

                @Override
                public void voiceSend() {
                    EventBusHelper.post(new EventSendVoiceCode(2));
                }
            });
            dialog.show(getFragmentManager(), null);
        }
    }

    /** Step 0 sent a code (first time or again): the phone is shown and the countdown runs. */
    @Subscribe(priority = 90, threadMode = ThreadMode.MAIN)
    public void getPhone(EventBind2CodeJump event) {
        if (event == null || TextUtils.isEmpty(event.phone)) {
            return;
        }
        mPhone = event.phone;
        // The middle digits are masked only when there are at least 11 characters, which keeps
        // substring(8, 11) in range; for 13812345678 the format gets 138 and 678. A shorter number
        // is shown whole.
        if (mPhone.length() >= 11) {
            tv_bindvcode_showp.setText(String.format(getString(R.string.str_login_e_showphone), mPhone.substring(0, 3), mPhone.substring(8, 11)));
        } else {
            tv_bindvcode_showp.setText(mPhone);
        }
        // Each new code restarts the countdown from the configured length.
        countDownStart(ConfigStore.getDownTime());
    }

    /**
     * Fills in a code read from an incoming SMS and ignores an empty code; setting the text runs
     * the six-character check of initListener.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void getCodeByReceiver(SMSContent smsContent) {
        if (act_bindvcode_inputvcode != null && !TextUtils.isEmpty(smsContent.dynamicCode)) {
            act_bindvcode_inputvcode.setText(smsContent.dynamicCode);
        }
    }

    private void countDownStart(int seconds) {
        stopTimer();
        // A length of zero or less skips the timer and makes resend available at once.
        if (seconds <= 0) {
            tv_bindvcode_vcodeobtain.setClickable(true);
            tv_bindvcode_vcodeobtain.setText("重新获取");
            return;
        }
        tv_bindvcode_vcodeobtain.setClickable(false);
        // The total is a long count of milliseconds, ticking each second; 60 seconds gives 60,000
        // ms.
        mTimer = new CountDownTimer(seconds * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_bindvcode_vcodeobtain.setTextColor(ContextCompat.getColor(AppContextHolder.context(), R.color.cl_999999));
                // The remaining milliseconds are divided as integers, so 59,400 ms shows as 59.
                tv_bindvcode_vcodeobtain.setText("重新获取 (" + millisUntilFinished / 1000 + ")");
            }

            @Override
            public void onFinish() {
                tv_bindvcode_vcodeobtain.setClickable(true);
                tv_bindvcode_vcodeobtain.setTextColor(ContextCompat.getColor(AppContextHolder.context(), R.color.cl_47c88a));
                tv_bindvcode_vcodeobtain.setText("重新获取");
            }
        }.start();
    }

    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            // Cleared so that a second call does nothing.
            mTimer = null;
        }
    }

    @Override
    public int getUserId() {
        // Gives -1 when the fragment is detached or the screen was started without a userId extra.
        return getActivity() == null ? -1 : getActivity().getIntent().getIntExtra("userId", -1);
    }

    @Override
    public String getInputPhone() {
        return mPhone;
    }

    @Override
    public String getInputCode() {
        // Trimmed, so spaces around a pasted code do not reach the server.
        return act_bindvcode_inputvcode.getText().toString().trim();
    }

    @Override
    public void verifyError() {
        mLoading.showContent();
        tv_bindvcode_next.setClickable(true);
    }

    @Override
    public void verifySuccess(String code) {
        // the account now has this phone (the screen logs out an account left without one)
        LoginUserInfoHelper.getInstance().getUserInfo().setMobile(mPhone);
        // Saves the changed account with updateDB so the stored copy carries the new mobile too.
        LoginUserInfoHelper.getInstance().updateDB();
        mLoading.showContent();
        tv_bindvcode_next.setClickable(true);
        // Moves the pager from index 1, this step, to index 2, the nickname step.
        EventBusHelper.post(new EventBind2SetNickJump(1, 2));
    }

    @Override
    public void onDestroyView() {
        // Cancels the countdown before the views go, so no tick writes to a released label.
        stopTimer();
        super.onDestroyView();
    }
}
