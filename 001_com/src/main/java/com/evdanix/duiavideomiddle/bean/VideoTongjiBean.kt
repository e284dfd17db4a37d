package com.evdanix.duiavideomiddle.bean

/** Watch statistics of a cast session: the progress reached and the time watched. */
data class VideoTongjiBean(val timeProgress: Float, val timeCount: Float)
