/*
 * Parses strings into numbers and returns a fallback instead of throwing. Digit-only input is
 * checked first, and overflowing digits are caught and logged through xlog.
 */
package com.evdanix.duiba.base_core.kt.ext

import android.text.TextUtils
import android.util.Log

import java.util.regex.Pattern

/**
 * 判断字符串是否为数字
 * */
fun String.isNumber(): Boolean {
    if (TextUtils.isEmpty(this)) return false
    // Only ASCII digits match, so a sign or decimal point such as "-5" or "1.5" returns false.
    val pattern = Pattern.compile("[0-9]*") // 正则表达式
    val isNum = pattern.matcher(this) // matcher是全匹配
    return isNum.matches()
}

/**
 * String 转int 值 并且处理异常
 * @param defaultValue :String类型 转 int类型 出现的异常,会返回该默认值
 * */
fun String.toIntNoException(defaultValue: Int = -1):Int{
    if (!this.isNumber()){
        return defaultValue
    }
    // Input can pass the digit check and still overflow; for example, "99999999999" exceeds the
    // Int range and lands in the catch.
    try {
        return this.toInt()
    }catch (e:NumberFormatException){
        com.tencent.mars.xlog.Log.e("StringExt","toIntNoException str = $this ,  "+Log.getStackTraceString(e))
        e.printStackTrace()
    }
    return defaultValue
}

/**
 * String 转long 并且处理异常
 * 异常返回值为 -1
 * */
fun String.toLongNoException():Long{
    if (!this.isNumber()){
        return -1
    }
    try {
        return this.toLong()
    }catch (e:NumberFormatException){
        com.tencent.mars.xlog.Log.e("StringExt","toLongException str = $this  , "+Log.getStackTraceString(e))
        e.printStackTrace()
    }
    return -1
}
