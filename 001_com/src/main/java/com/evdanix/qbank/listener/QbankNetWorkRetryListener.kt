package com.evdanix.qbank.listener

import android.os.Parcelable

/** Passed in the network-error page's arguments ("listener"): told when the user asks to try again. */
abstract class QbankNetWorkRetryListener : Parcelable {
    abstract fun onRetry()
}
