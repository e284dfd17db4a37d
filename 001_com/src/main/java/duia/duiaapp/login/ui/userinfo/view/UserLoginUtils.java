package duia.duiaapp.login.ui.userinfo.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.ui.userlogin.login.view.LoginActivity;

/**
 * Jumps to a screen that shows the account's own data: a signed-in user gets the screen, anyone else the
 * login screen first.
 */
public class UserLoginUtils {

    public static void ActivityJump(Activity activity, Intent intent) {
        if (LoginUserInfoHelper.getInstance().isLogin()) {
            activity.startActivity(intent);
        } else {
            Bundle scheme = new Bundle();
            scheme.putString("scene", "other");
            scheme.putString("position", "r_other");
            Intent login = new Intent(activity, LoginActivity.class);
            login.putExtra("scheme", scheme);
            activity.startActivity(login);
        }
    }
}
