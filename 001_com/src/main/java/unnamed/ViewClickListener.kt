/*
 * A one-method callback that receives the clicked view.
 */
package unnamed

import android.view.View

/**
 * 视图点击回调
 */
interface ViewClickListener {
    fun click(view: View)
}
