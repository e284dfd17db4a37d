package com.evdanix.tool_core.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import unnamed.AppContextHolder;

/**
 * Short toasts with the application context. Only one toast is kept: a new one cancels the one shown.
 */
public final class ToastHelper {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static Toast sToast;

    private ToastHelper() {
    }

    /** Shows the message in the middle of the screen. */
    public static void showCenterMessage(String msg) {
        show(msg, true);
    }

    /** Shows the message at the default place; safe to call from any thread. */
    public static void showShortSafe(String msg) {
        show(msg, false);
    }

    private static void show(final String msg, final boolean center) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    show(msg, center);
                }
            });
            return;
        }
        Context context = AppContextHolder.getContext();
        if (context == null) {
            Log.e("ToastHelper", "no context for: " + msg);
            return;
        }
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        if (center) {
            sToast.setGravity(Gravity.CENTER, 0, 0);
        }
        sToast.show();
    }
}
