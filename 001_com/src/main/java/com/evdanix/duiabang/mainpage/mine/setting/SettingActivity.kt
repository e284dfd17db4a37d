/*
 * Shows the settings screen, where users can view and clear the cache, switch auto-download,
 * 2/3/4G download and push, open policy pages, edit basic info and log out. handleView wires every
 * row to click() and paints each switch from stored state, and onResume refreshes the cache size
 * and the logout row. click() dispatches on the tapped view: most rows either act in place and
 * return, or set an Intent that is started at the end. The three switch flags are read back on
 * entry, and their toggles both repaint the icon and push the new value to OfflineFrameHelper,
 * CacheStore or RxBus.
 */
package com.evdanix.duiabang.mainpage.mine.setting

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.ValueCallback
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import com.evdanix.bang.entity.bean.OutLoginSuccessBean
import com.evdanix.bang.entity.event.CPushChangeEvent
import com.evdanix.duiabang.application.BangApplication
import com.evdanix.duiabang.bean.HideScore
import com.evdanix.duiabang.webivew.WebViewActivity
import com.evdanix.duiba.R
import com.evdanix.duiba.base_core.eventbus.OutLoginSuccessEvent
import com.evdanix.duiba.base_core.global.config.ApiEnvHelper
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.base_core.kt.ext.DelegatesExt
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.duiabang_core.utils.ViewClickUtils
import com.evdanix.duiba.duiabang_core.view.ActionSheetDialog
import com.evdanix.library.duia_utils.DuiaToastUtil
import com.evdanix.library.duia_utils.NetWorkUtils
import com.evdanix.module_frame.offline.OfflineFrameHelper
import com.evdanix.onlineconfig.api.OnlineUpdateAgent
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.just.agentweb.AgentWebConfig
import com.tbruyelle.rxpermissions2.RxPermissions
import duia.duiaapp.login.core.helper.LoginIntentHelper
import duia.duiaapp.login.core.view.NormalWebViewActivity
import duia.duiaapp.login.ui.userinfo.view.UserBasicInfoActivity
import duia.duiaapp.login.ui.userlogin.login.atlast.LoginUserInfoManage
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.text.DecimalFormat
import kotlinx.android.synthetic.main.activity_setting.*
import org.greenrobot.eventbus.EventBus
import unnamed.CacheStore
import unnamed.DialogHelper
import unnamed.FileCacheUtils as FileUtils2
import unnamed.LoginCallbackHelper
import unnamed.LoginStateHelper
import unnamed.PowerSettingJumper
import unnamed.RxBus
import unnamed.ToolbarHost
import com.evdanix.bang.R as BangR

/**
 * 设置
 */


class SettingActivity : BaseActivity(), ToolbarHost {

    /**
     * Lazy, so findViewById runs on the first getToolbar() call; that call must come after the
     * layout is set, or the lookup finds no view.
     */
    private val toolbarLazy: Toolbar by lazy {
        findViewById<View>(BangR.id.toolbar) as Toolbar
    }
    override fun getToolbar(): Toolbar = toolbarLazy

    /**
     * Starts true for each new activity instance and becomes false only after clearCache(), so a
     * second tap in the same session shows the "already cleared" toast instead of the dialog.
     */
    private var cacheClearable = true

    /**
     * Read and written through DelegatesExt.preference with the application instance, key
     * IS_START_CATCH and default false; the toggles in setAutoBufffer reassign through this
     * delegate.
     */
    var isStartCache: Boolean by DelegatesExt.preference(
            BangApplication.instance,
            IS_START_CATCH,
            false
    )

    /**
     * Same delegate pattern as isStartCache, under key IS_START_234CATCH, default false.
     */
    var isStart234cache: Boolean by DelegatesExt.preference(
            BangApplication.instance,
            IS_START_234CATCH,
            false
    )

    /**
     * Plain in-memory field; handleView loads it from CacheStore under CPUSH_STATE_CATCH (default
     * true), and setCPushState writes it back there on every toggle.
     */
    var cpushStateCache = true


    /**
     * Preference keys shared by the delegates above and by the CacheStore reads and writes.
     */
    companion object {
        val IS_START_CATCH = "is_start_cache"
        val IS_START_234CATCH = "is_start_234cache"
        val CPUSH_STATE_CATCH = "cpush_state_catch"
    }


    override fun setLayoutRes(): Int {
        return R.layout.activity_setting
    }

    /**
     * The push flag is loaded from CacheStore before isAuto() runs, so the push switch is drawn
     * from the stored value rather than the field's initial true.
     */
    override fun handleView() {
        initListener()
        wodehuodong_back?.setOnClickListener { finish() }
        toolbarTitle.text = "设置"
        val buffer = findViewById<View>(R.id.settings_iv_catch) as SimpleDraweeView
        buffer.setImageURI(Uri.parse("res:///2131232732"))
        // The version label shows versionName from the package's own PackageInfo.
        val pInfo = packageManager.getPackageInfo(packageName, 0)
        val version = pInfo.versionName
        activity_mine_setting_version_tv.text = version
        //获取本地推送缓存
        cpushStateCache = CacheStore.getInstance().getBoolean(CPUSH_STATE_CATCH, true)
        isAuto()
    }

    override fun business() {}


    /**
     * Flips the flag, persists it, repaints the switch and posts a CPushChangeEvent carrying the
     * new value, so RxBus listeners see the same state that was stored.
     */
    private fun setCPushState() {
        cpushStateCache = !cpushStateCache
        CacheStore.getInstance().put(CPUSH_STATE_CATCH, cpushStateCache)
        if (cpushStateCache)
            settings_iv_cpushcatch.setActualImageResource(BangR.drawable.mine_setting_swich_open)
        else
            settings_iv_cpushcatch.setActualImageResource(R.drawable.mine_setting_swich_close)
        RxBus.getDefault().post(CPushChangeEvent(cpushStateCache))
    }


    /**
     * 清除缓存弹窗
     */
    private fun clearCachePop() {
        // Confirm sheet for clearing the cache: it is cancelable and closes on an outside touch,
        // and only the "确定" item triggers the permission request and the clear.
        ActionSheetDialog(this)
            .builder().setTitle(getString(R.string.setting_page_clear_all_cache))
            .setCancelable(true)
            .setCanceledOnTouchOutside(true)
            .addSheetItem("确定", ActionSheetDialog.SheetItemColor.Blue, object : ActionSheetDialog.OnSheetItemClickListener {
                override fun onClick(which: Int) {
                    // Requests both storage permissions together; with RxPermissions the single
                    // emitted boolean is true only when every requested permission is granted.
                    val rxPermissions = RxPermissions(this@SettingActivity)
                    rxPermissions
                        .request(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        )
                        .subscribe({ granted ->
                            if (granted) {
                                // Clears the app caches first, then the AgentWeb disk cache; on
                                // denial nothing is deleted and a toast asks for the permissions,
                                // and errors from the request are ignored.
                                clearCache()
                                //清理 AgentWeb 缓存
                                AgentWebConfig.clearDiskCache(this@SettingActivity)
                            } else {
                                DuiaToastUtil.show(this@SettingActivity, "请先开启相关权限")
                            }
                        }, {
                            // IGNORE
                        })
                }
            }).show()

    }

    /**
     * Routes taps on the view through ViewClickUtils, which this activity receives back as
     * click(view).
     */
    private fun init(view: View) {
        ViewClickUtils.clicks(view, this)
    }


    /**
     * //设置缓存大小
     */
    private fun setCatchSize() {
        // Measures the app's internal cacheDir only; other folders that clearCache() deletes are
        // not counted here.
        val path = cacheDir.toString()
        val cache =FileUtils2.getFolderSize(File(path))
        val df = DecimalFormat("###0.00")
        // Bytes become KB, 1 is added, and the result becomes MB. Example: 0 bytes gives
        // (0+1)/1024 ≈ 0.00098, which formats to "0.00" and shows "0M"; 1,048,576 bytes gives
        // (1024+1)/1024 ≈ 1.001, which shows "1.00M".
        val s = df.format((cache / 1024f + 1) / 1024f)
        // The "0M" text is used only when the formatted string is exactly "0.00".
        if ("0.00" != s) {
            // Any non-zero formatted value gets an "M" suffix appended.
            activity_mine_setting_catch_tv.text = StringBuffer(s).append("M").toString()
        } else {
            activity_mine_setting_catch_tv.text = "0M"
        }
    }


    /**
     * 清除缓存
     */
    fun clearCache() {
        // Clears Fresco's disk caches, then deletes the directory given by SDPATH_OtherApp and the
        // internal cacheDir.
        val imagePipeline = Fresco.getImagePipeline()
        imagePipeline.clearDiskCaches()
        FileUtils2.deleteDir(FileUtils2.SDPATH_OtherApp(this@SettingActivity))
        FileUtils2.deleteDir(cacheDir.toString())
        Toast.makeText(this@SettingActivity, getString(R.string.setting_page_clear_cache_succsess), Toast.LENGTH_SHORT).show()
        // The label is set to "0M" directly instead of being measured again; the next onResume
        // recomputes it through setCatchSize().
        activity_mine_setting_catch_tv.text = "0M"
        // Blocks further clears from this activity instance; see cacheClearable.
        cacheClearable = false
    }

    override fun onDestroy() {
        super.onDestroy()

    }

    //点击事件
    override fun click(view: View) {
        // Stays null for rows that act in place, so only rows that assign it reach startActivity
        // at the end.
        var intent: Intent? = null
        when (view) {
            activity_mine_setting_count_rl -> //通知设置
                intent = Intent(this, MesssageSettingActivity::class.java)
            // Each action branch here returns early, so these rows never start an activity through
            // the shared path below.
            activity_mine_setting_power_rl -> {
                PowerSettingJumper.jumpPower(this, application.packageName)
                return
            }
            activity_mine_setting_catch_rl -> {
                if (cacheClearable) {
                    clearCachePop()
                } else {
                    DuiaToastUtil.show(applicationContext, R.string.cache_already_clear)
                }
                return
            }
            activity_mine_setting_auto_catch_rl -> {
                setAutoBufffer()
                return
            }
            activity_mine_setting_auto234_catch_rl -> {
                setAuto234gBufffer()
                return
            }
            activity_mine_setting_cpush_rl -> {
                setCPushState()
                return
            }
            // Tapping the version row only sets OnlineUpdateAgent's showUpdateDialog flag to false
            // and opens nothing.
            activity_mine_setting_version_rl -> {
                OnlineUpdateAgent.getInstance().showUpdateDialog = false
                return
            }
            activity_mine_setting_privacy_policy -> {
                // With no network, a toast is shown and the method returns before any Intent is
                // built.
                if (!NetWorkUtils.hasNetWorkConection(this)) {
                    Toast.makeText(this, getString(R.string.setting_privacy_net_error), Toast.LENGTH_SHORT).show()
                    return
                }
                // The URL is chosen by ApiEnvHelper.API_ENV; if the environment matches none of
                // the three constants, the empty string is passed as "url".
                var privacy_url = ""
                if (ApiEnvHelper.API_ENV == ApiEnvHelper.API_ENVRIONMENT_RDTEST) {
                    privacy_url = "https://list.rd.vendor.example/policy"
                } else if (ApiEnvHelper.API_ENV == ApiEnvHelper.API_ENVRIONMENT_TEST) {
                    privacy_url = "https://list.test.vendor.example/policy"
                } else if (ApiEnvHelper.API_ENV == ApiEnvHelper.API_ENVRIONMENT_RELEASE) {
                    privacy_url = "https://list.vendor.example/policy"
                }
                intent = Intent(this, NormalWebViewActivity::class.java)
                // NormalWebViewActivity reads the "title" and "url" extras, while the
                // WebViewActivity rows below use "title" and "wevViewUrl".
                intent!!.putExtra("title", "《隐私条款》")
                intent!!.putExtra("url", privacy_url)
            }

            activity_mine_setting_user_agreement -> {
                // Here the offline case falls through with intent still null, so the check at the
                // end returns without starting anything.
                if (NetWorkUtils.hasNetWorkConection(this)) {
                    var url = ""
                    if (ApiEnvHelper.API_ENV == ApiEnvHelper.API_ENVRIONMENT_RDTEST) {
                        url = "https://muc.rd.vendor.example/aboutLicense"
                    } else if (ApiEnvHelper.API_ENV == ApiEnvHelper.API_ENVRIONMENT_TEST) {
                        url = "https://muc.test.vendor.example/aboutLicense"
                    } else if (ApiEnvHelper.API_ENV == ApiEnvHelper.API_ENVRIONMENT_RELEASE) {
                        url = "https://muc.vendor.example/aboutLicense"
                    }
                    intent = Intent(this, WebViewActivity::class.java)
                    intent!!.putExtra("title", "")
                    intent!!.putExtra("wevViewUrl", url)
                } else {
                    Toast.makeText(this, getString(R.string.setting_privacy_net_error), Toast.LENGTH_SHORT).show()
                }
            }
            rl_logout -> //退出登录
                logout()
            // Logged-in users open the basic info page; others are sent to login with the given
            // source tags, and the method returns.
            activity_mine_setting_basicinfo ->{
                if (LoginStateHelper.isLogin()) {
                    intent = Intent(this, UserBasicInfoActivity::class.java)
                }
                else {//拦截跳登录
                    UserHelper.startDuiaLoginActivity(this,"my_index",
                            "r_wdzcwz_myregister")
                    return
                }
            }
            activity_mine_setting_SDKinfo->{
                intent = Intent(this, WebViewActivity::class.java)
                intent!!.putExtra("title", "第三方共享个人信息清单");
                intent!!.putExtra("wevViewUrl", "https://mlist.vendor.example/umlist");
            }
        }
        // Covers rows that built no Intent, including the offline user-agreement case and views
        // not listed in the when.
        if (intent == null) {
            return
        }
        startActivity(intent)
    }

    /**
     * Confirms first and then checks the network; the logout work runs only inside loginOut's
     * callback, after the logout succeeds.
     */
    private fun logout() {
        val msg = getString(R.string.logout)
        DialogHelper.showTwoChoseDialog(this@SettingActivity, "取消", "是", msg, false, {
            if (!NetWorkUtils.hasNetWorkConection(applicationContext)) {
                val toast = Toast.makeText(this, "没有网络！", Toast.LENGTH_SHORT)
                toast.show()
            } else {
                LoginUserInfoManage.getInstance().loginOut {
                    DuiaToastUtil.show(applicationContext, "退出成功")
                    // Resets the local user fields and notifies both EventBus and RxBus
                    // subscribers, so other screens can drop their logged-in state.
                    CacheStore.getInstance().put("SP_KEY_SHOW_ATTENTION", false)//退出后要隐藏关注图片引导
                    UserHelper.USERID = 0
                    UserHelper.PASSWORD = ""
                    UserHelper.USER_IS_SKUVIP = false
                    EventBus.getDefault().post(HideScore(""))
                    EventBus.getDefault().post(OutLoginSuccessEvent())
                    RxBus.getDefault().post(OutLoginSuccessBean("退出登录成功"))
                    RxBus.getDefault().post("退出登录成功")
                    // Clears the login intent bundle if there is one, then removes all WebView
                    // cookies; the removal result is ignored.
                    val extras = LoginIntentHelper.getInstance().bundle
                    extras?.clear()
                    CookieSyncManager.createInstance(ApplicationHelper.mAppContext)
                    val cookieManager = CookieManager.getInstance()
                    cookieManager.setAcceptCookie(true)
                    cookieManager.removeAllCookies(object : ValueCallback<Boolean> {
                        override fun onReceiveValue(value: Boolean?) {

                        }
                    })
                    LoginCallbackHelper().onOutLoginSuccess(applicationContext)
                    // The activity finishes only after the rxCache clear terminates, and the
                    // errors from that clear are swallowed by the empty handler.
                    val observable = BangApplication.rxCache.clear()
                            .observeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doAfterTerminate( {finish()})
                    observable.subscribe({ finish() }, {  })
                }
            }
        }, { })
    }

    /**
     * Flips the stored flag, then repaints the switch and tells OfflineFrameHelper through
     * isAutoBuffer.
     */
    private fun setAutoBufffer() {
        isStartCache = !isStartCache
        val buffer = findViewById<View>(R.id.settings_iv_catch) as SimpleDraweeView
        isAutoBuffer(buffer)
    }

    private fun setAuto234gBufffer() {
        isStart234cache = !isStart234cache
        val buffer234 = findViewById<View>(R.id.settings_iv_234catch) as SimpleDraweeView
        is234gBuffer(buffer234)
    }

    /**
     * Applies the flag to OfflineFrameHelper before drawing the open or closed icon, so the
     * download setting and the icon stay in step.
     */
    private fun isAutoBuffer(buffer: SimpleDraweeView) {
        OfflineFrameHelper.changeAllowDownAuto(isStartCache)
        if (isStartCache == true) {
            buffer.setActualImageResource(BangR.drawable.mine_setting_swich_open)
        } else {
            buffer.setActualImageResource(R.drawable.mine_setting_swich_close)
        }
    }

    /**
     * Same as isAutoBuffer, but for the 2/3/4G download permission.
     */
    private fun is234gBuffer(buffer: SimpleDraweeView) {
        OfflineFrameHelper.changeAllow234GDown(isStart234cache)
        if (isStart234cache == true) {
            buffer.setActualImageResource(BangR.drawable.mine_setting_swich_open)
        } else {
            buffer.setActualImageResource(R.drawable.mine_setting_swich_close)
        }
    }

    /**
     * Only draws the three switches from current state and sends nothing to OfflineFrameHelper or
     * RxBus; the toggle methods do that.
     */
    private fun isAuto() {
        if (isStartCache) {
            settings_iv_catch.setActualImageResource(BangR.drawable.mine_setting_swich_open)
        } else {
            settings_iv_catch.setActualImageResource(R.drawable.mine_setting_swich_close)
        }
        if (isStart234cache) {
            settings_iv_234catch.setActualImageResource(BangR.drawable.mine_setting_swich_open)
        } else {
            settings_iv_234catch.setActualImageResource(R.drawable.mine_setting_swich_close)
        }
        if (cpushStateCache) {
            settings_iv_cpushcatch.setActualImageResource(BangR.drawable.mine_setting_swich_open)
        } else {
            settings_iv_cpushcatch.setActualImageResource(R.drawable.mine_setting_swich_close)
        }
    }

    /**
     * Safe calls skip any row that is missing from the inflated layout, so the rows that remain
     * still get click handling.
     */
    private fun initListener() {
        activity_mine_setting_count_rl?.apply { init(this) }           //消息设置
        activity_mine_setting_power_rl?.apply { init(this) }           //权限设置
        activity_mine_setting_catch_rl?.apply { init(this) }              //清除缓存
        activity_mine_setting_auto_catch_rl?.apply { init(this) }    //自动缓存
        activity_mine_setting_auto234_catch_rl?.apply { init(this) }      //自动缓存
        activity_mine_setting_version_rl?.apply { init(this) }       //检查版本
        activity_mine_setting_privacy_policy?.apply { init(this) }       //隐私条款
        activity_mine_setting_user_agreement?.apply { init(this) }       //用户协议
        activity_mine_setting_cpush_rl?.apply { init(this) }
        activity_mine_setting_basicinfo?.apply { init(this) }
        activity_mine_setting_SDKinfo?.apply { init(this) }
        rl_logout?.apply { init(this) }//退出登录
    }

    /**
     * Runs on every return to the screen, so the cache size and the logout row follow changes made
     * elsewhere, such as logging in from the basic info row.
     */
    override fun onResume() {
        super.onResume()
        setCatchSize()
        // The logout row is hidden (GONE) while the user is logged out.
        rl_logout?.visibility = if (LoginStateHelper.isLogin()) View.VISIBLE else View.GONE
    }


}
