/*
 * A mutable builder: builder() returns a fresh instance with "release" and empty strings as
 * defaults, and each setter stores one value and returns this for chaining. LoginCreater.builder
 * later copies these fields into the module's static settings. Nothing is validated here, so null
 * or empty values pass through as given.
 */
package duia.duiaapp.login.core.helper;

import android.app.Application;

import com.evdanix.tool_core.utils.CommonUtils;

import unnamed.AppContextHolder;

/**
 * What an app tells the login module, built with builder().setXxx(...) and handed to LoginCreater.
 */
public class LoginConfigHelper {
    /**
     * The fields are package-private so that LoginCreater, in the same package, can read them
     * without getters.
     */
    int appType;
    String apiEnv = "release";
    String registerSource = "";
    int loginType;
    boolean isNeedQQ;
    boolean isNeedWeixin;
    boolean ifShouldLogout;
    boolean onekeyLogin;
    String onekeyAppId = "";
    String onekeyAppKey = "";
    Application lifecycle;
    String mainActivity = "";

    public static LoginConfigHelper builder() {
        return new LoginConfigHelper();
    }

    /** The device's unique id, sent with logins. */
    public static String initAndGetUniqueId() {
        return CommonUtils.getUniqueID(AppContextHolder.getContext());
    }

    public LoginConfigHelper setAppType(int appType) {
        this.appType = appType;
        return this;
    }

    public LoginConfigHelper setApi_env(String apiEnv) {
        this.apiEnv = apiEnv;
        return this;
    }

    public LoginConfigHelper setRegisterSource(String registerSource) {
        this.registerSource = registerSource;
        return this;
    }

    public LoginConfigHelper setLoginType(int loginType) {
        this.loginType = loginType;
        return this;
    }

    public LoginConfigHelper setIsNeedQQ(boolean isNeedQQ) {
        this.isNeedQQ = isNeedQQ;
        return this;
    }

    public LoginConfigHelper setIsNeedWeixin(boolean isNeedWeixin) {
        this.isNeedWeixin = isNeedWeixin;
        return this;
    }

    public LoginConfigHelper setIfShouldLogout(boolean ifShouldLogout) {
        this.ifShouldLogout = ifShouldLogout;
        return this;
    }

    /**
     * All three values are set together. Passing true with empty ids still switches one-key login
     * on; whether it is offered then depends only on the pre-login result.
     */
    public LoginConfigHelper setOnekeyLogin(boolean onekeyLogin, String appId, String appKey) {
        this.onekeyLogin = onekeyLogin;
        this.onekeyAppId = appId;
        this.onekeyAppKey = appKey;
        return this;
    }

    /**
     * The application is stored only for LoginCreater, which initialises AppContextHolder with it
     * when no context is held yet.
     */
    public LoginConfigHelper setLifecycle(Application application) {
        this.lifecycle = application;
        return this;
    }

    public LoginConfigHelper setMainActivity(String mainActivity) {
        this.mainActivity = mainActivity;
        return this;
    }
}
