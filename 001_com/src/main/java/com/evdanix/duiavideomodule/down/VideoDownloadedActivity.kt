/*
 * Shows one course's downloaded normal videos, each by title and formatted size. The course id
 * comes from the intent and the title from courseName. videos is built in the same order as the
 * list rows, so a tapped position maps straight to its lesson. A tap posts a VideoPlayBean through
 * EventHelper and closes the screen; the back frame also closes it.
 */
package com.evdanix.duiavideomodule.down

import android.os.Bundle
import android.view.View
import android.widget.ListView
import android.widget.SimpleAdapter
import android.widget.TextView
import com.evdanix.duiavideomiddle.bean.VideoPlayBean
import com.evdanix.duiavideomodule.R
import com.evdanix.tool_core.base.DActivity
import com.evdanix.video.download.api.VideoStorageUtils
import com.evdanix.videotransfer.entity.DownLoadVideo
import unnamed.EventHelper
import unnamed.clicks
import unnamed.formatSizeNum

/**
 * The downloaded lessons of one course (extras courseId, courseName, courseType). Tapping a lesson asks the
 * player to play it and closes the screen.
 */
class VideoDownloadedActivity : DActivity() {
    private lateinit var titleText: TextView
    private lateinit var listView: ListView
    /**
     * A missing extra leaves 0, and then only videos stored with course id 0 are listed.
     */
    private var courseId = 0L
    /**
     * Same order as the rows; empty until the data is read.
     */
    private var videos: List<DownLoadVideo> = emptyList()

    override fun getCreateViewLayoutId(): Int = R.layout.video_activity_downloaded

    override fun initDataBeforeView() {
        courseId = intent.getLongExtra("courseId", 0)
    }

    override fun findView(rootView: View?, savedInstanceState: Bundle?) {
        titleText = findViewById(R.id.video_tv_downloaded_title)
        listView = findViewById(R.id.video_lv_downloaded)
    }

    override fun initView(rootView: View?, savedInstanceState: Bundle?) {
        titleText.text = intent.getStringExtra("courseName")
    }

    override fun initDataAfterView() {
        // Type 0 is the normal-video type, as in VideoDownUtils; each Int course id is widened to
        // Long to compare.
        videos = VideoStorageUtils.getInstance().getCacheVideo(0).filter { it.courseId.toLong() == courseId }
        // Keys name and size feed text1 and text2 of simple_list_item_2.
        val rows = videos.map { mapOf("name" to it.title, "size" to it.fileLength.formatSizeNum()) }
        listView.adapter = SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
            arrayOf("name", "size"), intArrayOf(android.R.id.text1, android.R.id.text2))
    }

    override fun initListener() {
        // Routes taps on the back frame to onClick.
        findViewById<View>(R.id.video_fl_downloaded_back).clicks(this)
        listView.setOnItemClickListener { _, _, position, _ ->
            val video = videos[position]
            // Sends the chapter id and duiaId as Longs; the screen closes right after posting.
            EventHelper.post(VideoPlayBean(video.chapterId.toLong(), video.duiaId.toLong()))
            finish()
        }
    }

    override fun onClick(view: View) {
        if (view.id == R.id.video_fl_downloaded_back) finish()
    }
}
