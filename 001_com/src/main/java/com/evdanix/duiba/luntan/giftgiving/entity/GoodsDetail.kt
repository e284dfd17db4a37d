/*
 * One gift or medal item: its id, image, name, point price and owned flag.
 */
package com.evdanix.duiba.luntan.giftgiving.entity

import java.io.Serializable

/**
 * 礼物 / 勋章商品
 */
class GoodsDetail : Serializable {
    var id: Long = 0
    var imgUrl: String? = null
    var goodsName: String? = null
    /** 所需积分 */
    var money: Int = 0
    /** 1：已拥有 */
    var isBuy: Int = 0
}
