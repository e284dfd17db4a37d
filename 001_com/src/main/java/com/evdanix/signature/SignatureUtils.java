package com.evdanix.signature;

import android.content.Context;

/**
 * The request signing module: it is told once which app type signs the requests.
 */
public class SignatureUtils {
    private static int appType;

    public static void init(Context context, int type) {
        appType = type;
    }

    public static int getAppType() {
        return appType;
    }
}
