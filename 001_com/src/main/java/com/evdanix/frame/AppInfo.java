package com.evdanix.frame;

import unnamed.AppEnvironment;

/**
 * Facts about the running app build.
 */
public final class AppInfo {
    private AppInfo() {
    }

    /** A debug build: its channel is "debug" or not set. */
    public static boolean isDebug() {
        String channel = AppEnvironment.getChannel();
        return channel == null || channel.isEmpty() || "debug".equals(channel);
    }

    /** The app type the servers know this app by. */
    public static int getAppType() {
        return AppEnvironment.getAppType();
    }

    /** The channel the app was built for ("" when not set). */
    public static String getChannel() {
        String channel = AppEnvironment.getChannel();
        return channel == null ? "" : channel;
    }
}
