package com.evdanix.nps_sdk.core;

import android.content.Context;

/**
 * The satisfaction (NPS) survey: it may be offered once the app has been opened openTimes times and used
 * useTimeMillis in all. Keeps its settings and the open count (preferences "nps_sdk").
 */
public class NpsManager {
    private static final NpsManager INSTANCE = new NpsManager();
    private int appType;
    private int env;
    private int userId;
    private int openTimes;
    private int useTimeMillis;

    public static NpsManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, int appType, int env, int userId, int openTimes, int useTimeMillis) {
        this.appType = appType;
        this.env = env;
        this.userId = userId;
        this.openTimes = openTimes;
        this.useTimeMillis = useTimeMillis;
        android.content.SharedPreferences prefs = context.getSharedPreferences("nps_sdk", Context.MODE_PRIVATE);
        prefs.edit().putInt("opens", prefs.getInt("opens", 0) + 1).apply();
    }

    public int getOpenTimes() {
        return openTimes;
    }

    public int getUseTimeMillis() {
        return useTimeMillis;
    }

    public int getEnv() {
        return env;
    }
}
