/*
 * First page of the phone-binding flow after a third-party login. It collects a nickname and an
 * 11-digit phone number, enables the get-code button only when both are valid, and requires the
 * agreement box to be checked before acting on a click. With loginType 4 it asks the presenter for
 * a binding check; onCheckPhoneBind then picks a plain code, a code of type 6, or a detour through
 * ReplaceWeChatActivity whose result re-enters through onActivityResult. Other login types show
 * loading and check the nickname; the presenter then calls repeatNick or succeedNick. Both
 * succeedNick variants reuse a running countdown for the same phone, or else request a code.
 * succeedSendCode starts a 60-second countdown and posts EventAuth2CodeJump(0 to 1), which the
 * host activity uses to move to the code page.
 */
package duia.duiaapp.login.ui.userlogin.auth.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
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
import duia.duiaapp.login.core.helper.LoginConfig;
import duia.duiaapp.login.core.helper.LoginUISettingHelper;
import duia.duiaapp.login.core.model.CheckPhoneBindEntity;
import duia.duiaapp.login.core.util.CountDownTimerUtil;
import duia.duiaapp.login.core.view.LoginLoadingLayout;
import duia.duiaapp.login.core.view.NormalWebViewActivity;
import duia.duiaapp.login.ui.userlogin.auth.event.EventAuth2CodeJump;
import duia.duiaapp.login.ui.userlogin.auth.presenter.AuthPhonePresenter;
import duia.duiaapp.login.ui.userlogin.login.view.ReplaceWeChatActivity;
import duia.duiaapp.login.ui.userlogin.register.event.EventMessageRegisterJump;
import duia.duiaapp.login.ui.userlogin.retrieve.event.EventMsgAgainSendCode;
import duia.duiaapp.login.ui.userlogin.retrieve.event.EventSendVoiceCode;
import duia.duiaapp.login.ui.userlogin.view.ClearEditText;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.IMvpView;

public class AuthPhoneFragment extends MvpFragment<AuthPhonePresenter> implements AuthView.IAuthPhoneView {
    String openId;
    private TextView tv_auth_vcodeobtain;
    private ClearEditText act_auth_nick;
    private ClearEditText act_auth_inputphone;
    private TextView tv_auth_repeat_hind;
    private TextView tv_auth_nick_name1;
    private TextView tv_auth_nick_name2;
    private TextView tv_auth_nick_name3;
    private LoginLoadingLayout mLoading;
    private ImageView iv_xyguide;
    private CheckBox cb_login_agreement;
    private TextView user_affair;
    private TextView user_Privacy;

    /**
     * Each flag is kept in step by its field's text listener, and both must be true for the
     * get-code button to be enabled.
     */
    private boolean mNickNotNull = false;
    private boolean mPhoneNotNull;
    private String mThirdNickName;
    /**
     * Read from the "login_type" extra with a default of 0; the value 4 hides the nickname row and
     * sends the button through the binding check instead of the nickname check.
     */
    int loginType = 0;
    String unionId;
    /**
     * Set to 0 for a plain flow, 1 when the check reports status 0, and 4 after a confirmed
     * replace. It is passed on in EventAuth2CodeJump, and with 1 or 4 every resend uses
     * sendCode(1, 6).
     */
    int isReplace = 0;

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void againSendCode(EventMsgAgainSendCode code) {
        // Only resend events of type 4 belong to this page; a null event is ignored as well.
        if (code == null || code.type != 4) {
            return;
        }
        if (isReplace == 4 || isReplace == 1) {
            getPresenter().sendCode(1, 6);
        } else {
            getPresenter().sendCode(1);
        }
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void authSendVoiceCode(EventSendVoiceCode code) {
        // In a binding flow (isReplace 1 or 4), a type 1 request sends sendCode(1, 6) instead of
        // the voice request sendCode(2).
        if (code.type == 1) {
            if (isReplace == 4 || isReplace == 1) {
                getPresenter().sendCode(1, 6);
            } else {
                getPresenter().sendCode(2);
            }
        }
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        tv_auth_vcodeobtain = FBIF(R.id.tv_auth_vcodeobtain);
        act_auth_nick = FBIF(R.id.act_auth_nick);
        act_auth_inputphone = FBIF(R.id.act_auth_inputphone);
        tv_auth_repeat_hind = FBIF(R.id.tv_auth_repeat_hind);
        tv_auth_nick_name1 = FBIF(R.id.tv_auth_nick_name1);
        tv_auth_nick_name2 = FBIF(R.id.tv_auth_nick_name2);
        tv_auth_nick_name3 = FBIF(R.id.tv_auth_nick_name3);
        mLoading = FBIF(R.id.fl_auth_loading);
        iv_xyguide = FBIF(R.id.iv_xyguide);
        cb_login_agreement = FBIF(R.id.cb_login_agreement);
        user_affair = FBIF(R.id.user_affair);
        user_Privacy = FBIF(R.id.user_Privacy);
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.fragment_login_authphone;
    }

    @Override
    public String getInputNick() {
        // Removes every space, not just the ends; for example " a b " becomes "ab".
        return act_auth_nick.getText().toString().trim().replaceAll(" ", "");
    }

    @Override
    public String getInputPhone() {
        return act_auth_inputphone.getText().toString().trim();
    }

    @Override
    public void initDataAfterView() {
    }

    @Override
    public void initDataBeforeView() {
        // These extras are read before the views are built because initView uses mThirdNickName
        // and loginType.
        Intent intent = getActivity().getIntent();
        mThirdNickName = intent.getStringExtra("third_nick_name");
        loginType = intent.getIntExtra("login_type", 0);
        unionId = intent.getStringExtra("third_unionId");
        openId = intent.getStringExtra("third_openId");
    }

    @Override
    public void initListener() {
        ViewUtils.setOnClickListener(tv_auth_vcodeobtain, this);
        ViewUtils.setOnClickListener(tv_auth_nick_name1, this);
        ViewUtils.setOnClickListener(tv_auth_nick_name2, this);
        ViewUtils.setOnClickListener(tv_auth_nick_name3, this);
        ViewUtils.setOnClickListener(iv_xyguide, this);
        ViewUtils.setOnClickListener(user_affair, this);
        ViewUtils.setOnClickListener(user_Privacy, this);
        // Checking the box hides the guide image; unchecking does nothing, and the guide reappears
        // only when get-code is clicked without agreement.
        cb_login_agreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    iv_xyguide.setVisibility(View.GONE);
                }
            }
        });
        ViewUtils.setTextChangesListener(act_auth_nick, new TextChangesCallback() {
            @Override
            public void onTextViewChanges(CharSequence s) {
                // Any non-empty nickname counts as filled. Every change in either field
                // re-evaluates both flags, so the button is enabled only when the other field is
                // also valid.
                if (s.length() > 0) {
                    mNickNotNull = true;
                    if (mPhoneNotNull) {
                        setBtClick();
                    } else {
                        LoginUISettingHelper.setNoClick(tv_auth_vcodeobtain);
                    }
                } else {
                    mNickNotNull = false;
                    LoginUISettingHelper.setNoClick(tv_auth_vcodeobtain);
                }
            }
        });
        ViewUtils.setTextChangesListener(act_auth_inputphone, new TextChangesCallback() {
            @Override
            public void onTextViewChanges(CharSequence s) {
                // The phone counts as valid only at exactly 11 characters; both 10 and 12
                // characters disable the button.
                if (s.length() == 11) {
                    mPhoneNotNull = true;
                    if (mNickNotNull) {
                        setBtClick();
                    } else {
                        LoginUISettingHelper.setNoClick(tv_auth_vcodeobtain);
                    }
                } else {
                    mPhoneNotNull = false;
                    LoginUISettingHelper.setNoClick(tv_auth_vcodeobtain);
                }
            }
        });
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        act_auth_nick.setText(mThirdNickName);
        // INVISIBLE hides the nickname row but keeps its space in the layout.
        if(loginType==4){
            FBIF(R.id.line_auth_nick).setVisibility(View.INVISIBLE);
            FBIF(R.id.rl_auth_nick).setVisibility(View.INVISIBLE);
        }
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void jump2Index(EventMessageRegisterJump eventMsgRegisterJump) {
        // When the flow steps back from the code page (index 1) to this page in a confirmed
        // replace flow, the binding check is run again for the entered phone, and its result
        // arrives in onCheckPhoneBind.
        if (eventMsgRegisterJump.fromIndex == 1 && eventMsgRegisterJump.jump2Index == 0) {
            if (loginType == 4 && isReplace == 4) {
                getPresenter().checkBind(getInputPhone(), unionId);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 12 matches the ReplaceWeChatActivity launch below, and result code 10 marks
        // the replace as accepted. Any other result leaves isReplace unchanged and sends no code.
        if (requestCode == 12 && resultCode == 10) {
            isReplace = 4;
            succeedNick(6, true);
        }
    }

    @Override
    public void onCheckPhoneBind(CheckPhoneBindEntity bindBean) {
        // Status 0 sends a type-6 code with isReplace 1, status 1 asks the user through
        // ReplaceWeChatActivity, and status 2 goes down the plain path. Any other status does
        // nothing.
        switch (bindBean.getStatus()) {
            case 0:
                isReplace = 1;
                succeedNick(6, false);
                break;
            case 1:
                Intent intent = new Intent(getActivity(), ReplaceWeChatActivity.class);
                intent.putExtra("nickName", bindBean.getNickName());
                intent.putExtra("phone", getInputPhone());
                intent.putExtra("nowNickName", mThirdNickName);
                startActivityForResult(intent, 12);
                // Passing 0 and 0 suppresses the transition animation for the launched activity.
                getActivity().overridePendingTransition(0,0);
                break;
            case 2:
                isReplace = 0;
                succeedNick();
                break;
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_auth_vcodeobtain) {
            // Without agreement, the guide image is shown and nothing is sent.
            if (!cb_login_agreement.isChecked()) {
                iv_xyguide.setVisibility(View.VISIBLE);
                return;
            }
            // The binding path skips the loading view, the keyboard close and the nickname check;
            // loading first appears when succeedNick runs.
            if (loginType == 4) {
                getPresenter().checkBind(getInputPhone(), unionId);
            } else {
                mLoading.showLoading();
                CommonUtils.closeSoftInput(getActivity());
                getPresenter().checkNick(loginType);
            }
        } else if (view.getId() == R.id.tv_auth_nick_name1) {
            act_auth_nick.setText(tv_auth_nick_name1.getText().toString());
        } else if (view.getId() == R.id.tv_auth_nick_name2) {
            act_auth_nick.setText(tv_auth_nick_name2.getText().toString());
        } else if (view.getId() == R.id.tv_auth_nick_name3) {
            act_auth_nick.setText(tv_auth_nick_name3.getText().toString());
        } else if (R.id.iv_xyguide == view.getId()) {
            iv_xyguide.setVisibility(View.GONE);
        } else if (R.id.user_affair == view.getId()) {
            // The page address depends on LoginConfig.api_env, compared without regard to case;
            // for any other value no address is chosen.
            String url = "";
            if (LoginConfig.api_env.equalsIgnoreCase("rdtest")) {
                url = "https://list.rd.example/userAgreement";
            } else if (LoginConfig.api_env.equalsIgnoreCase("test")) {
                url = "https://list.test.example/userAgreement";
            } else if (LoginConfig.api_env.equalsIgnoreCase("release")) {
                url = "https://list.example/userAgreement";
            }
            Intent intent = new Intent(getActivity(), NormalWebViewActivity.class);
            intent.putExtra("title", "《用户注册协议》");
            intent.putExtra("url", url);
            startActivity(intent);
        } else if (R.id.user_Privacy == view.getId()) {
            String url = "";
            if (LoginConfig.api_env.equalsIgnoreCase("rdtest")) {
                url = "https://list.rd.example/policy";
            } else if (LoginConfig.api_env.equalsIgnoreCase("test")) {
                url = "https://list.test.example/policy";
            } else if (LoginConfig.api_env.equalsIgnoreCase("release")) {
                url = "https://list.example/policy";
            }
            Intent intent = new Intent(getActivity(), NormalWebViewActivity.class);
            intent.putExtra("title", "《隐私条款》");
            intent.putExtra("url", url);
            startActivity(intent);
        }
    }

    @Override
    public void onError() {
        mLoading.showContent();
    }

    @Override
    public void repeatNick(String nickNames) {
        StringBuilder builder = new StringBuilder(nickNames);
        // Drops the first and last characters and all spaces; for example "[a, b, c]" becomes
        // "a,b,c". The split limit of 3 keeps any further commas in the third item, so "a,b,c,d"
        // gives "a", "b" and "c,d".
        nickNames = builder.substring(1, nickNames.length() - 1).replace(" ", "");
        List<String> tempList = Arrays.asList(nickNames.split(",", 3));
        // Suggestions are shown only while the typed nickname is under 7 characters; the repeat
        // hint below is shown in both cases.
        if (act_auth_nick.getText().length() < 7) {
            tv_auth_nick_name1.setText(tempList.get(0));
            tv_auth_nick_name2.setText(tempList.size() > 1 ? tempList.get(1) : "");
            tv_auth_nick_name3.setText(tempList.size() > 2 ? tempList.get(2) : "");
            tv_auth_nick_name1.setVisibility(View.VISIBLE);
            tv_auth_nick_name2.setVisibility(tempList.size() > 1 ? View.VISIBLE : View.GONE);
            tv_auth_nick_name3.setVisibility(tempList.size() > 2 ? View.VISIBLE : View.GONE);
        } else {
            tv_auth_nick_name1.setVisibility(View.GONE);
            tv_auth_nick_name2.setVisibility(View.GONE);
            tv_auth_nick_name3.setVisibility(View.GONE);
        }
        tv_auth_repeat_hind.setVisibility(View.VISIBLE);
    }

    /**
     * Marks the button clickable and then applies the enabled styling through
     * LoginUISettingHelper.
     */
    public void setBtClick() {
        tv_auth_vcodeobtain.setClickable(true);
        LoginUISettingHelper.setClick(tv_auth_vcodeobtain);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // If the page becomes visible again while loading is still showing, the content is
        // restored so the page is not left behind a spinner.
        if (mLoading != null && mLoading.isLoading() && isVisibleToUser) {
            mLoading.showContent();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void succeedNick() {
        mLoading.showLoading();
        // No new code is requested when the countdown is still running and the stored phone equals
        // the entered one. Example: with 35 seconds left for the same number, 35 is saved and the
        // flow jumps to the code page. With a different number, sendCode(1) is called instead.
        if (CountDownTimerUtil.getCurrentTime() > 0
                && ConfigStore.getLoginPhone() != null && !TextUtils.isEmpty(ConfigStore.getLoginPhone())
                && getInputPhone().equals(ConfigStore.getLoginPhone())) {
            ConfigStore.setDownTime(CountDownTimerUtil.getCurrentTime());
            EventBusHelper.post(new EventAuth2CodeJump(getInputNick(), getInputPhone(), 0, 1, isReplace));
        } else {
            getPresenter().sendCode(1);
        }
    }

    @Override
    protected AuthPhonePresenter createPresenter(IMvpView factory) {
        return new AuthPhonePresenter(this);
    }

    @Override
    public void succeedSendCode(String nick, String phone, int type) {
        mLoading.showContent();
        // Type 1 shows the text-code toast and type 2 the voice-code toast; any other type shows
        // no toast but still starts the countdown and moves to the next page.
        if (type == 1) {
            ToastHelper.showCenterMessage(AppContextHolder.context().getString(R.string.toast_d_sucessToObtainVCode));
        } else if (type == 2) {
            ToastHelper.showCenterMessage(AppContextHolder.context().getString(R.string.toast_d_sucessVoiceCode));
        }
        // The phone number and the 60 seconds are stored so that a later succeedNick for the same
        // number can reuse this countdown instead of requesting another code.
        CountDownTimerUtil.Start(60);
        ConfigStore.SetLoginPhone(phone);
        ConfigStore.setDownTime(60);
        // fromIndex 0 and target 1 are accepted by the host's jump2AuthCode only while the pager
        // is on page 0.
        EventBusHelper.post(new EventAuth2CodeJump(nick, phone, 0, 1, isReplace));
    }

    /**
     * Binding-flow variant: codeType is passed to the presenter when a fresh code is needed, and
     * every caller here passes 6.
     */
    public void succeedNick(int codeType, boolean isReplace) {
        mLoading.showLoading();
        if(CountDownTimerUtil.getCurrentTime() > 0
                && ConfigStore.getLoginPhone() != null && !TextUtils.isEmpty(ConfigStore.getLoginPhone())
                && getInputPhone().equals(ConfigStore.getLoginPhone())) {
            ConfigStore.setDownTime(CountDownTimerUtil.getCurrentTime());
            // The posted replace value comes from the parameter, which shadows the field: true
            // gives 4, false gives the field's current value.
            EventBusHelper.post(new EventAuth2CodeJump(getInputNick(), getInputPhone(), 0, 1, isReplace ? 4 : this.isReplace));
        } else {
            // Unlike the plain succeedNick, this request carries the binding code type.
            getPresenter().sendCode(1, codeType);
        }
    }
}
