/*
 * Final step of third-party sign-up: it collects a password, checks its length and characters, and
 * registers the user through AuthSetPWPresenter with a profile photo made from the third-party
 * avatar. initDataBeforeView reads the third-party details from the hosting activity's intent and
 * starts a background download of the avatar into the bitmap field. The phone, nick and
 * verification code arrive later through two event-bus subscribers. Pressing next validates the
 * password, then sucessVerifyPW frames and saves the bitmap and hands the file to the presenter.
 * The view callbacks thirdUserRegisSuccess and onError end the loading state.
 */
package duia.duiaapp.login.ui.userlogin.auth.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evdanix.tongji.api.TongJiApi;
import com.evdanix.tool_core.base.basemvp.MvpFragment;
import com.evdanix.tool_core.base.TextChangesCallback;
import unnamed.AppContextHolder;
import unnamed.ViewUtils;
import com.evdanix.tool_core.helper.ToastHelper;
import com.evdanix.tool_core.utils.CommonUtils;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.constant.LoginConstants;
import duia.duiaapp.login.core.helper.LoginConfig;
import duia.duiaapp.login.core.helper.LoginUISettingHelper;
import duia.duiaapp.login.core.helper.UmengTJHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.core.util.BimpUtils;
import duia.duiaapp.login.core.view.LoginLoadingLayout;
import duia.duiaapp.login.core.view.NormalWebViewActivity;
import duia.duiaapp.login.ui.userlogin.auth.event.EventAuth2CodeJump;
import duia.duiaapp.login.ui.userlogin.auth.event.EventAuth2SetPWJump;
import duia.duiaapp.login.ui.userlogin.auth.presenter.AuthSetPWPresenter;
import duia.duiaapp.login.ui.userlogin.login.atlast.LoginUserInfoManage;
import duia.duiaapp.login.ui.userlogin.login.loginsetting.PublicLoginInitDataUtils;
import duia.duiaapp.login.ui.userlogin.register.view.RegisterEndActivity;
import duia.duiaapp.login.ui.userlogin.view.ClearEditText;

import java.io.File;
import java.io.InputStream;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.IMvpView;

/**
 * 绑定手机号输入password
 */

public class AuthSetPWFragment  extends MvpFragment<AuthSetPWPresenter> implements AuthView.IAuthSetPw {

    private TextView tv_registersetpw_next;
    private TextView iv_bindphone_title;
    private ClearEditText act_registersetpw_inputpw;
    private TextView tv_registersetpw_filterhint;
    /**
     * Written by the download thread and read on the main thread in sucessVerifyPW; it stays null
     * until the download and decode succeed, and while it is null pressing next registers nothing.
     */
    private Bitmap bitmap;
    private LoginLoadingLayout mLoading;
    /**
     * mPhone, mInputNick and mCode are filled only by the event subscribers below and returned by
     * the IAuthSetPw getters; they stay null until those events arrive.
     */
    private String mPhone;
    private String mInputNick;
    private String mCode;
    private String mThirdKey;
    /**
     * Set to -1 when the intent has no third_keytype extra; sucessVerifyPW treats -1 as missing
     * and stops.
     */
    private int mThirdKeytype;
    private String mThirdNickName;
    private String mThirdUrl;
    private String mThird_unionId;
    private String mThird_openid;

    @Override
    protected AuthSetPWPresenter createPresenter(IMvpView view) { return new AuthSetPWPresenter(this); }

    @Override
    public int getCreateViewLayoutId() { return R.layout.fragment_login_authsetpw;}

    @Override
    public void initDataBeforeView() {
        Intent intent = getActivity().getIntent();
        mThirdKey = intent.getStringExtra("third_key");
        mThirdNickName = intent.getStringExtra("third_nick_name");
        mThirdUrl = intent.getStringExtra("third_url");
        mThirdKeytype = intent.getIntExtra("third_keytype", -1);
        mThird_unionId=intent.getStringExtra("third_unionId");
        mThird_openid=intent.getStringExtra("third_openId");
        // The download starts only when an avatar URL was passed; with none, bitmap stays null and
        // registration cannot go ahead.
        if (!TextUtils.isEmpty(mThirdUrl)) {
            try {
                // Runs on a plain thread so reading and decoding the stream do not block the UI;
                // nothing signals completion, so readiness is seen only by checking bitmap for
                // null.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        InputStream in = null;
                        try{
                            in = BimpUtils.getImageStream(mThirdUrl);
                            bitmap = BitmapFactory.decodeStream(in);
                        }catch (Exception e){
                            e.printStackTrace();
                        }finally{
                            if (in != null) {
                                try { in.close(); } catch (Exception e) { e.printStackTrace(); }
                            }
                        }
                    }
                }.start();
            } catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        // Relies on findView having already assigned iv_bindphone_title.
        iv_bindphone_title.setText(getString(R.string.str_login_e_setpw));
    }

    @Override
    public void initListener() {
        ViewUtils.setOnClickListener(tv_registersetpw_next, this);
        ViewUtils.setTextChangesListener(act_registersetpw_inputpw, new TextChangesCallback() {
            @Override
            public void onTextViewChanges(CharSequence editable) {
                // Eight characters is the same lower bound checked on click; the upper bound of 20
                // and the character rule are checked only when next is pressed.
                if (editable.length() >= 8) {
                    tv_registersetpw_next.setClickable(true);
                    LoginUISettingHelper.setClick(tv_registersetpw_next);
                } else {
                    LoginUISettingHelper.setNoClick(tv_registersetpw_next);
                }
            }
        });

        CommonUtils.setEditTextInhibitInputSpeChat(act_registersetpw_inputpw, tv_registersetpw_filterhint);
    }

    @Override
    public void initDataAfterView() { }

    @Override
    public void findView(View rootView, Bundle savedInstanceState) {
        tv_registersetpw_next = (TextView) FBIF(R.id.tv_registersetpw_next);
        iv_bindphone_title = (TextView) FBIF(R.id.iv_bindphone_title);
        tv_registersetpw_filterhint = (TextView) FBIF(R.id.tv_registersetpw_filterhint);
        act_registersetpw_inputpw = (ClearEditText) FBIF(R.id.act_registersetpw_inputpw);
        mLoading = (LoginLoadingLayout) FBIF(R.id.fl_registersetpw_loading);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (mLoading != null) {
            // A spinner left showing from an earlier step is swapped for content when this page
            // becomes visible; the null check covers calls made before findView.
            if (mLoading.isLoading() && isVisibleToUser) {
                mLoading.showContent();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        String str;
        Intent intent;
        if (i == R.id.tv_registersetpw_next) {
            // Loading is shown before validation, so every failing branch below must call
            // showContent itself.
            mLoading.showLoading();
            CommonUtils.closeSoftInput(getActivity());
            // Example: " ab cd1234 " becomes "abcd1234" through getInputPW, length 8, so it passes
            // the length test and then depends on CommonUtils.isOKPW; a 7- or 21-character entry
            // shows the length error.
            if (TextUtils.isEmpty(getInputPW())||getInputPW().length()<8||getInputPW().length()>20||!CommonUtils.isOKPW(getInputPW())) {
                ToastHelper.showCenterMessage(AppContextHolder.context().getResources().getString(R.string.str_duia_d_erronlength));
                mLoading.showContent();
                return;
            } else {
                sucessVerifyPW();
            }

        } else if (i == R.id.user_affair) {                //跳转用户协议
            str = "";
            // The agreement page address depends on LoginConfig.api_env; any value other than the
            // three compared ones leaves str empty, and the web activity still opens with that
            // empty url.
            if (LoginConfig.api_env.equalsIgnoreCase("rdtest")) {
                str = "https://list.rd.company.example/userAgreement";
            } else if (LoginConfig.api_env.equalsIgnoreCase("test")) {
                str = "https://list.test.company.example/userAgreement";
            } else if (LoginConfig.api_env.equalsIgnoreCase("release")) {
                str = "https://list.company.example/userAgreement";
            }
            intent = new Intent(getActivity(), NormalWebViewActivity.class);
            intent.putExtra("title", "《用户注册协议》");
            intent.putExtra("url", str);
            startActivity(intent);
        } else if (i == R.id.user_Privacy) {               //跳转隐私条款
            str = "";
            // Same environment switch as the agreement branch, here for the privacy page.
            if (LoginConfig.api_env.equalsIgnoreCase("rdtest")) {
                str = "https://list.rd.company.example/policy";
            } else if (LoginConfig.api_env.equalsIgnoreCase("test")) {
                str = "https://list.test.company.example/policy";
            } else if (LoginConfig.api_env.equalsIgnoreCase("release")) {
                str = "https://list.company.example/policy";
            }
            intent = new Intent(getActivity(), NormalWebViewActivity.class);
            intent.putExtra("title", "《隐私条款》");
            intent.putExtra("url", str);
            startActivity(intent);
        }
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void getPhone(EventAuth2SetPWJump eventAuth2SetPWJump){
        // Only a non-null code replaces mCode, so a later event with a null code keeps the earlier
        // one.
        String code = eventAuth2SetPWJump.code;
        if(code!=null){
            if(eventAuth2SetPWJump!=null){
                mCode = code;
            }
        }
    }



    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void getPhone(EventAuth2CodeJump phoneAndNickName) {
        // Phone and nick are stored together and only when both are non-null; AuthVcodeFragment
        // subscribes to the same event type, so one post feeds both pages.
        String phone = phoneAndNickName.phone;
        if(phone!=null){
            String inputNick = phoneAndNickName.inputNick;
            if(phoneAndNickName!=null&&inputNick!=null){
                mPhone = phone;
                mInputNick = inputNick;
            }
        }
    }

    @Override
    public void onDestroy() { super.onDestroy();}

    @Override
    public String getInputPhone() { return mPhone;}

    @Override
    public String getInputNick() { return mInputNick;}

    /**
     * Trims and then removes every space, so inner spaces never count toward the 8 to 20 length
     * check.
     */
    @Override
    public String getInputPW() { return act_registersetpw_inputpw.getText().toString().trim().replaceAll(" ", "");}

    @Override
    public String getInputCode() { return mCode; }

    /**
     * Only restores the content view; the typed password stays for another try.
     */
    @Override
    public void onError() { mLoading.showContent();}

    public void sucessVerifyPW() {
        mLoading.showLoading();
        // Registration needs both the downloaded avatar and a known key type; if either is missing
        // the spinner is hidden and nothing else happens, with no message shown.
        if (bitmap == null || mThirdKeytype == -1) {
            mLoading.showContent();
            return;
        }
        try {
            if(bitmap!=null){
                if(mThirdKeytype!=-1){
                    // Builds a 480 by 480 framed copy of the avatar, which is what gets saved and
                    // uploaded.
                    Bitmap original = BimpUtils.createFramedPhoto(480,480,bitmap, 1.0f);
                    // The file name is fixed, so each registration overwrites the same photo.png;
                    // the path is joined by plain concatenation, so the string from
                    // FilePathUtils.getPath() has to end with a separator for the file to land
                    // inside that directory.
                    File file = new File(com.evdanix.tool_core.utils.FilePathUtils.getPath() + "photo.png");
                    BimpUtils.saveBitmap(original, file);
                    // Passes the open id, key type and saved file, with the two trailing arguments
                    // null; the phone, nick, code and password getters are not used in this call.
                    getPresenter().thirdUserRegister(mThird_openid, mThirdKeytype, file, null, null);

                }
            }
        }catch (Exception e){
            // Framing or saving failures end here: spinner off and a generic error toast.
            e.printStackTrace();
            mLoading.showContent();
            ToastHelper.showCenterMessage(AppContextHolder.context().getResources().getString(R.string.str_duia_d_erroinfo));
        }
    }
    @Override
    public void thirdUserRegisSuccess(UserInfoEntity userInfo) {
        mLoading.showContent();
        // Statistics come first; trackRegAdd gets id, mobile, email, student name and username,
        // with five empty strings for the remaining fields.
        UmengTJHelper.tjRegisterSuccessUmg("第三方注册成功");
        TongJiApi.trackRegAdd(userInfo.getId(),userInfo.getMobile(),
                userInfo.getEmail(),userInfo.getStudentName(),userInfo.username,
                "","","","","");
        // The returned user is stored before leaving, then LoginConstants.IS_NEED_REGISTER_ENDVIEW
        // chooses between opening RegisterEndActivity and finishing login through
        // LoginUserInfoManage.
        PublicLoginInitDataUtils.getInstance().insertAuthorityMsg(getActivity(),userInfo);
        if (LoginConstants.IS_NEED_REGISTER_ENDVIEW){
            startActivity(new Intent(getActivity(), RegisterEndActivity.class));
        }else {
            LoginUserInfoManage.getInstance().loginEnd(getActivity());
        }
    }

}
