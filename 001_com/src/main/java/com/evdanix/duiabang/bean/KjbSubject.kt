package com.evdanix.duiabang.bean

/**
 * A subject of the old-exam subject grid: code, picture, name and whether it is selected (1) or not (0).
 */
class KjbSubject {
    var subjectCode: Int = 0
    var subjectPic: String? = null
    var subjectName: String? = null
    var isSelect: Int = 0
}
