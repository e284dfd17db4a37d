// Stand-in for the company's duia_utils library (com.evdanix.library.duia_utils), not served by any registry.
package com.evdanix.library.duia_utils;

import java.util.UUID;

/** A per-install id, made once per process run from a random UUID (the library keeps it for the install). */
public final class DeviceUniqueIdUtil {
    private static String deviceId;

    private DeviceUniqueIdUtil() {
    }

    public static synchronized String getDeviceId() {
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
        }
        return deviceId;
    }
}
