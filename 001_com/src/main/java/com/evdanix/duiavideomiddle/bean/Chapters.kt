package com.evdanix.duiavideomiddle.bean

/**
 * A chapter of a video course with its lessons. isAllDown is set once "download all" has queued the chapter.
 */
class Chapters {
    var id: Long = 0
    var chapterName: String = ""
    var chapterOrder: Int = 0
    var isAllDown: Boolean = false
    var lectures: List<Lecture> = emptyList()
}
