package unnamed

import com.evdanix.duiba.base_core.global.config.SkuHelper
import duia.duiaapp.login.core.helper.LoginUserInfoHelper

/**
 * Keeps the session holder (current SKU, VIP of that SKU) in step with SKU switches and logins.
 */
object SkuStatusHelper {

    /** The SKU changed from [oldSku] to SkuHelper.SKU_ID_CURRENT. */
    @JvmStatic
    fun switchSku(oldSku: Int) {
        if (oldSku != SkuHelper.SKU_ID_CURRENT) {
            UserSessionHolder.setSku(SkuHelper.SKU_ID_CURRENT)
        }
        refreshVip()
    }

    /** The user logged in or out. */
    @JvmStatic
    fun loginStatusChange() {
        refreshVip()
    }

    private fun refreshVip() {
        val helper = LoginUserInfoHelper.getInstance()
        UserSessionHolder.vip = helper.isLogin && helper.isVipSku(SkuHelper.SKU_ID_CURRENT.toLong())
    }
}
