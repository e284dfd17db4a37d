package unnamed

import com.evdanix.duiba.base_core.http.BaseModle

/**
 * The change-password screen as the personal-info presenter reports to it (showSuccess: a reply with no data that still says SUCCESS).
 */
interface PassWordView : PlaceholderView {
    fun modifyPassWord(skulist: BaseModle<String>)
    fun showSuccess(modle: BaseModle<String>?, throwable: Throwable)
}
