package com.evdanix.tool_core.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.app.Activity;
import android.provider.Settings;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.regex.Pattern;

import unnamed.AppContextHolder;
import unnamed.AppUtils2;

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

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    /** Anything but letters (Chinese included), digits and the underscore. */
    private static final Pattern SPECIAL = Pattern.compile("[^A-Za-z0-9_\\u4e00-\\u9fa5]");

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    /** A password the account server accepts (AppUtils2.isOKPW). */
    public static boolean isOKPW(String password) {
        return AppUtils2.isOKPW(password);
    }

    /** True when the text holds a character other than letters, digits and the underscore. */
    public static boolean isContainSpecialStr(String text) {
        return text != null && SPECIAL.matcher(text).find();
    }

    public static void closeSoftInput(Activity activity) {
        AppUtils2.closeSoftInput(activity);
    }

    /**
     * The edit text takes no blanks or other special characters: they are dropped as typed, and the hint view
     * is shown while the last input held one.
     */
    public static void setEditTextInhibitInputSpeChat(EditText editText, final TextView hint) {
        if (editText == null) {
            return;
        }
        InputFilter filter = (source, start, end, dest, dstart, dend) -> {
            StringBuilder kept = new StringBuilder();
            boolean dropped = false;
            for (int i = start; i < end; i++) {
                char ch = source.charAt(i);
                if (ch < 0x21 || ch > 0x7e) {
                    dropped = true;
                } else {
                    kept.append(ch);
                }
            }
            if (hint != null) {
                hint.setVisibility(dropped ? View.VISIBLE : View.GONE);
            }
            return dropped ? kept.toString() : null;
        };
        InputFilter[] old = editText.getFilters();
        InputFilter[] filters = java.util.Arrays.copyOf(old, old.length + 1);
        filters[old.length] = filter;
        editText.setFilters(filters);
    }
}
