package com.evdanix.qbank.bean.home

/** The user's answered titles in the subject and their accuracy (0..1). */
class HomeUserInfoEntity {
    var doTitleCount: Int = 0
    var accuracy: Double = 0.0
}
