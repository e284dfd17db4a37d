package com.evdanix.library.duia_utils;

/**
 * The device id the wap and login URLs carry.
 */
public final class DeviceUniqueIdUtil {
    private DeviceUniqueIdUtil() {
    }

    public static String getDeviceId() {
        return SystemUtils.getDeviceId();
    }
}
