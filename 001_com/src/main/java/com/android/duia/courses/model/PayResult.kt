package com.android.duia.courses.model

/** The outcome of a (free) claim of a course, with the server's message. */
class PayResult(val result: Result, val message: String?) {
    companion object {
        @JvmField
        val ONGOING = PayResult(Result.ONGOING, null)
    }
}
