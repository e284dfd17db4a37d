package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The login module's stored settings (preferences file "duia_share_common", keys "login_*"): the phone a
 * code was last sent to, the countdown left, the account last used for a password login.
 */
public final class ConfigStore {
    private static final String FILE = "duia_share_common";
    private static final String LOGIN = "login_";

    private ConfigStore() {
    }

    private static SharedPreferences prefs() {
        return AppContextHolder.getContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static int getDownTime() {
        return prefs().getInt(LOGIN + "downTime", -1);
    }

    public static void setDownTime(int downTime) {
        prefs().edit().putInt(LOGIN + "downTime", downTime).apply();
    }

    public static String getLoginPhone() {
        return prefs().getString(LOGIN + "LoginPhone", null);
    }

    public static void SetLoginPhone(String phone) {
        prefs().edit().putString(LOGIN + "LoginPhone", phone).apply();
    }

    public static String getPWAccount() {
        return prefs().getString(LOGIN + "PWAccount", null);
    }

    public static void SetPWAccount(String account) {
        prefs().edit().putString(LOGIN + "PWAccount", account).apply();
    }

    /** Whether the code channel was already chosen once (the second send offers SMS or voice). */
    public static void setTwoSendCode(boolean firstSendCode) {
        prefs().edit().putBoolean(LOGIN + "firstSendCode", firstSendCode).apply();
    }

    public static boolean getTwotSendCode() {
        return prefs().getBoolean(LOGIN + "firstSendCode", false);
    }

    /** Whether the first-start privacy guide was agreed to (key "app_private_guide_489"). */
    public static boolean getPriacyGuideShow() {
        return prefs().getBoolean("app_private_guide_489", false);
    }

    public static void setPriacyGuideShow(boolean isClicked) {
        prefs().edit().putBoolean("app_private_guide_489", isClicked).apply();
    }

    /** The sid of the account that just registered. */
    public static void setUserInfoSid(int sid) {
        prefs().edit().putInt(LOGIN + "UserInfoSid", sid).apply();
    }

    public static int getUserInfoSid() {
        return prefs().getInt(LOGIN + "UserInfoSid", 0);
    }

    /** The statistics parameters (JSON: sku, scene, position...) sent with a registration. */
    public static void setTongjiParams(String params) {
        prefs().edit().putString(LOGIN + "TongjiParams", params).apply();
    }

    public static String getTongjiParams() {
        return prefs().getString(LOGIN + "TongjiParams", "");
    }
}
