package com.evdanix.qbank.bean.home

/** A notice that the subject's testing points were updated; shown when isAlert is 1. */
class HomePointsUpdateEntity {
    var isAlert: Int = 0
    var details: String = ""
}
