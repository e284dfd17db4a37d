package com.evdanix.bang.entity.event

/**
 * Analytics event ids of the "get learning" pop-ups: *_PV when a pop-up is shown, *_BUTTON when
 * its button is tapped.
 */
class UmengEvent {
    companion object {
        const val POP_UP1_PV = "pop_up1_pv"
        const val POP_UP1_BUTTON = "pop_up1_button"
        const val POP_UP2_PV = "pop_up2_pv"
        const val POP_UP2_BUTTON = "pop_up2_button"
        const val POP_UP3_PV = "pop_up3_pv"
        const val POP_UP3_BUTTON = "pop_up3_button"
        const val POP_UP8_PV = "pop_up8_pv"
        const val POP_UP8_BUTTON = "pop_up8_button"
        const val POP_UP9_PV = "pop_up9_pv"
        const val POP_UP9_BUTTON = "pop_up9_button"
        val pop_up10_pv = "pop_up10_pv"
        val pop_up10_button = "pop_up10_button"
        val pop_up11_pv = "pop_up11_pv"
        val pop_up11_button = "pop_up11_button"
    }
}
