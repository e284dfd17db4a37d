package com.evdanix.duiabang.mainpage

import unnamed.startXiaoNengActivity

/**
 * Opens the XiaoNeng customer service page for the question bank.
 */
class AdClickXiaoNengAction(val activity: MainActivity):()->Unit {
    override fun invoke() {
        // The "r_tiku" source marks where this page was opened from.
        startXiaoNengActivity(activity, true, scence = "r_tiku")
    }

}
