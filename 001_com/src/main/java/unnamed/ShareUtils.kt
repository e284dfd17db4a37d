package unnamed

import android.content.Context
import com.evdanix.library.share.ShareSdkUtil
import com.evdanix.library.share.selfshare.SelfShareBuilder

/**
 * Shares a saved picture (a report or ranking card) through the share panel.
 */
object ShareUtils {

    /** listener, when given, receives the share's result. */
    @JvmStatic
    fun showPicShare(context: Context, imgPath: String?, listener: ShareSdkUtil.ShareSdkBackListener?) {
        if (listener != null) {
            ShareSdkUtil.setShareSdkBackListener(listener)
        }
        ShareSdkUtil.showShare(context, SelfShareBuilder().buildShareImagePath(imgPath))
    }
}
