package duia.living.sdk.core.utils;

import android.app.Activity;
import android.view.View;

/**
 * Window helpers of the live room's dialogs.
 */
public final class DialogUtil {
    private DialogUtil() {
    }

    /** Dark status bar icons (light=true) or light ones. */
    public static void setLightStatusBar(Activity activity, boolean light) {
        if (activity == null) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
