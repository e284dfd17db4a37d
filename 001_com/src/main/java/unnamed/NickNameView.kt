package unnamed

import com.evdanix.duiba.base_core.http.BaseModle

/**
 * The nickname screen as the personal-info presenter reports to it.
 */
interface NickNameView : PlaceholderView {
    fun modifyNickName(skulist: BaseModle<List<String>>)
}
