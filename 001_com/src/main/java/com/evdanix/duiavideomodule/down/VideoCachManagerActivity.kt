/*
 * Shows the list of downloaded courses together with a summary card for the video currently
 * downloading, and lets the user pick courses to delete while in edit mode. onResume asks
 * DownManagerViewModel to load data, and the LiveData observers set up in initDataBeforeView copy
 * the results into downloadedCourse and the adapter. They also decide whether the no-data view or
 * the downloading card is shown. A callback registered with CurrentDownloadingManager redraws the
 * card while downloads run and is removed in onDestroy under the same key. editMode, allChecked
 * and checkCount are shared by the click handlers, the adapter's check listener and editWidget,
 * which must run after every editMode change.
 */
package com.evdanix.duiavideomodule.down

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.evdanix.duiavideomiddle.base.getAppContext
import com.evdanix.duiavideomiddle.bean.DownCourse
import com.evdanix.duiavideomiddle.utils.VideoDownUtils
import com.evdanix.duiavideomiddle.view.CircleProgressBar
import com.evdanix.duiavideomodule.R
import com.evdanix.duiavideomodule.adapter.VideoCacheManagerAdapter
import com.evdanix.duiavideomodule.viewmodel.DownManagerViewModel
import com.evdanix.textdown.DownTaskEntity
import com.evdanix.tool_core.base.DActivity
import unnamed.AppUtils2
import unnamed.CurrentDownloadingManager
import unnamed.ImageUrlUtils
import unnamed.ToastUtils
import unnamed.clicks
import unnamed.formatSizeNum

class VideoCachManagerActivity : DActivity() {

    private val viewModel by lazy {
        ViewModelProvider(this).get(DownManagerViewModel::class.java)
    }

    /**
     * Holds the latest downloaded courses from the observer or the 400 status branch, and is
     * nulled in onDestroy, so every read allows null.
     */
    var downloadedCourse: MutableList<DownCourse>? = mutableListOf()

    lateinit var video_fl_mc_back: FrameLayout

    lateinit var video_tv_mc_edit: TextView

    lateinit var video_cl_mc_downloading: ConstraintLayout

    lateinit var video_iv_mc_courseimg: ImageView

    lateinit var video_tv_mc_downloadingnum: TextView

    lateinit var video_pb_mc_progressbar: CircleProgressBar



    lateinit var video_tv_mc_lecturename: TextView

    lateinit var video_tv_mc_size: TextView

    lateinit var video_rv_mc_cachelist: RecyclerView

    lateinit var video_tv_mc_space: TextView

    lateinit var video_iv_mc_editline: ImageView

    lateinit var video_tv_mc_all: TextView

    lateinit var video_tv_mc_del: TextView

    lateinit var video_tv_mc_nodata: TextView

    lateinit var video_iv_mc_zhezhao: ImageView

    private var adapter: VideoCacheManagerAdapter? = null


    private var editMode = false

    private var allChecked = false

    /**
     * Set by the delete action and read by editWidget to decide whether the no-data view replaces
     * an emptied list.
     */
    private var listEmptyAfterDelete = false

    private var downloadingEntity: DownTaskEntity? = null

    private var courseType = 0

    /**
     * Number of checked items, kept in step by the adapter listener, the select-all button and
     * editWidget; the delete button does nothing but show a toast while it is 0.
     */
    private var checkCount = 0

    override fun findView(rootView: View?, savedInstanceState: Bundle?) {


        video_fl_mc_back = findViewById(R.id.video_fl_mc_back)
        video_tv_mc_edit = findViewById(R.id.video_tv_mc_edit)
        video_cl_mc_downloading = findViewById(R.id.video_cl_mc_downloading)
        video_iv_mc_courseimg = findViewById(R.id.video_iv_mc_courseimg)
        video_tv_mc_downloadingnum = findViewById(R.id.video_tv_mc_downloadingnum)
        video_pb_mc_progressbar = findViewById(R.id.video_pb_mc_progressbar)
        video_tv_mc_lecturename = findViewById(R.id.video_tv_mc_lecturename)
        video_tv_mc_size = findViewById(R.id.video_tv_mc_size)
        video_rv_mc_cachelist = findViewById(R.id.video_rv_mc_cachelist)
        video_tv_mc_space = findViewById(R.id.video_tv_mc_space)
        video_iv_mc_editline = findViewById(R.id.video_iv_mc_editline)
        video_tv_mc_all = findViewById(R.id.video_tv_mc_all)
        video_tv_mc_del = findViewById(R.id.video_tv_mc_del)
        video_tv_mc_nodata = findViewById(R.id.video_tv_mc_nodata)
        video_iv_mc_zhezhao = findViewById(R.id.video_iv_mc_zhezhao)
    }

    override fun initDataBeforeView() {

        // Defaults to 0 when the extra is absent; it is only forwarded to VideoDownloadedActivity.
        courseType = intent.getIntExtra("courseType", 0)

        viewModel.downCourses.observe(this, Observer {

            downloadedCourse?.clear()
            downloadedCourse?.addAll(it)

            // An empty course list shows the no-data view only when no normal video is
            // downloading, so an active download keeps its card on screen; the adapter is emptied
            // in both cases.
            if (downloadedCourse.isNullOrEmpty()) {

                if (VideoDownUtils.getCurrentDownNormalVideoNum() <= 0) {
                    showNoDataWidget()
                }
                adapter?.replaceData(mutableListOf())

            } else {
                hideNoDataWidget()

                video_tv_mc_edit.isEnabled = true
                video_tv_mc_edit.setTextColor(resources.getColor(R.color.video_mc_edit_enable_txt))
                adapter?.replaceData(downloadedCourse!!)
            }

        })

        viewModel.downloading.observe(this, Observer {
            this.downloadingEntity = it
            Log.e("Videotask", "downTmp:$downloadingEntity  ")

            // The card needs both a downloading entity and a positive download count; otherwise
            // the no-data view is shown if nothing is downloaded, else just the card is hidden.
            if (downloadingEntity != null&&VideoDownUtils.getCurrentDownNormalVideoNum() > 0) {
                hideNoDataWidget()
                showDownloadingWidget()
                setDownloadingViewData()
            } else {
                if (downloadedCourse.isNullOrEmpty()) {
                    showNoDataWidget()
                } else {
                    hideDownloadingWidget()
                }
            }
        })


    }


    override fun getCreateViewLayoutId(): Int {
        return R.layout.video_activity_cachemanager
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {

        adapter = VideoCacheManagerAdapter()

        val layoutManager = LinearLayoutManager(applicationContext)
        layoutManager.orientation = RecyclerView.VERTICAL
        video_rv_mc_cachelist.layoutManager = layoutManager
        video_rv_mc_cachelist.adapter = adapter

    }

    override fun initDataAfterView() {


        // Starts in the no-data state until the observers or the callback report content.
        showNoDataWidget()
        // The key built from the class's simple name hash must match the one passed to
        // removeCallback in onDestroy.
        CurrentDownloadingManager.getInstance().addCallback(VideoCachManagerActivity::class.java.simpleName.hashCode().toString()
        ) {
            setDownloadingViewData()
            // Once no normal video is left downloading the card is hidden, and with no downloaded
            // courses either the screen falls back to the no-data view.
            if (VideoDownUtils.getCurrentDownNormalVideoNum() <= 0 ) {
                hideDownloadingWidget()
               if ((downloadedCourse==null)||downloadedCourse!!.isEmpty()){
                    showNoDataWidget()
                }
            }


        }
    }

    override fun initListener() {

        video_fl_mc_back.clicks(this)
        video_tv_mc_edit.clicks(this)
        video_cl_mc_downloading.clicks(this)
        video_tv_mc_all.clicks(this)
        video_tv_mc_del.clicks(this)

        adapter?.setOnItemCheckListener(object : VideoCacheManagerAdapter.OnItemCheckListener {

            override fun onItemClick(courseId: Long, courseName: String) {
                getAppContext().startActivity(Intent(applicationContext, VideoDownloadedActivity::class.java).apply {
                    // The activity is started from the application context, which Android only
                    // allows with FLAG_ACTIVITY_NEW_TASK.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    putExtra("courseId", courseId)
                    putExtra("courseName", courseName)
                    putExtra("courseType", courseType)
                })
            }

            override fun onItemCheckClick(count: Int) {

                // With 3 of 5 items checked this sets allChecked false, the delete label to
                // "删除(3)" and the select-all label to "全选"; with 5 of 5 it becomes true and the
                // label "取消".
                allChecked = if (count < adapter?.data!!.size) {
                    false
                } else {
                    true
                }
                checkCount = count

                video_tv_mc_del.text = if (checkCount > 0) {
                    "删除($checkCount)"
                } else {
                    "删除"
                }
                video_tv_mc_all.text = if (allChecked) {
                    "取消"
                } else {
                    "全选"
                }

            }

        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.video_fl_mc_back -> {

                // editWidget applies the current editMode as it is, resetting checks only when
                // edit mode is off.
                editWidget()
                finish()
            }
            R.id.video_tv_mc_edit -> {
                // Toggling alone changes nothing visible; editWidget applies the new mode to the
                // widgets and the adapter.
                editMode = !editMode
                editWidget()

            }
            R.id.video_cl_mc_downloading -> {
                // Opening the downloading screen is blocked while items are being selected.
                if (!editMode) {
                    startActivity(Intent(this@VideoCachManagerActivity, VideoDownloadingActivity::class.java))
                }

            }
            R.id.video_tv_mc_all -> {
                allChecked = !allChecked
                // Every item gets the same check state, so the count is either the full list size
                // or 0, and the adapter is told that count directly.
                adapter?.data?.forEach {
                    it.isCheck = allChecked
                }
                adapter?.notifyDataSetChanged()
                if (allChecked) {
                    checkCount = adapter?.data!!.size
                    video_tv_mc_del.text = "删除($checkCount)"
                } else {
                    checkCount = 0
                    video_tv_mc_del.text = "删除"
                }
                adapter?.setCheckCount(checkCount)
                video_tv_mc_all.text = if (allChecked) {
                    "取消"
                } else {
                    "全选"
                }
            }
            R.id.video_tv_mc_del -> {

                if (checkCount > 0){
                    // The checked items are removed from a copy while the loop walks the adapter's
                    // own list, so that list is never changed during iteration; each checked
                    // course is also deleted through VideoDownUtils.
                    val tmpList = mutableListOf<DownCourse>()
                    tmpList.clear()
                    tmpList.addAll(adapter?.data!!)
                    adapter?.data?.forEach {
                        if (it.isCheck) {
                            VideoDownUtils.deleteDownloadedVideo(it.courseId)
                            tmpList.remove(it)
                        }
                    }

                    listEmptyAfterDelete = tmpList.size <= 0

                    video_tv_mc_del.text = "删除"
                    adapter?.replaceData(tmpList)

                    // 删除后退出编辑状态
                    editMode = !editMode
                    editWidget()

                } else {
                    ToastUtils.showShort("请选择需要编辑的视频")
                }





            }
        }
    }

    /**
     * Syncs the widgets with editMode: entering shows the edit controls, leaving hides them and
     * resets all checks, labels and the count in both this class and the adapter. The adapter is
     * told the mode in both branches.
     */
    private fun editWidget() {

        Log.e("VideoTask", "editWidget" +editMode)

        if (editMode) {
            showEditWidget()
        } else {
            hideEditWidget()
            allChecked = false
            adapter?.data?.forEach {
                it.isCheck = allChecked
            }
            video_tv_mc_del.text = "删除"
            video_tv_mc_all.text = "全选"
            checkCount = 0
            adapter?.setCheckCount(checkCount)
            adapter?.notifyDataSetChanged()


            // The no-data view appears only when the delete emptied the list and the view model
            // reports no downloading video, since an active download keeps its card.
            if (listEmptyAfterDelete && viewModel.getDownloadingVideoData() == null) {
                //删除所有之前没有正在下载数据的情况
                showNoDataWidget()
            }
        }

        adapter?.setEdit(editMode)

    }

    private fun showEditWidget() {

        video_tv_mc_edit.text = "完成"

        video_tv_mc_all.visibility = View.VISIBLE

        video_tv_mc_del.visibility = View.VISIBLE

        video_iv_mc_editline.visibility = View.VISIBLE

        video_tv_mc_space.visibility = View.INVISIBLE

        // The video_iv_mc_zhezhao image is shown only while editing; showDownloadingWidget hides
        // it again.
        video_iv_mc_zhezhao.visibility = View.VISIBLE
    }

    private fun hideEditWidget() {
        video_tv_mc_edit.text = "编辑"

        video_tv_mc_all.visibility = View.GONE

        video_tv_mc_del.visibility = View.GONE

        video_iv_mc_editline.visibility = View.GONE

        video_tv_mc_space.visibility = View.VISIBLE

        video_iv_mc_zhezhao.visibility = View.GONE
    }

    /**
     * 显示无数据视图，编辑按钮不可点击
     */
    private fun showNoDataWidget() {

        video_tv_mc_nodata.visibility = View.VISIBLE

        video_tv_mc_space.visibility = View.GONE

        video_tv_mc_edit.isEnabled = false

        video_tv_mc_edit.setTextColor(resources.getColor(R.color.video_mc_edit_noenable_txt))

        // The no-data state also removes the downloading card.
        hideDownloadingWidget()
    }

    /**
     * 隐藏
     */
    private fun hideNoDataWidget() {
        video_tv_mc_nodata.visibility = View.GONE

        video_tv_mc_space.visibility = View.VISIBLE

    }

    private fun hideDownloadingWidget() {
        video_cl_mc_downloading.visibility = View.GONE
    }

    private fun showDownloadingWidget() {
        video_cl_mc_downloading.visibility = View.VISIBLE
        video_iv_mc_zhezhao.visibility = View.GONE
    }

    /**
     * 设置进度条
     */
    private fun setDownloadingViewData() {
        // A null entity hides the card; when changeVideoDownState returns false the card is left
        // as it was.
        if (this.downloadingEntity != null) {

            if (viewModel.changeVideoDownState(downloadingEntity!!)) {
                Glide.with(applicationContext).load(ImageUrlUtils.getPicUrl(downloadingEntity?.classImg
                )).placeholder(R.drawable.video_down_mc_default).error(R.drawable.video_down_mc_default).apply(RequestOptions.bitmapTransform(RoundedCorners(AppUtils2.dip2px(8f)))).into(video_iv_mc_courseimg)
                video_tv_mc_lecturename.text = downloadingEntity?.skuName
                // A count of 120 shows "99+" and a count of 42 shows "42".
                video_tv_mc_downloadingnum.text = if (VideoDownUtils.getCurrentDownNormalVideoNum() > 99) {
                    "99+"
                } else {
                    VideoDownUtils.getCurrentDownNormalVideoNum().toString()
                }

                when (downloadingEntity?.status) {

                    100 -> {
                        video_tv_mc_size.text = "待缓存"
                        Glide.with(applicationContext).load(ImageUrlUtils.getPicUrl(downloadingEntity?.classImg
                        )).placeholder(R.drawable.video_down_mc_default).error(R.drawable.video_down_mc_default).apply(RequestOptions.bitmapTransform(RoundedCorners(AppUtils2.dip2px(8f)))).into(video_iv_mc_courseimg)
                        video_tv_mc_lecturename.text = downloadingEntity?.skuName
                    }
                    // In the 400 branch the card is hidden if no normal video remains downloading,
                    // else the next downloading entity is fetched into the field without redrawing
                    // the card now. The space text, count, edit button and downloaded list are
                    // then refreshed from VideoDownUtils.
                    400 -> {
                        if (VideoDownUtils.getCurrentDownNormalVideoNum() <= 0) {
                            hideDownloadingWidget()
                        } else {
                            downloadingEntity = viewModel.getDownloadingVideoData()
                        }
                        viewModel.setCacheSizeAndTotalSize(video_tv_mc_space)

                        video_tv_mc_downloadingnum.text = if (VideoDownUtils.getCurrentDownNormalVideoNum() > 99) {
                            "99+"
                        } else {
                            VideoDownUtils.getCurrentDownNormalVideoNum().toString()
                        }
                        video_tv_mc_edit.isEnabled = true
                        video_tv_mc_edit.setTextColor(resources.getColor(R.color.video_mc_edit_enable_txt))



                        downloadedCourse?.clear()
                        downloadedCourse?.addAll(VideoDownUtils.getNormalVideoDownCourse().toMutableList())
                        adapter?.replaceData(downloadedCourse!!)


                    }
                    200 -> {
                        video_tv_mc_size.setTextColor(resources.getColor(R.color.style_color))


                        video_tv_mc_size.text = "${downloadingEntity!!.start.formatSizeNum() }/${downloadingEntity!!.end.formatSizeNum()}"

                        video_pb_mc_progressbar.setRadius(AppUtils2.dip2px(14f))
                        video_pb_mc_progressbar.setDefaultColor(resources.getColor(R.color.video_mc_prgress_default))
                        video_pb_mc_progressbar.setProgressColor(resources.getColor(R.color.style_color))
                        // Progress is start times 100 over end, so 512 of 2048 gives 25; a start
                        // of 0 or less sets 0 without dividing.
                        if (downloadingEntity!!.start > 0) {
                            video_pb_mc_progressbar.setProgress(((downloadingEntity!!.start * 100) / downloadingEntity!!.end).toInt())
                        } else {
                            video_pb_mc_progressbar.setProgress(0)
                        }
                    }
                    // The 300 branch keeps the last percentage on the ring and changes only the
                    // label, where the 200 branch also restyles the ring and shows done/total
                    // sizes.
                    300 -> {
                        video_tv_mc_size.setTextColor(resources.getColor(R.color.style_color))
                        video_tv_mc_size.text = "已暂停"
                        if (downloadingEntity!!.start > 0) {
                            video_pb_mc_progressbar.setProgress(((downloadingEntity!!.start * 100) / downloadingEntity!!.end).toInt())
                        } else {
                            video_pb_mc_progressbar.setProgress(0)
                        }
                    }
                    // The 500 branch turns the label to the failure colour and clears the ring.
                    500 -> {
                        video_tv_mc_size.setTextColor(resources.getColor(R.color.video_mc_fail_txt))
                        video_tv_mc_size.text = "缓存失败"
                        video_pb_mc_progressbar.setProgress(0)
                    }
                }
            }

        } else {
            hideDownloadingWidget()
        }
    }

    override fun onResume() {
        super.onResume()

        Log.e("VideoTask", "onResume" +editMode)

        // No reload is requested while in edit mode, so the observers do not replace the list
        // whose items are being checked.
        if (!editMode) {

            viewModel.getDownloadingVideo()
            viewModel.getDownCourse()
            viewModel.setCacheSizeAndTotalSize(video_tv_mc_space)
        }

    }

    override fun onPause() {
        super.onPause()

        Log.e("VideoTask", "onPause" +editMode)
    }

    override fun onBackPressed() {
        super.onBackPressed()

        // super.onBackPressed runs first, then the edit widgets are synced with the current
        // editMode before finish is called.
        editWidget()

        finish()
    }



    override fun onDestroy() {
        super.onDestroy()

        Log.e("VideoPlayerTimeTask", "onDestroy")
        // Clearing these fields makes later reads from any late callback or observer take their
        // null paths, and removing the callback with the same key used in initDataAfterView stops
        // further card updates.
        downloadedCourse = null
        downloadingEntity = null
        CurrentDownloadingManager.getInstance().removeCallback(VideoCachManagerActivity::class.java.simpleName.hashCode().toString())
    }
}
