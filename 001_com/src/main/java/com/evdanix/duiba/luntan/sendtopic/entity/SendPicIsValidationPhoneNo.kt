/*
 * Server answer on whether sending pictures needs a phone check, plus the mobile number.
 */
package com.evdanix.duiba.luntan.sendtopic.entity

import java.io.Serializable

/**
 * 发图前是否需要验证手机号（duiba/g-gp）
 */
class SendPicIsValidationPhoneNo : Serializable {
    /** 1：需要验证 */
    var validation: Int = 0
    var mobile: String? = null
}
