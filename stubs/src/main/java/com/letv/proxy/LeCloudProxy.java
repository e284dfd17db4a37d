// Stand-in for LeCloud's player proxy (com.letv.proxy, not served): a live-video SDK, so starting it only
// notes that it was started.
package com.letv.proxy;

import android.content.Context;

public class LeCloudProxy {
    private static boolean started;

    public static void init(Context context) {
        started = true;
    }

    public static boolean isStarted() {
        return started;
    }
}
