package com.evdanix.duiba.kjb_lib.utils;

import android.content.Context;

import unnamed.AppEnvironment;
import unnamed.AppManager;
import unnamed.LoginStateHelper;

/**
 * App-wide facts the kjb variant's start and push code asks: its app type, whether the user is VIP of a SKU,
 * and whether the app has a screen up to show what a push opens.
 */
public class DisplayUtil {

    public static int getAppType(Context context) {
        return AppEnvironment.getAppType();
    }

    public static boolean isSkuVip(Context context, int skuId) {
        return LoginStateHelper.isSkuVip(skuId);
    }

    /** True once one of the app's screens has been created and not yet closed. */
    public static boolean isAppReady(Context context) {
        return AppManager.getAppManager().currentActivity() != null;
    }
}
