package unnamed

import android.app.Activity
import com.blankj.utilcode.util.ActivityUtils

/**
 * The launcher activity (the splash that shows the privacy guide).
 */
class FirstWhiteListMatcher : ActivityMatcher {
    override fun match(activity: Activity): Boolean =
        activity.javaClass.name == ActivityUtils.getLauncherActivity(activity.packageName)
}
