package duia.duiaapp.login.core.helper;

import duia.duiaapp.login.core.constant.Constants;
import duia.duiaapp.login.core.constant.LoginConstants;

import unnamed.AppContextHolder;

/**
 * Sets the login module up from the app's LoginConfigHelper.
 */
public class LoginCreater {
    private static LoginCreater instance;

    public static synchronized LoginCreater getInstance() {
        if (instance == null) {
            instance = new LoginCreater();
        }
        return instance;
    }

    public LoginCreater builder(LoginConfigHelper config) {
        if (config.lifecycle != null && AppContextHolder.getContext() == null) {
            AppContextHolder.init(config.lifecycle);
        }
        Constants.APPTYPE = config.appType;
        LoginConfig.api_env = config.apiEnv;
        LoginConfig.ifShouldLogout = config.ifShouldLogout;
        LoginConstants.REGISTER_SOURCE = config.registerSource;
        LoginConstants.LOGINTYPE = config.loginType;
        LoginConstants.IS_NEED_QQ = config.isNeedQQ;
        LoginConstants.IS_NEED_WEIXIN = config.isNeedWeixin;
        LoginConstants.LOING_ONEKEYLOGIN = config.onekeyLogin;
        LoginConstants.ONEKEY_APPID = config.onekeyAppId;
        LoginConstants.ONEKEY_APPKEY = config.onekeyAppKey;
        LoginConstants.MAIN_ACTIVITY = config.mainActivity;
        // The stored session is read once here, so isLogin() answers from the first call on.
        LoginUserInfoHelper.getInstance();
        return this;
    }

    /**
     * Asks the carrier for the device's number ahead of the login screen (one-key login). No carrier SDK is
     * in this build, so there is never a result: onekeySYResult stays empty and the login screen shows the
     * phone-number form.
     */
    public void preLogin() {
        LoginConstants.onekeySYResult = "";
    }
}
