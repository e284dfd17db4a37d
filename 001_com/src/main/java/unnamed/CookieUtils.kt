package unnamed

import android.webkit.CookieManager
import com.evdanix.duiba.base_core.http.HttpUrlUtils

/** Puts the logged-in user's cookie (userId) on the app's web server for the H5 pages, as the topic page does. */
object CookieUtils {
    @JvmStatic
    fun setCookies() {
        if (!LoginStateHelper.isLogin()) {
            return
        }
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        cookieManager.setCookie(HttpUrlUtils.duiaBangBaseServerUrl, "userId=${LoginStateHelper.getUserId()}")
        cookieManager.flush()
    }
}
