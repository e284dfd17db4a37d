/*
 * Stateless static helpers that read sizes from an Activity's resources or window.
 */
package com.evdanix.xn;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Screen sizes and the soft keyboard of the chat screens.
 */
public class ScreenUtils2 {

    public static int getHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusHeight(Activity activity) {
        // getIdentifier returns 0 when the platform has no status_bar_height dimension, and the
        // height then falls back to 0.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int dip2px(Context context, int dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5,
        // plus 0.5 is 5.0, cast to 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void hiddenInput(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = activity.getCurrentFocus();
        // Without a focused view there is no window token, so nothing is hidden.
        if (imm != null && focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** Whether the soft keyboard covers part of the window (more than a quarter of the screen). */
    public static boolean isImeShow(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        Rect visible = new Rect();
        decor.getWindowVisibleDisplayFrame(visible);
        // Example: a 2000 px root whose visible frame ends at 1200 hides 800 px, more than 500, so
        // this reports shown. A root height of 0 reports hidden.
        int screen = decor.getRootView().getHeight();
        return screen > 0 && screen - visible.bottom > screen / 4;
    }
}
