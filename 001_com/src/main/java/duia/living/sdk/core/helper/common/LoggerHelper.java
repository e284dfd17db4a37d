package duia.living.sdk.core.helper.common;

import android.util.Log;

/**
 * Log of the live room: message, extra detail and where it was written.
 */
public class LoggerHelper {
    private static final String TAG = "LivingSDK";

    /**
     * @param msg   the message
     * @param extra extra detail (may be empty)
     * @param upload whether the line should also go to the uploaded log (kept in logcat here)
     * @param where where it was written
     */
    public static void e(String msg, String extra, boolean upload, String where) {
        Log.e(TAG, msg + (extra == null || extra.isEmpty() ? "" : " " + extra) + " @" + where);
    }
}
