package duia.duiaapp.login.core.helper;

import android.util.Log;

/**
 * Login and registration statistics. No analytics SDK is in this build, so the events are written to the
 * log.
 */
public class UmengTJHelper {
    private static final String TAG = "UmengTJHelper";

    public static void tjLoginSuccessUmg(String label) {
        Log.i(TAG, "login_success: " + label);
    }

    public static void tjRegisterSuccessUmg(String label) {
        Log.i(TAG, "register_success: " + label);
    }

    public static void tjRegisterErrorUmg(String label) {
        Log.i(TAG, "register_error: " + label);
    }
}
