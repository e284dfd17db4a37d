package com.evdanix.duiabang.mainpage.ui

/**
 * The old home container's shared state read by the study tab: the count of new customer-service
 * (XiaoNeng) messages last reported.
 */
class MainFragment {
    companion object {
        var xnmessageNumber: Int = 1
    }
}
