package unnamed

/**
 * Keys and defaults of the XiaoNeng (customer service) message badge: the per-SKU day record
 * ("MM-dd", "00-00" = no day recorded yet) and the detail flag the study tab resets.
 */
object XnMessageSettings {
    const val XNMESSAGENUM = "xnmessages"
    const val XNMESSAGENUMDETAIL = "xnmessagesdetial"

    @JvmField
    var XNMESSAGENUMDEFAULTDETAIL = 0

    @JvmStatic
    fun getXNMESSAGENUMDEFAULT(): String = "00-00"
}
