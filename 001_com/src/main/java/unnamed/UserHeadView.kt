package unnamed

import com.evdanix.duiba.base_core.http.BaseModle

/**
 * The avatar screen as the personal-info presenter reports to it.
 */
interface UserHeadView : PlaceholderView {
    fun uploadUserHead(baseModul: BaseModle<String>)
}
