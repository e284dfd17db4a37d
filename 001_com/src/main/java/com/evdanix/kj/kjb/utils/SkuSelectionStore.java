package com.evdanix.kj.kjb.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.util.List;
import java.util.Set;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

/**
 * The SKU the user picked, kept in preferences ("kjb_sku"): its SKU id and its group id.
 */
public class SkuSelectionStore {
    private static final String PREFS = "kjb_sku";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void setSelectedSkuId(int skuId, Context context) {
        prefs(context).edit().putInt("selectedSkuId", skuId).apply();
    }

    public static int getSelectedGroupId(Context context) {
        return prefs(context).getInt("selectedGroupId", 0);
    }

    /**
     * Gives the push service the device's tags (and keeps them in this store when remember is true); the
     * callback, if any, hears the push service's answer.
     */
    public static void setPushTags(Context context, Set<String> tags, boolean remember, TagAliasCallback callback) {
        if (remember) {
            prefs(context).edit().putStringSet("pushTags", tags).apply();
        }
        JPushInterface.setTags(context, tags, callback);
    }

    /** Pushes addressed to the user: the push alias is the user id. */
    public static void setUserTag(Context context, int userId) {
        JPushInterface.setAlias(context, String.valueOf(userId), null);
    }

    public static void clearUserTag(Context context) {
        JPushInterface.setAlias(context, "", null);
    }

    /** The app's version name ("" if unknown). */
    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** True when the app's process is the one the user sees. */
    public static boolean isAppForeground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.processName.equals(context.getPackageName())) {
                    return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }
}
