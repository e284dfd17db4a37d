package com.evdanix.modulevideo.utils;

import android.util.Log;

/**
 * Debug log of the video player.
 */
public class Debuger {
    private static final String TAG = "GSYVideoPlayer";

    public static void printfLog(String log) {
        if (log != null) {
            Log.i(TAG, log);
        }
    }
}
