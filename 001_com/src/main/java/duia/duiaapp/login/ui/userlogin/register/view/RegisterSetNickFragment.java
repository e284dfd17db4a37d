/*
 * Collects the nickname step of phone registration, checks the nickname through
 * RegisterSetNickPresenter, then registers with the phone, code and password gathered earlier.
 * Phone and code come from the activity intent or from EventBus events, and the password only from
 * an event. A tap on finish checks the network, shows the loading overlay and calls checkNick,
 * whose answer arrives as sucessNick, which starts userRegister, or failNick. On success or error
 * the presenter calls registerSuccess or registerError. When the nickname is taken, failNick turns
 * the server's list into up to three suggestion labels, and tapping one copies it into the input.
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
import duia.duiaapp.login.ui.userlogin.register.event.EventRegister2SetNickJump;
import duia.duiaapp.login.ui.userlogin.register.event.EventRegister2SetPWJump;
import duia.duiaapp.login.ui.userlogin.register.presenter.RegisterSetNickPresenter;
import duia.duiaapp.login.ui.userlogin.view.ClearEditText;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.IMvpView;

public class RegisterSetNickFragment extends MvpFragment<RegisterSetNickPresenter> implements RegisterView.RegisterSetNickVcodeView {
    private android.widget.TextView tv_registersetnick_finish;
    private ClearEditText act_registersetnick_inputnick;

    private android.widget.TextView tv_login_repetition_hint;
    private android.widget.TextView tv_login_repetition_hint1;
    private android.widget.TextView tv_login_repetition_hint2;
    private android.widget.TextView tv_login_repetition_hint3;
    private android.widget.TextView tv_registervcode_title;
    private LoginLoadingLayout mLoading;

    /**
     * Read from the intent extra "task", defaulting to -1; only the value 11 changes anything,
     * swapping the title in initView.
     */
    private int mTask;
    /**
     * Set only by the getPassword event handler; it stays null until that event arrives, and getPW
     * hands it to the presenter as it is.
     */
    private String mPassword;//注册密码
    private String mPhone;
    private String mCode;
    @Override
    public void findView(View view,Bundle savedInstanceState) {
        tv_registersetnick_finish = FBIF(R.id.tv_registersetnick_finish);
        act_registersetnick_inputnick = FBIF(R.id.act_registersetnick_inputnick);
        tv_login_repetition_hint1 = FBIF(R.id.tv_login_repetition_hint1);
        tv_login_repetition_hint2 = FBIF(R.id.tv_login_repetition_hint2);
        tv_login_repetition_hint3 = FBIF(R.id.tv_login_repetition_hint3);
        tv_login_repetition_hint = FBIF(R.id.tv_login_repetition_hint);
        tv_registervcode_title = FBIF(R.id.tv_registervcode_title);
        mLoading = FBIF(R.id.fl_registersetnick_loading);
    }

    @Override
    public void initDataBeforeView() {
        // Task, phone and code are read only when both the phone and code extras are non-null.
        // Otherwise the fields keep whatever the event handlers below have stored.
        if(null == getActivity().getIntent().getStringExtra("phone") || null == getActivity().getIntent().getStringExtra("code")){

        }else{
            mTask = getActivity().getIntent().getIntExtra("task", -1);
            mPhone = getActivity().getIntent().getStringExtra("phone");
            mCode = getActivity().getIntent().getStringExtra("code");
        }
    }

    @Override
    public void initListener() {
        ViewUtils.setOnClickListener(tv_registersetnick_finish, this);
        ViewUtils.setOnClickListener(tv_login_repetition_hint1, this);
        ViewUtils.setOnClickListener(tv_login_repetition_hint2, this);
        ViewUtils.setOnClickListener(tv_login_repetition_hint3, this);
        // Any non-empty text enables finish, even text made only of spaces. getInputNick later
        // strips those spaces, so the nickname sent can still be empty.
        ViewUtils.setTextChangesListener(act_registersetnick_inputnick, new TextChangesCallback() {
            @Override
            public void onTextViewChanges(CharSequence s) {
                if (s.length() > 0) {
                    LoginUISettingHelper.setClick(tv_registersetnick_finish);
                    tv_registersetnick_finish.setClickable(true);
                } else {
                    LoginUISettingHelper.setNoClick(tv_registersetnick_finish);
                }
            }
        });
    }

    @Override
    public void initView(View view,Bundle savedInstanceState) {
        if (mTask != -1 && mTask == 11) {
            tv_registervcode_title.setText(AppContextHolder.context().getString(R.string.str_login_e_setnick));
        }
    }

    @Override
    public void onClick(View v) {
            int i = v.getId();
            if (i == R.id.tv_registersetnick_finish) {
                CommonUtils.closeSoftInput(getActivity());
                // The network is checked before the overlay is shown, so an offline tap leaves the
                // screen usable and only shows a toast.
                if (!CommonUtils.hasNetWorkConection()) {
                    ToastHelper.showCenterMessage(AppContextHolder.context().getString(R.string.toast_d_login_nonetwork));
                    return;
                }
                mLoading.showLoading();
                // The result comes back through sucessNick when the name is accepted or failNick
                // when it is taken.
                getPresenter().checkNick();

            } else if (i == R.id.tv_login_repetition_hint1) {
                // Copying a suggestion into the input also fires the text watcher above, which
                // enables the finish button.
                act_registersetnick_inputnick.setText(tv_login_repetition_hint1.getText().toString());

            } else if (i == R.id.tv_login_repetition_hint2) {
                act_registersetnick_inputnick.setText(tv_login_repetition_hint2.getText().toString());

            } else if (i == R.id.tv_login_repetition_hint3) {
                act_registersetnick_inputnick.setText(tv_login_repetition_hint3.getText().toString());

            }
    }

    @Override
    protected RegisterSetNickPresenter createPresenter(IMvpView apiComponent) {
        return new RegisterSetNickPresenter(this);
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.fragment_login_registersetnick;
    }

    @Override
    public void initDataAfterView() {

    }


    /*RegisterSetNickVcodeView*/
    @Override
    public String getPhone() {
        return mPhone;
    }

    @Override
    public String getInputNick() {
        // Trims and then removes every ASCII space, so " a b " becomes "ab"; other whitespace
        // inside the text is kept.
        return act_registersetnick_inputnick.getText().toString().trim().replaceAll(" ", "");
    }
    @Override
    public String getPW(){
        return mPassword;
    }
    @Override
    public String getCode(){
        return mCode;
    }
    @Override
    public void sucessNick(String s) {//昵称校验通过后的回调，开始注册
        // Keeps the overlay up for the register request, which ends in registerSuccess or
        // registerError.
        mLoading.showLoading();
        getPresenter().userRegister();
    }

    @Override
    public void failNick(String repetitionNicks) {//用户名重复回调
        try{
            // Wrapped so that a failure while hiding the overlay does not stop the suggestions
            // from being shown.
            mLoading.showContent();
        }catch (Exception e){
            e.printStackTrace();
        }
        // Drops the first and last characters, removes spaces and splits into at most three parts.
        // For example, "[ab, cd, ef, gh]" becomes "ab,cd,ef,gh", then the list ["ab", "cd",
        // "ef,gh"], because the third part keeps the rest.
        repetitionNicks = repetitionNicks.substring(1, repetitionNicks.length() - 1);
        String[] rn = repetitionNicks.replace(" ", "").split(",", 3);
        List<String> repetitionStringList = Arrays.asList(rn);
        // Suggestions show only when the raw input is under 7 characters. In that case a hint with
        // no matching entry stays hidden. The general repetition hint is shown either
        // way.
        if (act_registersetnick_inputnick.getText().length() < 7) {
            tv_login_repetition_hint1.setVisibility(View.VISIBLE);
            tv_login_repetition_hint2.setVisibility(repetitionStringList.size() > 1 ? View.VISIBLE : View.GONE);
            tv_login_repetition_hint3.setVisibility(repetitionStringList.size() > 2 ? View.VISIBLE : View.GONE);
            // split always returns at least one element, so get(0) is safe. An input of "[]" gives
            // [""], which shows the first label with empty text.
            tv_login_repetition_hint1.setText(repetitionStringList.get(0));
            tv_login_repetition_hint2.setText(repetitionStringList.size() > 1 ? repetitionStringList.get(1) : "");
            tv_login_repetition_hint3.setText(repetitionStringList.size() > 2 ? repetitionStringList.get(2) : "");
        } else {
            tv_login_repetition_hint1.setVisibility(View.GONE);
            tv_login_repetition_hint2.setVisibility(View.GONE);
            tv_login_repetition_hint3.setVisibility(View.GONE);
        }
        tv_login_repetition_hint.setVisibility(View.VISIBLE);
    }

    @Override
    public void registerSuccess(UserInfoEntity userInfoEntity) {
        // Order: clear loading, store sid, report stats, write authority data, then leave. A
        // statistics exception is logged and does not skip the remaining steps.
        try {
            // The outer try means a failure while storing the sid, writing the authority data or
            // navigating is only logged, and the fragment stays on screen.
            mLoading.showContent();
            ConfigStore.setUserInfoSid(userInfoEntity.getSid());
            try {
                UmengTJHelper.tjRegisterSuccessUmg("手机号注册成功");
                TongJiApi.trackRegAdd(userInfoEntity.getId(),userInfoEntity.getMobile(),userInfoEntity.getEmail(),userInfoEntity.getStudentName(),userInfoEntity.username,"","","","","");
            } catch (Exception e) {
                e.printStackTrace();
            }
            PublicLoginInitDataUtils.getInstance().insertAuthorityMsg(getActivity(), userInfoEntity);
            // The flag chooses between opening the register end screen and handing straight to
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
        // The null check covers calls that arrive before findView has bound the overlay.
        if(null != mLoading){
            mLoading.showContent();
        }
    }

    //成功后设置密码，
    @Subscribe(threadMode = ThreadMode.MAIN,priority = 100)
    public void getPassword(EventRegister2SetNickJump mess){
        // Null or empty passwords are ignored, so an earlier value is not wiped. The handler runs
        // on the main thread with priority 100.
        String password = mess.pw;
        if(password != null && !TextUtils.isEmpty(password))
        mPassword = mess.pw;
    }
    //成功后获取手机号
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100)
    public void getPhone(EventPostSuccessJump messEvent) {
        // Like the password handler, an empty phone never replaces one already read from the
        // intent or an earlier event.
        String phoneMess = messEvent.phone;
        if(phoneMess != null && !TextUtils.isEmpty(phoneMess))
        mPhone = messEvent.phone;
    }
    //验证码获取的验证码
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100)
    public void getCode(EventRegister2SetPWJump messEvent) {
        // Only a non-empty code replaces mCode; otherwise the intent value stays.
        String code = messEvent.code;
        if(code != null && !TextUtils.isEmpty(code))
        mCode = messEvent.code;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Becoming visible again while still loading clears the overlay, so returning to this page
        // does not show a stuck spinner. The super call follows either way.
        if(null != mLoading && mLoading.isLoading() && isVisibleToUser){
            mLoading.showContent();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }
}
