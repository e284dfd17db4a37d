/*
 * Reads device and app facts through static calls. The device id comes from the app context held
 * by AppContextHolder, while the other methods take a context.
 */
package com.evdanix.library.duia_utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import java.util.List;

import unnamed.AppContextHolder;

/**
 * Device and app facts: device id, version code, whether the app is in the foreground.
 */
public final class SystemUtils {
    private SystemUtils() {
    }

    public static String getDeviceId() {
        Context context = AppContextHolder.getContext();
        if (context == null) {
            // With no context available the id is "", and a null ANDROID_ID also becomes "".
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // 0 is returned when the package cannot be found.
            return 0;
        }
    }

    /** True when one of this app's processes is in the foreground. */
    public static boolean appIsQianTai(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing activity manager or process list means false.
        if (manager == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Every running process is checked, so any process named after the package that is at
            // foreground importance gives true. A matching background process does not stop the
            // search.
            if (process.processName.equals(context.getPackageName())
                    && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }
}
