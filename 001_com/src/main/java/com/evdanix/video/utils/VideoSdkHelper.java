package com.evdanix.video.utils;

import android.content.Context;

/**
 * Start of the video module for an app variant: whether cached playback is on, where downloads go (1 the SD
 * card, 0 the phone), the picture shared with a video and the app type; kept in preferences "video_sdk".
 */
public class VideoSdkHelper {
    private static final String PREFS = "video_sdk";
    private static final VideoSdkHelper INSTANCE = new VideoSdkHelper();

    public static VideoSdkHelper getInstance() {
        return INSTANCE;
    }

    public void init(Context context, boolean startCache, boolean debug, int saveToSdcard) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean("startCache", startCache).putInt("saveToSdcard", saveToSdcard).apply();
    }

    public static void setShareImgUrl(Context context, String url) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("shareImgUrl", url).apply();
    }

    public void setAppType(Context context, int appType) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt("appType", appType).apply();
    }
}
