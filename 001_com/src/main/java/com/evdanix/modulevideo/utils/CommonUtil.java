package com.evdanix.modulevideo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Helpers of the video player.
 */
public class CommonUtil {
    /** The activity behind a context (unwrapping wrappers), or null. */
    public static Activity scanForActivity(Context context) {
        if (context == null) {
            return null;
        }
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ContextWrapper) {
            return scanForActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }
}
