/*
 * Wraps the Throwable extension properties in get and set functions, so Java code can call them.
 */
package com.evdanix.duiba.base_core.kt.ext

import com.evdanix.duiba.base_core.http.BaseModleNoinfo

/*
 * 以函数形式读写 HttpApiThrowableExt.kt 中的属性；未赋值的失败原因读作 null。
 */

fun Throwable.setHttpApiFailureCause(cause: String) {
    httpApiFailureCause = cause
}

/**
 * An IllegalStateException from the read becomes null; getBaseModleNoInfo and getIndex do not
 * catch it.
 */
fun Throwable.getHttpApiFailureCause(): String? = try {
    httpApiFailureCause
} catch (e: IllegalStateException) {
    null
}

/**
 * The JVM name avoids a clash with the extension above, which compiles to the same static
 * signature.
 */
@JvmName("httpApiFailureCauseOf")
fun getHttpApiFailureCause(throwable: Throwable): String? = throwable.getHttpApiFailureCause()

fun Throwable.setBaseModleNoInfo(noinfo: BaseModleNoinfo) {
    baseModleNoInfo = noinfo
}

fun Throwable.getBaseModleNoInfo(): BaseModleNoinfo = baseModleNoInfo

fun Throwable.setIndex(i: Int) {
    index = i
}

fun Throwable.getIndex(): Int = index
