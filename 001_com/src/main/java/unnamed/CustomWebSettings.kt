package unnamed

import android.webkit.WebSettings
import android.webkit.WebView
import com.just.agentweb.AbsAgentWebSettings
import com.just.agentweb.IAgentWebSettings

/**
 * The app's AgentWeb settings: AgentWeb's defaults, plus pages may show http pictures inside https
 * pages and use the normal web cache.
 */
class CustomWebSettings : AbsAgentWebSettings() {
    override fun toSetting(webView: WebView): IAgentWebSettings {
        super.toSetting(webView)
        webSettings.cacheMode = WebSettings.LOAD_DEFAULT
        webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        return this
    }
}
