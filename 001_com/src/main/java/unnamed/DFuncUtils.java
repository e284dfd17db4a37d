package unnamed;

import com.evdanix.duiba.base_core.global.config.UserHelper;

/**
 * Shared accessors for the feature modules.
 */
public final class DFuncUtils {
    private DFuncUtils() {
    }

    /** The signed-in user's id (-1 when nobody is signed in). */
    public static int getUserId() {
        return UserHelper.INSTANCE.getUSERID();
    }
}
