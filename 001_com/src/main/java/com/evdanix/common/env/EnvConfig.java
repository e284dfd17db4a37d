package com.evdanix.common.env;

import android.content.Context;

/**
 * The environment an app variant starts in (1 test, 2 rd, 3 release) and its name, kept for the modules
 * that ask for them.
 */
public class EnvConfig {
    private static int env = 3;
    private static String appName = "";

    public static void init(Context context, int environment, String name) {
        env = environment;
        appName = name;
    }

    public static int getEnv() {
        return env;
    }

    public static String getAppName() {
        return appName;
    }
}
