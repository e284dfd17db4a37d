package unnamed

import android.content.Context
import com.evdanix.duiabang.webivew.WebViewActivity
import com.evdanix.zhibo.bean.Msgdesc

/**
 * Opens an advert of the live lists: its page in the app's web screen under its title; an advert
 * without a page opens nothing.
 */
object AdvClickHelper {
    @JvmStatic
    fun clickLivingAdv(context: Context, msgdesc: Msgdesc) {
        val url = msgdesc.url
        if (url.isNullOrEmpty()) return
        WebViewActivity.jumpWebViewUtilActivity(context, url, msgdesc.title ?: "")
    }
}
