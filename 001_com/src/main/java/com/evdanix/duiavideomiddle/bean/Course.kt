package com.evdanix.duiavideomiddle.bean

/**
 * A video course as the lesson list gives it: its id, title, cover picture and chapters.
 */
class Course {
    var id: Long = 0
    var title: String = ""
    var image: String = ""
    var chapters: List<Chapters> = emptyList()
}
