package com.evdanix.duiavideomiddle.bean

/**
 * A course with downloaded lessons, as the cache manager lists it: name, cover, how many lessons and bytes are
 * on the device; isCheck is its tick in edit mode.
 */
class DownCourse {
    var courseId: Long = 0
    var courseName: String = ""
    var image: String = ""
    var videoNum: Int = 0
    var size: Long = 0
    var isCheck: Boolean = false
}
