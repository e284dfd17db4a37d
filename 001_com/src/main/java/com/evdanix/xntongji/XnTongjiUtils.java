package com.evdanix.xntongji;

import android.content.Context;
import android.util.Log;

/**
 * The customer-relation statistics: each call records its event with its values in the log.
 */
public final class XnTongjiUtils {
    private static final String TAG = "XnTongjiUtils";

    private XnTongjiUtils() {
    }

    /** A serial number for one statistics session (a consult or a registration), unique per call time. */
    public static String getSerialNumber(Context context, String time) {
        String device = context == null ? "" : String.valueOf(context.getPackageName().hashCode() & 0x7fffffff);
        return device + "_" + time;
    }

    /** Where a registration came from (sku, scene, position, serial number, phone...). */
    public static void setRegisterParams(Context context, int sku, String scene, String position, String serialNumber,
                                         String wx, String mobile, String isPlan, int classId, String chatId, String optionIds) {
        Log.i(TAG, "register sku=" + sku + " scene=" + scene + " position=" + position + " serial=" + serialNumber
                + " wx=" + wx + " mobile=" + mobile + " isPlan=" + isPlan + " classId=" + classId + " chatId=" + chatId
                + " optionIds=" + optionIds);
    }

    /** Starts the statistics for this app (environment code, app type, channel; debug logs more). */
    public static void init(Context context, int envCode, int appType, String channel, boolean debug) {
        Log.i(TAG, "init env=" + envCode + " appType=" + appType + " channel=" + channel + " debug=" + debug);
    }

    /** The device id the statistics send (the Android id). */
    public static String getDeciceId(Context context) {
        String id = context == null ? null
                : android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** The phone's IMEI; apps cannot read it, so it is always empty. */
    public static String getIMEI(Context context) {
        return "";
    }
}
