package com.evdanix.duiavideomiddle.bean

/** Posted when the cast remote closes: where (seconds) the TV got to, for the phone player to go on. */
data class DlnaVideoBean(val progress: Int)
