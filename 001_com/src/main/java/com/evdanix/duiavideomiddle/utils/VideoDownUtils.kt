package com.evdanix.duiavideomiddle.utils

import com.evdanix.duiavideomiddle.base.getAppContext
import com.evdanix.duiavideomiddle.bean.DownCourse
import com.evdanix.duiavideomiddle.bean.Lecture
import com.evdanix.duiavideomiddle.dao.VideoListDao
import com.evdanix.textdown.DownTaskEntity
import com.evdanix.video.download.api.VideoStorageUtils
import com.evdanix.videotransfer.entity.DownLoadCourse
import com.evdanix.videotransfer.entity.DownloadInfoBean
import unnamed.AddDownloadCallback
import unnamed.CurrentDownloadingManager
import unnamed.DownloadCallbackManager

/**
 * The new video module's downloads, handed on to the app's download engine (VideoStorageUtils: the queue, the
 * files and the downloaded-video table). A lesson is fetched from the address in its course's lesson list; the
 * screens hear of every change through DownloadCallbackManager and CurrentDownloadingManager.
 */
class VideoDownUtils private constructor() {

    /** Lessons of normal videos queued and not yet downloaded. */
    val currentDownNormalVideoNum: Int
        get() = getCurrentDownNormalVideoNum()

    /**
     * Queues a lesson of a course. The four numbers after the lesson (the caller's task kind and options) are
     * accepted as given: the engine has one kind of normal-video task. callback, when given, hears whether the
     * lesson was queued.
     */
    fun addVideoDown(
        courseId: Long, courseName: String?, courseImage: String?, taskKind: Int,
        chapterId: Long, chapterName: String?, chapterOrder: Int,
        lectureId: Long, lectureName: String?, lectureOrder: Int,
        option1: Int, option2: Int, option3: Int, callback: AddDownloadCallback?
    ) {
        val lecture = VideoListDao.getInstence(getAppContext()).getLecture(lectureId)
        listenForFinish()
        VideoStorageUtils.getInstance().addVideoDownloadList(
            lectureId.toInt(), courseId.toInt(), chapterId.toInt(), lectureName, lecture?.downUrl,
            courseImage, courseName, 0, object : AddDownloadCallback {
                override fun addSuccess() {
                    lecture?.downState = Lecture.DOWN_QUEUED
                    notifyChange()
                    callback?.addSuccess()
                }

                override fun addFailure(msg: String?) {
                    callback?.addFailure(msg)
                }
            })
    }

    companion object {
        /** The engine's video type of normal videos. */
        private const val NORMAL_VIDEO = 0

        val instance: VideoDownUtils by lazy { VideoDownUtils() }

        fun getCurrentDownNormalVideoNum(): Int =
            VideoStorageUtils.getInstance().getDownloadingInfoCount(NORMAL_VIDEO)

        /** Deletes the downloaded lessons of the course: their files and records. */
        fun deleteDownloadedVideo(courseId: Long) {
            val course = DownLoadCourse()
            course.courseId = courseId.toInt()
            VideoStorageUtils.getInstance().delDownloadedCourse(listOf(course))
            notifyChange()
        }

        /** The courses with downloaded normal videos, in the order their first lesson was downloaded. */
        fun getNormalVideoDownCourse(): List<DownCourse> {
            val courses = LinkedHashMap<Long, DownCourse>()
            for (video in VideoStorageUtils.getInstance().getCacheVideo(NORMAL_VIDEO)) {
                val course = courses.getOrPut(video.courseId.toLong()) {
                    DownCourse().apply {
                        courseId = video.courseId.toLong()
                        courseName = video.diccodeName ?: ""
                        image = video.coursePicPath ?: ""
                    }
                }
                course.videoNum++
                course.size += video.fileLength
            }
            return courses.values.toList()
        }

        /** Every task of normal videos, queued or downloaded. */
        fun getNormalVideoTasks(): List<DownloadInfoBean> =
            VideoStorageUtils.getInstance().getDownloadingVideoList(NORMAL_VIDEO)

        /** The task shown as the current download: the one downloading, else the first not finished; null when none. */
        fun getCurrentDownloading(): DownTaskEntity? {
            val open = getNormalVideoTasks().filter { it.stateInte != 5 }
            val current = open.firstOrNull { it.stateInte == 1 } ?: open.firstOrNull() ?: return null
            return toEntity(current)
        }

        /** The task of the lesson (videoId), or null when it is not in the queue any more. */
        fun getTask(videoId: String): DownTaskEntity? =
            getNormalVideoTasks().firstOrNull { it.videoId == videoId }?.let { toEntity(it) }

        /** The engine's states (0 queued, 1 downloading, 2 paused, 3/4 failed, 5 done) as the screens' statuses. */
        fun toStatus(engineState: Int): Int = when (engineState) {
            0 -> DownTaskEntity.STATUS_WAITING
            1 -> DownTaskEntity.STATUS_DOWNLOADING
            2 -> DownTaskEntity.STATUS_PAUSED
            5 -> DownTaskEntity.STATUS_FINISHED
            else -> DownTaskEntity.STATUS_FAILED
        }

        private fun toEntity(task: DownloadInfoBean): DownTaskEntity = DownTaskEntity().apply {
            videoId = task.videoId
            courseId = task.courseId.toLong()
            status = toStatus(task.stateInte)
            start = task.readLength
            end = task.countLength
            classImg = task.picpath
            skuName = task.fileName
        }

        private fun listenForFinish() {
            VideoStorageUtils.getInstance().setVideoDownloadFinishCallback { notifyChange() }
        }

        private fun notifyChange() {
            DownloadCallbackManager.getInstance().notifyChange()
            CurrentDownloadingManager.getInstance().notifyChange()
        }
    }
}
