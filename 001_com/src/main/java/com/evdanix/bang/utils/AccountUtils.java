package com.evdanix.bang.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.evdanix.duiba.duiabang_core.bean.CouponInfo;
import com.google.gson.Gson;

/**
 * The account's stored facts: the last coupon seen per SKU (with its read mark) and whether the
 * free-coupon dialog was already shown.
 */
public final class AccountUtils {
    private static final String PREFS = "bang_account";
    private static final String KEY_COUPON = "coupon_";
    private static final String KEY_COUPON_DIALOG = "coupon_dialog_shown";

    private AccountUtils() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The coupon stored for the SKU, or null. */
    public static CouponInfo getCoupon(Context context, String skuId) {
        String json = prefs(context).getString(KEY_COUPON + skuId, null);
        return json == null ? null : new Gson().fromJson(json, CouponInfo.class);
    }

    public static void setCoupon(Context context, String skuId, CouponInfo couponInfo) {
        if (couponInfo == null) {
            prefs(context).edit().remove(KEY_COUPON + skuId).apply();
        } else {
            prefs(context).edit().putString(KEY_COUPON + skuId, new Gson().toJson(couponInfo)).apply();
        }
    }

    /** Whether the free-coupon dialog was already shown. */
    public static boolean getCouponDialog(Context context) {
        return prefs(context).getBoolean(KEY_COUPON_DIALOG, false);
    }

    /** Marks the free-coupon dialog as shown. */
    public static void setCouponDialog(Context context) {
        prefs(context).edit().putBoolean(KEY_COUPON_DIALOG, true).apply();
    }
}
