package com.evdanix.video.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

import java.io.File;

/**
 * Storage of the phone (the primary external storage) and of a removable card, when the device has one (a
 * second external files dir).
 */
public class SDcardUtil {
    public static boolean isHasSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Whether a removable card is present. */
    public static boolean isSDCardExsit(Context context) {
        return isSDCardExsit1(context) != null;
    }

    /** The app's directory on the removable card, or null when there is none. */
    public static String isSDCardExsit1(Context context) {
        File[] dirs = context.getExternalFilesDirs(null);
        if (dirs != null && dirs.length > 1 && dirs[1] != null) {
            return dirs[1].getAbsolutePath();
        }
        return null;
    }

    public static String getSDTotalSize(Context context) {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return Formatter.formatFileSize(context, stat.getTotalBytes());
    }

    public static String getSDAvailableSize(Context context) {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return Formatter.formatFileSize(context, stat.getAvailableBytes());
    }

    /** "free-total" of the storage at the path, in MB; empty when there is no path. */
    public static String getFreeString(String path) {
        if (path == null) {
            return "";
        }
        StatFs stat = new StatFs(path);
        return (stat.getAvailableBytes() >> 20) + "MB-" + (stat.getTotalBytes() >> 20) + "MB";
    }
}
