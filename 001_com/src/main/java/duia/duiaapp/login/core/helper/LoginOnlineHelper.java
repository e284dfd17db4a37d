package duia.duiaapp.login.core.helper;

import android.text.TextUtils;

import duia.duiaapp.login.core.constant.LoginConstants;

/**
 * Whether one-key login can be offered now: it must be switched on and the carrier pre-login must have given
 * a number.
 */
public class LoginOnlineHelper {
    private static LoginOnlineHelper instance;

    public static synchronized LoginOnlineHelper getInstance() {
        if (instance == null) {
            instance = new LoginOnlineHelper();
        }
        return instance;
    }

    public boolean isOpenOnekeyLogin() {
        return LoginConstants.LOING_ONEKEYLOGIN && !TextUtils.isEmpty(LoginConstants.onekeySYResult);
    }
}
