/*
 * Shows a bottom-anchored, full-height popup that lists a course's chapters and lectures so the
 * user can queue lectures for caching, queue all of them at once, or open the cache manager.
 * onCreate reads the course id, course type, lecture id and chapter id from the launching intent,
 * loads the course and chapter list through VideoDownloadViewModel, and builds the expandable list
 * adapter in initView. Each onResume reloads course and chapters, pushes them into the adapter,
 * and registers a download callback under a fixed key that onPause removes, so list and count
 * updates arrive only while the screen is in front. Tapping a lecture posts a VideoPlayBean event
 * and closes the popup.
 */
package com.evdanix.duiavideomodule.activity

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import com.evdanix.duiavideomiddle.bean.Chapters
import com.evdanix.duiavideomiddle.bean.Course
import com.evdanix.duiavideomiddle.bean.VideoPlayBean
import com.evdanix.duiavideomiddle.dao.VideoListDao
import com.evdanix.duiavideomiddle.utils.VideoDownUtils
import com.evdanix.duiavideomiddle.view.HeaderPinnedExpandableListView
import com.evdanix.duiavideomodule.R
import com.evdanix.duiavideomodule.down.VideoCachManagerActivity
import com.evdanix.duiavideomodule.viewmodel.VideoDownloadViewModel
import com.evdanix.videotransfer.entity.VideoCustomController
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import unnamed.AppUtils2
import unnamed.DialogViewFactory
import unnamed.DownloadCallbackManager
import unnamed.DownloadChapterAdapter
import unnamed.EventHelper
import unnamed.NavigationBarUtils
import unnamed.ToastUtils
import unnamed.ViewUtils

/**
 * 缓存选集界面
 */
class DownloadPopActivity : RxAppCompatActivity(), DialogViewFactory {


    /**
     * Every view model access in this class goes through here, so all calls share the single
     * activity-scoped instance.
     */
    private fun getMVideoDownloadViewModel(): VideoDownloadViewModel {
        return viewModelLazy
    }

    /**
     * Created on first access through the viewModels() delegate; that first access happens in
     * onCreate, after super.onCreate.
     */
    private val viewModelLazy: VideoDownloadViewModel by viewModels()

    /**
     * 当前课程id
     */
    private var courseId = 0

    /**
     * lectureId
     */
    private var lectureId: Long = 0

    /**
     * 当前章节id
     */
    private var currentChapterId: Long = 0
    /*****************界面布局View*****************************/
    /**
     * 当前的视图
     */
    private lateinit var rootview: View

    /**
     *标题
     */
    private lateinit var titleText: TextView
    /**
     * Set to INVISIBLE in showDownViewWidget, so it keeps its space in the layout while hidden.
     */
    private lateinit var projectTitleText: TextView

    /**
     * 关闭按钮
     */
    private lateinit var closeButton: FrameLayout

    /**
     * 展开ListView
     */
    private lateinit var listView: HeaderPinnedExpandableListView

    /**
     * 全部下载TextView
     */
    private lateinit var allButton: TextView

    /**
     * 下载管理TextView
     */
    private lateinit var managerButton: TextView
    /**
     * Badge for the number of videos currently downloading; setDownNumText alone decides its text
     * and final visibility.
     */
    private lateinit var managerNumText: TextView

    /**
     * 下载容量
     */
    private lateinit var spaceText: TextView

    /**
     * 标题下边分割线
     */
    private lateinit var titleLine: ImageView

    /***
     * 底部分割线
     */
    private lateinit var line: ImageView

    /**
     * 界面标题的分割线
     */
    private var titleLineP: ImageView? = null

    /**
     * 章节列表
     */
    private lateinit var chapters: List<Chapters>

    /**
     * 布局容器
     */
    private var layout: ConstraintLayout? = null

    /**
     * 下载列表 适配器
     */
    private lateinit var adapter: DownloadChapterAdapter


    /**
     * 全部展开
     */
    private var initFlag =true

    /**
     * 全部课程实体类
     */
    private var course: Course? = null

    /**
     * 课程类型
     */
    private var courseType = 0
    /**
     * 底部占位视图
     */
    private var zhanwei: ImageView? = null

    override fun finish() {
        super.finish()
        // Called after super.finish so the exit animation replaces the default one; 0 means the
        // screen behind gets no entering animation.
        overridePendingTransition(0, R.anim.download_pop_out_anim)
    }

    /**
     * Receives clicks for the close, all-download and manager views, which initView registers
     * through ViewUtils.clicks.
     */
    override fun onClick(view: View) {
        val viewId = view.id

        if (viewId == R.id.fl_downpopo_close) {
            finish()
        } else if (viewId == R.id.tv_downpop_manager) {
            val intent = Intent(this@DownloadPopActivity, VideoCachManagerActivity::class.java)
            // Only the course type is passed to the cache manager, not the course id.
            intent.putExtra("courseType", courseType)
            startActivity(intent)
        } else if (viewId == R.id.tv_downpop_all) {
            /**
             * 全部下载功能逻辑处理
             */
            DownloadCallbackManager.message ="全部课节已加入下载队列"
            ToastUtils.showCenterMessage("全部课节已加入下载队列")
            // Walks the chapter list most recently loaded by onResume, so it reflects the download
            // states read at that point.
            for (chapter in chapters) {
                chapter.isAllDown = true
                val lectures = chapter.lectures

                for (lecture in lectures) {
                    // Only lectures with downState 0 are queued; a lecture with any other state is
                    // skipped, so pressing the button again does not queue it a second time.
                    if (lecture.downState.toInt() == 0) {
                        // The course title and image come from the course field, which must be
                        // non-null when this button is pressed.
                        VideoDownUtils.instance.addVideoDown(
                            courseId.toLong(),
                            course!!.title,
                            course!!.image,
                            3,
                            chapter.id,
                            chapter.chapterName,
                            chapter.chapterOrder,
                            lecture.id,
                            lecture.lectureName,
                            lecture.lectureOrder,
                            1, 1, 2, null
                        )
                    }
                }
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        /**隐藏当前activity标题*/
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        // The no-title request above has to come before the window content is installed, so it
        // runs ahead of super.onCreate.
        super.onCreate(savedInstanceState)
        window.decorView.setPadding(0, 0, 0, 0)
        val lp = window.attributes
        // -1 is MATCH_PARENT, so together with the screen height and bottom gravity the window
        // fills the screen from the bottom edge.
        lp.width = -1
        lp.height = AppUtils2.getAppScreenHeight(this@DownloadPopActivity)
        lp.gravity = Gravity.BOTTOM
        window.attributes = lp

        /**
         * 当前的课程id
         */
        courseId = intent.getIntExtra("courseId", 0)

        /**
         * 当前章节id
         */
        currentChapterId = intent.getLongExtra("currentChapterId", 0)
        /**
         * 视频id
         */
        lectureId = intent.getLongExtra("lectureId", 0)

        /**
         * 当前课程类型
         */
        courseType = intent.getIntExtra("courseType", 0)

        // Runs before the view model reads the course and chapter list below.
        VideoListDao.getInstence(applicationContext).getData(VideoCustomController(courseId, courseType,0))
        course = getMVideoDownloadViewModel().getCourse(courseId)
        chapters = getMVideoDownloadViewModel().getChaptersList(courseId)

        rootview = LayoutInflater.from(applicationContext).inflate(R.layout.video_downpop_view, null)
        setContentView(rootview)
        // initView needs rootview and the chapters loaded above, so these steps must keep this
        // order.
        initView()
    }

    /**
     * 初始化view
     */
    private fun initView() {
        titleText = rootview.findViewById(R.id.video_tv_downpop_title)
        projectTitleText = rootview.findViewById(R.id.video_tv_projectpop_title)
        closeButton = rootview.findViewById(R.id.fl_downpopo_close)
        listView = rootview.findViewById(R.id.exlt_downpop_listview)
        allButton = rootview.findViewById(R.id.tv_downpop_all)
        managerButton = rootview.findViewById(R.id.tv_downpop_manager)
        managerNumText = rootview.findViewById(R.id.tv_downpop_managernum)
        spaceText = rootview.findViewById(R.id.tv_downpop_space)
        titleLine = rootview.findViewById(R.id.iv_downpop_titleline)
        line = rootview.findViewById(R.id.iv_downpop_line)
        titleLineP = rootview.findViewById(R.id.iv_downpop_titlelinep)
        layout = rootview.findViewById(R.id.layout)
        zhanwei = rootview.findViewById(R.id.video_iv_zhanwei1)


        //适配全面屏幕 占位
        val checknavagationbar = NavigationBarUtils.checkNavigationBarShow(window)
        val navagationBarExist = NavigationBarUtils.isNavigationBarExist(this)
        if (checknavagationbar) {
            zhanwei?.visibility = View.VISIBLE
            zhanwei?.layoutParams?.apply {
                height= AppUtils2.dip2px(50f)

            }
        } else if (navagationBarExist) {
            zhanwei?.visibility = View.VISIBLE
            zhanwei?.layoutParams?.apply {
                height= AppUtils2.dip2px(50f)

            }
        }


        // Keeps the container transparent so only the popup's own views draw over the screen
        // behind.
        layout?.setBackgroundColor(resources.getColor(R.color.transparent))




        /**
         * 适配器赋值
         */
        adapter = DownloadChapterAdapter(
            chapters,
            course,
            initFlag,
            lectureId,
            listView
        )

        listView.setIsNeedGroupListener(false)
        // The adapter starts with all groups expanded (initFlag is true) and is given the current
        // lecture id.
        listView.setAdapter(adapter)
        /**
         * 关闭按钮 点击侦听
         */
        ViewUtils.clicks(closeButton, this@DownloadPopActivity)
        /**
         * 全部下载
         */
        ViewUtils.clicks(allButton, this@DownloadPopActivity)
        /**
         * 下载管理
         */
        ViewUtils.clicks(managerButton, this@DownloadPopActivity)

        // Must run before setDownNumText, which may hide the badge again when the count is zero.
        showDownViewWidget()


        getMVideoDownloadViewModel().setCacheSizeAndTotalSize(spaceText)
        setDownNumText()
        /**
         * 适配器子item点击事件
         */
        adapter.setOnChildItemFinishListener(object: DownloadChapterAdapter.OnChildItemFinishListener {
            /**
             * 点击item 发送播放事件并关闭当前界面
             *
             */
            override fun onChildItemClick(courseId: Long, chapterId: Long, lectureId: Long,isDown: Boolean) {
                // Only the chapter and lecture ids go into the event; the courseId and isDown
                // arguments are not used.
                EventHelper.post(VideoPlayBean(chapterId, lectureId))
                finish()
            }


        })
    }

    /**
     * 获取下载数量
     */
    private fun setDownNumText() {
        val currentDownNormalVideoNum = VideoDownUtils.instance.currentDownNormalVideoNum
        // A count of 0 or less hides the badge and resets its text to "0".
        if (currentDownNormalVideoNum <= 0) {
            managerNumText.visibility = View.GONE
            managerNumText.text = "0"
        } else {
            managerNumText.visibility = View.VISIBLE
            // Values above 99 are capped in the text: 150 shows "99+", while 7 shows "7".
            val num = if (currentDownNormalVideoNum > 99) "99+" else currentDownNormalVideoNum.toString()
            managerNumText.text = num
        }
    }


    /**
     * 显示下载选集界面
     */
    private fun showDownViewWidget() {
        titleText.visibility = View.VISIBLE
        projectTitleText.visibility = View.INVISIBLE
        allButton.visibility = View.VISIBLE
        titleLine.visibility = View.VISIBLE


        managerButton.visibility = View.VISIBLE
        managerNumText.visibility = View.VISIBLE
        spaceText.visibility = View.VISIBLE
        line.visibility = View.VISIBLE

        titleLineP?.visibility = View.GONE
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Uses the same key that onResume registers, so the callback lives only between onResume
        // and onPause.
        DownloadCallbackManager.getInstance().removeCallback("AddVideoActivity")
    }

    override fun onResume() {
        super.onResume()
        // adapter is lateinit and set in initView during onCreate, which always runs before
        // onResume, so these refreshes never reach an uninitialized adapter.
        setUpdateDownLoadList()
        show()
        /**
         * 添加下载队列回调
         */
        DownloadCallbackManager.getInstance().addCallback("AddVideoActivity") {
            // Updates the badge on each download callback, then refreshes the list only when
            // changeVideoDownState reports that a state changed for this course's chapters.
            if (managerNumText != null) {
                setDownNumText()
            }


            if (getMVideoDownloadViewModel().changeVideoDownState(courseId, chapters)) {
                if(listView!=null){
                    // The pinned header is redrawn separately from the adapter rows so the visible
                    // group header matches the new states.
                    listView.updateHeaderView()
                }

                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Replaces the chapter list with a fresh copy from the view model, hands it to the adapter,
     * and refreshes the space text and the badge.
     */
    fun setUpdateDownLoadList() {
        chapters = getMVideoDownloadViewModel().getChaptersList(courseId)
        adapter.setUpdateData(chapters)
        getMVideoDownloadViewModel().setCacheSizeAndTotalSize(spaceText)
        setDownNumText()
    }

    /**
     * 显示
     */
    fun show() {
        // Unlike setUpdateDownLoadList, this also reloads the course, which the all-download
        // branch of onClick reads its title and image from.
        chapters = getMVideoDownloadViewModel().getChaptersList(courseId)
        course = getMVideoDownloadViewModel().getCourse(courseId)
        getMVideoDownloadViewModel().setCacheSizeAndTotalSize(spaceText)
        /**
         * 设置显示下载数量
         */
        setDownNumText()
        adapter?.apply {
            adapter.setUpdateData(chapters)
        }
    }


}
