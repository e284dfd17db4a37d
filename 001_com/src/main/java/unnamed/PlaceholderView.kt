/*
 * Implementers supply the context and the loading and placeholder methods. showToast uses that
 * context, and showOtherWrongPlaceholder by default falls back to the wrong-state placeholder.
 */
package unnamed

import android.content.Context
import com.evdanix.library.duia_utils.DuiaToastUtil

/**
 * 列表 / 页面的占位视图：加载中、无数据、状态错误、无网络、其它错误
 */
interface PlaceholderView {

    fun showToast(toastString: String) {
        DuiaToastUtil.show(mContext(), toastString)
    }

    fun showNoDataPlaceholder(throwable: Throwable)

    fun showWrongStatePlaceholder(throwable: Throwable)

    fun showNoNetPlaceholder(throwable: Throwable)

    fun showOtherWrongPlaceholder(throwable: Throwable) {
        showWrongStatePlaceholder(throwable)
    }

    fun showLodding()

    fun dismissLodding()

    fun mContext(): Context
}
