package com.evdanix.duiavideomiddle.net

import com.evdanix.duiavideomiddle.bean.Course
import com.evdanix.duiba.base_core.http.BaseModle
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The course site's lesson list of a video course (on the ketang host).
 */
interface VideoListApi {
    /** The course with its chapters and their lessons, each with its download address. */
    @FormUrlEncoded
    @POST("appVideo/getChapterLectures")
    fun getChapterLectures(@Field("courseId") courseId: Int, @Field("courseType") courseType: Int): Call<BaseModle<Course>>
}
