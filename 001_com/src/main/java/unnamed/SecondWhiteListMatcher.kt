/*
 * Matches an activity only when it is a ProvicyActivity, checked by type.
 */
package unnamed

import android.app.Activity
import com.evdanix.duiabang.welcome.ProvicyActivity

/**
 * The privacy screen itself.
 */
class SecondWhiteListMatcher : ActivityMatcher {
    override fun match(activity: Activity): Boolean = activity is ProvicyActivity
}
