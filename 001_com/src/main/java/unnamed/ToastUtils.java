/*
 * Shows toasts through the application context from AppContextHolder. Every helper except
 * showCenterMessage funnels into show, and showLongSafe reaches it through showLong.
 */
package unnamed;

import android.view.Gravity;
import android.widget.Toast;

/**
 * Short messages to the user.
 */
public final class ToastUtils {
    private ToastUtils() {
    }

    public static void showCenterMessage(String message) {
        // Builds the toast itself instead of calling show, because the gravity has to be set
        // before the toast is shown.
        Toast toast = Toast.makeText(AppContextHolder.getContext(), message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showShort(String message) {
        show(message, Toast.LENGTH_SHORT);
    }

    public static void showLong(String message) {
        show(message, Toast.LENGTH_LONG);
    }

    /** Long message from any thread: posted to the main thread. */
    public static void showLongSafe(final String message) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                showLong(message);
            }
        });
    }

    public static void show(String message, int duration) {
        Toast.makeText(AppContextHolder.getContext(), message, duration).show();
    }

    public static void toast(int resId) {
        // Resolves the string resource through the same application context and shows it as a
        // short toast.
        show(AppContextHolder.getContext().getString(resId), Toast.LENGTH_SHORT);
    }

    public static void toast(String message) {
        show(message, Toast.LENGTH_SHORT);
    }
}
