package com.evdanix.duiabang.mainpage.mine

/**
 * EventBus event: the "mine" page should reload the logged-in user's data (type 1: after the push
 * tags of the user were set).
 */
class MineLoginEvent(val type: Int)
