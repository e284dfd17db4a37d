package com.evdanix.bang.entity.bean

/**
 * Every field is required; none may be null or omitted.
 */
data class ZiXunBean(
    val event: String,//埋点
    val entNumber: Int,//bc的id号
    val position: String//顺序
)
