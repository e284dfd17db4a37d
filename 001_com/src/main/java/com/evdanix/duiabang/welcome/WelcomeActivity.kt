/*
 * Runs the splash screen once privacy consent is given: it initialises login and statistics, then
 * sends the user to a poster splash, the main screen or the guide. Control runs from onAgree to
 * checkPermission to initBusiness. initBusiness calls showWelcomeBaner directly when today's day
 * string matches a cached value, and otherwise goes through into(), which reports a startup and
 * waits 500 ms. showWelcomeBaner waits for ON_RESUME and then either adds a PosterSplashFragment,
 * whose countdown callback opens MainActivity, or opens MainActivity or GuideActivity directly.
 * onDestroy records that the current app version has been opened, which later launches check.
 * Banner clicks arrive as WelcomeBannerEvent and are dispatched by their type.
 */
package com.evdanix.duiabang.welcome

import android.content.Intent
import android.os.Handler
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.evdanix.bang.compont.ISwipeBackSupportLister
import com.evdanix.bang.utils.WXLaunchMini
import com.evdanix.duiabang.application.BangApplication
import com.evdanix.duiabang.mainpage.BigImageViewActivity
import com.evdanix.duiabang.mainpage.MainActivity
import com.evdanix.duiabang.webivew.WebViewActivity
import com.evdanix.duiba.R
import com.evdanix.duiba.base_core.global.config.ApiEnvHelper
import com.evdanix.duiba.base_core.global.config.ApkLevelHelper
import com.evdanix.duiba.base_core.global.config.AppTypeHelper
import com.evdanix.duiba.base_core.global.config.ChannelHelper
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.base_core.kt.ext.DelegatesExt
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity
import com.evdanix.guide.activity.GuideActivity
import com.evdanix.library.duia_utils.NetWorkUtils
import com.evdanix.library.duia_utils.SystemUtils
import com.evdanix.module_frame.living.APPReflect
import com.evdanix.onlineconfig.api.OnlineUpdateAgent
import com.evdanix.posters.ui.PosterSplashFragment
import com.evdanix.posters.utils.PosterManager
import com.evdanix.privacyguide.PrivacyGuide
import com.evdanix.xntongji.XnTongjiCall
import com.evdanix.xntongji.XnTongjiUtils
import com.tencent.mars.xlog.Log
import com.umeng.analytics.MobclickAgent
import duia.duiaapp.login.core.helper.LoginCreater
import duia.duiaapp.login.core.view.ExitAppEvent
import java.util.Calendar
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.startActivity
import pay.freelogin.WapJumpUtils
import unnamed.CacheStore
import unnamed.CustomerServiceHelper2
import unnamed.GuideManager
import unnamed.getBaseSchemeDataUri
import unnamed.jumpCetPublicSchemeActivity
import unnamed.startForumDetailWebviewActivity
import unnamed.MemberLevelUtils
import unnamed.PrivacyGuideListener
import unnamed.SchemeConfig
import com.evdanix.bang.utils.TimeUtils
import unnamed.NumberFormatUtil
import unnamed.WelcomeBannerEvent
import unnamed.startXiaoNengActivity

class WelcomeActivity : BaseActivity(), ISwipeBackSupportLister, PrivacyGuideListener {
    internal var posterSplashFragment: PosterSplashFragment? = null
    override val isSupportSwipeBack: Boolean
        get() = false

    override fun enableSwipeBack(): Boolean {
        return false
    }

    override fun allowOnCreate(): Boolean {
        // Returns false only when this activity is not the task root yet was started by the
        // launcher MAIN intent, as when the icon is tapped while the app already has a task; every
        // other case returns true.
        return isTaskRoot || intent == null || !intent.hasCategory(Intent.CATEGORY_LAUNCHER) || intent.action == null || !intent.action.equals(Intent.ACTION_MAIN)
    }

    override fun business() {

    }

    /**
     * Reached from onAgree after consent; the screen is kept from sleeping while the splash
     * decides where to go.
     */
    fun checkPermission() {
        initBusiness()
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun click(view: View) {
    }

    /**
     * Maps the API environment to a code: release gives 1, RD test gives 2, and test gives 3. Any
     * unrecognised environment also yields 3.
     */
    fun getXiaoNengApiEnv(): Int {
        val env = ApiEnvHelper.API_ENV
        return if (env == ApiEnvHelper.API_ENVRIONMENT_TEST) {
            3
        } else if (env == ApiEnvHelper.API_ENVRIONMENT_RDTEST) {
            2
        } else if (env == ApiEnvHelper.API_ENVRIONMENT_RELEASE) {
            1
        } else {
            3
        }
    }

    override fun handleView() {
        APPReflect.initLivingSplash(this)
        PrivacyGuide.INSTANCE.injectSplash(this)
    }

    fun initBusiness() {
        LoginCreater.getInstance().preLogin()
        //小能统计
        val isEncrypt = ApkLevelHelper.APK_LEVEL == ApkLevelHelper.APK_LEVEL_RELEASE

        Log.e("BangApplication", "小能统计|CRM")
        XnTongjiUtils.init(applicationContext, BangApplication.xnTongJiEnvCode, AppTypeHelper.APP_TYPE, ChannelHelper().getChannel(applicationContext), !isEncrypt)
        Log.e("BangApplication", "小能统计|CRM")
        Log.e("BangApplication", "SignatureUtils ")
        Log.e("BangApplication", "SignatureUtils deviceId = " + SystemUtils.getDeviceId())
        // Must be read before showWelcomeBaner runs, because a true value there skips the poster
        // splash.
        notifyFromApp = intent.getBooleanExtra(SchemeConfig.IS_NOTIFY_GO_APP, false)


        val textView = findViewById<TextView>(R.id.tv_wel_des)
        if (textView != null) {
            textView.text = "©" + " " + TimeUtils.getYear() + " Duia.com.All Rights Reserved"
        }
        val calendar = Calendar.getInstance()
        val year = calendar[Calendar.YEAR]
        val month = calendar[Calendar.MONTH] + 1
        val day = calendar[Calendar.DAY_OF_MONTH]
        // Year, 1-based month and day are joined without separators or zero padding, so month 3
        // and day 7 contribute "37" after the year.
        val wel_permission_day_str = year.toString() + month.toString() + day.toString()
        val old_wel_permission_day_str = CacheStore.getInstance().getString("WELCOME_PERMISSION_DAY").toString()
        // On a match, the startup report and the 500 ms delay in into() are both skipped.
        if (wel_permission_day_str == old_wel_permission_day_str) {
            showWelcomeBaner()
        } else {
            into()
        }
    }

    fun into() {
        XnTongjiCall.startup(applicationContext, SkuHelper.SKU_ID_CURRENT, System.currentTimeMillis().toString(), UserHelper.CRMUserId)
        // Handler() uses the calling thread's Looper, so showWelcomeBaner runs on that thread
        // about 500 ms later.
        Handler().postDelayed({ showWelcomeBaner() }, 500)
    }

    /**
     * Set from the launching Intent in initBusiness; when true, showWelcomeBaner routes straight
     * to the main screen or the guide.
     */
    private var notifyFromApp: Boolean = false

    /**
     * 是否是通知通过轮播banner跳转来的
     */
    internal fun isNotifyGoWelcomeActivity(): Boolean {
        return notifyFromApp
    }

    /**
     * 是否是通知通过轮播banner跳转来的
     */
    internal fun setNotifyGoWelcomeActivity(notifyFromApp: Boolean) {
        this.notifyFromApp = notifyFromApp
    }

    override fun onAgree() {
        MobclickAgent.onEvent(applicationContext, "qidong")
        // 获取是否要升级
        OnlineUpdateAgent.getInstance().getUpdataInfo()
        checkPermission()
    }

    override fun onDisagree() {

    }

    override fun setLayoutRes(): Int {
        return R.layout.activity_welcome
    }

    private fun showWelcomeBaner() {
        // The observer is never removed, but this block acts only on the first ON_RESUME; if
        // added while already resumed, it gets ON_RESUME right away.
        lifecycle.addObserver(LifecycleEventObserver { source, event ->
            if (event == Lifecycle.Event.ON_RESUME && posterSplashFragment == null) {
                // 当前版本是否已打开过应用
                var versionIsOpenedApp: Boolean by DelegatesExt.preference(this@WelcomeActivity, NumberFormatUtil.getVersionName(this@WelcomeActivity), false)
                // Assigned on every path, including the ones that leave for MainActivity or
                // GuideActivity, so this field serves as the run-once marker that the null check
                // reads.
                posterSplashFragment = PosterSplashFragment()
                // The poster shows only when this version has been opened before (the flag is
                // written in onDestroy), the launch did not come from a notification, a network
                // connection exists and the SKU id is positive. A first launch after install or
                // update therefore never shows it.
                if (versionIsOpenedApp && !isNotifyGoWelcomeActivity() && NetWorkUtils.hasNetWorkConection(applicationContext)
                    && MemberLevelUtils.getSkuId(applicationContext) > 0L) {
                    // 内置如果是现在APP版本则显示轮播banner
                    supportFragmentManager.beginTransaction().add(R.id.poster_fl_container, posterSplashFragment!!).commitAllowingStateLoss()
                    initCoolDownCallBack()
                } else {
                    // A positive SKU id skips the guide even when guiding was never finished.
                    if (GuideManager.getInstance()
                            .isGuidingFinished(applicationContext) || MemberLevelUtils.getSkuId(applicationContext) > 0L) {
                        startActivity<MainActivity>()
                        this@WelcomeActivity.finish()
                    } else {
                        startActivity<GuideActivity>()
                        finish()
                    }
                }
            }
        })
    }

    private fun initCoolDownCallBack() {
        // Only a callback with isEndCount true acts. MainActivity starts first, a type 1 poster's
        // click action then opens on top of it, and the splash finishes.
        posterSplashFragment!!.setCoolDownCallback { isEndCount, posterInfo ->
            if (isEndCount) {
                startActivity(Intent(this@WelcomeActivity, MainActivity::class.java))
                if (posterInfo != null && posterInfo.type == 1) {
                    PosterManager.onPosterClick(this@WelcomeActivity, posterInfo)
                }
                finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Writing through the delegate stores true under a key named after the current version
        // name, so the next launch of the same version can show the poster.
        var versionIsOpenedApp: Boolean by DelegatesExt.preference(this, NumberFormatUtil.getVersionName(this), false)
        versionIsOpenedApp = true
    }

    @Subscribe()
    fun appExit(app: ExitAppEvent) {
        finish()
        // exit(0) ends the whole process right after finishing, not only this activity.
        Runtime.getRuntime().exit(0)
    }

    @Subscribe
    fun onEvent(evebtBusWelcomeBanner: WelcomeBannerEvent) {
        // MainActivity is started for every event before any type-specific target, so that target
        // opens above it and back leads to the main screen.
        startActivity(Intent(this@WelcomeActivity, MainActivity::class.java))
        when (evebtBusWelcomeBanner.type) {
            -1 -> finish()
            9 ->
                WapJumpUtils.jumpToBookDetail(this@WelcomeActivity, evebtBusWelcomeBanner.commodityId.toString(), "")
            1 ->
                jumpCetPublicSchemeActivity(this@WelcomeActivity, getBaseSchemeDataUri("ZhiBoListActivity"))
            2
            -> {
                // 主题详情
                val topicId = evebtBusWelcomeBanner.topicId
                TopicDetailActivity.open(this@WelcomeActivity, topicId)
            }
            3
            -> {
                evebtBusWelcomeBanner.categoryId
            }
            5
            -> {
                val url = evebtBusWelcomeBanner.url
                val shareUrl = evebtBusWelcomeBanner.picUrl
                // The share flag is true, picUrl becomes the share picture and the data type
                // passed is 6.
                WebViewActivity.jumpWebViewUtilActivity(this@WelcomeActivity, url, "", true, shareUrl, 6)
            }
            6 -> {
                // A serial number derived from the current time is stored in the shared static
                // field and reported before the chat screen opens.
                CustomerServiceHelper2.NEWEST_CUSTOMER_SERVICE_SERIAL_NUMBER =
                    XnTongjiUtils.getSerialNumber(applicationContext, System.currentTimeMillis().toString())
                CustomerServiceHelper2().tongJi("other", "c_xn_sp", CustomerServiceHelper2.NEWEST_CUSTOMER_SERVICE_SERIAL_NUMBER)
                startXiaoNengActivity(this@WelcomeActivity, true)
            }
            7
            ->
                // 社区详情
                startForumDetailWebviewActivity(this@WelcomeActivity, "", "", evebtBusWelcomeBanner.commodityId)
            else -> {
                // Other types fall back to the banner's clickType: 10 launches a mini program from
                // originalId and toValue, and 17 opens a full-size image. Any other click type
                // leads only to MainActivity.
                val banner = evebtBusWelcomeBanner.welcomeBanner
                when (banner.clickType) {
                    10 -> {
                        // 小程序
                        WXLaunchMini.launchMiniProgram(this@WelcomeActivity, banner.originalId, banner.toValue)
                    }
                    17 -> {
                        val bigImgUrl = banner.typeContent
                        val adPostId = banner.originalId
                        val buriedPoint = banner.toValue
                        BigImageViewActivity.startBigImageViewActivity(this@WelcomeActivity, bigImgUrl, adPostId, buriedPoint, banner.name)
                    }
                }
            }
        }


        finish()
    }
}
