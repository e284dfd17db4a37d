/*
 * A user's id, name, picUrl and personBkg, with a VIP flag and a point balance.
 */
package com.evdanix.duiba.luntan.giftgiving.entity

import java.io.Serializable

/**
 * 用户信息与积分（user/g-u）
 */
class UserIntegral : Serializable {
    var id: Long = 0
    var username: String? = null
    var picUrl: String? = null
    var personBkg: String? = null
    /** 1：VIP 用户 */
    var vip: Int = 0
    /** 当前积分 */
    var money: Int = 0
}
