package com.android.duia.courses.model

/** A course on sale (system class or special course) as the course server lists it. */
class GoodsBean {
    var id: Int = 0
    var name: String? = null
    var classTypeId: Int = 0
    /** Price before the discount. */
    var costPrice: Float = 0f
    /** Price paid. */
    var realPrice: Float = 0f
    var respStuNum: Int = 0
    /** Start of the class, epoch milliseconds. */
    var classStart: Long = 0
    var enrollNum: Int = 0
    /** Whether the signed-in user owns the course. */
    var purchased: Boolean = false
    /** 0 free. */
    var charge: Int = 0
    var activityType: Int = 0
    var activityStatus: Int = 0
    var startDate: Long = 0
    var teacherList: ArrayList<TeacherBean> = ArrayList()

    /** The state of a free claim started from the list; not sent by the server. */
    @Transient
    var payResult: PayResult? = null

    class TeacherBean {
        var nickName: String? = null
        var smallImg: String? = null
    }
}
