package com.evdanix.living_sdk.living.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import unnamed.ImageUrlUtils;

/**
 * Helpers of the live screens: device facts, picture addresses, the soft keyboard.
 */
public class LivingUtil {

    public static boolean isMeiZuPhone() {
        return Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase().contains("meizu");
    }

    /** An id of the device for the reports (the Android id; the MAC address cannot be read). */
    public static String getMacStr(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** A picture path as a full address on the picture host. */
    public static String getHttpUrl(String path) {
        return ImageUrlUtils.getPicUrl(path);
    }

    /** Hides the soft keyboard of the activity. */
    public static void WeakKeyDialogHide(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = activity.getCurrentFocus();
        if (imm != null && focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
