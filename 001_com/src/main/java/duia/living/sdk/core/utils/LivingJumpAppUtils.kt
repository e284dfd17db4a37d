package duia.living.sdk.core.utils

import unnamed.AppManager

/**
 * Jumps out of the live room for the host app.
 */
object LivingJumpAppUtils {

    /**
     * Closes the live room on screen: the host calls this while the live activity is the current one (for
     * example when its swipe-back completes), so the current activity is finished.
     */
    @JvmStatic
    fun shutLivingActivity() {
        AppManager.getAppManager().currentActivity()?.finish()
    }
}
