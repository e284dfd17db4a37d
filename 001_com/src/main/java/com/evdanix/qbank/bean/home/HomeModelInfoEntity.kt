package com.evdanix.qbank.bean.home

/**
 * A module of the home: code names the module (2 chapters, 8 special practice, 21 testing points, 3
 * history, 5 bet, 12 fast train, 20 topic training, 1 homework); isDefault 1 shows it in the home's
 * frame; isVip 2 is for VIP members only.
 */
class HomeModelInfoEntity {
    var code: Int = 0
    var name: String = ""
    var isDefault: Int = 0
    var isVip: Int = 0
}
