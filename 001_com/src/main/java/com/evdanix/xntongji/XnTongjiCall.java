package com.evdanix.xntongji;

import android.content.Context;
import android.util.Log;

/**
 * The customer-relation statistics events: each call records its event with its values in the log.
 */
public final class XnTongjiCall {
    private static final String TAG = "XnTongjiCall";

    private XnTongjiCall() {
    }

    /** The app started (SKU, time, CRM user id). */
    public static void startup(Context context, int sku, String time, String userId) {
        Log.i(TAG, "startup sku=" + sku + " time=" + time + " userId=" + userId);
    }

    /** The user chose a SKU. */
    public static void chooseSkuSL(Context context, int sku, String time, String userId) {
        Log.i(TAG, "chooseSku sku=" + sku + " time=" + time + " userId=" + userId);
    }
}
