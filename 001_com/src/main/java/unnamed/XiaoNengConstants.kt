package unnamed

import android.content.Context

/**
 * Names of the customer-service (XiaoNeng) unread-message store and broadcasts.
 */
object XiaoNengConstants {
    /** Preference key (per SKU) of the unread message count. */
    const val MSG_CONUNT = "xn_msg_count"

    /** Broadcast suffix: show the unread tip (in the live room). */
    const val LIVING_SDK_XNTIPS = ".living.xntips"

    /** Broadcast suffix: hide the unread tip. */
    const val LIVING_SDK_GONETIPS = ".living.gonetips"

    @JvmStatic
    fun getLivingSdkReceiverAction(context: Context, suffix: String): String = context.packageName + suffix
}
