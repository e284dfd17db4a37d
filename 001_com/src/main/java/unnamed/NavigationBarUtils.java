package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.Window;

import com.evdanix.bang.utils.AppUtils;

/**
 * Whether a software navigation bar takes room at the bottom of the screen.
 */
public final class NavigationBarUtils {
    private NavigationBarUtils() {
    }

    /** Whether the window's system UI flags leave the navigation bar shown. */
    public static boolean checkNavigationBarShow(Window window) {
        int flags = window.getDecorView().getSystemUiVisibility();
        return AppUtils.checkDeviceHasNavigationBar(window.getContext())
                && (flags & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0;
    }

    /** Whether the navigation bar's background is laid out in the activity's window. */
    public static boolean isNavigationBarExist(Activity activity) {
        return AppUtils.isNavigationBarExist(activity);
    }
}
