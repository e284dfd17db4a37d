package com.evdanix.qbank.listener

import android.os.Parcelable

/**
 * Passed in a home module fragment's arguments ("flistener"): told when the module has no data, so
 * the home can switch to another module.
 */
abstract class QbankHomeNotDataListener : Parcelable {
    abstract fun noData()
}
