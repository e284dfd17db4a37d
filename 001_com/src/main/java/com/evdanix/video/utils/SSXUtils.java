/*
 * Both checks read the active network and answer false when there is no connectivity service, no
 * active network, or no connection; isWifi also needs the Wi-Fi type.
 */
package com.evdanix.video.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Network state for the downloads. */
public class SSXUtils {
    public static boolean hasNetWorkConection(Context context) {
        NetworkInfo info = network(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = network(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo network(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null service is treated as no network.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
