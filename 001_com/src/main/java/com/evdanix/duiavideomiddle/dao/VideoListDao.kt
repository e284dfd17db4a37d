package com.evdanix.duiavideomiddle.dao

import android.content.Context
import android.util.Log
import com.evdanix.bang.utils.AppUtils
import com.evdanix.duiavideomiddle.bean.Chapters
import com.evdanix.duiavideomiddle.bean.Course
import com.evdanix.duiavideomiddle.bean.Lecture
import com.evdanix.duiavideomiddle.net.VideoListApi
import com.evdanix.videotransfer.entity.VideoCustomController
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * The lesson lists of the video courses: getData loads a course's chapters and lessons from the course site and
 * keeps them, so the screens read them right after; when the site cannot be reached the list loaded before stays.
 */
class VideoListDao private constructor(context: Context) {
    private val appContext = context.applicationContext
    private val courses = ConcurrentHashMap<Int, Course>()
    private val worker = Executors.newSingleThreadExecutor()

    private val api: VideoListApi by lazy {
        Retrofit.Builder()
            .baseUrl(AppUtils.getKeTangBaseUrl())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(VideoListApi::class.java)
    }

    /**
     * Loads the course of the controller (the request runs on a worker thread; the caller waits for it, at most
     * ten seconds) and returns it, or the one kept before when loading failed.
     */
    fun getData(controller: VideoCustomController): Course? {
        val courseId = controller.courseId
        try {
            val loaded = worker.submit<Course?> {
                val body = api.getChapterLectures(courseId, controller.courseType).execute().body()
                if (body != null && body.state == 0) body.resInfo else null
            }.get(10, TimeUnit.SECONDS)
            if (loaded != null) {
                loaded.chapters.forEach { chapter -> chapter.lectures.forEach { it.chapterId = chapter.id } }
                courses[courseId] = loaded
            }
        } catch (e: Exception) {
            Log.e("VideoListDao", "lesson list of course $courseId not loaded", e)
        }
        return courses[courseId]
    }

    /** The course as last loaded, or null. */
    fun getCourse(courseId: Int): Course? = courses[courseId]

    /** The chapters of the course as last loaded, in chapter order; empty when it is not loaded. */
    fun getChapters(courseId: Int): List<Chapters> =
        courses[courseId]?.chapters?.sortedBy { it.chapterOrder } ?: emptyList()

    /** The lesson with this id in any loaded course, or null. */
    fun getLecture(lectureId: Long): Lecture? =
        getCourseOf(lectureId)?.chapters?.flatMap { it.lectures }?.firstOrNull { it.id == lectureId }

    /** The loaded course that holds the lesson with this id, or null. */
    fun getCourseOf(lectureId: Long): Course? =
        courses.values.firstOrNull { course -> course.chapters.any { chapter -> chapter.lectures.any { it.id == lectureId } } }

    companion object {
        @Volatile
        private var instence: VideoListDao? = null

        @JvmStatic
        fun getInstence(context: Context): VideoListDao =
            instence ?: synchronized(this) { instence ?: VideoListDao(context).also { instence = it } }
    }
}
