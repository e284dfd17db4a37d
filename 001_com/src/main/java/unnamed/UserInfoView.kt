package unnamed

import com.evdanix.duiba.base_core.http.BaseModle

/**
 * The personal-info screen (birthday, sex, area) as the presenter reports to it.
 */
interface UserInfoView : PlaceholderView {
    fun modifyUserInfo(checkPhoneBaseModle: BaseModle<String>)
}
