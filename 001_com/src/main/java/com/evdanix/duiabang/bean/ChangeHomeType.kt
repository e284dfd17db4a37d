package com.evdanix.duiabang.bean

/**
 * EventBus event: switch the main screen's bottom tab (0 home, 1 forum, 2 study, 3 mine, 4 home then courses).
 */
class ChangeHomeType(private val type: Int) {
    fun getType(): Int = type
}
