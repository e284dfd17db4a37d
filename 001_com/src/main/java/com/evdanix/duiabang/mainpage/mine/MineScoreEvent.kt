package com.evdanix.duiabang.mainpage.mine

/**
 * EventBus event: the user earned points (monType: the kind of points) and the "mine" page should
 * reload the score.
 */
class MineScoreEvent(val monType: Int)
