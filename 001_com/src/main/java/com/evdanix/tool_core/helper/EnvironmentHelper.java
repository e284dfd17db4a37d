package com.evdanix.tool_core.helper;

import unnamed.AppEnvironment;

/**
 * Which server environment the app runs against, from the app's one environment setting.
 */
public final class EnvironmentHelper {
    public static final int ENV_TEST = 127474;
    public static final int ENV_RD = 193010;

    private EnvironmentHelper() {
    }

    /** True in the test and rd environments, false in release. */
    public static boolean testOrRelease() {
        int env = AppEnvironment.getEnvironment();
        return env == ENV_TEST || env == ENV_RD;
    }
}
