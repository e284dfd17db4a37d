/*
 * A Dialog with the given theme whose content view is inflated from the given layout resource.
 */
package unnamed

import android.app.Dialog
import android.content.Context

/**
 * 加载中的圆形进度对话框：指定主题与内容布局
 */
class ProgressDialogCircle(context: Context, themeResId: Int, layoutResId: Int) : Dialog(context, themeResId) {
    init {
        setContentView(layoutResId)
    }
}
