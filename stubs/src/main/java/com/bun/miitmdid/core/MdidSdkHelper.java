// Stand-in for the MSA device-identifier SDK (com.bun.miitmdid, not served). A plain stand-in:
// this host is no supported device, so InitSdk gives no identifier; it returns the SDK's
// "unsupported device" code (1008612, as the caller reads it) and never calls the listener back.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {

    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
