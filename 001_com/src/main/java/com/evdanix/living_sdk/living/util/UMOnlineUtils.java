package com.evdanix.living_sdk.living.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Online-configured values of the live screens, kept in the "living_online_config" preferences (the host
 * writes them when it receives the configuration).
 */
public class UMOnlineUtils {
    public static final String PREFS = "living_online_config";
    public static final String KEY_FIRST_ZIXUN_TIP_TIME = "first_zixun_tip_time";
    /** Default delay of the first consult tip: 3 minutes. */
    public static final long DEFAULT_FIRST_ZIXUN_TIP_TIME = 3 * 60 * 1000L;

    private static UMOnlineUtils instance;
    private final SharedPreferences prefs;

    private UMOnlineUtils(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized UMOnlineUtils getInstance(Context context) {
        if (instance == null) {
            instance = new UMOnlineUtils(context);
        }
        return instance;
    }

    /** Milliseconds after entering before the first consult tip shows. */
    public long getFirstZiXunTipDisTime() {
        return prefs.getLong(KEY_FIRST_ZIXUN_TIP_TIME, DEFAULT_FIRST_ZIXUN_TIP_TIME);
    }
}
