package com.evdanix.duiavideomiddle.record

import android.content.Context
import android.util.Log
import com.evdanix.bang.utils.AppUtils
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiavideomiddle.dao.VideoListDao
import com.evdanix.duiavideomiddle.net.VideoListApi
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The player's watch records: uploadVideoHistoryTj reports one stretch of watching to the course site (queued, so
 * any thread may call it); saveUploadVideoData keeps the lesson's record on the phone (prefs "video_watch_record", one
 * entry per course and lesson) and marks the loaded lesson with the position reached and whether it is finished;
 * uploadVideoHistory and downloadVideoHistory sync those records with the user's history on the course site (off
 * the main thread).
 */
class UploadServiceManager private constructor(context: Context) {
    private val appContext = context.applicationContext

    private val api: VideoListApi by lazy {
        Retrofit.Builder()
            .baseUrl(AppUtils.getKeTangBaseUrl())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(VideoListApi::class.java)
    }

    /**
     * Queues the report, so no caller waits for the course site; a failure is only logged (the next
     * report carries the time watched on).
     */
    fun uploadVideoHistoryTj(
        courseId: Long, isVipCourse: Int, chapterId: Long, lectureId: Long, subId: Long, watchTime: Int,
        isFinish: Int, progress: Int, time: Long, seriaNumber: String, videoPlay: Int, duration: Int,
        beginSign: Int, step: Int
    ) {
        try {
            api.uploadVideoRecord(
                courseId, isVipCourse, chapterId, lectureId, subId, watchTime, isFinish, progress, time,
                seriaNumber, videoPlay, duration, beginSign, step
            ).enqueue(object : Callback<BaseModle<Int>> {
                override fun onResponse(call: Call<BaseModle<Int>>, response: Response<BaseModle<Int>>) {
                    val body = response.body()
                    if (body == null || body.state != 0) Log.e(TAG, "watch report of lecture $lectureId refused")
                }

                override fun onFailure(call: Call<BaseModle<Int>>, t: Throwable) {
                    Log.e(TAG, "watch report of lecture $lectureId not sent", t)
                }
            })
        } catch (e: Exception) {
            Log.e(TAG, "watch report of lecture $lectureId not sent", e)
        }
    }

    fun saveUploadVideoData(
        courseId: Int, lectureId: Long, watchTime: Int, progress: Int, isFinish: Int, lectureOrder: Int,
        lectureName: String?, videoLength: Int, extra: String
    ) {
        val record = JSONObject()
            .put("courseId", courseId).put("lectureId", lectureId).put("watchTime", watchTime)
            .put("progress", progress).put("isFinish", isFinish).put("lectureOrder", lectureOrder)
            .put("lectureName", lectureName ?: "").put("videoLength", videoLength).put("extra", extra)
            .put("updated", System.currentTimeMillis())
        prefs().edit()
            .putString("${courseId}_$lectureId", record.toString()).apply()
        VideoListDao.getInstence(appContext).getLecture(lectureId)?.let {
            it.progress = progress
            it.isFinish = it.isFinish || isFinish == 1
        }
    }

    /** Sends every record kept on the phone as the user's history; true when the site took them. */
    fun uploadVideoHistory(userId: Long): Boolean {
        return try {
            api.uploadVideoHistory(userId, JSONArray(records()).toString()).execute().body()?.state == 0
        } catch (e: Exception) {
            Log.e(TAG, "watch history not sent", e)
            false
        }
    }

    /** Keeps the user's history from the site: a record replaces the phone's of that lesson when it is newer. */
    fun downloadVideoHistory(userId: Long): Boolean {
        try {
            val body = api.getVideoHistory(userId).execute().body()
            if (body == null || body.state != 0) return false
            val editor = prefs().edit()
            body.resInfo?.forEach {
                val record = JSONObject(it.toString())
                val key = "${record.getInt("courseId")}_${record.getLong("lectureId")}"
                val mine = prefs().getString(key, null)
                if (mine == null || JSONObject(mine).optLong("updated") < record.optLong("updated")) {
                    editor.putString(key, record.toString())
                }
            }
            editor.apply()
            return true
        } catch (e: Exception) {
            Log.e(TAG, "watch history not fetched", e)
            return false
        }
    }

    /** Every watch record kept on the phone. */
    fun records(): List<JSONObject> = prefs().all.values.map { JSONObject(it as String) }

    private fun prefs() = appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    companion object {
        private const val TAG = "UploadServiceManager"
        const val PREFS = "video_watch_record"

        @Volatile
        private var manager: UploadServiceManager? = null

        @JvmStatic
        fun getUploadManager(context: Context): UploadServiceManager =
            manager ?: synchronized(this) { manager ?: UploadServiceManager(context).also { manager = it } }
    }
}
