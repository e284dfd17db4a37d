package com.evdanix.living_sdk.living;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts of the live screens.
 */
public class LivingToast {

    public static void showToast(Context context, String msg, int duration) {
        if (context == null || msg == null) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), msg, duration).show();
    }
}
