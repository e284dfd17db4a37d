/*
 * Exposes one JavaScript-callable method to the page; goBack forwards to the hosting activity's
 * goBack.
 */
package unnamed

import android.webkit.JavascriptInterface
import com.evdanix.duiba.duiabang_core.baseui.WebViewUtilActivity

/**
 * WebViewUtilActivity 中网页调用的 "supportJs" 对象
 */
class JsBridge(private val activity: WebViewUtilActivity) {

    /**
     * 网页请求返回上个界面
     */
    @JavascriptInterface
    fun goBack() {
        activity.goBack()
    }
}
