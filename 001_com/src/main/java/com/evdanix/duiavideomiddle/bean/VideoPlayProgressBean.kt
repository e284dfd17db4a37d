package com.evdanix.duiavideomiddle.bean

/** The TV's play position in seconds (negative: the TV did not answer). */
data class VideoPlayProgressBean(val prgress: Int)
