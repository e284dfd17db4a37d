package com.evdanix.duiavideomiddle.bean

/**
 * Event to the player: play this lesson of this chapter.
 */
class VideoPlayBean(val chapterId: Long, val lectureId: Long)
