package com.evdanix.duiavideomiddle.bean

/**
 * A lesson of a chapter. downUrl is the address its video is downloaded from; downState is where its download
 * stands: 0 not queued, 1 waiting or downloading (or paused, or failed), 2 downloaded.
 */
class Lecture {
    var id: Long = 0
    var chapterId: Long = 0
    var lectureName: String = ""
    var lectureOrder: Int = 0
    var downUrl: String = ""
    var downState: Int = 0
    /** Where the watching stopped, in ms. */
    var progress: Int = 0
    var isFinish: Boolean = false
    /** The video's length, in ms. */
    var videoLength: Int = 0

    companion object {
        const val DOWN_NONE = 0
        const val DOWN_QUEUED = 1
        const val DOWN_DONE = 2
    }
}
