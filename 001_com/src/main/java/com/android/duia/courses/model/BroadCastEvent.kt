package com.android.duia.courses.model

/** The events the courses module sends to the app in the COURSE_BUNDLE_NAME bundle (COURSE_EVENT_TYPE). */
object BroadCastEvent {
    enum class CourseEventType(val type: Int) {
        LIVE(1),
        BANNER(2),
        PAY_DETAIL(3)
    }
}
