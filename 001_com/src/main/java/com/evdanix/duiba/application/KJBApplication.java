/*
 * Sets up push, sharing, user state, remote configuration, video, logging, hot patching, feedback
 * and analytics SDKs at startup, but only when running in the app's main process. onCreate asks
 * getProcessName for the name of the current pid and compares it with the package name, so
 * secondary processes skip every step. Push tags are chosen from the "shareName" preferences. The
 * stored user is then loaded into CurrentUserCache, because later calls read the user id and
 * current SKU from that cache. Environment values go to OnlineConfigSetting, EnvConfig and
 * NpsManager before the online config update is requested.
 */
package com.evdanix.duiba.application;

import android.app.ActivityManager;
import android.content.Context;
import androidx.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.evdanix.common.env.EnvConfig;
import com.evdanix.duiba.R;
import com.evdanix.duiba.kjb_lib.entity.User;
import com.evdanix.duiba.kjb_lib.utils.DisplayUtil;
import com.evdanix.duiba.kjb_lib.utils.StringUtil;
import com.evdanix.kj.kjb.KjbConstants;
import com.evdanix.kj.kjb.cache.CurrentUserCache;
import com.evdanix.kj.kjb.db.UserDao;
import com.evdanix.kj.kjb.utils.PrefsUtils;
import com.evdanix.kj.kjb.utils.SharedPrefsHelper;
import com.evdanix.kj.kjb.utils.SkuSelectionStore;
import com.evdanix.logcollector.LogCollector;
import com.evdanix.nps_sdk.core.NpsManager;
import com.evdanix.onlineconfig.api.OnlineConfigAgent;
import com.evdanix.onlineconfig.api.OnlineConfigSetting;
import com.evdanix.signature.SignatureUtils;
import com.evdanix.video.utils.VideoSdkHelper;
import com.evdanix.xn.XnManager;
import com.e.a.e_2;
import com.example.welcome_banner.WelcomeBannerRequest;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.gensee.common.GenseeConfig;
import com.growingio.android.sdk.collection.Configuration;
import com.growingio.android.sdk.collection.GrowingIO;
import com.lecloud.config.LeCloudPlayerConfig;
import com.letv.proxy.LeCloudProxy;
import com.squareup.leakcanary.RefWatcher;
import com.taobao.hotfix.HotFixManager;
import com.umeng.analytics.AnalyticsConfig;

import duia.common.image.loader.ImageLoader;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class KJBApplication extends MultiDexApplication {
    private RefWatcher refWatcher = null;
    /**
     * Created in onCreate only on the main-process path, so it stays null in any other process.
     */
    SharedPrefsHelper shareHelper;

    @Override
    public void onCreate() {
        Log.e("KJBApplication", "  onCreate");
        // getProcessName returns null when the pid is not found, and packageName.equals(null) is
        // false, so in that case nothing below runs.
        String processName = getProcessName(this, android.os.Process.myPid());
        // only initialize in the main process
        if (getApplicationInfo().packageName.equals(processName)) {
            //  XLog
            initXlog();

            //  fresco
            Fresco.initialize(this);

            //  jpush
            JPushInterface.init(this);
            JPushInterface.setDebugMode(false);
            // sharesdk

            ShareSDK.initSDK(this);
            // Passes 1 to JPush as the number of latest notifications to keep.
            JPushInterface.setLatestNotificationNumber(getApplicationContext(), 1);
            shareHelper = new SharedPrefsHelper(getApplicationContext());
            // Push tags depend on the "isReceverTopic" flag. True sends {"isReceverTopicPush"} and
            // false sends an empty set. A missing flag, or an empty or null map, sends
            // {"isReceverTopicPush"} with a PushTagCallback attached, and only that last case
            // passes a callback.
            Map shareMap = shareHelper.getAll("shareName");
            if (shareMap != null && shareMap.size() > 0 && shareMap.containsKey("isReceverTopic")) {
                boolean isRecever = (boolean) shareMap.get("isReceverTopic");
                if (isRecever) {
                    Set<String> set = new HashSet<>();
                    set.add("isReceverTopicPush");
                    SkuSelectionStore.setPushTags(getApplicationContext(), set, true, null);
                }else {
                    HashSet<String> tag = new HashSet<>();
                    SkuSelectionStore.setPushTags(getApplicationContext(), tag, true, null);
                }

            } else {
                Set<String> set = new HashSet<>();
                set.add("isReceverTopicPush");
                SkuSelectionStore.setPushTags(getApplicationContext(), set, true, new PushTagCallback(this));

            }
            // Must run before the NpsManager and banner calls below, which read the user id and
            // current SKU from CurrentUserCache. With no stored user, the cache is set to null and
            // the user tag is cleared.
            User user = UserDao.selectUser(getApplicationContext());
            if (user != null) {
                CurrentUserCache.setUser(user);
                int id = user.getId();
                SkuSelectionStore.setUserTag(getApplicationContext(), id);
            } else {
                CurrentUserCache.setUser(null);
                SkuSelectionStore.clearUserTag(getApplicationContext());
            }
            SignatureUtils.init(getApplicationContext(), DisplayUtil.getAppType(getApplicationContext()));
            // Both NPS thresholds fall back to defaults when the online value is empty: open times
            // becomes "3", and use time becomes "60", which is passed to NpsManager as 60 * 1000 =
            // 60000.
            String appOpenTimes = OnlineConfigAgent.getInstance().getConfigParams(this, "nps_appOpenTimes");
            if (TextUtils.isEmpty(appOpenTimes)) {
                appOpenTimes = "3";
            }
            String appUseTime = OnlineConfigAgent.getInstance().getConfigParams(this, "nps_appUseTime");
            if (TextUtils.isEmpty(appUseTime)) {
                appUseTime = "60";
            }
            // Each test compares the literal "release" with an environment name, so only the third
            // branch runs. It passes 3 to OnlineConfigSetting and EnvConfig and 0 to NpsManager.
            // The other branches use other values, such as 1 and 2 for "test".
            if ("release".equals("test")) {
                OnlineConfigSetting.init(1, 30000L);
                EnvConfig.init(getApplicationContext(), 1, getString(R.string.kjb_self_app_name));
                NpsManager.getInstance().init(this, 
                        DisplayUtil.getAppType(getApplicationContext()), 
                        2, CurrentUserCache.getUserId(getApplicationContext()), Integer.parseInt(appOpenTimes), Integer.parseInt(appUseTime) * 1000);
            } else if ("release".equals("rdtest")) {
                OnlineConfigSetting.init(2, 30000L);
                EnvConfig.init(getApplicationContext(), 2, getString(R.string.kjb_self_app_name));
                NpsManager.getInstance().init(this, 
                        DisplayUtil.getAppType(getApplicationContext()), 
                        1, CurrentUserCache.getUserId(getApplicationContext()), Integer.parseInt(appOpenTimes), Integer.parseInt(appUseTime) * 1000);
            } else if ("release".equals("release")) {
                OnlineConfigSetting.init(3, 30000L);
                EnvConfig.init(getApplicationContext(), 3, getString(R.string.kjb_self_app_name));
                NpsManager.getInstance().init(this, 
                        DisplayUtil.getAppType(getApplicationContext()), 
                        0, CurrentUserCache.getUserId(getApplicationContext()), Integer.parseInt(appOpenTimes), Integer.parseInt(appUseTime) * 1000);
            } else if ("release".equals("sectest")) {
                OnlineConfigSetting.init(3, 30000L);
                EnvConfig.init(getApplicationContext(), 1, getString(R.string.kjb_self_app_name));
                NpsManager.getInstance().init(this, 
                        DisplayUtil.getAppType(getApplicationContext()), 
                        2, CurrentUserCache.getUserId(getApplicationContext()), Integer.parseInt(appOpenTimes), Integer.parseInt(appUseTime) * 1000);
            } else {
                OnlineConfigSetting.init(3, 30000L);
                EnvConfig.init(getApplicationContext(), 3, getString(R.string.kjb_self_app_name));
                NpsManager.getInstance().init(this, 
                        DisplayUtil.getAppType(getApplicationContext()), 
                        0, CurrentUserCache.getUserId(getApplicationContext()), Integer.parseInt(appOpenTimes), Integer.parseInt(appUseTime) * 1000);
            }
            // Runs after OnlineConfigSetting.init has been called in whichever branch was taken.
            OnlineConfigAgent.getInstance().update(getApplicationContext(), null);
            XnManager.init(getApplicationContext(), "");
            
            /**
             *letv proxy
             */
            LeCloudProxy.init(getApplicationContext());
            LeCloudPlayerConfig.getInstance().setDeveloperMode(true).setIsApp().setUseLiveToVod(true);
            //Video sdk
            boolean isStartCache = PrefsUtils.getBoolean(getApplicationContext(), "is_start_cache", false);
            // isSaveSdcard becomes true only when the "shareName" map holds IS_SAVE_SDCARD with
            // the value true. It reaches VideoSdkHelper as 1 or 0.
            SharedPrefsHelper pref = new SharedPrefsHelper(getApplicationContext());
            Map spMap = pref.getAll("shareName");
            boolean isSaveSdcard = false;
            if (spMap != null && spMap.containsKey(KjbConstants.IS_SAVE_SDCARD) && (boolean) spMap.get(KjbConstants.IS_SAVE_SDCARD)) {
                isSaveSdcard = true;
            }
            Log.e("KJBApplication", "isSaveSDcard = " + isSaveSdcard);
            VideoSdkHelper.getInstance().init(this, isStartCache, false,isSaveSdcard==true?1:0);
            VideoSdkHelper.setShareImgUrl(getApplicationContext(), getString(R.string.kjb_share_img_url));
            VideoSdkHelper.getInstance().setAppType(getApplicationContext(), DisplayUtil.getAppType(getApplicationContext()));

            GenseeConfig.isDocDataPng = false;
            ImageLoader.init(this);
            // 请求广告页面图片
            WelcomeBannerRequest.requestBanner(getApplicationContext(), "release", 
                    CurrentUserCache.getCurrentSku(getApplicationContext()).getSkuId(),DisplayUtil.getAppType(getApplicationContext()), 
                    DisplayUtil.isSkuVip(getApplicationContext(), CurrentUserCache.getCurrentSku(getApplicationContext()).getSkuId()));
            // Both directory arguments are the same path: the package name followed by "/log".
            LogCollector.getInstance().init(this, StringUtil.concat(getPackageName(), "/log"), StringUtil.concat(getPackageName(), "/log"));
            LogCollector.getInstance().setCallback(new LogCollectorCallback(this));
            // Configured with the app version from SkuSelectionStore and the hotfix key resource,
            // and PatchLoadStatusCallback receives this application.
            HotFixManager.getInstance()
                    .setContext(this)
                    .setAppVersion(SkuSelectionStore.getAppVersion(getApplicationContext()))
                    .setAppId(getString(R.string.kjb_hotfix_appkey))
                    .setSupportHotpatch(true)
                    .setEnableDebug(true)
                    .setPatchLoadStatusStub(new PatchLoadStatusCallback(this))
                    .initialize();
            FeedbackAPI.init(this, getString(R.string.ali_baichuab_fankui_appkey));
            // 初始化SDK
            GrowingIO.startWithConfiguration(this, new Configuration()
                    .useID()
                    .trackAllFragments()
                    //设置渠道号
                    .setChannel(AnalyticsConfig.getChannel(getApplicationContext())));



        }

    }

    /**
     * Walks the running processes and returns the name of the one whose pid matches. Returns null
     * when the system gives no process list or when no entry matches.
     */
    public String getProcessName(Context context, int pid) {
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = mActivityManager
                .getRunningAppProcesses();
        if (runningAppProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcesses) {
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
        }
        return null;
    }

    /**
     * Hands e_2.a a set of objects, one of which is built from the app's internal files directory
     * plus "xlog/".
     */
    private void initXlog() {
        e_2.a(new com.e.a.a_2.a_3().a("MY_TAG").a().b(2).d().f(),
                new com.e.a.e.a_2(),
                new com.e.a.e.b_2(),
                new com.e.a.e.a.a_2.a_3(getApplicationContext().getFilesDir().getAbsolutePath() + File.separator
                        + "xlog/").a(new com.e.a.e.a.b.b_2()).a());
    }

}
