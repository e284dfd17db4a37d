package duia.living.sdk.core.utils;

import android.content.IntentFilter;

/**
 * Small helpers of the live module.
 */
public final class ToolUtils {
    private ToolUtils() {
    }

    public static boolean NonNull(Object o) {
        return o != null;
    }

    /** The actions the live room sends to be passed on to the host (see LivingBroadcastReceive). */
    public static IntentFilter livingIntentFilter() {
        IntentFilter filter = new IntentFilter();
        String[] actions = {
                "duia.jump.LOGIN", "duia.jump.REGISTER", "duia.jump.CONSULTATION", "duia.jump.REPORT",
                "duia.share.WECHAT", "duia.share.QQ", "duia.share.sina", "duia.share.FRIENDCIRCLE",
                "to.balance", "duia.living.SCORE", "duia.living.LWATCHTIME", "duia.living.RWATCHTIME",
                "duia.living.CURRICULUM"};
        for (String action : actions) {
            filter.addAction(action);
        }
        return filter;
    }
}
