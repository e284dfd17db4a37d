package com.evdanix.bang.entity.resentity

/**
 * The user's unread reply count (as the server sends it, text), re-posted on RxBus for badges.
 */
data class MyRecountBean(val count: String)
