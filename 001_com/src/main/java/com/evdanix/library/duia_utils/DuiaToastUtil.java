/*
 * Shows toasts from a text or a string resource, with the short duration unless one is given.
 */
package com.evdanix.library.duia_utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts from a text or a string resource.
 */
public final class DuiaToastUtil {
    private DuiaToastUtil() {
    }

    public static void show(Context context, String message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String message, int duration) {
        // A null context or message shows nothing.
        if (context == null || message == null) {
            return;
        }
        // The application context is used so the toast holds no reference to an activity.
        Toast.makeText(context.getApplicationContext(), message, duration).show();
    }

    public static void show(Context context, int resId) {
        show(context, resId, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, int resId, int duration) {
        if (context == null) {
            return;
        }
        // Resolves the resource text and then goes through the text overload and its null check.
        show(context, context.getString(resId), duration);
    }
}
