/*
 * Reads the signed-in account's state through static methods. Each method asks
 * LoginUserInfoHelper.getInstance() afresh on every call, so results follow the helper's current
 * state and nothing is cached here.
 */
package unnamed;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;

/**
 * Static access to the signed-in account that LoginUserInfoHelper keeps.
 */
public final class LoginStateHelper {
    /**
     * Private, so the class is only used through its static methods.
     */
    private LoginStateHelper() {
    }

    public static boolean isLogin() {
        return LoginUserInfoHelper.getInstance().isLogin();
    }

    public static long getUserId() {
        return LoginUserInfoHelper.getInstance().getUserId();
    }

    public static String getUserName() {
        return LoginUserInfoHelper.getInstance().getUserName();
    }

    public static String getMobile() {
        return LoginUserInfoHelper.getInstance().getUserMobile();
    }

    public static String getLoginToken() {
        return LoginUserInfoHelper.getInstance().getLoginToken();
    }

    public static String getUserPic() {
        return LoginUserInfoHelper.getInstance().getUserPic();
    }

    public static String getPassWord() {
        // isLogin() is checked first, so getUserInfo() is read only for a signed-in account.
        LoginUserInfoHelper helper = LoginUserInfoHelper.getInstance();
        // "" also for a login without a password (SMS code, WAuth), as for a logged-out user
        return helper.isLogin() && helper.getUserInfo().getPassword() != null ? helper.getUserInfo().getPassword() : "";
    }

    public static boolean isSkuVip(long skuId) {
        return LoginUserInfoHelper.getInstance().isVipSku(skuId);
    }
}
