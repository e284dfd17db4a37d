package com.evdanix.video.utils;

import android.content.Context;

import com.evdanix.video.bean.Lecture;

import java.io.File;

/** Where downloaded videos are kept: a "video" directory on the phone's storage or on the removable card. */
public class SSXPathUtils {
    public static String getVideoDir(Context context, boolean onCard) {
        String card = onCard ? SDcardUtil.isSDCardExsit1(context) : null;
        File base = card != null ? new File(card) : context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, "video");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** The directory for the lesson's video on the phone's storage. */
    public static String getVideoPath(Context context, Lecture lecture) {
        return getVideoDir(context, false);
    }

    /** The directory for the lesson's video, on the card when asked. */
    public static String getVideoPath(Context context, Lecture lecture, boolean onCard) {
        return getVideoDir(context, onCard);
    }

    /** MB taken by the stored videos on the phone and on the card. */
    public static double getStorageFileSize(Context context) {
        long bytes = size(new File(getVideoDir(context, false)));
        if (SDcardUtil.isSDCardExsit(context)) {
            bytes += size(new File(getVideoDir(context, true)));
        }
        return bytes / 1024.0 / 1024.0;
    }

    private static long size(File dir) {
        long total = 0;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                total += f.isDirectory() ? size(f) : f.length();
            }
        }
        return total;
    }
}
