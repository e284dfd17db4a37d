package duia.duiaapp.login.core.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.evdanix.xntongji.XnTongjiUtils;

import unnamed.AppContextHolder;

/**
 * The WeChat id the user filled in to complete the profile, kept in the login preferences, and the
 * statistics serial number of the registration in progress.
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

    private static String serialNumber = "";

    /** A registration starts: it gets a new statistics serial number. */
    public static void registerTongji() {
        serialNumber = XnTongjiUtils.getSerialNumber(AppContextHolder.getContext(), String.valueOf(System.currentTimeMillis()));
    }

    /** The serial number of the registration in progress (a new one when none was started). */
    public static String getSerialNumber() {
        if (serialNumber == null || serialNumber.isEmpty()) {
            registerTongji();
        }
        return serialNumber;
    }
}
