package duia.duiaapp.login.ui.userlogin.login.view;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import duia.duiaapp.login.core.helper.LoginOnlineHelper;

/**
 * One-key (carrier) login. Without a carrier number (no carrier SDK in this build, or no pre-login result) it
 * hands over to the phone-number login at once, with the "onekey" bundle so that screen does not come back
 * here.
 */
public class OneKeyLoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!LoginOnlineHelper.getInstance().isOpenOnekeyLogin()) {
            otherLogin(getIntent().getBooleanExtra("wauthloginback", false));
        }
    }

    private void otherLogin(boolean wauthLoginBack) {
        Bundle onekey = new Bundle();
        onekey.putBoolean("wauthOnekeyOhterLogin", wauthLoginBack);
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("onekey", onekey);
        startActivity(intent);
        finish();
    }
}
