package unnamed

import android.app.Activity
import duia.duiaapp.login.core.view.NormalWebViewActivity

/**
 * The web page that shows the user agreement and privacy terms linked from the guide.
 */
class ThirdWhiteListMatcher : ActivityMatcher {
    override fun match(activity: Activity): Boolean = activity is NormalWebViewActivity
}
