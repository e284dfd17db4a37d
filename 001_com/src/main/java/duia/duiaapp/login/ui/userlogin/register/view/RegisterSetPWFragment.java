/*
 * Collects the password for phone registration and registers straight away, sending a masked form
 * of the phone number as the nickname. It reuses RegisterSetNickPresenter and implements both the
 * set-password and set-nickname view interfaces, so userRegister can read the phone, code,
 * nickname and password from this fragment. Phone and code come from the intent or from EventBus
 * events, and each time the phone is set it recomputes the masked nickname. Its click handler
 * never runs a nickname check, so only registerSuccess and registerError carry the outcome.
 */
package duia.duiaapp.login.ui.userlogin.register.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.evdanix.tongji.api.TongJiApi;
import com.evdanix.tool_core.base.basemvp.MvpFragment;
import com.evdanix.tool_core.base.TextChangesCallback;
import unnamed.AppContextHolder;
import unnamed.ViewUtils;
import unnamed.ConfigStore;
import com.evdanix.tool_core.helper.ToastHelper;
import com.evdanix.tool_core.utils.CommonUtils;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.constant.LoginConstants;
import duia.duiaapp.login.core.helper.LoginUISettingHelper;
import duia.duiaapp.login.core.helper.UmengTJHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.core.view.LoginLoadingLayout;
import duia.duiaapp.login.ui.userlogin.login.atlast.LoginUserInfoManage;
import duia.duiaapp.login.ui.userlogin.login.loginsetting.PublicLoginInitDataUtils;
import duia.duiaapp.login.ui.userlogin.register.event.EventPostSuccessJump;
import duia.duiaapp.login.ui.userlogin.register.event.EventRegister2SetPWJump;
import duia.duiaapp.login.ui.userlogin.register.presenter.RegisterSetNickPresenter;
import duia.duiaapp.login.ui.userlogin.view.ClearEditText;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.IMvpView;

public class RegisterSetPWFragment extends MvpFragment<RegisterSetNickPresenter> implements RegisterView.RegisterSetPWVcodeView,RegisterView.RegisterSetNickVcodeView {
    private android.widget.TextView tv_registersetpw_next;
    private android.widget.TextView tv_registersetpw_filterhint;
    private ClearEditText act_registersetpw_inputpw;
    private android.widget.TextView iv_bindphone_title;
    /**
     * Stays "" unless an 11-character phone has been seen, so a shorter or longer number registers
     * with an empty nickname.
     */
    String nickName = "";
    private LoginLoadingLayout mLoading;


    /**
     * Defaults to -1 from the intent; the value 11 swaps the title in initView.
     */
    private int mTask;
    private String mPhone;//手机号
    private String mCode;//验证码

    @Override
    public void findView(View view,Bundle savedInstanceState) {
        tv_registersetpw_next = FBIF(R.id.tv_registersetpw_next);
        act_registersetpw_inputpw = FBIF(R.id.act_registersetpw_inputpw);
        iv_bindphone_title = FBIF(R.id.iv_bindphone_title);
        tv_registersetpw_filterhint = FBIF(R.id.tv_registersetpw_filterhint);
        mLoading = FBIF(R.id.fl_registersetpw_loading);
    }

    @Override
    public void initDataBeforeView() {
        // The fields are filled only when both the phone and code extras exist; otherwise the
        // event handlers below supply them.
        if(null == getActivity().getIntent().getStringExtra("phone") || null == getActivity().getIntent().getStringExtra("code")){

        }else{
            mTask = getActivity().getIntent().getIntExtra("task", -1);
            mPhone = getActivity().getIntent().getStringExtra("phone");
            mCode = getActivity().getIntent().getStringExtra("code");
            // Keeps the first three and last four characters, so "12345678901" becomes
            // "123****8901". The length check keeps substring(7, 11) in range.
            if(!TextUtils.isEmpty(mPhone) && mPhone.length() == 11) {
                nickName = mPhone.substring(0, 3) + "****" + mPhone.substring(7, 11);
            }
        }
    }

    @Override
    public void initListener() {
        ViewUtils.setOnClickListener(tv_registersetpw_next, this);
        ViewUtils.setTextChangesListener(act_registersetpw_inputpw, new TextChangesCallback() {
            @Override
            public void onTextViewChanges(CharSequence s) {
                // The button enables at 8 raw characters, spaces included; onClick rechecks the
                // length after the spaces are stripped.
                if (s.length() >= 8) {
                    LoginUISettingHelper.setClick(tv_registersetpw_next);
                    tv_registersetpw_next.setClickable(true);
                } else {
                    LoginUISettingHelper.setNoClick(tv_registersetpw_next);
                }
            }
        });
        CommonUtils.setEditTextInhibitInputSpeChat(act_registersetpw_inputpw, tv_registersetpw_filterhint);
    }

    @Override
    public void initView(View view,Bundle savedInstanceState) {
        // The show-password control is hidden on this screen.
        FBIF(R.id.tv_registersetpw_showp).setVisibility(View.INVISIBLE);
        if (mTask != -1 && mTask == 11) {
            iv_bindphone_title.setText(AppContextHolder.context().getString(R.string.str_login_e_setpw));
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_registersetpw_next) {
            CommonUtils.closeSoftInput(getActivity());
            // The stripped password must be 8 to 20 characters and pass isOKPW. For example, "abc
            // 12345" becomes "abc12345", 8 characters, which passes the length rule.
            if (TextUtils.isEmpty(getInputPW()) || getInputPW().length() < 8||
                    getInputPW().length() > 20 || !CommonUtils.isOKPW(getInputPW())) {
                ToastHelper.showCenterMessage(AppContextHolder.context().getResources().getString(R.string.str_duia_d_erronlength));
                return;
            }
            mLoading.showLoading();
            // There is no nickname check here: the register request goes out at once, using the
            // masked phone as the nickname.
            getPresenter().userRegister();
        }
    }

    @Override
    protected RegisterSetNickPresenter createPresenter(IMvpView apiComponent) {
        return new RegisterSetNickPresenter(this);
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.fragment_login_registersetpw;
    }

    @Override
    public void initDataAfterView() {

    }
    /*RegisterSetPWVcodeView*/
    @Override
    public String getPhone() {
        return mPhone;
    }
    @Override
    public String getInputNick() {
        // Returns the masked phone built from mPhone, not user input.
        return nickName;
    }
    @Override
    public String getInputPW() {
        return act_registersetpw_inputpw.getText().toString().trim().replaceAll(" ", "");
    }


    /**
     * Left empty; this fragment's click handler only calls userRegister, never checkNick.
     */
    @Override
    public void sucessNick(String s) {

    }

    @Override
    public void failNick(String s) {

    }
    /*成功注册后*/
    @Override
    public void registerSuccess(UserInfoEntity userInfoEntity) {
        // The session is stored first. A statistics exception is logged and does not skip the remaining steps.
        try {
            // Any exception in the steps below is logged, and the user stays on this screen.
            mLoading.showContent();
            ConfigStore.setUserInfoSid(userInfoEntity.getSid());
            try {
                UmengTJHelper.tjRegisterSuccessUmg("手机号注册成功");
                TongJiApi.trackRegAdd(userInfoEntity.getId(),userInfoEntity.getMobile(),userInfoEntity.getEmail(),userInfoEntity.getStudentName(),userInfoEntity.username,"","","","","");
            } catch (Exception e) {
                e.printStackTrace();
            }
            PublicLoginInitDataUtils.getInstance().insertAuthorityMsg(getActivity(), userInfoEntity);
            // The flag chooses between the register end screen and finishing the login through
            // loginEnd.
            if (LoginConstants.IS_NEED_REGISTER_ENDVIEW){
                startActivity(new Intent(getActivity(), RegisterEndActivity.class));
            } else {
                LoginUserInfoManage.getInstance().loginEnd(getActivity());

            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void registerError() {
        // Clears the overlay so the user can edit the password and try again.
        if(null != mLoading){
            mLoading.showContent();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Clears a leftover loading overlay when the page becomes visible again, before the super
        // call.
        if(null != mLoading && mLoading.isLoading() && isVisibleToUser){
            mLoading.showContent();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void sucessVerifyPW(String s) {

    }


    @Override
    public String getPW() {
        // The same stripped text as getInputPW, so the password sent equals the one validated in
        // onClick.
        return getInputPW();
    }

    @Override
    public String getCode() {
        return mCode;
    }
    /*为注册设置手机号参数*/
    @Subscribe(threadMode = ThreadMode.MAIN,priority = 100)
    public void getPhone(EventPostSuccessJump messEvent) {
        // Null or empty phones are ignored. A valid 11-character phone also refreshes the masked
        // nickname.
        String phoneMess = messEvent.phone;
        if(phoneMess != null && !TextUtils.isEmpty(phoneMess)){
            mPhone = messEvent.phone;
            if(!TextUtils.isEmpty(mPhone) && mPhone.length() == 11) {
                nickName = mPhone.substring(0, 3) + "****" + mPhone.substring(7, 11);
            }
        }
    }
    /*为注册设置验证码参数*/
    @Subscribe(threadMode = ThreadMode.MAIN,priority = 100)
    public void getCode(EventRegister2SetPWJump messEvent) {
        String codeMess = messEvent.code;
        if(codeMess != null && !TextUtils.isEmpty(codeMess)){
            // A non-empty code replaces the one from the intent.
            mCode = messEvent.code;
        }
    }
}
