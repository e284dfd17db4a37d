/*
 * Error callback: prints the stack trace and lets the error go.
 */
package com.evdanix.duiabang.mainpage

object  AdClickErrorHandler4 : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
    }

}
