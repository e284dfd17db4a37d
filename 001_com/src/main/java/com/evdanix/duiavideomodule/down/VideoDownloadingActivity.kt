/*
 * Lists every normal-video task not finished (engine state 5 left out), with a line for waiting,
 * paused, failed or bytes read over total. showTasks rebuilds the list and adapter from
 * VideoDownUtils each time. It runs at start, after each tap, and on each
 * CurrentDownloadingManager notice under this screen's key. onDestroy removes that callback.
 */
package com.evdanix.duiavideomodule.down

import android.os.Bundle
import android.view.View
import android.widget.ListView
import android.widget.SimpleAdapter
import com.evdanix.duiavideomiddle.utils.VideoDownUtils
import com.evdanix.duiavideomodule.R
import com.evdanix.textdown.DownTaskEntity
import com.evdanix.tool_core.base.DActivity
import com.evdanix.video.download.api.VideoStorageUtils
import com.evdanix.videotransfer.entity.DownloadInfoBean
import unnamed.CurrentDownloadingManager
import unnamed.clicks
import unnamed.formatSizeNum

/**
 * The lessons still downloading, with their state and bytes. Tapping one pauses it, or starts it again when it
 * is paused or failed.
 */
class VideoDownloadingActivity : DActivity() {
    private lateinit var listView: ListView
    private var tasks: List<DownloadInfoBean> = emptyList()
    /**
     * Used both to register and to remove the callback, so the two calls match.
     */
    private val key = VideoDownloadingActivity::class.java.simpleName

    override fun getCreateViewLayoutId(): Int = R.layout.video_activity_downloading

    override fun initDataBeforeView() {
    }

    override fun findView(rootView: View?, savedInstanceState: Bundle?) {
        listView = findViewById(R.id.video_lv_downloading)
    }

    override fun initView(rootView: View?, savedInstanceState: Bundle?) {
    }

    override fun initDataAfterView() {
        showTasks()
        // Registered after the first fill; each notice, such as a lesson queued or finished,
        // rebuilds the list.
        CurrentDownloadingManager.getInstance().addCallback(key) { showTasks() }
    }

    private fun showTasks() {
        // Kept in row order so the tapped position indexes it directly.
        tasks = VideoDownUtils.getNormalVideoTasks().filter { it.stateInte != 5 }
        val rows = tasks.map {
            // Goes through toStatus: 0 waiting, 1 downloading, 2 paused, every other state shown
            // as failed.
            val state = when (VideoDownUtils.toStatus(it.stateInte)) {
                DownTaskEntity.STATUS_WAITING -> "待缓存"
                DownTaskEntity.STATUS_DOWNLOADING -> "${it.readLength.formatSizeNum()}/${it.countLength.formatSizeNum()}"
                DownTaskEntity.STATUS_PAUSED -> "已暂停"
                else -> "缓存失败"
            }
            mapOf("name" to it.fileName, "state" to state)
        }
        listView.adapter = SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
            arrayOf("name", "state"), intArrayOf(android.R.id.text1, android.R.id.text2))
    }

    override fun initListener() {
        findViewById<View>(R.id.video_fl_downloading_back).clicks(this)
        listView.setOnItemClickListener { _, _, position, _ ->
            VideoStorageUtils.getInstance().stopOrStartDownloadInfoVideo(tasks[position], null, 0)
            // Redraws at once so the row shows its new state without waiting for a notice.
            showTasks()
        }
    }

    override fun onClick(view: View) {
        if (view.id == R.id.video_fl_downloading_back) finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops notices from reaching this screen's list after it is gone.
        CurrentDownloadingManager.getInstance().removeCallback(key)
    }
}
