package com.evdanix.duiabang.mainpage

object  AdClickErrorHandler6 : (Throwable) -> Unit {
    /**
     * Only prints the stack trace; nothing is retried or shown.
     */
    override fun invoke(p1: Throwable) {
        p1.printStackTrace()
    }

}
