package com.evdanix.onlineconfig.api;

/**
 * Start of the online configuration for an app variant: env is the variant's environment code (the hosts
 * come from AppEnvironment); the parameters are fetched now and every interval.
 */
public final class OnlineConfigSetting {
    private OnlineConfigSetting() {
    }

    public static void init(int env, long intervalMillis) {
        OnlineConfig.initOnlineConfig(intervalMillis);
    }
}
