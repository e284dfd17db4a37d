package com.evdanix.tool_core.utils;

/**
 * Told of the network the device is on.
 */
public interface NetWorkStatusCallback {
    enum NetStatus {
        WIFI, MOBILE, NONE
    }

    void onNetStatus(NetStatus status);
}
