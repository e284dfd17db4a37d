package unnamed

import android.webkit.WebSettings
import android.webkit.WebView

/** The settings of a screen's web view, for the screen to adjust. */
object WebSettingsHelper {
    @JvmStatic
    fun getWebSettings(webView: WebView): WebSettings = webView.settings
}
