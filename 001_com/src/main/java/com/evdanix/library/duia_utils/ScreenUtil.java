/*
 * Converts dp to pixels and reads the screen size from the display metrics.
 */
package com.evdanix.library.duia_utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size and dp to px conversion.
 */
public final class ScreenUtil {
    private ScreenUtil() {
    }

    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel. Example: density 2.75 and
        // 10dp give 27.5 + 0.5 = 28.
        return (int) (dp * density + 0.5f);
    }

    public static int dip2px(Context context, int dp) {
        // Widens to float and uses the same rounding.
        return dip2px(context, (float) dp);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }
}
