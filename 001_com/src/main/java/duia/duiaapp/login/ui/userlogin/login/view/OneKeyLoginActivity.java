package duia.duiaapp.login.ui.userlogin.login.view;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import duia.duiaapp.login.core.helper.LoginOnlineHelper;

import unnamed.ToastUtils;

/**
 * One-key (carrier) login. With the carrier's pre-login number it shows the one-key sheet
 * (SYLoginFragmentDialog); without one (no carrier SDK in this build, or no pre-login result) it hands over to
 * the phone-number login at once, with the "onekey" bundle so that screen does not come back here.
 */
public class OneKeyLoginActivity extends AppCompatActivity implements LoginView.ISYLoginView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!LoginOnlineHelper.getInstance().isOpenOnekeyLogin()) {
            otherLogin();
            return;
        }
        if (savedInstanceState == null) {
            SYLoginFragmentDialog sheet = new SYLoginFragmentDialog();
            sheet.setIsyLoginView(this);
            sheet.show(getSupportFragmentManager(), "onekeylogin");
        }
    }

    @Override
    public void loginWithoutPrivacyAgree() {
        ToastUtils.showCenterMessage("请先阅读并同意协议");
    }

    /** The carrier's login token comes from its SDK, which this build has not: the phone-number login takes over. */
    @Override
    public void onekeyLogin() {
        otherLogin();
    }

    @Override
    public void otherLogin() {
        Bundle onekey = new Bundle();
        onekey.putBoolean("wauthOnekeyOhterLogin", getIntent().getBooleanExtra("wauthloginback", false));
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("onekey", onekey);
        startActivity(intent);
        finish();
    }
}
