package com.evdanix.duiavideomodule.viewmodel

import android.os.StatFs
import android.widget.TextView
import androidx.lifecycle.ViewModel
import com.evdanix.duiavideomiddle.base.getAppContext
import com.evdanix.duiavideomiddle.bean.Chapters
import com.evdanix.duiavideomiddle.bean.Course
import com.evdanix.duiavideomiddle.bean.Lecture
import com.evdanix.duiavideomiddle.dao.VideoListDao
import com.evdanix.duiavideomiddle.utils.VideoDownUtils
import unnamed.formatSizeNum

/**
 * The lesson picker's data: the course and its chapters from the lesson list, each lesson marked with where its
 * download stands, and the storage line.
 */
class VideoDownloadViewModel : ViewModel() {

    fun getCourse(courseId: Int): Course? = VideoListDao.getInstence(getAppContext()).getCourse(courseId)

    /** The course's chapters, their lessons' download states brought up to date. */
    fun getChaptersList(courseId: Int): List<Chapters> {
        val chapters = VideoListDao.getInstence(getAppContext()).getChapters(courseId)
        changeVideoDownState(courseId, chapters)
        return chapters
    }

    /** Shows what the downloads take and what the device has left, e.g. "已缓存12.0M，剩余可用3.2G". */
    fun setCacheSizeAndTotalSize(textView: TextView) {
        textView.text = cacheSizeText()
    }

    /**
     * Sets each lesson's download state from the download queue (not queued, queued, downloaded); true when any
     * lesson's state changed.
     */
    fun changeVideoDownState(courseId: Int, chapters: List<Chapters>): Boolean {
        val states = HashMap<String, Int>()
        for (task in VideoDownUtils.getNormalVideoTasks()) {
            if (task.courseId == courseId) states[task.videoId] = task.stateInte
        }
        var changed = false
        for (chapter in chapters) {
            for (lecture in chapter.lectures) {
                val state = states[lecture.id.toString()]
                val downState = when (state) {
                    null -> Lecture.DOWN_NONE
                    5 -> Lecture.DOWN_DONE
                    else -> Lecture.DOWN_QUEUED
                }
                if (lecture.downState != downState) {
                    lecture.downState = downState
                    changed = true
                }
            }
        }
        return changed
    }

    companion object {
        /** The bytes of downloaded normal videos and the free space where they are kept. */
        fun cacheSizeText(): String {
            val cached = VideoDownUtils.getNormalVideoDownCourse().sumOf { it.size }
            val free = StatFs(getAppContext().filesDir.path).availableBytes
            return "已缓存${cached.formatSizeNum()}，剩余可用${free.formatSizeNum()}"
        }
    }
}
