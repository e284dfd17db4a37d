package com.evdanix.duiabang.bean

/**
 * EventBus event: the "mine" tab should reload its reply count.
 */
class RefreshRyply(val message: String)
