package duia.living.sdk.core.utils.tongji;

import com.umeng.analytics.MobclickAgent;

import unnamed.AppContextHolder;

/**
 * Umeng events of the live room.
 */
public final class UmengTJHelper {
    private UmengTJHelper() {
    }

    /** The live room was shown in the floating window. */
    public static void tjShowFloatWindow() {
        MobclickAgent.onEvent(AppContextHolder.getContext(), "living_show_float_window");
    }
}
