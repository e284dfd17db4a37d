package com.evdanix.tool_core.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import java.util.regex.Pattern;

import unnamed.AppContextHolder;

/**
 * Small string, device and network utilities.
 */
public final class CommonUtils {
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    private CommonUtils() {
    }

    /** True when the string has text other than blanks. */
    public static boolean checkString(String str) {
        return str != null && str.trim().length() > 0;
    }

    /** True when both strings are null or equal. */
    public static boolean isStringSame(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /** True for an 11-digit mainland mobile number. */
    public static boolean isMobileNO(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    public static boolean hasNetWorkConection() {
        Context context = AppContextHolder.getContext();
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The device's Android id. */
    public static String getUniqueID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** True when the picture address ends in .gif. */
    public static boolean picIsGifByEndString(String url) {
        return url != null && url.trim().toLowerCase().endsWith(".gif");
    }

    public static int dip2px(float dpValue) {
        float scale = AppContextHolder.getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getScreenWidth() {
        return AppContextHolder.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The two XiaoNeng statistics values for a consult entry: the source name and the position, each "" when
     * absent.
     */
    public static String[] xntongji(String source, String position) {
        return new String[]{checkString(source) ? source : "", checkString(position) ? position : ""};
    }
}
