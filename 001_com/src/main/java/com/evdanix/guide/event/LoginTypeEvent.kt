package com.evdanix.guide.event

/**
 * Tells the first-run guide how the user logged in (1: fast login from the guide).
 */
class LoginTypeEvent(val type: Int)
