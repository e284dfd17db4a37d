package com.evdanix.duiavideomodule.viewmodel

import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.evdanix.duiavideomiddle.bean.DownCourse
import com.evdanix.duiavideomiddle.utils.VideoDownUtils
import com.evdanix.textdown.DownTaskEntity

/**
 * The cache manager's data: the courses with downloaded lessons and the current download.
 */
class DownManagerViewModel : ViewModel() {
    val downCourses = MutableLiveData<List<DownCourse>>()
    val downloading = MutableLiveData<DownTaskEntity?>()

    /** Reads the downloaded courses into downCourses. */
    fun getDownCourse() {
        downCourses.value = VideoDownUtils.getNormalVideoDownCourse()
    }

    /** Reads the current download into downloading (null when nothing is queued). */
    fun getDownloadingVideo() {
        downloading.value = getDownloadingVideoData()
    }

    /** The current download, or null when nothing is queued. */
    fun getDownloadingVideoData(): DownTaskEntity? = VideoDownUtils.getCurrentDownloading()

    fun setCacheSizeAndTotalSize(textView: TextView) {
        textView.text = VideoDownloadViewModel.cacheSizeText()
    }

    /**
     * Brings the entity's status and bytes up to date from the queue; false when its lesson is no longer
     * queued (deleted), so the screen keeps what it shows.
     */
    fun changeVideoDownState(entity: DownTaskEntity): Boolean {
        val task = VideoDownUtils.getTask(entity.videoId) ?: return false
        entity.status = task.status
        entity.start = task.start
        entity.end = task.end
        return true
    }
}
