package com.android.duia.courses.model

/** A banner of a course tab (an ad position of the course server). */
class BannerBean {
    var id: Int = 0
    var title: String? = null
    var image: String? = null
    var type: Int = 0
    var url: String? = null
}
