package com.evdanix.duiabang.bean

/**
 * EventBus event: the score display of the "mine" page is to be hidden (e.g. after logout).
 */
class HideScore(val msg: String)
