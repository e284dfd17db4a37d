/*
 * Shows a class learning report: the rank, the days since the class started, three progress
 * figures, a ring chart of study time split by category with a two-per-row legend list, and a tab
 * pager for the class. Report data comes either from the intent or from LearnReportPresenter,
 * which calls back into updateRank and updateStudyProgress. Sharing copies the same figures into
 * the separate layout held in `view`. mHandler then lays that layout out at a fixed size and has
 * the presenter save it as an image. The presenter answers on `handler`: message 1 opens the
 * WeChat share sheet for that image, and message 2 shows a failure toast.
 */
package com.evdanix.ai_class.ui_new.report.view

import android.Manifest
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import cn.sharesdk.framework.Platform
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments
import com.evdanix.ai_class.R
import com.evdanix.ai_class.entity.ClassLearnReportBean
import com.evdanix.ai_class.ui_new.report.adapter.ReportNumInfoAdapter
import com.evdanix.ai_class.view.CircularProgressView
import com.evdanix.library.duia_utils.FrescoUtils
import com.evdanix.library.duia_utils.ScreenUtil
import com.evdanix.library.share.ShareSdkUtil
import com.evdanix.library.share.selfshare.SelfPlatform
import com.evdanix.library.share.selfshare.SelfShareBuilder
import com.evdanix.library.share.selfshare.SelfShareContentCustomizeCallback
import com.evdanix.library.share.selfshare.SelfShareItem
import com.evdanix.ai_class.frame.AiClassFrameHelper
import com.evdanix.ai_class.frame.ClassListBean
import com.evdanix.tool_core.base.DActivity
import com.evdanix.tool_core.utils.NetworkUtils
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.gyf.immersionbar.ImmersionBar
import com.shizhefei.view.indicator.IndicatorViewPager
import com.shizhefei.view.indicator.slidebar.LayoutBar
import com.shizhefei.view.indicator.slidebar.ScrollBar
import java.util.concurrent.TimeUnit
import unnamed.AppContextHolder
import unnamed.AppUtils2
import unnamed.ColorInfo
import unnamed.DateUtils
import unnamed.LearnReportView
import unnamed.LoginStateHelper
import unnamed.MemberLevelUtils
import unnamed.PermissionUtils
import unnamed.ReportIndicatorAdapter
import unnamed.ToastUtils
import unnamed.ViewUtils
import unnamed.LearnReportPresenter

/**
 * Acts as the LearnReportView for LearnReportPresenter and as the click listener for the back,
 * share and rank views; presenter and classBean are set in initDataBeforeView, and the other
 * callbacks here rely on them.
 */
class LearnReportActivity:DActivity(), LearnReportView{
    /**
     * Created in initDataBeforeView; as a lateinit, any use before that throws.
     */
    private lateinit var presenter: LearnReportPresenter
    /**
     * Parcelable read from the intent extra "classBean"; when null, initDataAfterView does
     * nothing, and the rank click or share() throws on the `!!`.
     */
    private var classBean: ClassListBean? = null
    /**
     * Rank text copied into the share image; it stays "0" until updateRank runs, then holds either
     * the number or "未上榜".
     */
    private var rankValue: String? = "0"
    /**
     * Seeded from the intent extra "learnReportBean" and replaced by every non-null
     * updateStudyProgress call; share() refuses to run while it is null.
     */
    private var learnReportBean: ClassLearnReportBean? = null
    private var shareFlag = false

    lateinit var back:ImageView
    lateinit var share: ImageView
    lateinit var rank:ConstraintLayout
    lateinit var rankTxt:TextView
    lateinit var rankNum:TextView
    lateinit var registTime: TextView
    lateinit var userName: TextView  //用户名称
    lateinit var userHead: SimpleDraweeView  //用户头像
    //课程进度
    lateinit var courseProgress: TextView
    //班级均进
    lateinit var classProgress: TextView
    //我的学习进度
    lateinit var studyProgress: TextView
    //报告数据列表
    lateinit var rlv_num_info: RecyclerView
    //waves 视图
    lateinit var studyTimeProgress: CircularProgressView
    /**
     * Member level icon; it is loaded only when the level icon string is non-empty.
     */
    lateinit var rlevelbiaoshi: SimpleDraweeView
    /**
     * Tab strip that IndicatorViewPager binds to moretab_viewPager; its item views are cast to
     * TextView when the typeface is switched.
     */
    lateinit var moretab_indicator: MyScrollIndicatorView
    lateinit var moretab_viewPager: ViewPager
    lateinit var viewPagerIndicator: IndicatorViewPager
    lateinit var indicatorAdapter: ReportIndicatorAdapter
    /**
     * Root of the share layout ai_report_share; share() fills it and mHandler renders it to an
     * image.
     */
    lateinit var view: View

    /**
     * Receives the presenter's save result after viewSaveToImage; message values other than 1 and
     * 2 are ignored.
     */
    var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                // The file name must match the one passed to viewSaveToImage in mHandler, or the
                // share sheet points at a different file.
                1 -> showShareDialog(presenter.getExternalStoragePath()+"learnreport_share.png")
                2 -> ToastUtils.showCenterMessage("分享失败")
            }

        }
    }
    /**
     * Triggered by share() through sendEmptyMessage(3), and handleMessage ignores msg.what; going
     * through the looper runs the layout and capture on a later main-thread pass, after share()
     * has set texts and the legend adapter.
     */
    var mHandler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            // Fixed 414 x 717 dp canvas converted to pixels, so the saved image has the same
            // layout size whatever the device screen is.
            val screenWidth = AppUtils2.dip2px(414f);

            val screenHeight = AppUtils2.dip2px(717f);

            // Layout must come before saving, because an unattached view has no size to draw until
            // it is measured and laid out.
            presenter.layoutView(view, screenWidth, screenHeight)
            presenter.viewSaveToImage(view, "learnreport_share.png", handler)
        }
    }
    /**
     * Offers two targets, WeChat friends and Moments, both sharing the saved image at imagepath.
     */
    private fun showShareDialog(imagepath: String) {
        val shareList = ArrayList<SelfShareItem>()
        shareList.add(SelfShareItem("微信好友", SelfPlatform.SELFPLATFORM_WX_ICON, Wechat.NAME, null))
        shareList.add(SelfShareItem("朋友圈", SelfPlatform.SELFPLATFORM_WXMENT_ICON, WechatMoments.NAME, null))
        ShareSdkUtil.showShare(baseContext, SelfShareBuilder()
                .buildShareImagePath(imagepath)
                .buildSharePlatformsList(shareList)
                .buildShareContentCustomizeCallback(object : SelfShareContentCustomizeCallback{
                    override fun onShare(platform: Platform?, paramsToShare: Platform.ShareParams?) {
                        // Every platform tap runs a storage permission check for read and write
                        // through StoragePermissionCallback; paramsToShare is left as the builder
                        // set it.
                        PermissionUtils.CheckStoragePermission(baseContext, StoragePermissionCallback(), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    }

                }))

    }

    /**
     * `view` and rlv_num_info are looked up on the activity rather than on inflateView, so they
     * must already be in the activity's content view.
     */
    override fun findView(inflateView: View, savedInstanceState: Bundle?) {
        back = inflateView.findViewById(R.id.ai_report_img_back)
        share = inflateView.findViewById(R.id.ai_report_img_share)
        rank = inflateView.findViewById(R.id.ai_report_cl_rank)
        rankTxt=inflateView.findViewById(R.id.ai_Report_tv_rank)
        rankNum=inflateView.findViewById(R.id.ai_report_tv_ranknum)
        registTime =inflateView.findViewById(R.id.ai_report_tv_time)
        userName = inflateView.findViewById(R.id.ai_report_tv_name)
        userHead = inflateView.findViewById(R.id.ai_report_sd_head)
        courseProgress = inflateView.findViewById(R.id.ai_report_tv_skp)
        classProgress = inflateView.findViewById(R.id.ai_report_tv_bjp)
        studyProgress = inflateView.findViewById(R.id.ai_report_tv_wxp)
        studyTimeProgress = inflateView.findViewById(R.id.ai_report_cp_progress)
        rlevelbiaoshi = inflateView.findViewById(R.id.ai_sdv_rlevel_biaoshi)
        moretab_indicator = inflateView.findViewById(R.id.ai_report_moretab_indicator)
        moretab_viewPager = inflateView.findViewById(R.id.ai_report_moretab_viewPager)
        // Keeps up to four pages on each side alive, so swiping between report tabs does not
        // recreate their fragments.
        moretab_viewPager.offscreenPageLimit = 4
        // Joins the tab strip to the pager; the adapter is attached later, in initDataAfterView.
        viewPagerIndicator = IndicatorViewPager(moretab_indicator, moretab_viewPager)
        view = findViewById(R.id.ai_report_share)
        rlv_num_info = findViewById(R.id.rlv_num_info)
    }

    override fun getCreateViewLayoutId(): Int =R.layout.ai_activity_banji_report

    /**
     * All of the work sits inside classBean?.run, so a missing classBean leaves the screen
     * unfilled.
     */
    override fun initDataAfterView() {
        classBean?.run {
            // The result comes back through updateRank.
            presenter.getUserStaryRankNum(classId)
            // Fetches only when the intent carried no report; otherwise updateStudyProgress below
            // draws the intent's report right away.
            if (learnReportBean == null) presenter.getLearnReport(classId)
            presenter.headImgRoundCorner(userHead)
            val name = LoginStateHelper.getUserName()
            // Fallback text when no user name is stored.
            userName.text = name ?: "我的名字"
            if (!TextUtils.isEmpty(MemberLevelUtils.getMemberLevelIcon(AppContextHolder.context()))) {
                FrescoUtils.loadNetImageByWH(AppContextHolder.context(), rlevelbiaoshi, Uri.parse(AppUtils2.getFileUrl(MemberLevelUtils.getMemberLevelIcon(AppContextHolder.context()))))
            }

            // Absolute day difference plus one, so the start day counts as day 1; a getDayNum
            // result of 6 or -6 gives 7.
            val day=Math.abs(DateUtils.getDayNum(classBean!!.classStartTime))+1
            registTime.text = baseContext.getString(R.string.ai_report_register_time,day)

            // While learnReportBean is still null this does nothing, and the presenter's later
            // callback draws the data.
            updateStudyProgress(learnReportBean)

            //默认字体是粗的
            moretab_indicator.scrollBar = LayoutBar(applicationContext, R.layout.ai_view_learnreport_bar, ScrollBar.Gravity.BOTTOM_FLOAT)
            // Tab pages are built from classBean and use the activity's fragment manager.
            indicatorAdapter = ReportIndicatorAdapter(supportFragmentManager, classBean!!)
            viewPagerIndicator.adapter = indicatorAdapter
            // Bolds the first selected tab by hand, because the page-change listener in
            // initListener only fires on later changes.
            val tv = viewPagerIndicator.indicatorView.getItemView(moretab_viewPager.currentItem)
            // 将粗体安在当前选中项上面
            (tv as TextView).typeface = Typeface.defaultFromStyle(Typeface.BOLD);
        }

    }

    /**
     * Runs the setup that the other callbacks depend on: the intent extras and the presenter.
     */
    override fun initDataBeforeView() {
        classBean = intent.getParcelableExtra("classBean")
        learnReportBean = intent.getParcelableExtra("learnReportBean")
        presenter = LearnReportPresenter(this);
        // Sets up the audio player on the shared AiClassFrameHelper instance.
        AiClassFrameHelper.getInstance().initAudioPlayer()
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarColor(R.color.cl_13110f)
            .navigationBarEnable(false)
            .fullScreen(false)
            .init()
    }

    /**
     * All three clicks go to onClick through this activity.
     */
    override fun initListener() {
        ViewUtils.setOnClickListener(back, this)
        ViewUtils.setOnClickListener(share, this)
        ViewUtils.setOnClickListener(rank, this)

        //设置选中tab，未选中tab，tab标题的字体颜色和大小
        moretab_indicator.setOnTransitionListener(ScrollTransitionConfig()
                .setColor(AppUtils2.getColor(R.color.cl_13110f), AppUtils2.getColor(R.color.cl_806242))
                .setSize(17.0f, 15.0f))
        //view滑动监听
        viewPagerIndicator.setOnIndicatorPageChangeListener { preItem, currentItem ->
            if (preItem >= 0) {
                // preItem is negative on the first selection, so there is no previous tab to
                // reset.
                val tvPre = viewPagerIndicator.indicatorView.getItemView(preItem) as TextView
                tvPre.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            }
            // A non-TextView item view would throw ClassCastException here.
            val tvCurrent = viewPagerIndicator.indicatorView.getItemView(currentItem) as TextView
            // 将粗体安在selectView[currentItem]上面
            tvCurrent.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        }
    }

    /**
     * Loads the user's picture into the avatar of the share layout, using the same no-login
     * drawable for both placeholder and failure, with centre crop and a HeadImageLoadCallback.
     */
    override fun initView(inflateView: View, savedInstanceState: Bundle?) {
        val head = view.findViewById<SimpleDraweeView>(R.id.ai_v_sd_head1)
        FrescoUtils.loadNetImageByWH(baseContext,
                head, Uri.parse(LoginStateHelper.getUserPic()),
                head.layoutParams.width,
                head.layoutParams.height,
                resources.getDrawable(R.drawable.ai_v489_ic_home_no_login1),
                resources.getDrawable(R.drawable.ai_v489_ic_home_no_login1),
                true, 35, 0, 0, ScalingUtils.ScaleType.CENTER_CROP,HeadImageLoadCallback())
        // With nested scrolling off, the list scrolls with its parent instead of on its own.
        rlv_num_info.layoutManager = LinearLayoutManager(this)
        rlv_num_info.isNestedScrollingEnabled = false
    }

    /**
     * Both the rank and the share actions need a network connection, and both show the same toast
     * when it is missing.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.ai_report_img_back -> finish()
            R.id.ai_report_cl_rank -> if (NetworkUtils.isConnected()) {
                // Throws if classBean is null.
                presenter.toQueryResult(this,classBean!!)
            } else {
                ToastUtils.show("请连接网络后分享～", android.widget.Toast.LENGTH_SHORT)
            }
            R.id.ai_report_img_share -> if (NetworkUtils.isConnected()) {
                // share() shows its own toast when there is no report yet.
                shareFlag = false
                share()
            } else {
                ToastUtils.show("请连接网络后分享～", android.widget.Toast.LENGTH_SHORT)
            }
        }
    }

    /**
     * Drops pending messages on both handlers, so a capture or save result that arrives late does
     * not run after the activity is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
        mHandler.removeCallbacksAndMessages(null)
    }
   /**
    * Posting runs resetVPHeight after the current layout pass instead of before it.
    */
   override fun onResume() {
        super.onResume()
        if (moretab_viewPager != null) {
            moretab_viewPager.post { this@LearnReportActivity.resetVPHeight() }
        }
    }
    /**
     * Sets the pager height to the display height minus 90 dp once ai_report_cl_study has a
     * measured height; for example, a 2000 px display with 90 dp equal to 270 px gives 1730 px.
     * Otherwise it checks again every 300 ms until that layout has been measured.
     */
    fun resetVPHeight() {
        if (moretab_viewPager == null){
            return
        }
        val layoutParams = moretab_viewPager.layoutParams
        // Uses the whole display height, not the height of this window's content.
        val height = this.windowManager.defaultDisplay.height
        if (findViewById<CoordinatorLayout>(R.id.ai_report_cl_study) != null && findViewById<CoordinatorLayout>(R.id.ai_report_cl_study).measuredHeight > 0) {
            layoutParams.height = height - ScreenUtil.dip2px(this, 90f)
            moretab_viewPager.layoutParams = layoutParams
        } else {
            // 布局尚未测量完成，稍后重试
            ViewUtils.doSomeThingDelay(TimeUnit.MILLISECONDS, 300, null) { this@LearnReportActivity.resetVPHeight() }
        }
    }

    /**
     * 分享学习报告
     */
    fun share() {
        // Shows "暂无分享数据" instead of sharing when no report has arrived yet.
        if (learnReportBean != null) {
            val report = learnReportBean
            // Uses the same name fallback and day count as initDataAfterView, so the image matches
            // the screen.
            view.findViewById<TextView>(R.id.ai_v_tv_name).text = LoginStateHelper.getUserName() ?: "我的名字"
            val day=Math.abs(DateUtils.getDayNum(classBean!!.classStartTime))+1
            view.findViewById<TextView>(R.id.ai_v_tv_time).text = baseContext.getString(R.string.ai_report_register_time,day)
            // Hides the rank label exactly when updateRank has set the on-screen rank to "未上榜".
            if (rankNum.text.toString() == "未上榜") {
                view.findViewById<TextView>(R.id.ai_v_tv_rank).visibility = View.GONE
            } else {
                view.findViewById<TextView>(R.id.ai_v_tv_rank).visibility = View.VISIBLE
            }
            // Shows "0" if updateRank has not been called yet.
            view.findViewById<TextView>(R.id.ai_v_tv_ranknum).text = rankValue
            view.findViewById<TextView>(R.id.ai_v_tv_skp).text = classBean?.process.toString()
            view.findViewById<TextView>(R.id.ai_v_tv_bjp).text = report?.classAvg.toString()
            view.findViewById<TextView>(R.id.ai_v_tv_wxp).text = report?.myRateOfLearn.toString()
            // Values of 10000 and above show "9999+"; smaller ones go through convertTimeToString.
            if (report?.myTotalTime!! >= 10000) {
                view.findViewById<TextView>(R.id.ai_v_tv_totaltime).text = "9999+"
            } else {
                view.findViewById<TextView>(R.id.ai_v_tv_totaltime).text = presenter.convertTimeToString(report.myTotalTime)
            }
            view.findViewById<TextView>(R.id.ai_v_tv_totaltimeu).text = "小时"

            //刷新waves
            var waveProgressList = ArrayList<Float>()
            // Parallel to waveProgressList: index i holds the end/start/end gradient for segment
            // i, and a category is added to both lists only when its time is above zero.
            val colorList = ArrayList<List<Int?>>()
            // Legend entries: the first four categories are listed when their time is zero or
            // more, and homework, question bank and free video always are, so the list has between
            // three and seven entries.
            val colorInfoList = ArrayList<ColorInfo>()
            val colorInfoListCouple = ArrayList<List<ColorInfo?>>()
            //直播时间
            if (report.myLRequiredCoursesTime > 0) {
                waveProgressList.add(report.myLRequiredCoursesTime)
                colorList.add(arrayListOf(
                        ContextCompat.getColor(this,R.color.cl_living_course_end),
                        ContextCompat.getColor(this,R.color.cl_living_course_start),
                        ContextCompat.getColor(this,R.color.cl_living_course_end)))
            }

            if (report.myLRequiredCoursesTime >= 0) {
                colorInfoList.add(ColorInfo(ContextCompat.getColor(this,R.color.cl_living_course_tip), "直播课程 " + presenter.convertTimeToString(report.myLRequiredCoursesTime) + " 小时"))
            }

            if (report.myRRequiredCoursesTime > 0) {
                waveProgressList.add(report.myRRequiredCoursesTime)
                colorList.add(arrayListOf(
                        ContextCompat.getColor(this,R.color.cl_replay_course_end),
                        ContextCompat.getColor(this,R.color.cl_replay_course_start),
                        ContextCompat.getColor(this,R.color.cl_replay_course_end)))
            }

            if ( report.myRRequiredCoursesTime >= 0) {
                colorInfoList.add(ColorInfo(ContextCompat.getColor(this,R.color.cl_replay_course_tip), "回放课程 " + presenter.convertTimeToString(report.myRRequiredCoursesTime) + " 小时"))
            }

            if (report.myVRequiredCoursesTime > 0) {
                waveProgressList.add(report.myVRequiredCoursesTime)
                colorList.add(arrayListOf(
                        ContextCompat.getColor(this,R.color.cl_video_course_end),
                        ContextCompat.getColor(this,R.color.cl_video_course_start),
                        ContextCompat.getColor(this,R.color.cl_video_course_end)))
            }

            if ( report.myVRequiredCoursesTime >= 0) {
                colorInfoList.add(ColorInfo(ContextCompat.getColor(this,R.color.cl_video_course_tip), "视频课程 " + presenter.convertTimeToString(report.myVRequiredCoursesTime) + " 小时"))
            }
            if (report.myMRequiredCoursesTime > 0) {
                waveProgressList.add(report.myMRequiredCoursesTime)
                colorList.add(arrayListOf(
                        ContextCompat.getColor(this,R.color.cl_audio_course_end),
                        ContextCompat.getColor(this,R.color.cl_audio_course_start),
                        ContextCompat.getColor(this,R.color.cl_audio_course_end)))
            }

            if ( report.myMRequiredCoursesTime >= 0) {
                colorInfoList.add(ColorInfo(ContextCompat.getColor(this,R.color.cl_audio_course_tip), "音频课程 " + presenter.convertTimeToString(report.myMRequiredCoursesTime) + " 小时"))
            }
            if (report.myHomeTime > 0) {
                waveProgressList.add(report.myHomeTime)
                colorList.add(arrayListOf(
                        ContextCompat.getColor(this,R.color.cl_home_work_end),
                        ContextCompat.getColor(this,R.color.cl_home_work_start),
                        ContextCompat.getColor(this,R.color.cl_home_work_end)))
            }

            colorInfoList.add(ColorInfo(ContextCompat.getColor(this,R.color.cl_home_work_tip), "家庭作业 " + presenter.convertTimeToString(report.myHomeTime) + " 小时"))
            if (report.myTikuTime > 0) {
                waveProgressList.add(report.myTikuTime)
                colorList.add(arrayListOf(
                        ContextCompat.getColor(this,R.color.cl_online_qbank_end),
                        ContextCompat.getColor(this,R.color.cl_online_qbank_start),
                        ContextCompat.getColor(this,R.color.cl_online_qbank_end)))
            }

            colorInfoList.add(ColorInfo(ContextCompat.getColor(this,R.color.cl_online_qbank_tip), "在线题库 " + presenter.convertTimeToString(report.myTikuTime) + " 小时"))
            if (report.myFreeVideoTime > 0) {
                waveProgressList.add(report.myFreeVideoTime)
                colorList.add(arrayListOf(
                        ContextCompat.getColor(this,R.color.cl_online_video_end),
                        ContextCompat.getColor(this,R.color.cl_online_video_start),
                        ContextCompat.getColor(this,R.color.cl_online_video_end)))
            }
            colorInfoList.add(ColorInfo(ContextCompat.getColor(this,R.color.cl_online_video_tip), "在线视频 " + presenter.convertTimeToString(report.myFreeVideoTime) + " 小时"))
            // Pairs legend entries into rows: each odd index i adds the pair (i-1, i), and a final
            // even index adds a row of its own. Seven entries give (0,1), (2,3), (4,5), (6); six
            // give three full pairs.
            for ((i, InfoBean) in colorInfoList.withIndex()) {
                if (i > 0 && i % 2 != 0) {
                    colorInfoListCouple.add(arrayListOf<ColorInfo>(colorInfoList[i - 1], InfoBean))
                } else if (i == colorInfoList.size - 1) {
                    colorInfoListCouple.add(arrayListOf<ColorInfo>(InfoBean))
                }
            }
            // The segment list and the colour list must keep the same order and length, as built
            // above.
            view.findViewById<CircularProgressView>(R.id.ai_v_cp_progress).setData(waveProgressList, colorList)
            val shareInfoList = view.findViewById<RecyclerView>(R.id.rlv_share_num_info)
            shareInfoList.layoutManager = LinearLayoutManager(this)
            shareInfoList.isNestedScrollingEnabled = false
            shareInfoList.adapter = ReportNumInfoAdapter(this, colorInfoListCouple)
            // The message number is not read; any message starts the capture in mHandler.
            mHandler.sendEmptyMessage(3)
        } else  {
            ToastUtils.showCenterMessage("暂无分享数据");
        }
    }
    /**
     * Zero or anything above 50 counts as not ranked: 51 shows "未上榜", while 50 shows "50".
     * rankValue is kept in step for share().
     */
    override fun updateRank(num: Long) {
        if (num == 0L || num > 50) {
            rankTxt.visibility = View.GONE
            rankNum.text = "未上榜"
            rankValue = "未上榜"
        } else {
            rankTxt.visibility = View.VISIBLE
            rankValue = num.toString()
            rankNum.text = num.toString()
        }
    }

    /**
     * Draws the same figures as share(), but into the on-screen views; null data is ignored. The
     * data is stored first, so a later share() uses the newest report.
     */
    override fun updateStudyProgress(data: ClassLearnReportBean?) {
        if (data != null) {
            learnReportBean = data
            // Course progress comes from classBean.process; the other two figures come from the
            // report.
            courseProgress.text = classBean?.process.toString()
            classProgress.text = data.classAvg.toString()
            studyProgress.text = data.myRateOfLearn.toString()
            // The total time views are looked up by id on every call rather than cached in fields.
            val textView = findViewById<TextView>(R.id.ai_report_tv_totaltime)
            if (data.myTotalTime >= 10000) {
                textView.text = "9999+"
            } else {
                textView.text = presenter.convertTimeToString(data.myTotalTime)
            }
            findViewById<TextView>(R.id.ai_report_tv_totaltimeu).text = "小时"
            //刷新waves
            val waveProgressList = ArrayList<Float>()
            val colorList = ArrayList<List<Int?>>()
            val colorInfoList = ArrayList<ColorInfo>()
            val colorInfoListCouple = ArrayList<List<ColorInfo?>>()
            //直播时间
            if (data.myLRequiredCoursesTime > 0) {
                waveProgressList.add(data.myLRequiredCoursesTime)
                colorList.add(arrayListOf(
                        ContextCompat.getColor(this,R.color.cl_living_course_end),
                        ContextCompat.getColor(this,R.color.cl_living_course_start),
                        ContextCompat.getColor(this,R.color.cl_living_course_end)))
            }
            if (data.myLRequiredCoursesTime >= 0) {
                colorInfoList.add(ColorInfo(ContextCompat.getColor(this,R.color.cl_living_course_tip), "直播课程 " + presenter.convertTimeToString(data.myLRequiredCoursesTime) + " 小时"))
            }
            if (data.myRRequiredCoursesTime > 0) {
                waveProgressList.add(data.myRRequiredCoursesTime)
                colorList.add(arrayListOf(
                        ContextCompat.getColor(this,R.color.cl_replay_course_end),
                        ContextCompat.getColor(this,R.color.cl_replay_course_start),
                        ContextCompat.getColor(this,R.color.cl_replay_course_end)))
            }

            if (data.myRRequiredCoursesTime >= 0) {
                colorInfoList.add(ColorInfo(ContextCompat.getColor(this,R.color.cl_replay_course_tip), "回放课程 " + presenter.convertTimeToString(data.myRRequiredCoursesTime) + " 小时"))
            }
            if (data.myVRequiredCoursesTime > 0) {
                waveProgressList.add(data.myVRequiredCoursesTime)
                colorList.add(arrayListOf(
                        ContextCompat.getColor(this,R.color.cl_video_course_end),
                        ContextCompat.getColor(this,R.color.cl_video_course_start),
                        ContextCompat.getColor(this,R.color.cl_video_course_end)))
            }
            if (data.myVRequiredCoursesTime >= 0) {
                colorInfoList.add(ColorInfo(ContextCompat.getColor(this,R.color.cl_video_course_tip), "视频课程 " + presenter.convertTimeToString(data.myVRequiredCoursesTime) + " 小时"))
            }
            if (data.myMRequiredCoursesTime > 0) {
                waveProgressList.add(data.myMRequiredCoursesTime)
                colorList.add(arrayListOf(
                        ContextCompat.getColor(this,R.color.cl_audio_course_end),
                        ContextCompat.getColor(this,R.color.cl_audio_course_start),
                        ContextCompat.getColor(this,R.color.cl_audio_course_end)))
            }
            if (data.myMRequiredCoursesTime >= 0) {
                colorInfoList.add(ColorInfo(ContextCompat.getColor(this,R.color.cl_audio_course_tip), "音频课程 " + presenter.convertTimeToString(data.myMRequiredCoursesTime) + " 小时"))
            }
            if (data.myHomeTime > 0) {
                waveProgressList.add(data.myHomeTime)
                colorList.add(arrayListOf(
                        ContextCompat.getColor(this,R.color.cl_home_work_end),
                        ContextCompat.getColor(this,R.color.cl_home_work_start),
                        ContextCompat.getColor(this,R.color.cl_home_work_end)))
            }
            colorInfoList.add(ColorInfo(ContextCompat.getColor(this,R.color.cl_home_work_tip), "家庭作业 " + presenter.convertTimeToString(data.myHomeTime) + " 小时"))
            if (data.myTikuTime > 0) {
                waveProgressList.add(data.myTikuTime)
                colorList.add(arrayListOf(
                        ContextCompat.getColor(this,R.color.cl_online_qbank_end),
                        ContextCompat.getColor(this,R.color.cl_online_qbank_start),
                        ContextCompat.getColor(this,R.color.cl_online_qbank_end)))
            }
            colorInfoList.add(ColorInfo(ContextCompat.getColor(this,R.color.cl_online_qbank_tip), "在线题库 " + presenter.convertTimeToString(data.myTikuTime) + " 小时"))
            if (data.myFreeVideoTime > 0) {
                waveProgressList.add( data.myFreeVideoTime)
                colorList.add(arrayListOf(
                        ContextCompat.getColor(this,R.color.cl_online_video_end),
                        ContextCompat.getColor(this,R.color.cl_online_video_start),
                        ContextCompat.getColor(this,R.color.cl_online_video_end)))
            }
            colorInfoList.add(ColorInfo(ContextCompat.getColor(this,R.color.cl_online_video_tip), "在线视频 " + presenter.convertTimeToString(data.myFreeVideoTime) + " 小时"))
            // Same pairing as in share(): odd indexes close a pair, and a trailing even index
            // forms a single-entry row.
            for ((i, InfoBean) in colorInfoList.withIndex()) {
                if (i > 0 && i % 2 != 0) {
                    colorInfoListCouple.add(arrayListOf<ColorInfo>(colorInfoList[i - 1], InfoBean))
                } else if (i == colorInfoList.size - 1) {
                    colorInfoListCouple.add(arrayListOf(InfoBean))
                }
            }
            // Each call replaces the ring data and creates a new legend adapter, so repeated
            // callbacks redraw from scratch.
            studyTimeProgress.setData(waveProgressList, colorList)
            rlv_num_info.adapter = ReportNumInfoAdapter(this, colorInfoListCouple)
        }
    }

}
