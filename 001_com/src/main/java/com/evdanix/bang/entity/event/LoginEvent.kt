package com.evdanix.bang.entity.event

/**
 * EventBus event: the user logged in (type 1).
 */
class LoginEvent(val type: Int)
