package com.evdanix.video.utils;

import android.content.Context;

/** Reads the user's download settings. */
public class GetSharesUtils {
    /** Pref key: videos go to the removable card rather than the phone's storage. */
    public static final String DOWNLOAD_CHOOSE = "downloadChoose";

    public static boolean getDownloadChoose(Context context) {
        return ShareUtil.getBooleanData(context, DOWNLOAD_CHOOSE, false);
    }
}
