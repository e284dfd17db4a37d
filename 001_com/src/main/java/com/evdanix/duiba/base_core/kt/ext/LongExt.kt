/*
 * Formats epoch milliseconds with a caller-supplied SimpleDateFormat pattern in the default locale
 * and time zone.
 */
package com.evdanix.duiba.base_core.kt.ext

import java.text.SimpleDateFormat
import java.util.Date

/**
 * 格式化展示时间
 * 需要自己传递对应的格式 eg: "yyyy-MM-dd HH:mm:ss"
 */
fun Long.formateDate(formate: String): String {
    val date = Date(this)
    return SimpleDateFormat(formate).format(date)

}
