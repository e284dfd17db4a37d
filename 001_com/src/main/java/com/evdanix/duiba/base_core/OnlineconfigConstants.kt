package com.evdanix.duiba.base_core

/**
 * Names of online-config parameters.
 */
object OnlineconfigConstants {
    /** The key of the users' QQ group. */
    const val QQ_USER_GROUP = "QQ_USER_GROUP"
}
