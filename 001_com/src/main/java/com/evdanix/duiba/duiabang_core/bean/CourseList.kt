package com.evdanix.duiba.duiabang_core.bean

/**
 * A video course of the current SKU, as listed on the old study tab: id, name and cover picture.
 */
class CourseList {
    var courseId: Int = 0
    var courseName: String? = null
    var coverUrl: String? = null
}
