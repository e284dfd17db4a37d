package com.evdanix.duiba.base_core.global.config

/**
 * Push switches kept for the running app only.
 */
object PushHelper {
    /** Whether replies to the user's topics are pushed (on until switched off). */
    @JvmField
    var IS_RECEIVER_TOPIC_REPLY_PUSH: Boolean = true
}
