/*
 * Hosts the app's main screen: four tab fragments (home, forum, study, me) swapped inside one
 * container, a side drawer for SKU selection and side actions, and a queue of startup popups.
 * business() asks SkuPresenterImpl for the SKU list and the current SKU detail. The presenter
 * answers through getSkuList and getSkuDetail, which store the detail in preferences and in
 * SkuHelper's globals. On a later SKU switch, getSkuDetail also tells every tab fragment and
 * broadcasts events. Tab clicks go through click() to the clickXxx methods, which all share
 * currentFragment, currentTabIndex and refreshAllowed. Popups are not shown directly but added to
 * PuwManager with a priority. Work also arrives from EventBus subscribers and from RxBus streams
 * registered in reigsterAdClick.
 */
package com.evdanix.duiabang.mainpage

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.PersistableBundle
import android.preference.PreferenceManager
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.Menu
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI
import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback
import com.android.duia.courses.ui.HalfScreenNotifyFragment
import com.android.duia.courses.ui.livetips.PublicLiveClassTips
import com.badoo.mobile.util.WeakHandler
import com.blankj.utilcode.util.ToastUtils
import com.evdanix.bang.compont.IOpenDrawerListener
import com.evdanix.bang.compont.ISkuChangeListener
import com.evdanix.bang.compont.ISwipeBackSupportLister
import com.evdanix.bang.dialogmanager.DialogManager
import com.evdanix.bang.dialogmanager.GetLearningUtils
import com.evdanix.bang.entity.bean.ZiXunBean
import com.evdanix.bang.entity.event.HomeTabSwitchEvent
import com.evdanix.bang.entity.event.UmengEvent
import com.evdanix.bang.entity.resentity.MyRecountBean
import com.evdanix.bang.entity.resentity.ResAdBean
import com.evdanix.bang.entity.resentity.ResBannerBean
import com.evdanix.bang.ui.RegisterSuccessActivity
import com.evdanix.bang.ui.home.HomeFragment
import com.evdanix.bang.ui.home.bean.NewBangHottestAdvertiseInfo
import com.evdanix.bang.ui.learn.StudyFragment
import com.evdanix.bang.ui.me.MeFragment
import com.evdanix.bang.ui.radio.RadioFragment
import com.evdanix.bang.utils.AccountUtils
import com.evdanix.bang.utils.AppUtils
import com.evdanix.bang.utils.CareWxMiniUtils
import com.evdanix.bang.utils.KefuTalkConstans
import com.evdanix.bang.utils.WXLaunchMini
import com.evdanix.duiabang.MyMediaButtonReceiver
import com.evdanix.duiabang.application.BangApplication
import com.evdanix.duiabang.bean.ChangeHomeType
import com.evdanix.duiabang.bean.RefreshHottestAdvert
import com.evdanix.duiabang.bean.RefreshRyply
import com.evdanix.duiabang.bean.ScoreCount
import com.evdanix.duiabang.bean.ToExserciseFragment
import com.evdanix.duiabang.mainpage.main.adapter.MainSlideSkuSelectAdapter
import com.evdanix.duiabang.sku.bean.SkuDetailInfo
import com.evdanix.duiabang.sku.bean.SkuInfo
import com.evdanix.duiabang.sku.presenter.SkuPresenterImpl
import com.evdanix.duiabang.view.FreeCouponDialog
import com.evdanix.duiabang.view.GiveHaoPingDialogFragment
import com.evdanix.duiba.R
import com.evdanix.duiba.base_core.OnlineconfigConstants
import com.evdanix.duiba.base_core.eventbus.LoginFirstSuccessEvent
import com.evdanix.duiba.base_core.eventbus.LoginSuccessEvent
import com.evdanix.duiba.base_core.eventbus.OutLoginSuccessEvent
import com.evdanix.duiba.base_core.eventbus.QiYeWxEvent
import com.evdanix.duiba.base_core.eventbus.SkuChangeEvent
import com.evdanix.duiba.base_core.eventbus.XianNengEvent
import com.evdanix.duiba.base_core.global.config.ApiEnvHelper
import com.evdanix.duiba.base_core.global.config.AppTypeHelper
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.kt.ext.DelegatesExt
import com.evdanix.duiba.base_core.kt.ext.currentThreadIsMainThread
import com.evdanix.duiba.base_core.kt.ext.index
import com.evdanix.duiba.base_core.kt.ext.toIntNoException
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.duiabang_core.bean.CouponInfo
import com.evdanix.duiba.duiabang_core.bean.HottestAdvertiseInfo
import com.evdanix.duiba.duiabang_core.utils.ViewClickUtils
import com.evdanix.duiba.luntan.http.ForumHttpServer
import com.evdanix.duiba.luntan.reply.bean.ScoreBean
import com.evdanix.duiba.luntan.sendtopic.ui.activity.SendTopicIntroActivity
import com.evdanix.duiba.luntan.topiclist.ui.activity.WebActivity
import com.evdanix.duiba.luntan.voiceplay.DuiaVoicePlayer
import com.evdanix.library.duia_utils.DuiaToastUtil
import com.evdanix.library.duia_utils.NetWorkUtils
import com.evdanix.library.duia_utils.SystemUtils
import com.evdanix.livebundle.Args
import com.evdanix.livebundle.Entrance
import com.evdanix.module_frame.offline.OfflineFrameHelper
import com.evdanix.onlineconfig.api.OnlineConfigAgent
import com.evdanix.onlineconfig.api.OnlineUpdateAgent
import com.evdanix.posters.model.PosterBean
import com.evdanix.posters.utils.PosterManager
import com.evdanix.puwmanager.PuwManager
import com.evdanix.puwmanager.PuwPriority
import com.evdanix.puwmanager.newuserwelfare.NewUserWelfareDialogFragmennt
import com.evdanix.puwmanager.newuserwelfare.bean.OnClickNewUserWelfareEvent
import com.evdanix.qbank_transfer.bean.QbankZTToAppletEvent
import com.evdanix.tongji.api.TongJiApi
import com.evdanix.tool_core.api.ReuseCoreApi
import com.evdanix.unique_id.DuiaUniqueID
import com.evdanix.videotransfer.VideoTransferHelper
import com.evdanix.xntongji.XnTongjiCall
import com.example.ad_banner.ADBanner
import com.example.welcome_banner.WelcomeBannerRequest
import com.facebook.drawee.view.SimpleDraweeView
import com.google.gson.GsonBuilder
import com.gyf.immersionbar.ImmersionBar
import com.tencent.mars.xlog.Log
import com.trello.rxlifecycle2.android.ActivityEvent
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import com.umeng.analytics.MobclickAgent

import duia.duiaapp.login.core.constant.LoginConstants
import duia.duiaapp.login.core.helper.LoginUserInfoHelper

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.HashSet
import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

import unnamed.mainFragmentAdvToDetail
import unnamed.mineFragmentAdvToDetail
import unnamed.alreadyLogin
import com.evdanix.bang.utils.AppJumpUtils
import unnamed.NumberFormatUtil
import unnamed.CustomerServiceLauncher
import unnamed.DailyPracticeHelper
import com.evdanix.bang.utils.TimeUtils
import unnamed.DialogHelper
import unnamed.AppEnvironment
import unnamed.IMainView
import unnamed.IReplyView
import unnamed.IScoreView
import unnamed.ISkuView
import unnamed.LiveTipsDrawerEvent
import com.evdanix.duiabang.living.LivingEventBean
import unnamed.LogUploader
import unnamed.LoginDialogHelper
import unnamed.SkuRepositoryImpl
import unnamed.NewUserWelfareHelper
import unnamed.PosterNoticeFetcher
import unnamed.ReplyPresenter
import unnamed.RxBus
import unnamed.ScorePresenter
import unnamed.ScoreTaskEvent
import unnamed.TimeUtils3
import unnamed.SkuChangeNotifier
import unnamed.SkuSpConstants
import unnamed.SkuStatusHelper
import unnamed.CacheStore
import unnamed.LoginStateHelper
import unnamed.PlayingState
import unnamed.WebViewBackCallback
import unnamed.startXiaoNengActivity

/**
 * 主页界面
 */
class MainActivity : BaseActivity(), ISkuView, IReplyView, IMainView, IScoreView, IOpenDrawerListener, ISwipeBackSupportLister {
    /**
     * Set from outside through setIstoimportant; the next onResume re-requests the reply count and
     * clears it again.
     */
    private var istoimportant = false
    /**
     * True from business() until the first getSkuDetail response. It makes that response take the
     * initial-load branch, which skips all SKU-change notifications.
     */
    private var isfromoncreate = false
    /**
     * Time of the last back press that showed the exit toast; onKeyDown compares the next press
     * against it.
     */
    private var lastBackPressTime: Long = 0L
    /**
     * The fragment now visible in fl_mainActivity. switchFragment compares against it and replaces
     * it, and checkWechatDialogShow tests whether it is the home fragment.
     */
    private var currentFragment: Fragment? = null
    /**
     * Each tab fragment is either recovered by class-name tag in onCreate or created on the first
     * click of its tab, then reused for the life of the activity.
     */
    private var mHomeFragment: HomeFragment? = null
    private var mForumFragment: RadioFragment? = null
    private var mStudyFragment: StudyFragment? = null
    private var mMeFragment: MeFragment? = null

    /**
     * Only used to call fetchData; the dialog shown on success is a separate new
     * HalfScreenNotifyFragment.
     */
    private var halfScreenNotifyFragment: HalfScreenNotifyFragment? = null

    /**
     * Set when a coupon request starts after a registration login. getSkuCouponData then does one
     * extra getMineSkuCoupon and clears the flag.
     */
    private var needCouponRefresh = false

    lateinit var mMainHandler: Handler

    /**
     * Set in onPause. The next onResume clears it and runs the praise-dialog check and coupon
     * refresh, so the first resume after onCreate skips both.
     */
    private var isPause = false

    /**
     * Used by initImportantNotice to move PuwManager calls onto the main thread when its callback
     * arrives elsewhere.
     */
    private val mWeakHandler = WeakHandler()
    /** 侧滑View  */
    val mainactivity_slideslip: DrawerLayout by lazy {
        findViewById<DrawerLayout>(R.id.dl_mainactivity)
    }

    /**
     * Every transaction in switchFragment comes from this manager, and onCreate looks restored
     * fragments up in it by tag.
     */
    private val mFragmentManager : FragmentManager by lazy { supportFragmentManager }

    /**
     * Stays "false" until onCreate replaces it with the online-config value and copies it into
     * CacheStore.
     */
    private var isOpenHalfScrLogin = "false"

    /**
     * 何时转到课程的半屏通知
     */
    private var refreshAllowed: Boolean? = true

    /**
     * 0 home, 1 forum, 2 study, 3 me. Each click method compares against its own index first, so
     * clicking the tab already shown does nothing.
     */
    private var currentTabIndex: Int? = 0

    /**
     * getSkuList appends each SKU id from every list response. The study tab receives this same
     * list object each time it is selected.
     */
    private var skuIdList: MutableList<Int> = ArrayList()
    private val skuPresenterImpl: SkuPresenterImpl by lazy{ SkuPresenterImpl(this, this) }
    private val scorePresenterImpl: ScorePresenter by lazy{ ScorePresenter(this, this) }
    /**
     * sp持久化sku详情
     */
    private var SkuInfo: String by DelegatesExt.preference(this, SkuSpConstants.SKUDETAIL, SkuSpConstants.DEFAULT_SKUINFO)
    /**
     * Null until getSkuList runs. mSkuAdapter dereferences it with !! when first touched, so the
     * adapter must not be accessed before the list response.
     */
    var skuList: MutableList<SkuInfo>?=null
    /**
     * Built on first access around the current skuList object. Later in-place changes to that
     * list, such as changeSeletTag, show in the adapter once it is notified.
     */
    private val mSkuAdapter : MainSlideSkuSelectAdapter by lazy {  MainSlideSkuSelectAdapter(this, skuList!!, SkuItemClickHandler(this)) }
    private val replyPresenterImpl: ReplyPresenter by lazy{ ReplyPresenter(this, null, this) }

    companion object {
    }

    /**
     * Compares the clicked view against each lookup by id; the first matching branch runs. Every
     * view handled here must also be registered in intLister, or its clicks never arrive.
     */
    override fun click(view: View) {

        when (view) {
            findViewById<RelativeLayout>(R.id.rl_home) ->
                // 主页
                clickHomeFragment()
            findViewById<RelativeLayout>(R.id.rl_forum) ->
                // 问答
                clickForumFragment()
            findViewById<RelativeLayout>(R.id.rl_learn) ->
                // 看课
                clickLearnFragment(false)
            findViewById<RelativeLayout>(R.id.rl_sendforum) ->
                // 发帖
                clickSendForum()
            findViewById<RelativeLayout>(R.id.rl_mine) ->
                // 我的
                clickMineFragment()
            findViewById<RelativeLayout>(R.id.rl_slide_praise) ->
                // 侧滑点击 好评
                clickPraise()
            findViewById<RelativeLayout>(R.id.rl_slide_feedback) ->
                // 侧滑点击 反馈
                clickFeedBack()
            findViewById<TextView>(R.id.tv_main_slide_xn) ->
                // 小能微信公众号
                clickAttentinXn()
            findViewById<TextView>(R.id.tv_main_slide_QQ) ->
                // QQ公众群
                clickAttentionQq()
            // The team screen opens and the drawer closes, with no change of tab.
            findViewById<RelativeLayout>(R.id.rl_slide_team) -> {
                // 小组队
                startActivity<TeamWorkActivity>()
                closeDrawLayout()
            }
        }
    }

    /**
     * Works only with a connection. The dialog has two actions, and both open feedback; the second
     * uploads the log first. The drawer closes as soon as the dialog is shown, whatever the user
     * picks.
     */
    private fun clickFeedBack() {
        if (NetWorkUtils.hasNetWorkConection(applicationContext)) {
            val message = getString(R.string.bang_is_upload_log)
            DialogHelper.showTwoChoseDialog(this, "确定", "取消", message, false,
                    {
                        AppJumpUtils.jumpFeedbackActivity(this)
                    },
                    {//上传log日志
                        LogUploader().upLoadLog(applicationContext)
                        AppJumpUtils.jumpFeedbackActivity(this)
                    })
            closeDrawLayout()
        } else {
            // Offline, only the toast shows and the drawer stays open.
            DuiaToastUtil.show(this, "您已断开连接")
        }
    }

    private fun clickPraise() {
        //跳转应用市场评论
        AppJumpUtils.openAppMerket(this)
        closeDrawLayout()
    }

    /**
     * Each switch to the me tab posts a reply refresh on both EventBus and RxBus, so subscribers
     * on either bus see it.
     */
    private fun clickMineFragment() {
        if (currentTabIndex == null || currentTabIndex != 3) {
            refreshAllowed = false
            EventBus.getDefault().post(RefreshRyply(""))

            RxBus.getDefault().post("refreshRyply")
            findViewById<RelativeLayout>(R.id.rl_mine)?.let { tabSelected(it) }
            // The coupon request is made only when the fragment is first created. Later refreshes
            // come from onResume and from SKU changes in getSkuDetail.
            if (mMeFragment == null) {
                Log.d("OCRMainActivity", "mMeFragment = MeFragment()")
                mMeFragment = MeFragment()
                if (LoginUserInfoHelper.getInstance().isLogin()) {
                    skuPresenterImpl.getMineSkuCoupon(this)
                }
            }
            switchFragment(currentFragment, mMeFragment)
            ImmerInit()
            //锁定抽屉
            findViewById<DrawerLayout>(R.id.dl_mainactivity)?.let {
                it.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            }
            currentTabIndex = 3
        }
    }

    /**
     * Opens the post screen without changing tab, so currentTabIndex and the selection stay as
     * they were.
     */
    private fun clickSendForum() {
        startActivity(Intent(currentContext, SendTopicIntroActivity::class.java))
    }

    /**
     * Unlike the other tabs, this does not touch refreshAllowed or the drawer lock. It leaves
     * refreshAllowed as it was, so the home click that follows can still run the half-screen
     * check.
     */
    private fun clickLearnFragment(needjump: Boolean) {
        if (currentTabIndex == null || currentTabIndex != 2) {
            findViewById<RelativeLayout>(R.id.rl_learn)?.let { tabSelected(it) }
            MobclickAgent.onEvent(applicationContext, SkuHelper.GROUP_ID.toString() + "zixishi")
            Log.d("OCRMainActivity", "mStudyFragment = StudyFragment()")
            if (mStudyFragment == null) {
                mStudyFragment = StudyFragment()
            }
            // Passed again on each selection because getSkuList may have added ids since the
            // fragment was created.
            mStudyFragment?.setSkuIdList(skuIdList)
            switchFragment(currentFragment, mStudyFragment)
            ImmerInit()
            currentTabIndex = 2
        }

    }

    /**
     * Queues the praise dialog at most once per process and at most once every 7 days. It is
     * skipped for good in a version where the dialog's own flag says not to show, and a new
     * version code clears that flag and the last-shown date.
     */
    private fun openHaoPing() {
        val type = GiveHaoPingDialogFragment

        // A static flag on the dialog class, set below, that keeps the check from running twice in
        // the same process.
        if(type.CURRENT_PROCESS_IS_OPENED){
            return
        }
        // Delegated locals: each read and write goes straight to preferences, so the assignments
        // below persist right away.
        var mLastShowHaoPingDialogVersionCode by DelegatesExt.preference(applicationContext, type.LAST_SHOW_HAO_PING_DIALOG_VERSION_CODE, 0)
        var currentVersionDontShow by DelegatesExt.preference(applicationContext, type.CURRENT_VERSION_DONT_SHOW, false)
        var mLastShowHaoPingDialogData by DelegatesExt.preference(applicationContext, type.LAST_SHOW_HAO_PING_DIALOG_DATA, 0)
        // Example: stored version 40, installed 41 gives a reset of both the opt-out and the last
        // date, so the dialog can show again at once.
        if (mLastShowHaoPingDialogVersionCode < SystemUtils.getAppVersionCode(applicationContext)) {
            currentVersionDontShow = false
            mLastShowHaoPingDialogData = 0
        }
        //该版本的 好评弹窗是否显示 true 不显示  false 显示
        if (currentVersionDontShow) {
            return
        }
        //获取当前时间
        val simpleDateFormat = SimpleDateFormat("yyyyMMdd")
        val now = Date()
        val sNowTime = simpleDateFormat.format(now)
        // The yyyyMMdd string turned into an int; it becomes the stored last-shown value.
        val nowTime = sNowTime.toIntNoException()
        // The last-shown date is stored as a yyyyMMdd integer and read back as a date. After a
        // reset the stored value is 0, so any current date passes.
        if (mLastShowHaoPingDialogData != 0 && TimeUnit.MILLISECONDS.toDays(now.time - (simpleDateFormat.parse(mLastShowHaoPingDialogData.toString())?.time ?: 0L)) < 7) {
            //距离上次显示相差不到7天 不显示
            return
        }

        val giveHaoPingDialogFragment = GiveHaoPingDialogFragment()
        // Only queued; PuwManager decides when to show it, by priority among the other queued
        // popups.
        PuwManager.getInstance().add(
                supportFragmentManager
                ,giveHaoPingDialogFragment
                ,GiveHaoPingDialogFragment::class.java.getName()
                ,PuwPriority.GOOD_REPUUTATION_APP_MARKET.getmPriority())
        // The process flag, version and date are recorded when the dialog is queued, not when it
        // is actually shown.
        type.CURRENT_PROCESS_IS_OPENED = true
        mLastShowHaoPingDialogVersionCode = SystemUtils.getAppVersionCode(applicationContext)
        mLastShowHaoPingDialogData = nowTime
    }

    /**
     * 点击主页
     */
    private fun clickHomeFragment() {
        if (currentTabIndex == null || currentTabIndex != 0) {
            // The half-screen path needs three things: the user is logged in, refreshAllowed is
            // true and the previous tab is study (index 2).
            if(LoginUserInfoHelper.getInstance().isLogin() && refreshAllowed == true && currentTabIndex!= null && currentTabIndex == 2 ){
                // Cleared before the check, so the next home click switches tabs normally even if
                // no notice is shown.
                refreshAllowed = false
                val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this)
                val currentCal = Calendar.getInstance()
                val currentYear = currentCal.get(Calendar.YEAR).toString()
                val currentMonth = (currentCal.get(Calendar.MONTH) + 1).toString()
                val currentDay = currentCal.get(Calendar.DAY_OF_MONTH).toString()
                val currentDate = StringBuilder()
                // The parts are appended without zero padding: month 3 and day 7 are added as "3"
                // and "7". The stored value below is built the same way, so both sides of the
                // comparison match.
                currentDate.append(currentYear).append(currentMonth).append(currentDay).toString()

                // The key carries the user id, so each user sees the notice at most once per day
                // string.
                if((currentDate.toString()!=sharedPrefs.getString("main_course_half_frame_time_last"+ LoginUserInfoHelper.getInstance().userId.toString(),""))){
                    if(halfScreenNotifyFragment == null){
                        halfScreenNotifyFragment = (HalfScreenNotifyFragment())
                    }
                    // On success a new dialog is shown and today's string is stored for this user.
                    // On failure nothing happens.
                    halfScreenNotifyFragment?.fetchData(object : HalfScreenNotifyFragment.FetchCallback{
                        override fun success() {
                            val dialog = HalfScreenNotifyFragment()
                            dialog.show(supportFragmentManager,HalfScreenNotifyFragment::class.java.getName())
                            sharedPrefs.edit().putString("main_course_half_frame_time_last"+ LoginUserInfoHelper.getInstance().userId.toString(),currentDate.toString()).apply()

                        }
                        override fun failure(){
                        }
                    })
                    // Returns in both outcomes without switching: the study tab stays visible and
                    // currentTabIndex stays 2.
                    return
                }
            }
            refreshAllowed = false
            findViewById<RelativeLayout>(R.id.rl_home)?.let { tabSelected(it) }
            MobclickAgent.onEvent(applicationContext, SkuHelper.GROUP_ID.toString() + "bangxueyuan")
            // mHomeFragment is always assigned in onCreate before any tab can be clicked, so the
            // cast holds.
            switchFragment(currentFragment, mHomeFragment as Fragment)
            ImmerInit()
            findViewById<DrawerLayout>(R.id.dl_mainactivity)?.let {
                it.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
            }
            currentTabIndex = 0
            // After a registration login, arriving on home may show the WeChat follow dialog.
            if (LoginConstants.is_register_login) {
                checkWechatDialogShow()
            }
        }
    }

    /**
     * 点击论坛
     */
    private fun clickForumFragment() {

        // The log text says ForumFragment, but the forum tab holds a RadioFragment.
        if (currentTabIndex == null || currentTabIndex != 1) {

            refreshAllowed = false

            findViewById<RelativeLayout>(R.id.rl_forum)?.let { tabSelected(it) }
            if (mForumFragment == null) {
                Log.d("OCRMainActivity", "mForumFragment = ForumFragment()")
                mForumFragment = RadioFragment()
            }
            switchFragment(currentFragment, mForumFragment)
            ImmerInit()
            findViewById<DrawerLayout>(R.id.dl_mainactivity)?.let {
                it.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
            }
            currentTabIndex = 1
        }
    }

    private fun clickAttentionQq() {
        if (!NetWorkUtils.hasNetWorkConection(applicationContext)) {
            DuiaToastUtil.show(this, "无网络链接")
        } else {
            // The group key comes from online config, with a string resource as fallback when the
            // config value is empty.
            var key = OnlineConfigAgent.getInstance().getConfigParams(applicationContext, OnlineconfigConstants.QQ_USER_GROUP)
            if (TextUtils.isEmpty(key)) {
                key = getString(com.evdanix.bang.R.string.kjb_android_qq_group)
            }
            joinQQGroup(key)
            // The drawer closes only in the online branch.
            closeDrawLayout()
        }
    }

    private fun clickAttentinXn() {
        //弹出关注微信公众号弹窗
        DialogManager.showAttentionDialog(this)
        closeDrawLayout()
    }


    /**
     * Registers this activity as the click handler for the same views that click() dispatches on,
     * through ViewClickUtils.
     */
    private fun intLister() {
        findViewById<RelativeLayout>(R.id.rl_home)?.let { ViewClickUtils.clicks(it, this) }
        findViewById<RelativeLayout>(R.id.rl_forum)?.let { ViewClickUtils.clicks(it, this) }
        findViewById<RelativeLayout>(R.id.rl_learn)?.let { ViewClickUtils.clicks(it, this) }
        findViewById<RelativeLayout>(R.id.rl_sendforum)?.let { ViewClickUtils.clicks(it, this) }
        findViewById<RelativeLayout>(R.id.rl_mine)?.let { ViewClickUtils.clicks(it, this) }
        findViewById<RelativeLayout>(R.id.rl_slide_praise)?.let { ViewClickUtils.clicks(it, this) }
        findViewById<RelativeLayout>(R.id.rl_slide_feedback)?.let { ViewClickUtils.clicks(it, this) }
        findViewById<TextView>(R.id.tv_main_slide_xn)?.let { ViewClickUtils.clicks(it, this) }
        findViewById<TextView>(R.id.tv_main_slide_QQ)?.let { ViewClickUtils.clicks(it, this) }
        findViewById<RelativeLayout>(R.id.rl_slide_team)?.let { ViewClickUtils.clicks(it, this) }

    }

    /**
     * Gives CustomerServiceLauncher the current SKU id, except that id 1 is passed as 8, plus
     * callbacks for H5 pages, mini programs and login. getSkuDetail calls this again so the
     * launcher follows SKU switches.
     */
    fun initCustomService(){
        val sku = if (SkuHelper.SKU_ID_CURRENT==1) 8 else SkuHelper.SKU_ID_CURRENT
        CustomerServiceLauncher.init(sku,object : CustomerServiceLauncher.JumpCallback{
            override fun jumH5(context: Context, url: String) {
                WebActivity.newInstance(context,url)
            }

            override fun jumStudyMiniProgram(context: Context, path: String, miniName: String) {
                WXLaunchMini.launchMiniProgram(context, miniName, path)
            }

            override fun jumMiniProgram(context: Context, path: String, skuid: Int) {
                val release = "release"
                val test = "test"
                val rdtest = "rdtest"
                val environment = AppUtils.getEnvironment()
                var moduleName = ""
                // Environments other than the three listed leave the module name empty.
                when (environment) {
                    release -> moduleName = "YOUR_MINI_PROGRAM_ID_RELEASE"
                    test -> moduleName = "YOUR_MINI_PROGRAM_ID_TEST"
                    rdtest -> moduleName = "YOUR_MINI_PROGRAM_ID_RDTEST"
                }
                // The query adds the app type, the current SKU id and scene=11 to the given path.
                WXLaunchMini.launchMiniProgram(context, moduleName, "$path?apptype="+AppTypeHelper.APP_TYPE+"&sku=" + SkuHelper.SKU_ID_CURRENT + "&scene=11")
            }

            override fun login(bundle: Bundle) {
                // Both "scene" and "position" must be present in the bundle; a missing one throws
                // at the !!.
                UserHelper.startDuiaLoginActivity(applicationContext
                        ,bundle.getString("scene")!!
                        ,bundle.getString("position")!!
                        ,bundle)
            }

        })
    }

    override fun business() {
        // 获取skuList
        skuPresenterImpl.getSkuList(AppTypeHelper.APP_TYPE, this);
        // Set before the detail request so that its response takes the initial-load branch in
        // getSkuDetail.
        isfromoncreate=true
        // The detail is requested by group id; the response's id becomes GROUP_ID again.
        skuPresenterImpl.getSkuDetail(SkuHelper.GROUP_ID.toInt(), this);
        replyPresenterImpl.getMyReplyCount(LoginUserInfoHelper.getInstance().userId, this);
    }

    /***************************************私有方法*****************************************************************
     */

    /**
     * 切换页面 隐藏已显示页面 添加或显示将要显示的页面
     * @param from
     * @param to
     */
    private fun switchFragment(from: Fragment?, to: Fragment?) {
        var transaction = mFragmentManager.beginTransaction()
        if (from == null) {
            if (to != null) {
                // An added target with no current fragment happens after recreation, when the
                // restored fragments are all attached at once.
                val pending = if (to.isAdded()) {
                    if (mForumFragment != null) {
                        transaction.hide(mForumFragment!!)
                    }
                    if (mStudyFragment != null) {
                        transaction.hide(mStudyFragment!!)
                    }
                    if (mMeFragment != null) {
                        transaction.hide(mMeFragment!!)
                    }
                    transaction.show(to)
                } else {
                    Log.d("OCRMainActivity", "switchFragment to::class.java.name = " + to::class.java.name)
                    // This add uses a fresh transaction from the manager; the pending value
                    // commits whichever branch was taken.
                    mFragmentManager.beginTransaction().add(
                            R.id.fl_mainActivity,
                            to,
                            to::class.java.name
                    )
                }
                // commitAllowingStateLoss lets a switch run after onSaveInstanceState without
                // throwing, at the cost that such a switch may not survive recreation.
                pending.commitAllowingStateLoss()
                currentFragment = to
            }
        } else {
            // Compares against currentFragment rather than from. The two are normally the same
            // object, and switching to the current fragment does nothing.
            if (currentFragment !== to) {
                currentFragment = to
                if (to != null) {
                    if (!to.isAdded()) {
                        transaction.hide(from).add(
                                R.id.fl_mainActivity,
                                to,
                                to::class.java.name
                        ).commitAllowingStateLoss()
                    } else {
                        transaction.hide(from).show(to)
                                .commitAllowingStateLoss()
                    }
                }
            }
        }
    }

    /**
     * Clears the selected state of the four tab views, then selects the given one. The send-post
     * view is never marked selected.
     */
    private fun tabSelected(rl_: RelativeLayout?) {

        findViewById<RelativeLayout>(R.id.rl_home)?.setSelected(false)
        findViewById<RelativeLayout>(R.id.rl_forum)?.setSelected(false)
        findViewById<RelativeLayout>(R.id.rl_learn)?.setSelected(false)
        findViewById<RelativeLayout>(R.id.rl_mine)?.setSelected(false)
        rl_?.let {
            it.setSelected(true)
        }
    }

    @SuppressLint("MissingPermission")
    override fun handleView() {

        var mac = SystemUtils.getDeviceId()
        // Reports startup with the user, device id, VIP flag as 1 or 0, current SKU, version name
        // and unique id.
        TongJiApi.trackStartupAdd(this, UserHelper.USERID, mac, if (UserHelper.USER_IS_SKUVIP) 1 else 0, SkuHelper.SKU_ID_CURRENT, "", "", "", "", "", "", "", 0, "", NumberFormatUtil.getVersionName(this), DuiaUniqueID.INSTANCE.getUniqueID())
        val rl_home: RelativeLayout? = findViewById(R.id.rl_home)
        rl_home?.let {
            it.setSelected(true)
            tabSelected(it)

        }
        MobclickAgent.onEvent(applicationContext, SkuHelper.GROUP_ID.toString() + "bangxueyuan")
        // Only the layout manager is set here. The adapter is attached in getSkuList once the list
        // exists.
        var mRecycler_skuselelct: RecyclerView? = findViewById(R.id.main_skuselect)
        mRecycler_skuselelct?.let {
            it.setLayoutManager(LinearLayoutManager(this))
        }
    }

    private fun requestPermission() {
        // Runtime permission requests exist only from API 23, so older versions skip the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ActivityCompat.requestPermissions(this, arrayOf<String>(Manifest.permission.READ_PHONE_STATE), 1114384)
        }
    }


    override fun setLayoutRes(): Int {
        return R.layout.activity_main_home
    }


    /**
     * Re-applied after every tab switch so each tab gets dark status-bar text.
     */
    fun ImmerInit() {
        ImmersionBar.with(this).supportActionBar(supportActionBar != null).statusBarDarkFont(true).init()
    }

    @SuppressLint("WrongConstant")
    override fun openDrawer() {
        mainactivity_slideslip.openDrawer(Gravity.START)
    }

    /**
     * Looks the drawer up by id on each call and closes every open drawer.
     */
    fun closeDrawLayout() {

        val mainactivityslideslip: DrawerLayout? = findViewById(R.id.dl_mainactivity)
        mainactivityslideslip?.let{
            it.closeDrawers()
        }
    }

    private fun showRedDot(s: String) {
    }

    /**
     * 获取sku详情回调
     * @param skudetail
     */
    override fun getSkuDetail(skudetail: BaseModle<SkuDetailInfo>) {
        // Read before anything is updated, so SkuStatusHelper.switchSku receives the previous id.
        // It is 0 when none has been stored yet.
        var oldsku = CacheStore.getInstance().getInt("old_sku", 0)
        if (isfromoncreate) {
            // set SkuId
            // set GroupId

            val skudetailpromstorage_lc = GsonBuilder().create().toJson(skudetail.resInfo)

            SkuInfo = skudetailpromstorage_lc

            // resInfo must be non-null; every !! here throws otherwise.
            SkuHelper.SKU_ID_CURRENT = skudetail.resInfo!!.skuId
            SkuHelper.GROUP_ID = skudetail.resInfo!!.id.toLong()
            SkuHelper.SKU_NAME = skudetail.resInfo!!.groupName
            Log.e("BangApplication","每日一练初始化")
            var daily = DailyPracticeHelper()
            daily.init(this.applicationContext)
            Log.e("BangApplication","每日一练初始化")
            isfromoncreate=false
        } else {

            val skudetailpromstorage_lc = GsonBuilder().create().toJson(skudetail.resInfo)

            SkuInfo = skudetailpromstorage_lc

            // set SkuhelperId
            SkuHelper.SKU_ID_CURRENT = skudetail.resInfo!!.skuId
            SkuHelper.GROUP_ID = skudetail.resInfo!!.id.toLong()
            SkuHelper.SKU_NAME = skudetail.resInfo!!.groupName

            SkuChangeNotifier.SkuChange(skudetail.resInfo!!.skuId.toLong(), skudetail.resInfo!!.id.toLong(), skudetail.resInfo!!.groupName)
            UserHelper.USER_IS_SKUVIP = LoginUserInfoHelper.getInstance().isVipSku(SkuHelper.SKU_ID_CURRENT.toLong())
            // This first touch builds the lazy adapter, so skuList must already be set by
            // getSkuList.
            mSkuAdapter.notifyDataSetChanged()

            // The is checks are false for a null field, so fragments not yet created are skipped.
            if (mHomeFragment is ISkuChangeListener) {
                (mHomeFragment as ISkuChangeListener).skuChange()
            }

            if (mForumFragment is ISkuChangeListener) {
                (mForumFragment as ISkuChangeListener).skuChange()
            }

            if (mMeFragment is ISkuChangeListener) {
                (mMeFragment as ISkuChangeListener).skuChange()

                // The coupon refresh sits inside the me-fragment check, so it runs only once the
                // me tab has been created and the user is logged in.
                if (LoginUserInfoHelper.getInstance().isLogin()) {
                    skuPresenterImpl.getMineSkuCoupon(this)
                }
            }

            if (mStudyFragment != null) {
                mStudyFragment?.skuChange()
            }

            EventBus.getDefault().post(RefreshHottestAdvert(true))

            initImportantNotice()

            SkuStatusHelper.switchSku(oldsku)
            XnTongjiCall.chooseSkuSL(applicationContext,SkuHelper.SKU_ID_CURRENT, System.currentTimeMillis().toString(), UserHelper.CRMUserId)

            EventBus.getDefault().post(SkuChangeEvent())



            Log.e("BangApplication","每日一练sku发生变化")
            var daily = DailyPracticeHelper()
            daily.onSkuChange(this.applicationContext)
            Log.e("BangApplication","每日一练sku发生变化")


            val instance = PublicLiveClassTips.getInstance()
            instance.initLiveClassTips(this)
        }

        // Runs in both branches, so the customer service launcher always holds the latest SKU id.
        initCustomService()
        // old_sku is written only when it changed; it is the value the next switch passes to
        // switchSku.
        if (oldsku != skudetail.resInfo!!.skuId) {
            CacheStore.getInstance().put("old_sku", skudetail.resInfo!!.skuId)
        }
    }

    override fun getSkuList(skulist: BaseModle<MutableList<SkuInfo>>) {
        // addSelectTag returns its argument, so skuList is the very list object inside the
        // response, already tagged.
        skuList=addSelectTag(skulist).resInfo
        // resInfo must be non-null here; an empty list adds no ids and gives an empty adapter.
        for (skuinfo in skuList!!){
            skuIdList.add(skuinfo.skuId)
        }
        // Setting the adapter makes the lazy mSkuAdapter build around the list just stored.
        findViewById<RecyclerView>(R.id.main_skuselect).adapter=(mSkuAdapter)
        skulist.resInfo?.let {
            saveSkuList(it)
        }
        SkuRepositoryImpl().getMeChatKeyBySkuId(SkuHelper.SKU_ID_CURRENT)
    }

    /**
     * The three error callbacks show a toast only when the throwable's index extension is 2; all
     * other errors pass silently.
     */
    override fun showNoNetPlaceholder(throwable: Throwable) {
        if(throwable.index == 2) {
            DuiaToastUtil.show(this, "无网络链接")
        }
    }

    override fun showWrongStatePlaceholder(throwable: Throwable) {
        if(throwable.index == 2) {
            DuiaToastUtil.show(this, "获取sku详情失败")
        }
    }

    override fun showNoDataPlaceholder(throwable: Throwable) {
        if(throwable.index == 2) {
            DuiaToastUtil.show(this, "获取sku详情失败")
        }
    }

    override fun dismissLodding() {
    }

    override fun showLodding() {

    }


    /**
     * Subscribers always get a CouponInfo: the real one or a placeholder with -1 and empty values.
     * The fail callback posts the same placeholder.
     */
    override fun getMineSkuCouponData(skuCoupon: BaseModle<CouponInfo>) {
        skuCoupon.resInfo?.let {
            RxBus.getDefault().post(it)
        } ?: RxBus.getDefault().post(CouponInfo(-1,"",0,0,""))
    }
    override fun getMineSkuCouponDataFail() {
        RxBus.getDefault().post(CouponInfo(-1,"",0,0,""))
    }

    override fun getScoreStatus(scoreStatus: BaseModle<ScoreBean>) {
    }
    /**
     * Only acts on a non-null coupon. The period reads "start-end" in yyyy.MM.dd form, and the
     * coupon is cached per SKU id. Auto-show shows dialog type 0 at once with the back callback.
     * Otherwise, dialog type 1 is queued in PuwManager on the next resume.
     */
    override fun getSkuCouponData(context: RxAppCompatActivity, skuCoupon: BaseModle<CouponInfo>, isAutoShow: Boolean, f: WebViewBackCallback?) {
        skuCoupon.resInfo?.let {
            var couponPeriod = TimeUtils.getDateTimeString(it.startDate, "yyyy.MM.dd") + "-" +
                    TimeUtils.getDateTimeString(it.endDate, "yyyy.MM.dd")
            AccountUtils.setCoupon(this, "" + SkuHelper.SKU_ID_CURRENT, it)
            if (isAutoShow) {
                var fm = FreeCouponDialog.getInstance(0, it.discount, couponPeriod)
                fm.backCallback = f
                fm.show(supportFragmentManager, FreeCouponDialog::class.java.getSimpleName())
            } else {
                var fm = FreeCouponDialog.getInstance(1, it.discount, couponPeriod)
                // A new lifecycle observer is brought up to the current state. If the activity is
                // already resumed, ON_RESUME arrives at once; otherwise it waits for the next
                // resume.
                lifecycle.addObserver(object : LifecycleEventObserver {
                    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                        if (event == Lifecycle.Event.ON_RESUME) {
                            PuwManager.getInstance().add(
                                    supportFragmentManager
                                    ,fm
                                    ,FreeCouponDialog::class.java.getSimpleName()
                                    ,PuwPriority.IMPORTANCE_NOTIFY.getmPriority()
                            )
                            // The observer removes itself, so each dialog is queued only once.
                            lifecycle.removeObserver(this)
                        }
                    }
                })

            }
            // Only set by the registration-login paths, so that flow gets one extra me-coupon
            // refresh and then stops.
            if (LoginUserInfoHelper.getInstance().isLogin() && needCouponRefresh) {
                needCouponRefresh = false
                skuPresenterImpl.getMineSkuCoupon(this)
            }
        }

    }
    override fun getMyReplyCount(count: String) {
        showRedDot(count)
    }

    /***************************************系统方法*****************************************************************
     */

    override fun onCreate(savedInstanceState: Bundle?) {
        ForumHttpServer.forumHttpApi
        Log.e(TAG_, "onCreate")
        // Registers the RxBus streams for ad clicks and others before super.onCreate.
        reigsterAdClick()
        super.onCreate(savedInstanceState)
        CacheStore.getInstance().put("FIST_ENTER_APP", true)
        // PuwManager gets a 1500 ms check interval and banOnDisplay here; onResume later calls
        // disableDisplay and onHomePageResume. Popups queued during startup go through that
        // lifecycle.
        PuwManager.getInstance().setCheckShowTimerInterval(1500L)
        PuwManager.getInstance().banOnDisplay()
        mMainHandler = Handler()
        isOpenHalfScrLogin = OnlineConfigAgent.getInstance().getConfigParams(this, "isOpen_half-scr_login")
        // Copied into CacheStore so other code can read the value without this activity.
        CacheStore.getInstance().put("isOpen_Half_ScrLogin", isOpenHalfScrLogin)
        var index: String? = null
        // An "index" entry exists only if the study tab was current when state was saved (see
        // onSaveInstanceState).
        if (savedInstanceState != null) {
            index = savedInstanceState.getString("index")
            Log.d(TAG_, "fragment start renew")
            // 恢复已被系统保存的各个标签页
            val mainFragmentJavaClassName = HomeFragment::class.java.name
            Log.d("OCRMainActivity", "MainFragmentJavaClassName = $mainFragmentJavaClassName")
            val homeFragment = mFragmentManager.findFragmentByTag(mainFragmentJavaClassName)
            if (homeFragment != null && homeFragment is HomeFragment) {
                Log.d("OCRMainActivity", "mHomeFragment = findFragmentByTag")
                mHomeFragment = homeFragment
                // The drawer-open listener is not part of the saved fragment state, so it is set
                // again on the restored home fragment.
                homeFragment.setLeftDrawerListener { mainactivity_slideslip.openDrawer(Gravity.START) }
            }
            val forumFragmentJavaClassName = RadioFragment::class.java.name
            val studyFragmentJavaClassName = StudyFragment::class.java.name
            val meFragmentJavaClassName = MeFragment::class.java.name
            val forumFragment = mFragmentManager.findFragmentByTag(forumFragmentJavaClassName)
            val studyFragment = mFragmentManager.findFragmentByTag(studyFragmentJavaClassName)
            val meFragment = mFragmentManager.findFragmentByTag(meFragmentJavaClassName)
            if (forumFragment != null && forumFragment is RadioFragment) {
                Log.d("OCRMainActivity", "mForumFragment = findFragmentByTag")
                mForumFragment = forumFragment
            }
            if (studyFragment != null && studyFragment is StudyFragment) {
                Log.d("OCRMainActivity", "mStudyFragment = findFragmentByTag")
                mStudyFragment = studyFragment
            }
            if (meFragment != null && meFragment is MeFragment) {
                Log.d("OCRMainActivity", "mMeFragment = findFragmentByTag")
                mMeFragment = meFragment
            }
        }
        if (mHomeFragment == null) {
            Log.d("OCRMainActivity", "mHomeFragment = MainFragment()")
            val homeFragment = HomeFragment()
            mHomeFragment = homeFragment
            homeFragment.setLeftDrawerListener { mainactivity_slideslip.openDrawer(Gravity.START) }
        }
        // A saved index restores the study tab; without one, home is shown through
        // switchFragment's startup path.
        if (index != null) {
            clickLearnFragment(false)
        }
        if (TextUtils.isEmpty(index)) {
            switchFragment(currentFragment, mHomeFragment as Fragment)
        }
        val intentFilter = IntentFilter()
        intentFilter.addAction(Intent.ACTION_MEDIA_EJECT)
        intentFilter.addDataScheme("file")
        val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Paired with the unregister call in onDestroy.
        audioManager.registerMediaButtonEventReceiver(ComponentName(this, MyMediaButtonReceiver::class.java.name))
        // A failing welcome-banner request only prints its stack trace and does not stop onCreate.
        try {
            WelcomeBannerRequest.welcomeBannerHttpRequest(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        intLister()
        FeedbackAPI.setBackIcon(R.drawable.kjb_back)
        // 有未读反馈时显示小红点
        FeedbackAPI.getFeedbackUnreadCount(object : IUnreadCountCallback {
            override fun onSuccess(count: Int) {
                val sdvReddot: SimpleDraweeView? = findViewById(R.id.sdv_reddot)
                if (sdvReddot == null) {
                    return
                }
                sdvReddot.setVisibility(if (count > 0) View.VISIBLE else View.GONE)
            }

            override fun onError(code: Int, msg: String?) {
            }
        })
        // Same steps as onLoginFirstSuccess. The coupon is fetched without auto-show, the
        // me-coupon refresh is flagged, and RegisterSuccessActivity starts with request code 18,
        // which onActivityResult checks.
        if (LoginConstants.is_register_login) {
            needCouponRefresh = true
            skuPresenterImpl.getSkuCoupon(this, false, null)
            startActivityForResult(Intent(this, RegisterSuccessActivity::class.java), 18)
        }
        PublicLiveClassTips.getInstance().initLiveClassTips(this)
        val environment = AppEnvironment.getEnvironment()
        // One environment value gets a delay of 20; every other environment gets 5.
        PublicLiveClassTips.getInstance().setDelayedTime(if (environment == 258546) 20 else 5)
        BangApplication.getInstance().setSSXPayCallBack(object : BangApplication.SSXPayCallback {
            // Without a cached coupon, one is fetched and shown at once with the callback. With a
            // cached coupon whose dialog flag is false, dialog type 0 is queued on the next
            // resume. Otherwise the callback runs directly, so f must be non-null in that branch.
            override fun showDialog(context: Context?, f: WebViewBackCallback?) {
                val coupon = AccountUtils.getCoupon(this@MainActivity, "" + SkuHelper.SKU_ID_CURRENT)
                if (coupon == null) {
                    skuPresenterImpl.getSkuCoupon(this@MainActivity, true, f)
                } else if (!AccountUtils.getCouponDialog(this@MainActivity)) {
                    val couponPeriod = TimeUtils.getDateTimeString(coupon.startDate, "yyyy.MM.dd") + "-" +
                            TimeUtils.getDateTimeString(coupon.endDate, "yyyy.MM.dd")
                    val fm = FreeCouponDialog.getInstance(0, coupon.discount, couponPeriod)
                    fm.backCallback = f
                    lifecycle.addObserver(object : LifecycleEventObserver {
                        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                            if (event == Lifecycle.Event.ON_RESUME) {
                                PuwManager.getInstance().add(
                                        supportFragmentManager
                                        ,fm
                                        ,FreeCouponDialog::class.java.getSimpleName()
                                        ,PuwPriority.IMPORTANCE_NOTIFY.getmPriority()
                                )
                                lifecycle.removeObserver(this)
                            }
                        }
                    })
                } else {
                    f!!.webViewBack()
                }
            }
        })
        // Runs the rest of the startup chain, then the daily learning-dialog check.
        nextStep()
        android.util.Log.v("tankuang", "第一次启动")
        planTeacherShow()
    }

    private fun nextStep() {
        val updateDialog = OnlineUpdateAgent.getInstance().getUpdateDialog(this)
        // The update dialog, if any, is shown directly rather than queued in PuwManager.
        updateDialog?.show()
        initImportantNotice()
        continueLife()
        OfflineFrameHelper.changeAllow234GDown(true)
        OfflineFrameHelper.changeAllowDownAuto(true)
        // When the helper reports welfare data, the welfare dialog is queued with the new-user
        // priority.
        NewUserWelfareHelper().init(applicationContext) { first, second ->
            val welfareDialog = NewUserWelfareDialogFragmennt.newInstance(first, second)
            PuwManager.getInstance().add(
                    supportFragmentManager
                    ,welfareDialog
                    ,NewUserWelfareDialogFragmennt.TAG
                    ,PuwPriority.NEW_USER_FULI.getmPriority())
        }
    }

    fun continueLife() {
        // Starts the city, map and job-list loads, the job list stamped with the current time.
        ReuseCoreApi.getCityJson()
        ReuseCoreApi.getMapJson()
        ReuseCoreApi.getJobListByNet(TimeUtils3.currentTimeMillis(), null, false, true)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Returning false means no options menu is shown.
        return false
    }

    /**
     * 获取焦点
     */
    @SuppressLint("CheckResult")
    override fun onResume() {
        super.onResume()
        // Runs only on resumes that follow a pause, never on the first resume after onCreate.
        if (isPause) {
            isPause = false
            openHaoPing()
            if (LoginUserInfoHelper.getInstance().isLogin()) {
                skuPresenterImpl.getMineSkuCoupon(this)
            }
        }

        if (istoimportant) {
            replyPresenterImpl.getMyReplyCount(LoginUserInfoHelper.getInstance().userId, this)
            istoimportant = false
        }

        // Waits 1800 ms after each resume, then acts on the main thread. bindUntilEvent(PAUSE)
        // drops it if the activity pauses first, and errors are ignored.
        val observable = Observable.just(1).delay(1800, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent<Int>(ActivityEvent.PAUSE))
        observable.subscribe({
            PuwManager.getInstance().disableDisplay()
            PuwManager.getInstance().onHomePageResume()
            },{})
    }

    override fun onStop() {
        super.onStop()
        Log.d("OCRMainActivity", "onStop")
        if (isFinishing) {
            Log.d("OCRMainActivity", "onStop isFinishing1")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Only the presence of this entry is checked in onCreate; its text is not read.
        if (currentFragment is StudyFragment) {
            outState.putString("index", "sdfgh")
        }
        super.onSaveInstanceState(outState)
    }


    override fun onPause() {
        super.onPause()
        // Tells PuwManager the home page paused and arms the isPause gate for the next onResume.
        PuwManager.getInstance().onHomePagePause()
        isPause = true
    }

    /**
     * 销毁方法
     */
    override fun onDestroy() {
        Log.e(TAG_,"onDestroy")
        val instance = DuiaVoicePlayer.instance
        // Stops voice playback only when the player holds a media player.
        if (instance.mediaplayer != null) {
            instance.stopPlay()
        }
        PlayingState.ISHAVAENABLENOTWIFI = false

        PuwManager.getInstance().onHomePageDestroy()

        val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Removes the media-button receiver registered in onCreate.
        audioManager.unregisterMediaButtonEventReceiver(ComponentName(this, MyMediaButtonReceiver::class.java.name))
        super.onDestroy()
    }

    /**
     * 跳转后执行
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 18 is the request code of both RegisterSuccessActivity launches.
        if (requestCode == 18 && resultCode == Activity.RESULT_OK) {
            checkWechatDialogShow()
            android.util.Log.v("tankuang", "注册登录")
        }
    }

    /**
     * 切换首页底部标签
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun ChangeHomeTypeEvent(event: ChangeHomeType) {

        // Types 0 to 3 pick a tab; any other value except 4 is ignored.
        when (event.getType()) {
            0 -> clickHomeFragment()
            1 -> clickForumFragment()
            2 -> clickLearnFragment(false)
            3 -> clickMineFragment()
            4 -> {
                //切到课程
                clickHomeFragment()
                Log.e("MainActivity", "发送了粘性事件")
                // Posted sticky so a subscriber that registers after the switch still receives the
                // course tab request.
                RxBus.getDefault().postSticky(HomeTabSwitchEvent(1))
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun ToExserciseFragmentEvent(event: ToExserciseFragment) {
        clickHomeFragment()

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginFirstSuccess(event: LoginFirstSuccessEvent) {//登录跳转  注册登录成功
        // Mirrors the registration branch in onCreate for logins that finish after startup.
        needCouponRefresh = true
        skuPresenterImpl.getSkuCoupon(this, false, null)
        startActivityForResult(Intent(this, RegisterSuccessActivity::class.java),18)
    }

    /**
     * 登录成功事件
     */
    @Subscribe
    fun onLoginSuccess(event: LoginSuccessEvent) {

        refreshAllowed = true
        SkuStatusHelper.loginStatusChange()
        //登陆成功后上传并下载视频转移记录
        VideoTransferHelper.getInstance().uploadVideoHistory()
        VideoTransferHelper.getInstance().downloadVideoHistory(null)
        planTeacherShow()

    }

    /**
     * 退出登录事件
     */
    @Subscribe
    fun onLogoutSuccess(outLoginSuccessEvent: OutLoginSuccessEvent) {

    }

    /**
     * 直播提示展开时锁定抽屉，收起时解锁
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLiveTipsDrawerEvent(event: LiveTipsDrawerEvent) {
        // Any other state leaves the lock mode as it is. Later tab switches set the lock mode
        // again.
        if (event.getState() == 1) {
            findViewById<DrawerLayout>(R.id.dl_mainactivity)?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        } else if (event.getState() == 2) {
            findViewById<DrawerLayout>(R.id.dl_mainactivity)?.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
        }
    }

    /**
     * Swipe-back is turned off both through the method and through the property.
     */
    override fun enableSwipeBack(): Boolean {
        return false
    }
    override val isSupportSwipeBack: Boolean
        get() = false

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveClickLunTanAdMessage(advinfo: HottestAdvertiseInfo) {
        mineFragmentAdvToDetail(this,advinfo)
    }

    @Subscribe
    fun onEvent(jifeninfo: ScoreTaskEvent) {
        scorePresenterImpl.addScoreStatus(LoginUserInfoHelper.getInstance().userId, jifeninfo.getType(), this)
    }

    @Subscribe
    fun onEvent(onClickNewUserWelfareEvent: OnClickNewUserWelfareEvent) {
        // Opens XiaoNeng chat with the gift entry number and the "c_t_welfare" position.
        startXiaoNengActivity(applicationContext, true, KefuTalkConstans.getGiftEntNumber(), "c_t_welfare")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun startXiaoNeng(xiaoneng: XianNengEvent) {
        startXiaoNengActivity(applicationContext, true, xiaoneng.getEntNumber(), xiaoneng.getPosition())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun startQiYeWx(xiaoneng: QiYeWxEvent) {
        CareWxMiniUtils.jumpCareWxMini(this)
    }

    /**
     * sku is a list position, not an SKU id. With 4 items and sku=2, only item 2 becomes selected.
     * An out-of-range value clears every item, and a null list does nothing. The adapter is not
     * notified here.
     */
    fun changeSeletTag(sku:Int){
        if(skuList!=null){
            var count = skuList!!.size
            for(i in 0..count-1){
                skuList!!.get(i).isselect = i==sku
            }
        }
    }


    /**
     * Parses the stored detail JSON. If it parses to a detail, each item whose skuId matches is
     * marked selected and all others unselected. The same object is returned, changed in place,
     * and resInfo must then be non-null.
     */
    fun addSelectTag(skulist: BaseModle<MutableList<SkuInfo>>): BaseModle<MutableList<SkuInfo>> {
        val infocccc: SkuDetailInfo? = GsonBuilder().create().fromJson(SkuInfo, SkuDetailInfo::class.java)
        infocccc?.let { detail ->
            skulist.resInfo!!.let {
                for (i in it) {
                    i.isselect=i.skuId==detail.skuId;
                }
            }
        }
        return skulist;
    }

    fun checkWechatDialogShow() {
        // Shows the follow dialog only when the "shown" flag is not set and home is the current
        // fragment.
        if (!CacheStore.getInstance().getBoolean("SP_KEY_SHOW_ATTENTION") &&
                currentFragment is HomeFragment) {
            DialogManager.showAttentionDialog(this)
        }
    }

    private fun joinQQGroup(key: String) {
        var intent = Intent();
        try {
            // The key is appended to the deep-link URI. If no installed app handles it,
            // startActivity throws and the catch shows the not-installed toast.
            intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D$key"));
            startActivity(intent);
        } catch (exception: Exception) {
            DuiaToastUtil.show(this, getString(R.string.qq_no_install))
        }
    }

    /**
     * 侧滑SKU切换 点击SKU切换
     */
    internal inner class SkuSelectListener(var mContext: Context) {
        /**
         * Requests the detail for skuinfo.id. Once the first detail has arrived, isfromoncreate is
         * false, so the response takes the SKU-change branch of getSkuDetail.
         */
        fun getShowList(isshow: Boolean, skuinfo: SkuInfo) {
            skuPresenterImpl.getSkuDetail(skuinfo.id, this@MainActivity)
        }
    }
    override fun jumpToNoteFragment() {
        // Goes to the study tab.
        clickLearnFragment(true)
    }

    fun getMskupresenterimpl(): SkuPresenterImpl {
        return skuPresenterImpl
    }
    fun getIsfromoncreate(): Boolean {
        return isfromoncreate
    }

    /**
     * Lets other code make the next detail response take the initial-load branch.
     */
    fun setIsfromoncreate(isfromoncreate: Boolean) {
        this.isfromoncreate = isfromoncreate
    }

    fun getMskuAdapter(): MainSlideSkuSelectAdapter {
        return mSkuAdapter
    }

    fun getIstoimportant(): Boolean {
        return istoimportant
    }

    fun setIstoimportant(istoimportant: Boolean) {
        this.istoimportant = istoimportant
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)
    }

    /**
     * 保存SKU至本地
     */

    fun saveSkuList(skus: MutableList<SkuInfo>) : Unit{
        // Ids are stored as strings in a set, so duplicates collapse and order is lost.
        var skulist= HashSet<String>()
        for(sku in  skus){
            skulist.add(sku.skuId.toString())
        }
        CacheStore.getInstance().put("SP_SKU_LIST",skulist)
    }

    fun getWeakHandler(): WeakHandler {
        return mWeakHandler
    }

    fun isPause(): Boolean {
        return isPause
    }

    /**
     * Lets other code set the gate that onResume checks.
     */
    fun setPause(pause: Boolean) {
        isPause = pause
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // 两次返回键间隔不超过2秒才退出
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            val currentTimeMillis = System.currentTimeMillis()
            // Example: a first press at time t shows the toast. A press at t+1500 is within 2000
            // ms and finishes. A press at t+2500 shows the toast again and becomes the new
            // reference. The back key is always consumed.
            if (currentTimeMillis - lastBackPressTime > 2000L) {
                DuiaToastUtil.show(this, getString(R.string.exit))
                lastBackPressTime = currentTimeMillis
            } else {
                finish()
            }
            true
        } else super.onKeyDown(keyCode, event)
    }
    override fun mContext(): Context {
        return this
    }

    @JvmName("replyPresenterImplOf") fun getReplyPresenterImpl(): ReplyPresenter {
        return replyPresenterImpl
    }

    @JvmName("scorePresenterImplOf") fun getScorePresenterImpl(): ScorePresenter {
        return scorePresenterImpl
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowRedDot(scorecount: ScoreCount) {
        showRedDot(scorecount.count)
    }

    @Subscribe
    fun onClickNotificationLivingJpushReceiver(eeceiverGoLivingActivityEvent: LivingEventBean) {
        val bundle = Bundle()
        bundle.putString("startTime",eeceiverGoLivingActivityEvent.startTime)
        bundle.putString("endTime",eeceiverGoLivingActivityEvent.endTime)
        bundle.putString("liveId",eeceiverGoLivingActivityEvent.liveId)
        bundle.putString("title",eeceiverGoLivingActivityEvent.title)
        bundle.putInt("id",eeceiverGoLivingActivityEvent.id)
        bundle.putInt("livetype",eeceiverGoLivingActivityEvent.livetype)
        bundle.putString("userImage",LoginUserInfoHelper.getInstance().getUserInfo()?.picUrl?:"")
        bundle.putString("username",LoginUserInfoHelper.getInstance().getUserInfo()?.username?:"")
        bundle.putString("skuNmae",SkuHelper.SKU_NAME)
        bundle.putInt("userId",LoginUserInfoHelper.getInstance().getUserId())
        bundle.putInt("skuId",SkuHelper.SKU_ID_CURRENT)
        bundle.putString(Args.ENV,ApiEnvHelper.API_ENV)
        bundle.putBoolean("isSkuvip",UserHelper.USER_IS_SKUVIP)
        Entrance.jumpToliving(this,bundle)

    }

    /**
     * 注册广告点击等事件
     */
    fun reigsterAdClick() {
        // Each stream is bound to the activity lifecycle. The empty error handlers mean an error
        // ends that stream without any message.
        RxBus.getDefault().toObservable(MyRecountBean::class.java)
                .compose(bindToLifecycle())
                .subscribe({
                    showRedDot(it.count)
                }, {
                })
        RxBus.getDefault().toObservable(ResBannerBean::class.java).compose(bindToLifecycle())
                .subscribe({
                    // The banner, ad and ADBanner streams need a connection and show a toast
                    // otherwise. The hottest-advert and poster streams open without that check.
                    if (NetWorkUtils.hasNetWorkConection(this)) {
                        mainFragmentAdvToDetail(this,convertAd2HottestAdvertiseInfo(it))
                    } else {
                        ToastUtils.showShort("请先打开网络连接")
                    }
                }, {
                })
        RxBus.getDefault().toObservable(ResAdBean::class.java).compose(bindToLifecycle())
                .subscribe({
                    if (NetWorkUtils.hasNetWorkConection(this)) {
                        mineFragmentAdvToDetail(this,convertAd2HottestAdvertiseInfo(it))
                    } else {
                        ToastUtils.showShort("请先打开网络连接")
                    }

                }, {
                })
        RxBus.getDefault().toObservable(ADBanner::class.java).compose(bindToLifecycle())
                .subscribe({
                    if (NetWorkUtils.hasNetWorkConection(this)) {
                        mineFragmentAdvToDetail(this,convertAd2HottestAdvertiseInfo(it))
                    } else {
                        ToastUtils.showShort("请先打开网络连接")
                    }
                }, {
                })

        RxBus.getDefault().toObservable(NewBangHottestAdvertiseInfo ::class.java).compose(bindToLifecycle())
                .subscribe({
                    mineFragmentAdvToDetail(this,convertAd3HottestAdvertiseInfo(it))
                }, {
                })
        // The me tab's advert posts its list of posters: the first one opens.
        RxBus.getDefault().toObservable(List::class.java).compose(bindToLifecycle())
                .subscribe({
                    (it.firstOrNull() as? PosterBean)?.let { poster -> PosterManager.onPosterClick(this, poster) }
                }, {
                })

        RxBus.getDefault().toObservable(ZiXunBean ::class.java).compose(bindToLifecycle())
                .subscribe({
                    // Only these two event names act; any other ZiXunBean is ignored.
                    if(it.event=="XiaoNengZiXun"){
                        startXiaoNengActivity(this,true,it.entNumber,it.position)
                    }else if(it.event=="studyToLogin"){
                    // After a login from this dialog, alreadyLogin runs for this activity.
                    LoginDialogHelper().showLoginDialog(this
                            ,"tiku_index"
                            ,"r_tiku"
                            , {
                        alreadyLogin(this)
                    })


                    }

                }, {
                })

    }

    /**
     * Maps the advert fields into a HottestAdvertiseInfo; the two unnamed string slots after sort
     * are left empty.
     */
    fun convertAd3HottestAdvertiseInfo(data: NewBangHottestAdvertiseInfo): HottestAdvertiseInfo{
        return HottestAdvertiseInfo(data.getId(),
                data.getGroupId(),
                data.getAdType(),
                data.getAdImgUrl(),
                data.getAdVal(),
                data.getSlogan(),
                data.getSort(),
                "",
                "",
                id2 = data.getOriginalId(),
                titile = data.getTitile(),
                contentParam = data.getContentParam())
    }
    /**
     * This overload passes no contentParam, so HottestAdvertiseInfo's default applies for banners.
     */
    fun convertAd2HottestAdvertiseInfo(data: ResBannerBean): HottestAdvertiseInfo{
        return HottestAdvertiseInfo(data.getId(),
                data.getGroupId(),
                data.getAdType(),
                data.getAdImgUrl(),
                data.getAdVal(),
                data.getSlogan(),
                data.getSort(),
                "",
                "",
                id2 = data.getOriginalId(),
                titile = data.getTitle())
    }

    fun convertAd2HottestAdvertiseInfo(data: ResAdBean): HottestAdvertiseInfo{
        return HottestAdvertiseInfo(data.getId(),
                data.getGroupId(),
                data.getAdType(),
                data.getAdImgUrl(),
                data.getAdVal(),
                data.getSlogan(),
                data.getSort(),
                "",
                "",
                id2 = data.getOriginalId(),
                titile = data.getTitle(),
                contentParam = data.getContentParam())
    }

    /**
     * Fills every slot by position, with group id 0 and an empty sort.
     */
    fun convertAd2HottestAdvertiseInfo(data: ADBanner): HottestAdvertiseInfo{
        return HottestAdvertiseInfo(data.getId(),
                0,
                data.getType(),
                data.getImage(),
                data.getTypeContent(),
                data.getTitle(),
                "",
                data.toString()+".creator",
                data.getPublishTime().toString(),
                "tiku",
                data.getOriginalId().toString(),
                data.getTitle(),
                data.getContentParam())
    }

    /**
     * Fetches the most recent poster notice and queues it under this activity's class name with
     * the important-notice priority. The callback may arrive off the main thread, so the queueing
     * is then posted through the weak handler. It is called from nextStep, on SKU changes and by
     * the string event below.
     */
    fun initImportantNotice(){
        Log.e("innnnnnnnnnn","运行到了首页重要通知")
        PosterNoticeFetcher.fetchPosterNoticeRecentByNet(this,true,"0",1,1,{ posterBean ->
            if(currentThreadIsMainThread()){
                PuwManager.getInstance().add(
                        supportFragmentManager
                        ,posterBean
                        ,MainActivity::class.java.getName()
                        ,PuwPriority.IMPORTANCE_NOTIFY.getmPriority()
                )
            }else{
                getWeakHandler().post {
                    PuwManager.getInstance().add(
                            supportFragmentManager
                            ,posterBean
                            ,MainActivity::class.java.getName()
                            ,PuwPriority.IMPORTANCE_NOTIFY.getmPriority()
                    )
                }
            }

        },null)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveShowImportantNotice(str:String){
        // Receives every String posted on EventBus; only this value acts.
        if(str == "show_Important_Notice"){
            initImportantNotice()
        }
    }


    override fun finish() {
        super.finish()
        Log.e(TAG_,"finish")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQbankZTToAppletEvent(event:QbankZTToAppletEvent){
        //展示消息通知弹窗
        GetLearningUtils.showLearningDialog(this,UmengEvent.POP_UP1_PV,UmengEvent.POP_UP1_BUTTON)
    }
    private fun planTeacherShow(){
        // Runs at startup and after each login. The first start of the day, as counted for this
        // user, passes the pop_up10 event names; later starts pass empty names.
        if(LoginStateHelper.isLogin() && AppUtils.isConfigNeedFocusOnLP(this)){
            val dayStartNumber = AppUtils.setEveryDayStartNumber(this,LoginStateHelper.getUserId().toString())
            if (dayStartNumber == 1){
                GetLearningUtils.showLearningDialog(this,UmengEvent.pop_up10_pv,UmengEvent.pop_up10_button)
            }else{
                GetLearningUtils.showLearningDialog(this,"","")
            }

        }
    }

}
