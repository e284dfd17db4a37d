package duia.duiaapp.login.core.helper;

import android.content.Context;
import android.content.SharedPreferences;

import unnamed.AppContextHolder;

/**
 * The WeChat id the user filled in to complete the profile, kept in the login preferences.
 */
public final class PerfectWeixinHelper {
    private static final String PREFS = "login_perfect_weixin";
    private static final String KEY_WEIXIN = "weixin";

    private PerfectWeixinHelper() {
    }

    /** The saved WeChat id, or "" when none was saved. */
    public static String getWeixin() {
        Context context = AppContextHolder.getContext();
        if (context == null) {
            return "";
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        return prefs.getString(KEY_WEIXIN, "");
    }
}
