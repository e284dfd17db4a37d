package com.evdanix.kj.kjb.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SKU the user picked, kept in preferences ("kjb_sku"): its SKU id and its group id.
 */
public class SkuSelectionStore {
    private static final String PREFS = "kjb_sku";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void setSelectedSkuId(int skuId, Context context) {
        prefs(context).edit().putInt("selectedSkuId", skuId).apply();
    }

    public static int getSelectedGroupId(Context context) {
        return prefs(context).getInt("selectedGroupId", 0);
    }
}
