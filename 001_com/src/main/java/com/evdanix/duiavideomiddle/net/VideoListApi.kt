package com.evdanix.duiavideomiddle.net

import com.evdanix.duiavideomiddle.bean.Course
import com.evdanix.duiba.base_core.http.BaseModle
import com.google.gson.JsonArray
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

    /** One watch report of the player: the lesson, the seconds watched, the position and the session it belongs to. */
    @FormUrlEncoded
    @POST("appVideo/uploadVideoRecord")
    fun uploadVideoRecord(
        @Field("courseId") courseId: Long, @Field("isVipCourse") isVipCourse: Int, @Field("chapterId") chapterId: Long,
        @Field("lectureId") lectureId: Long, @Field("subId") subId: Long, @Field("watchTime") watchTime: Int,
        @Field("isFinish") isFinish: Int, @Field("progress") progress: Int, @Field("time") time: Long,
        @Field("seriaNumber") seriaNumber: String, @Field("videoPlay") videoPlay: Int, @Field("duration") duration: Int,
        @Field("beginSign") beginSign: Int, @Field("step") step: Int
    ): Call<BaseModle<Int>>

    /** Sends the user's watch records (a JSON array of UploadServiceManager's records) to be kept as their history. */
    @FormUrlEncoded
    @POST("appVideo/uploadVideoHistory")
    fun uploadVideoHistory(@Field("userId") userId: Long, @Field("records") records: String): Call<BaseModle<Int>>

    /** The user's watch history: their records, as uploadVideoHistory sent them. */
    @FormUrlEncoded
    @POST("appVideo/getVideoHistory")
    fun getVideoHistory(@Field("userId") userId: Long): Call<BaseModle<JsonArray>>
}
