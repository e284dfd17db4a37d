/*
 * Decides whether to show the Xn message prompt, persisting under timekey the last day it was
 * evaluated.
 */
package unnamed

import android.content.Context
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.base_core.kt.ext.DelegatesExt

class XnMessageRule {

    fun isneedShowXnMessage(context: Context, todayMessageNum: Int, timekey: String): Boolean {
        var lastday by DelegatesExt.preference(
            context,
            timekey,
            XnMessageSettings.getXNMESSAGENUMDEFAULT()
        )
        val today = ImageUrlUtils.geMmandDDByMilliseconds(System.currentTimeMillis())
        //vip用户不显示消息
        if (UserHelper.USER_IS_SKUVIP) {
            lastday = today
            return false
        }//默认
        // A never-set key records today and shows only if there are messages today.
        if (lastday == XnMessageSettings.getXNMESSAGENUMDEFAULT()) {
            lastday = today
            return todayMessageNum != 0
        }
        if (todayMessageNum > 0) {
            lastday = today
            return true
        }
        // With no messages, the prompt shows at most once per day: the first call on a new day.
        if (lastday == today) return false
        //记录daystate
        lastday = today
        return true
    }
}
