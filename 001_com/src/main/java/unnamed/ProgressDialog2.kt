/*
 * A plain Dialog whose whole content is a spinning ProgressBar; touches outside do not close it.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.widget.ProgressBar

/**
 * 加载中对话框：居中显示一个转圈进度条
 */
class ProgressDialog2(context: Context) : Dialog(context) {
    init {
        setContentView(ProgressBar(context))
        setCanceledOnTouchOutside(false)
    }
}
