/*
 * Each event carries a count of new customer-service messages. On creation it logs the count and
 * stores it in the shared NEW_NESSAGE_COUNT property. That property's delegate is keyed by the SKU
 * id read when the companion first loads.
 */
package com.evdanix.duiba.base_core.eventbus

import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.kt.ext.DelegatesExt
import com.tencent.mars.xlog.Log

class CustomerServiceNewMessageEvent(newMessageCount: Int) {

    val mNewMessageCount: Int

    init {
        Log.d("CustomerServiceNewMessageEvent", "客服来新消息了，newMessageNum = $newMessageCount")
        NEW_NESSAGE_COUNT = newMessageCount
        mNewMessageCount = NEW_NESSAGE_COUNT
    }

    companion object {

        private val newNessageCountDelegate = DelegatesExt.preference(ApplicationHelper.mAppContext, "customer_service_new_message_count_" + SkuHelper.SKU_ID_CURRENT, 0)

        /**
         * 新消息的个数
         */
        var NEW_NESSAGE_COUNT by newNessageCountDelegate

    }


}
