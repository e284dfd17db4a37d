package com.evdanix.duiba.duiabang_core.bean

import java.io.Serializable

/**
 * The question-bank side of a daily practice, in the bank's short field names: a and b the paper
 * (paper number and paper id), c the exam id, d the paper name, f the user's accuracy in percent,
 * g the user's paper state ("100" done, "0" not started, null never opened), h the user's paper id,
 * k how many people finished it.
 */
class EverydayPriceTikuInfo : Serializable {
    var a: Long = 0
    var b: Long = 0
    var c: Long = 0
    var d: String? = null
    var f: Int = 0
    var g: String? = null
    var h: String? = null
    var k: Int = 0
}
