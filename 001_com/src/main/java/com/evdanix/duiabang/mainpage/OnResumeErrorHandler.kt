/*
 * Resume-time error callback; prints the stack trace and swallows the error.
 */
package com.evdanix.duiabang.mainpage

object OnResumeErrorHandler:(Throwable)->Unit{
    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
    }

}
