/*
 * Password login screen: it reads an account and a password, enables the login button only when
 * both pass a format check, and sends the login request through the LoginPWPresenter it creates
 * for itself. Before the presenter is called, a login tap must pass three checks: the agreement
 * box is ticked, a network is available, and today's failure count is under five (otherwise a
 * captcha comes first). The presenter answers through LoginSucce, loginError or singleSignOn.
 * loginError raises the per-day failure count that the next tap reads. The agreement checkbox
 * state is shared with other screens as EventXYCheckedMsg events.
 */
package duia.duiaapp.login.ui.userlogin.login.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.library.duia_utils.SharePreUtil;
import com.evdanix.tongji.api.TongJiApi;
import com.evdanix.tool_core.base.basemvp.MvpFragment;
import com.evdanix.tool_core.base.TextChangesCallback;
import unnamed.AppContextHolder;
import unnamed.ViewUtils;
import unnamed.ConfigStore;
import unnamed.TimeUtils3;
import com.evdanix.tool_core.helper.ToastHelper;
import com.evdanix.tool_core.utils.CommonUtils;
import unnamed.DateUtils;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.helper.CaptchaValidateHelper;
import duia.duiaapp.login.core.helper.LoginConfig;
import duia.duiaapp.login.core.helper.LoginIntentHelper;
import duia.duiaapp.login.core.helper.LoginUISettingHelper;
import duia.duiaapp.login.core.helper.UmengTJHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.core.view.LoginLoadingLayout;
import duia.duiaapp.login.core.view.NormalWebViewActivity;
import duia.duiaapp.login.ui.userlogin.login.atlast.LoginUserInfoManage;
import duia.duiaapp.login.ui.userlogin.login.event.EventXYCheckedMsg;
import duia.duiaapp.login.ui.userlogin.login.presenter.LoginPWPresenter;
import duia.duiaapp.login.ui.userlogin.register.view.RegisterActivity;
import duia.duiaapp.login.ui.userlogin.retrieve.view.RetrievePhoneActivity;
import duia.duiaapp.login.ui.userlogin.view.AutoCompleteLoginView;
import duia.duiaapp.login.ui.userlogin.view.ClearEditText;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.IMvpView;

/**
 * 登录-密码登录
 */
public class LoginPWFragment extends MvpFragment<LoginPWPresenter> implements LoginView.ILoginPWView {
    private TextView tv_pwlogin_phoneregister;
    private TextView tv_pwlogin_forgetpw;
    private TextView tv_login_pwlogin_login;
    private ClearEditText act_pwlogin_inputpw;
    private ImageView iv_login_toseepw;
    private AutoCompleteLoginView act_pwlogin_inputacount;
    private LoginLoadingLayout mFl_pw_loading;
    /**
     * Set by the account watcher when the account looks valid. It is read by the password watcher
     * so the button is enabled whichever field becomes valid last.
     */
    private boolean acountNotNull = false;
    /**
     * Counterpart of acountNotNull for the password. It is true once the password field holds at
     * least 6 characters.
     */
    private boolean pwNotNull = false;
    private RelativeLayout rl_pwlogin_other;

    /**
     * Guide image shown when login is tapped without the agreement ticked. It is hidden again by
     * ticking the box or tapping the image.
     */
    private ImageView iv_xyguide;
    private CheckBox cb_login_agreement;
    private TextView user_affair,user_Privacy;
    @Override
    public void initDataBeforeView() {

    }


    @Override
    public void findView(View view, Bundle savedInstanceState) {
        tv_pwlogin_phoneregister = (TextView) FBIF(R.id.tv_pwlogin_phoneregister);
        tv_pwlogin_forgetpw = (TextView) FBIF(R.id.tv_pwlogin_forgetpw);
        tv_login_pwlogin_login = (TextView) FBIF(R.id.tv_login_pwlogin_login);
        act_pwlogin_inputacount = (AutoCompleteLoginView) FBIF(R.id.act_pwlogin_inputacount);
        act_pwlogin_inputpw = (ClearEditText) FBIF(R.id.act_pwlogin_inputpw);
        iv_login_toseepw = (ImageView) FBIF(R.id.iv_login_toseepw);
        rl_pwlogin_other = (RelativeLayout) FBIF(R.id.rl_pwlogin_other);
        mFl_pw_loading = (LoginLoadingLayout) FBIF(R.id.fl_pw_loading);
        iv_xyguide = (ImageView) FBIF(R.id.iv_xyguide);
        cb_login_agreement = (CheckBox) FBIF(R.id.cb_login_agreement);
        user_affair = (TextView) FBIF(R.id.user_affair);
        user_Privacy = (TextView) FBIF(R.id.user_Privacy);
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.fragment_login_pwlogin;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // Pre-fills the account from ConfigStore and puts the cursor after its last character so
        // typing continues at the end.
        if (ConfigStore.getPWAccount() != null && !TextUtils.isEmpty(ConfigStore.getPWAccount())) {
            if (act_pwlogin_inputacount != null) {
                act_pwlogin_inputacount.setText(ConfigStore.getPWAccount());
                act_pwlogin_inputacount.setSelection(ConfigStore.getPWAccount().length() );
            }
        }
    }

    @Override
    public void initDataAfterView() {
        // Hides the other-login area when the host intent carries a third-party action or the
        // login bundle holds a non-empty auth-login entry.
        if (!TextUtils.isEmpty(getThirdAuthorAction())
                || !TextUtils.isEmpty(LoginIntentHelper.getInstance().getBundle().getString("DUIA_AUTH_LOGIN"))) {
            rl_pwlogin_other.setVisibility(View.GONE);
        }
    }

    @Override
    public void initListener() {
        ViewUtils.setOnClickListener(iv_login_toseepw, this);
        ViewUtils.setOnClickListener(tv_pwlogin_phoneregister, this);
        ViewUtils.setOnClickListener(tv_login_pwlogin_login, this);
        ViewUtils.setOnClickListener(tv_pwlogin_forgetpw, this);
        ViewUtils.setOnClickListener(iv_xyguide, this);
        ViewUtils.setOnClickListener(user_affair, this);
        ViewUtils.setOnClickListener(user_Privacy, this);
        // Ticking the box also hides the guide image. Both states are broadcast so other screens
        // holding the same checkbox follow along.
        cb_login_agreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    iv_xyguide.setVisibility(View.GONE);
                    unnamed.EventBusHelper.post(new EventXYCheckedMsg(true));
                }else {
                    unnamed.EventBusHelper.post(new EventXYCheckedMsg(false));
                }
            }
        });
        ViewUtils.setTextChangesListener(act_pwlogin_inputacount, new TextChangesCallback() {
            @Override
            public void onTextViewChanges(CharSequence charSequence) {
                // The button is enabled only when both flags hold. Any failing field switches it
                // back to the non-clickable style.
                if (charSequence.length() >= 11 || CommonUtils.isEmail(charSequence.toString().trim())) {
                    acountNotNull = true;
                    if (pwNotNull) {
                        setLoginClick();
                    } else {
                        LoginUISettingHelper.setNoClick(tv_login_pwlogin_login);
                    }
                } else {
                    acountNotNull = false;
                    LoginUISettingHelper.setNoClick(tv_login_pwlogin_login);
                }
            }
        });
        ViewUtils.setTextChangesListener(act_pwlogin_inputpw, new TextChangesCallback() {
            @Override
            public void onTextViewChanges(CharSequence charSequence) {
                // The length check runs on the raw text, so 6 characters of any kind set
                // pwNotNull.
                if (charSequence.length() >= 6){
                    pwNotNull = true;
                    if (acountNotNull) {
                        setLoginClick();
                    } else {
                        LoginUISettingHelper.setNoClick(tv_login_pwlogin_login);

                    }
                } else {
                    pwNotNull = false;
                    LoginUISettingHelper.setNoClick(tv_login_pwlogin_login);
                }
            }
        });
    }

    /**
     * Makes the button clickable again after a login round trip and applies the clickable style.
     */
    public void setLoginClick() {
        tv_login_pwlogin_login.setClickable(true);
        LoginUISettingHelper.setClick(tv_login_pwlogin_login);
    }

    /*
     * 隐藏显示密码
     * */
    private void passwordVisible() {
        // 145 is TYPE_CLASS_TEXT with TYPE_TEXT_VARIATION_VISIBLE_PASSWORD (0x91), which is exactly
        // what the else branch sets. So this test is true only after a previous toggle to visible.
        // Any other type, including the layout's starting one, leads to the visible branch.
        if (act_pwlogin_inputpw.getInputType() == 145) {
            iv_login_toseepw.setImageResource(R.drawable.v3_0_login_icon_eye_normal);
            act_pwlogin_inputpw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            iv_login_toseepw.setImageResource(R.drawable.v3_0_login_icon_eye_pressed);
            act_pwlogin_inputpw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
        // Changing the input type moves the cursor, so it is put back at the end.
        act_pwlogin_inputpw.setSelection(act_pwlogin_inputpw.getText().length());
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Ids that match no branch do nothing.
        int i1 = v.getId();
        if (R.id.tv_pwlogin_phoneregister == i1) {//注册
            Intent toRegister = new Intent(getActivity(), RegisterActivity.class);
            toRegister.putExtra("registerType", "commonRegister");
            startActivity(toRegister);
        } else if (R.id.tv_login_pwlogin_login == i1) {//登录
            // Without agreement the guide image is shown and no request is made.
            if (!cb_login_agreement.isChecked()) {
                iv_xyguide.setVisibility(View.VISIBLE);
                return;
            }

            if (!CommonUtils.hasNetWorkConection()) {//无网络
                ToastHelper.showCenterMessage(AppContextHolder.context().getString(R.string.toast_d_login_nonetwork));
                return;
            }

            // 当天登录失败达到5次时需先通过验证码校验
            String loginTimes = DateUtils.getTimeFormatDate(TimeUtils3.currentTimeMillis(), "yyyy.MM.dd");
            // Failures are counted per calendar day in the "duia_login" preferences, keyed by the
            // date string. A new day reads a fresh key with default 0, so the count restarts each
            // day.
            int i = SharePreUtil.getIntData(getContext(), "duia_login", loginTimes, 0);
            if (i >= 5) {
                // With 5 or more failures today, the login runs only from the captcha helper's
                // dismiss callback. It is posted to the main thread because it touches views.
                CaptchaValidateHelper.getInstance().captchaValidate(getActivity(), new CaptchaValidateHelper.StateListener() {
                    @Override
                    public void dismiss() {
                        ViewUtils.runInMainThread(0, new ViewUtils.MainThreadCallBack() {
                            @Override
                            public void mianThreadCallBack(int thread) {
                                mFl_pw_loading.showLoading();
                                CommonUtils.closeSoftInput(getActivity());
                                getPresenter().passWordLogin();
                            }
                        });
                    }
                });
            } else {
                // The loading layer is shown and the keyboard closed before the presenter starts
                // the request. LoginSucce or loginError later return to content.
                mFl_pw_loading.showLoading();
                CommonUtils.closeSoftInput(getActivity());
                getPresenter().passWordLogin();
            }

        } else if (R.id.tv_pwlogin_forgetpw == i1) {//忘记密码
            startActivity(new Intent(getActivity(), RetrievePhoneActivity.class));
        } else if (R.id.iv_login_toseepw == i1) {//显示密码
            passwordVisible();
        } else if (R.id.iv_xyguide == i1) {
            iv_xyguide.setVisibility(View.GONE);
        } else if(R.id.user_affair==i1){
            // The agreement page address depends on LoginConfig.api_env, matched without regard to
            // case. Any value other than the three listed leaves url as it was initialised.
            String api_env = LoginConfig.api_env;
            String url="";
            if (api_env.equalsIgnoreCase("rdtest")) {
                url = "https://list.rd.appmaker.example/userAgreement";
            } else if (api_env.equalsIgnoreCase("test")) {
                url = "https://list.test.appmaker.example/userAgreement";
            } else if (api_env.equalsIgnoreCase("release")) {
                url = "https://list.appmaker.example/userAgreement";
            }
            Intent intent = new Intent(getActivity(), NormalWebViewActivity.class);
            intent.putExtra("title", "《用户注册协议》");
            intent.putExtra("url", url);
            startActivity(intent);
        } else if(R.id.user_Privacy==i1){
            // Same environment switch as the agreement link, pointing at the privacy page.
            String api_env = LoginConfig.api_env;
            String url="";
            if (api_env.equalsIgnoreCase("rdtest")) {
                url = "https://list.rd.appmaker.example/policy";
            } else if (api_env.equalsIgnoreCase("test")) {
                url = "https://list.test.appmaker.example/policy";
            } else if (api_env.equalsIgnoreCase("release")) {
                url = "https://list.appmaker.example/policy";
            }
            Intent intent = new Intent(getActivity(), NormalWebViewActivity.class);
            intent.putExtra("title", "《隐私条款》");
            intent.putExtra("url", url);
            startActivity(intent);
        }
    }

    /**
     * Keeps this checkbox in step with broadcasts from other screens. setChecked notifies the
     * change listener only when the state really changes, so an echoed event does not post again
     * endlessly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100)
    public void receiveXYEvent(EventXYCheckedMsg msg) {
        // A ticked event also clears the guide image. An unticked one only clears the box.
        if (msg.isChecked) {
            cb_login_agreement.setChecked(true);
            iv_xyguide.setVisibility(View.GONE);
        } else {
            cb_login_agreement.setChecked(false);
        }
    }

    @Override
    protected LoginPWPresenter createPresenter(IMvpView param) {
        // The presenter keeps this fragment as its view. It later calls the getters below and the
        // result callbacks.
        return new LoginPWPresenter(this);
    }

    /*****************************************************************************************
     *
     *  将关联这个类的P层中 需要传入的数据 在这里获取
     */
    @Override
    public String getThirdAuthorAction() {
        // Reads the host activity's launch intent, so it is only meaningful while the fragment is
        // attached.
        return getActivity().getIntent().getStringExtra("thirdAuthorAction");
    }

    @Override
    public String getThirdOtherPackage() {
        return getActivity().getIntent().getStringExtra("thirdOtherPackage");
    }


    /*************************
     *   公共方法
     *
     */
    @Override
    public void LoginSucce(UserInfoEntity userInfoEntity) {//登录成功后的操作
        // The button is re-enabled and the user info saved before the loading layer goes away.
        // Statistics are recorded last. Any exception is caught and printed rather than thrown.
        try {
            tv_login_pwlogin_login.setClickable(true);
            LoginUserInfoManage.getInstance().setUserInfo(getActivity(), userInfoEntity);
            mFl_pw_loading.showContent();

            UmengTJHelper.tjLoginSuccessUmg("密码登录成功");
            TongJiApi.trackLoginAdd(userInfoEntity.getId(), "", "");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void loginError() {
        try {
            mFl_pw_loading.showContent();
            // 记录当天登录失败次数
            String loginTimes = DateUtils.getTimeFormatDate(TimeUtils3.currentTimeMillis(), "yyyy.MM.dd");
            // Adds one to today's count. For example, a stored 4 becomes 5, and the next login tap
            // that day must pass the captcha first.
            int i = SharePreUtil.getIntData(getContext(), "duia_login", loginTimes, 0) + 1;
            SharePreUtil.saveIntData(getContext(), "duia_login", loginTimes, i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getInputAccount() {
        // The account is trimmed, so surrounding spaces are not sent to the presenter.
        return act_pwlogin_inputacount.getText().toString().trim();
    }

    @Override
    public String getInputPw() {
        return act_pwlogin_inputpw.getText().toString().trim();
    }

    /**
     * 单点登录
     * @param dalCode
     */
    @Override
    public void singleSignOn(int dalCode, UserInfoEntity userInfoEntity, String thirdAuthorAction, String thirdOtherPackage){
        // Only code -4 is handled. It opens device verification with the user's phone and the
        // third-party extras, then restores the button and content. Other codes leave the screen
        // unchanged.
        if(dalCode== -4){
            //身份验证流程
            Intent intentLogin = new Intent(getActivity(), DeviceVerifyActivity.class);
            // Trimming and then removing every space gives a compact number. For example, " 138
            // 0000 0000 " becomes "13800000000".
            intentLogin.putExtra("phone",userInfoEntity.getMobile().trim().replaceAll(" ", ""));
            intentLogin.putExtra("thirdAuthorAction",thirdAuthorAction);
            intentLogin.putExtra("thirdOtherPackage",thirdOtherPackage);
            startActivity(intentLogin);
            mFl_pw_loading.showContent();
            tv_login_pwlogin_login.setClickable(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Any visible loading layer is dropped whenever the visibility hint changes. The null
        // check covers calls made before the views are bound.
        if (mFl_pw_loading != null) {
            if (mFl_pw_loading.isLoading()) {
                mFl_pw_loading.showContent();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }
}
