/*
 * Sets up the app's modules at process start: the owning Application is passed to the constructor
 * and later calls onCreate, which runs a fixed sequence of init steps that register config
 * callbacks, URL domains, activity lifecycle hooks and local broadcast receivers. Most module
 * hooks are anonymous classes whose methods read the captured Application, the global context
 * holder or login state when they are called, so those singletons must be filled early in
 * onCreate. A lifecycle callback gives each started activity its back button and title wiring and,
 * unless excluded, a left-edge swipe that closes it. Local broadcast receivers carry notice,
 * login, living, course and question-bank events from other modules back into this app.
 */
package com.evdanix.bang.app;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.billy.android.swipe.SmartSwipeConsumer;
import com.billy.android.swipe.SmartSwipeWrapper;
import com.evdanix.bang.R;
import com.evdanix.duiabang.receive.LoginSuccessReceive;
import com.evdanix.bang.broadcast.LogoffOutReceiver;
import com.evdanix.bang.compont.ISwipeBackSupportLister;
import com.evdanix.bang.receiver.CourseReceiver;
import com.evdanix.bang.receiver.QbankReceiver;
import com.evdanix.bang.ui.radio.AlbumDetailActivity;
import com.evdanix.bang.utils.AppUtils;
import com.evdanix.bang.utils.LunTanAppUtils;
import com.evdanix.bang.utils.WXLaunchMini;
import com.evdanix.bang.view.headerfooter.DuiabangLoadMoreFooter;
import com.evdanix.bang.view.headerfooter.DuiabangRefreshHeader;
import com.evdanix.bangcore.base.BaseActivity;
import com.evdanix.bangcore.base.BaseApplication;
import com.evdanix.mock.entity.MockPdfRecordBean;
import com.evdanix.mock.entity.MockPdfUploadEntity;
import com.evdanix.ai_class.frame.AiClassFrameHelper;
import com.evdanix.ai_class.frame.ClassListBean;
import com.evdanix.ai_class.frame.CoursewareRecordBean;
import com.evdanix.ai_class.frame.CoursewareUploadEntity;
import com.evdanix.module_frame.living.APPReflect;
import com.evdanix.module_frame.living.LivingOutsideReceiver;
import com.evdanix.ai_class.ui_new.courseware.CoursewareViewActivity;
import com.evdanix.tool_core.helper.RouterHelper;
import com.evdanix.onlineconfig.api.OnlineConfig;
import com.evdanix.duiabang.webivew.WebViewActivity;
import com.evdanix.qbank_transfer.QbankConstants;
import com.evdanix.qbank_transfer.init.QbankInitHelper;
import com.evdanix.qbankbase.ui.base.QbankActivityTracker;
import com.evdanix.three_in_one.init.ThreeInOneInitHelper;
import com.evdanix.tongji.api.TongJiApi;
import com.evdanix.videotransfer.VideoTransferHelper;
import com.evdanix.duiabang.importantnotice.ImportantNoticeJumper;
import com.evdanix.notice.model.JpushMessageEntity;
import com.evdanix.notice.utils.NoticeHelper;
import com.example.ad_banner.ADBanner;
import com.example.ad_banner.ADBannerAPI;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import duia.duiaapp.login.core.helper.LoginConfigHelper;
import duia.duiaapp.login.core.helper.LoginCreater;
import duia.duiaapp.login.core.helper.UpdateUserState;
import duia.living.sdk.core.utils.LivingJumpAppUtils;
import duia.living.sdk.living.play.view.LivingActivity;

import java.util.HashMap;
import java.util.List;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

import pay.freelogin.WapJumpUtils;

import unnamed.ReportShareSettings;
import unnamed.MemberLevelUtils;
import unnamed.ToastUtils;
import unnamed.AppConfigProvider;
import com.evdanix.module_frame.mock.MockHelper;
import unnamed.AppContextHolder;
import unnamed.SystemConfigHelper;
import unnamed.PermissionUtils;
import unnamed.ADBannerItem;
import unnamed.RxBus;
import unnamed.BackSwipeConsumer;
import unnamed.AppUtils2;
import unnamed.CacheStore;
import unnamed.LoginStateHelper;
import unnamed.ADClickListener;
import com.evdanix.module_frame.mock.MockCallBack;
import unnamed.AdPositionConfig;
import unnamed.VideoUiConfig;
import unnamed.AppEnvironment;
import unnamed.ResultListener;
import unnamed.AppInfoProvider;
import unnamed.SwipeEventListener;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import unnamed.SwipeWrapperHelper;
import unnamed.AppManager;

/**
 * Implements the application lifecycle interface so the real Application can forward its callbacks
 * here; of the two lifecycle methods only onCreate does work, and every module hook it installs
 * keeps using mApplication afterwards.
 */
public class ApplicatonDelegate implements IApplicationLifleCycle {
    /**
     * The Application given to the constructor; the anonymous hooks below read it long after
     * onCreate, and this class never reassigns it.
     */
    private Application mApplication;

    public ApplicatonDelegate(Application application) {
        this.mApplication = application;
    }

    /**
     * Left empty; all setup happens in onCreate.
     */
    @Override
    public void onAttach() {
    }

    /**
     * Later steps read what earlier ones set. AppContextHolder must hold the context before
     * initMockExam, initLogin and initNewQbank call AppContextHolder.getContext(). initFrame
     * installs the AppInfoProvider implementation before initLogin and initLiving read the app
     * type and channel from it. The lifecycle callbacks and refresh defaults are registered here
     * so that activities and SmartRefreshLayouts created afterwards pick them up.
     */
    @Override
    public void onCreate() {
        // 这里需要注意初始化顺序
        AppContextHolder.init(mApplication.getApplicationContext());
        com.evdanix.unique_id.DuiaUniqueID.Companion.getINSTANCE().init(mApplication);
        initFrame();
        initOnLineConfig();
        initRetrofitUrlManager();
        LunTanAppUtils.initApplication(mApplication);
        BaseApplication.setApplication(mApplication);

        registerActivityLifeCallBack();
        // Registered alongside the delegate's own callbacks, so both listeners receive every
        // activity event.
        mApplication.registerActivityLifecycleCallbacks(new QbankActivityTracker());
        // Installs this app's refresh header and footer before any screen builds a
        // SmartRefreshLayout.
        setRefreshLayoutHeaderAndFooter();

        initFontSystem();
        autoSize();
        initSystem();
        initMockExam();
        initThreeInOne();
        initLogin();
        initNewQbank();
        initLiving();
        initCourse();
        initImportNoticeBoardCast();
        initVideo();
    }

    /**
     * Supplies fixed ad positions 9, 10 and 11 for the left, right-top and right-bottom slots,
     * fixed mini-program position and scene keys, and the WeChat app id; the id is read from
     * string resources on each call rather than stored.
     */
    public void initThreeInOne(){
        ThreeInOneInitHelper.INSTANCE.init(new AdPositionConfig() {
            @Override
            public int getLeftAdPosition() {
                return 9;
            }

            @Override
            public int getRightTopAdPosition() {
                return 10;
            }

            @Override
            public int getRightBottomAdPosition() {
                return 11;
            }

            @NonNull
            @Override
            public String getWxAppId() {
                return getStringById(R.string.diff_ali_wechat_appid);
            }

            @NonNull
            @Override
            public String getMiniProgramPosition() {
                return "c_rt_consult";
            }

            @NonNull
            @Override
            public String getMiniProgramScene() {
                return "home_page";
            }
        });
    }

    /**
     * 加载模块：模拟考
     */
    private void initMockExam(){

        // skuid, skuname and env are read once here, when the module is set up. jumpToGoodsList
        // and the first shareWeChat overload therefore use the SKU current at startup, while
        // mockToXcx looks the SKU up again on every call.
        final long skuid = MemberLevelUtils.getSkuId(AppContextHolder.getContext());
        AppEnvironment.getAppType();
        final String env = AppUtils.getEnvironment();
        final String skuname = MemberLevelUtils.getSkuName(AppContextHolder.getContext());
        MockHelper.init(new MockCallBack() {
            @Override
            public boolean isShowBaoBan() {
                return false;
            }

            @Override
            public int getMockHistoryPosterViewPosition() {
                return 19;
            }

            @Override
            public MockPdfRecordBean getPdfRecord(int classId, int classScheduleCourseId, int courseId) {
                // Always returns a bean: when AiClassFrameHelper has no record for the three ids,
                // the empty MockPdfRecordBean comes back with its default fields instead of null.
                // Fields are copied one by one, so a field added to either bean must also be added
                // here.
                MockPdfRecordBean mockPdfRecordBean = new MockPdfRecordBean();
                CoursewareRecordBean recordBean = AiClassFrameHelper.getPdfRecordById(classId,classScheduleCourseId,courseId);
                if(recordBean!=null){
                    mockPdfRecordBean.setId(recordBean.getId());
                    mockPdfRecordBean.setUpdateTime(recordBean.getUpdateTime());
                    mockPdfRecordBean.setTotalLenght(recordBean.getTotalLenght());
                    mockPdfRecordBean.setTitle(recordBean.getTitle());
                    mockPdfRecordBean.setStudentId(recordBean.getStudentId());
                    mockPdfRecordBean.setProgress(recordBean.getProgress());
                    mockPdfRecordBean.setNeedUpload(recordBean.getNeedUpload());
                    mockPdfRecordBean.setCourseName(recordBean.getCourseName());
                    mockPdfRecordBean.setClassScheduleCourseId(recordBean.getClassScheduleCourseId());
                    mockPdfRecordBean.setClassNo(recordBean.getClassNo());
                    mockPdfRecordBean.setClassId(recordBean.getClassId());
                    mockPdfRecordBean.setChapterName(recordBean.getChapterName());
                }
                return mockPdfRecordBean;
            }

            @Override
            public boolean hasClassBySku(long skuId) {
                // Scans the normal class list and stops at the first class whose SKU matches. A
                // list that AppUtils2.checkList rejects gives false. Example: classes with SKUs 3
                // and 7 and skuId 7 give true after two checks.
                boolean hasClass = false;
                List<ClassListBean> classList = AiClassFrameHelper.getClassListNormal();
                if(AppUtils2.checkList(classList)){
                    for (ClassListBean classListBean : classList) {
                        if(classListBean.getSkuId() == skuId){
                            hasClass = true;
                            break;
                        }
                    }
                }
                return hasClass;
            }

            @Override
            public void delRecord(String classScheduleCourseId, int classId,int catalogId,String studentId,String source) {
                AiClassFrameHelper.delRecord(classScheduleCourseId,classId,catalogId,studentId,source);
            }

            @Override
            public void jumpToGoodsList() {
                // Uses the startup skuid narrowed to int and opens the goods list from whatever
                // activity AppManager reports as current.
                WapJumpUtils.jumpToGoodsList(AppManager.getAppManager().currentActivity(), (int) skuid, "other");
            }

            @Override
            public void mockToXcx(String params) {
                // Combines the caller's params with SKU, platform, app type, user id, college,
                // login token and subject values, all read at call time.
                String path = "examination/appointment/appointment?" + params;
                String query = "skuId=" + MemberLevelUtils.getSkuId(mApplication)
                        + "&platform=1&appType=" + AppEnvironment.getAppType()
                        + "&shareUserId=" + LoginStateHelper.getUserId()
                        + "&collegeId=" + MemberLevelUtils.getSkuParentId(mApplication)
                        + "&d_t=" + LoginStateHelper.getLoginToken()
                        + "&subId=" + MemberLevelUtils.getTkSubjectId(mApplication, MemberLevelUtils.getSkuId(mApplication));
                // 最后一段路径已带参数时用 & 拼接，否则用 ?
                String lastSegment = path.substring(path.lastIndexOf("/"));
                // Example: with params "mockId=5" the path is
                // examination/appointment/appointment?mockId=5. Its last segment,
                // /appointment?mockId=5, contains a question mark, so the query is appended after
                // an ampersand.
                String fullPath = path + (lastSegment.contains("?") ? "&" : "?") + query;
                WXLaunchMini.launchMiniProgram(mApplication, "YOUR_WX_MINI_PROGRAM_ID", fullPath);
            }

            @Override
            public void uploadRecord(MockPdfUploadEntity mockPdfUploadEntity, String url,String type) {
                // Copies the mock upload entity field by field into a courseware upload entity and
                // uploads it under the logged-in user's id cast to int. Any field not copied here
                // keeps the entity's default value.
                CoursewareUploadEntity entity = new CoursewareUploadEntity();
                entity.setClassId(mockPdfUploadEntity.getClassId());
                entity.setClassScheduleCourseId(mockPdfUploadEntity.getClassScheduleCourseId());
                entity.setId(mockPdfUploadEntity.getId());
                entity.setIsFinish(mockPdfUploadEntity.getIsFinish());
                entity.setPlatform(mockPdfUploadEntity.getPlatform());
                entity.setProgress(mockPdfUploadEntity.getProgress());
                entity.setSource(mockPdfUploadEntity.getSource());
                entity.setStudentId(mockPdfUploadEntity.getStudentId());
                entity.setTotalLenght(mockPdfUploadEntity.getTotalLenght());
                AiClassFrameHelper.uploadPdfRecord((int) LoginStateHelper.getUserId(),entity,url,type);
            }

            @Override
            public void trackLookOnlineMaterialAdd(int classId, int materialId, String materialType, int classType, String lessonName) {
                TongJiApi.trackLookOnlineMaterialAdd(classId,materialId,materialType,classType,lessonName);
            }

            @Override
            public void shareWeChat(int vipID, int type) {
                // Shares a WeChat mini-program card to a chat through ShareSDK. Title, text and
                // image are fixed; only the mini-program path changes with the arguments.
                Platform wxSession = ShareSDK.getPlatform(Wechat.NAME);
                Platform.ShareParams sharePra = new Platform.ShareParams();
                sharePra.setTitle("【示例课堂】我正在参加示例课堂模考大赛");
                sharePra.setText("【示例课堂】我正在参加示例课堂模考大赛");
                sharePra.setUrl("http://cdn.example/app/icon/mock_share.png");
                sharePra.setImageUrl("http://cdn.example/app/icon/mock_share.png");
                String path = "";
                // vipID selects the page and mock type. 0 and 1 open the appointment page with
                // mockType 0 or 1 and pass type as openMockId with share=1. 2 and 3 open the
                // history page with mockType 0 or 1. Example: vipID 1 and type 5 give
                // examination/appointment/appointment?source=app&skuId=<skuid>&mockType=1&classify_name=<skuname>&openMockId=5&share=1,
                // followed by the platform and appType suffix. Any other vipID leaves path empty,
                // so only that suffix remains.
                switch (vipID) {
                    case 0:
                        path += "examination/appointment/appointment?source=app&skuId=" + skuid + "&mockType=0&classify_name=" + skuname;
                        path += "&openMockId=" + type + "&share=1";
                        break;
                    case 1:
                        path += "examination/appointment/appointment?source=app&skuId=" + skuid + "&mockType=1&classify_name=" + skuname;
                        path += "&openMockId=" + type + "&share=1";
                        break;
                    case 2:
                        path += "examination/history/history?source=app&skuId=" + skuid + "&mockType=0&classify_name=" + skuname;
                        break;
                    case 3:
                        path += "examination/history/history?source=app&skuId=" + skuid + "&mockType=1&classify_name=" + skuname;
                        break;
                }
                path += "&platform=1&appType=" + AppEnvironment.getAppType();
                if (!AppUtils2.checkString(AppEnvironment.getChannel())||!"debug".equals(AppEnvironment.getChannel())) {
                }
                sharePra.setWxPath(path);
                sharePra.setWxUserName("YOUR_WX_MINI_PROGRAM_ID");

                sharePra.setShareType(11);
                if (env.equals("release")) {
                    //正式环境小程序类型
                    sharePra.setWxMiniProgramType(0);
                } else {//测试环境小程序类型
                    sharePra.setWxMiniProgramType(2);
                }

                wxSession.share(sharePra);
            }

            @Override
            public void shareWeChat(String url) {
                // Both image-sharing overloads first request image media permission and build the
                // OnekeyShare dialog only if it is granted; a denial shows a centred toast and
                // shares nothing. This overload targets a WeChat chat and shows the dialog through
                // AppContextHolder.context().
                PermissionUtils.requestMediaIMAGESPermission(new PermissionUtils.PermissionCallback() {
                    @Override
                    public void success() {
                        OnekeyShare oks = new OnekeyShare();
                        oks.setImagePath(url);
                        oks.setPlatform(Wechat.NAME);
                        oks.show(AppContextHolder.context());
                    }

                    @Override
                    public void fail(List<String> deniedList) {
                        ToastUtils.showCenterMessage("权限获取失败");
                    }
                });


            }

            @Override
            public void shareMoment(String url) {
                // Same flow as the chat overload, but targets WeChat Moments and shows the dialog
                // through mApplication.
                PermissionUtils.requestMediaIMAGESPermission(new PermissionUtils.PermissionCallback() {
                    @Override
                    public void success() {
                        OnekeyShare oks = new OnekeyShare();
                        oks.setImagePath(url);
                        oks.setPlatform(WechatMoments.NAME);
                        oks.show(mApplication);
                    }

                    @Override
                    public void fail(List<String> deniedList) {
                        ToastUtils.showCenterMessage("权限获取失败");
                    }
                });

            }

            @Override
            public boolean hideShareDialog() {
                return false;
            }

            @Override
            public void toMockLiving(String courseName,
                                     String title, int productProduction,
                                     long placeId, int liveType, String teacherName,
                                     String commodityLiveId, String liveBeginTime,
                                     String liveEndTime, int courseType, String liveRoomNumber,
                                     String livePwd, int courseId, int classId,int classScheduleCourseId) {
                // Passes the caller's values through to the AI-class player in order, adding a
                // fixed false before classId.
                AiClassFrameHelper.playMockLiving(courseName, title, productProduction, placeId,liveType,
                    teacherName, commodityLiveId, liveBeginTime, liveEndTime, courseType, liveRoomNumber,livePwd,courseId,false,classId,classScheduleCourseId);
            }

            @Override
            public void toMockRecord(String courseName, String title, int productProduction, long placeId,
                                     int liveType, String teacherName,
                                     String commodityLiveId, String liveBeginTime, String liveEndTime,
                                     String liveRoomNumber, String livePwd, int liveClassId,
                                     String playBackUrl, String coverUrl,int classId) {
               // Playback counterpart of toMockLiving; it adds fixed false flags and a null last
               // argument to the caller's values.
               AiClassFrameHelper.playMockRecord(courseName, title, productProduction, placeId,liveType,
                   teacherName, commodityLiveId, liveBeginTime, liveEndTime, liveRoomNumber,livePwd,liveClassId,playBackUrl,coverUrl,false,classId,false,null);
            }

            @Override
            public boolean isWXAppInstalled() {
                boolean isWXFlag=false;
                // Builds a WeChat API object from the resource app id on every call and asks it
                // whether WeChat is installed; the answer is not cached.
                if(WXAPIFactory.createWXAPI(mApplication, AppContextHolder.getResouseString(R.string.diff_ali_wechat_appid)).isWXAppInstalled()){
                    isWXFlag=true;
                }
                return isWXFlag;
            }

            @Override
            public void resetTkSkuInfo() {
            }

        });
    }

    private boolean isRelease() {
        return false;
    }

    private void initFrame() {
        // Installs the app's AppInfoProvider implementation before any later step reads the app
        // type or channel from it.
        AppInfoProvider.setCustomImpl(new DuiaAppInfoHelper(), true);
        initSkuInfo();
    }

    private void initSkuInfo() {
        String skuInfo = CacheStore.getInstance("base_core_share").getString("skudetail");
    }

    private void initFontSystem() {
    }

    /**
     * A tapped important notice (ImportanceNoticeFragment) comes as a local broadcast with its id: the stored
     * notice is opened as a clicked push notice is.
     */
    private void initImportNoticeBoardCast() {
        // Registered on the in-process LocalBroadcastManager, so only local broadcasts whose
        // action equals NoticeHelper's broadcast tag reach this receiver.
        LocalBroadcastManager.getInstance(mApplication).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The notice_id extra must be a string with a decimal id; Long.valueOf throws
                // NumberFormatException if the extra is missing or not numeric. Only a notice
                // found in local storage under that id is opened; an unknown id does nothing.
                JpushMessageEntity notice = NoticeHelper.getInstance().getDateById(context, Long.valueOf(intent.getStringExtra("notice_id")));
                if (notice != null) {
                    new ImportantNoticeJumper().importantNoticeReceiveJump(context, notice);
                }
            }
        }, new IntentFilter(NoticeHelper.getInstance().getBroadTag()));
    }

    private void autoSize() {
    }

    private String getStringById(int resId) {
        return mApplication.getString(resId);
    }

    @RequiresApi(api = 14)
    private void registerActivityLifeCallBack() {
        // Of these callbacks only onActivityCreated and onActivityStarted do work; the rest are
        // empty.
        mApplication.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // WebViewActivity gets a white status bar with dark icons and fits system windows.
                // Action-bar support is turned on only when the activity actually has a support
                // action bar.
                if (activity instanceof WebViewActivity) {
                    ImmersionBar.with(activity)
                            .reset()
                            .statusBarDarkFont(true)
                            .fitsSystemWindows(true)
                            .supportActionBar(((WebViewActivity) activity).getSupportActionBar() != null)
                            .statusBarColor(R.color.white)
                            .init();
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Runs on every start, including a return from another screen, so the title wiring
                // is repeated each time. BaseActivity subclasses get their back button and title
                // wired first; AlbumDetailActivity then returns here and never gets swipe-back.
                if (activity instanceof BaseActivity) {
                    setingTitle(((BaseActivity) activity));
                    if(activity instanceof AlbumDetailActivity){
                        return;
                    }
                }

                // Matching is by substring of the canonical class name, so any class whose name
                // merely contains one of these words, such as com.x.HomeMainActivity, also skips
                // swipe-back.
                if(activity.getClass().getCanonicalName().contains("TopicDetailActivity")
                 ||(activity.getClass().getCanonicalName().contains("LoginAuthActivity"))
                  ||(activity.getClass().getCanonicalName().contains("OneKeyLoginActivity"))
                        ||(activity.getClass().getCanonicalName().contains("MainActivity"))
                        ||(activity.getClass().getCanonicalName().contains("CmccLoginActivity"))
                        ||(activity.getClass().getCanonicalName().contains("DuiaVideoPlayerActivity"))
                        ||(activity.getClass().getCanonicalName().contains("DlnaControlActivity"))
                        ){
                    return;
                }

                if(activity.getClass().getCanonicalName().contains("LoginAuthActivity")){
                    return;
                }

                // An activity implementing ISwipeBackSupportLister decides for itself through
                // enableSwipeBack. The SpecialActivity name check applies only to activities that
                // do not implement it.
                if (activity instanceof ISwipeBackSupportLister) {
                    if (!((ISwipeBackSupportLister) activity).enableSwipeBack()) {
                        return;
                    }
                } else if (activity.getClass().getName().contains("SpecialActivity")) {
                    return;
                }

                initSwipeBack(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private void initSwipeBack(Activity activity) {
        // Wraps the activity with a back-swipe consumer that reacts only to the left direction.
        // Each listener event is logged at error level under the initSwipeBack tag, and only
        // onSwipeOpened acts.
        SwipeWrapperHelper.wrap(activity)
                .addConsumer(new BackSwipeConsumer())
                .enableDirection(SmartSwipeConsumer.DIRECTION_LEFT)
                .addListener(new SwipeEventListener() {
                    @Override
                    public void onConsumerAttachedToWrapper(SmartSwipeWrapper smartSwipeWrapper, SmartSwipeConsumer smartSwipeConsumer) {
                        Log.e("initSwipeBack", "onConsumerAttachedToWrapper");
                    }

                    @Override
                    public void onConsumerDetachedFromWrapper(SmartSwipeWrapper smartSwipeWrapper, SmartSwipeConsumer smartSwipeConsumer) {
                        Log.e("initSwipeBack", "onConsumerDetachedFromWrapper");
                    }

                    @Override
                    public void onSwipeStart(SmartSwipeWrapper smartSwipeWrapper, SmartSwipeConsumer smartSwipeConsumer, int i) {
                        Log.e("initSwipeBack", "onSwipeStart");
                    }

                    @Override
                    public void onSwipeProcess(SmartSwipeWrapper smartSwipeWrapper, SmartSwipeConsumer smartSwipeConsumer, int i, boolean b, float v) {
                        Log.e("initSwipeBack", "onSwipeProcess");
                    }

                    @Override
                    public void onSwipeRelease(SmartSwipeWrapper smartSwipeWrapper, SmartSwipeConsumer smartSwipeConsumer, int i, float v, float v1, float v2) {
                        Log.e("initSwipeBack", "onSwipeRelease");
                    }

                    @Override
                    public void onSwipeStateChanged(SmartSwipeWrapper smartSwipeWrapper, SmartSwipeConsumer smartSwipeConsumer, int i, int i1, float v) {
                        Log.e("initSwipeBack", "onSwipeStateChanged");
                    }

                    @Override
                    public void onSwipeOpened(SmartSwipeWrapper smartSwipeWrapper, SmartSwipeConsumer smartSwipeConsumer, int i) {
                        Log.e("initSwipeBack", "onSwipeOpened");
                        // A fully opened swipe closes the screen. A LivingActivity is shut through
                        // LivingJumpAppUtils; any other activity goes through onBackPressed, the
                        // same path as the back key.
                        if (activity instanceof LivingActivity) {
                            LivingJumpAppUtils.shutLivingActivity();
                        } else {
                            activity.onBackPressed();
                        }
                    }

                    @Override
                    public void onSwipeClosed(SmartSwipeWrapper smartSwipeWrapper, SmartSwipeConsumer smartSwipeConsumer, int i) {
                        Log.e("initSwipeBack", "onSwipeClosed");
                    }
                });
    }

    public void setRefreshLayoutHeaderAndFooter() {
        // These creators are static defaults on SmartRefreshLayout, so they apply app-wide to
        // layouts that do not set their own header or footer.
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @NonNull
            @Override
            public RefreshFooter createRefreshFooter(@NonNull Context context, @NonNull RefreshLayout layout) {
                return new DuiabangLoadMoreFooter(context);
            }
        });
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @NonNull
            @Override
            public RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout) {
                return new DuiabangRefreshHeader(context);
            }
        });
    }

    public void setingTitle(final BaseActivity activity) {

        // Looks up both views by id in the data-binding root; a layout without iv_back or
        // tv_center_title is left unchanged. The back image calls finish directly instead of
        // onBackPressed, and the centre title shows the activity's own title.
        ImageView ivBack = (ImageView) activity.getBinding().getRoot().findViewById(R.id.iv_back);
        if (ivBack != null) {
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            });
        }

        TextView tvTitle = (TextView) activity.getBinding().getRoot().findViewById(R.id.tv_center_title);
        if(tvTitle != null){tvTitle.setText(activity.getTitle());}
    }
    private void initOnLineConfig() {
        OnlineConfig.initOnlineConfig(300000L);
    }

    private void initRetrofitUrlManager() {
        // Each putDomain maps a key to a base URL. Retrofit requests that name one of these keys
        // in a Domain-Name header are sent to that host, and setGlobalDomain sends requests
        // without such a header to the same base URL as BANG_HEADER.
        RetrofitUrlManager.getInstance().putDomain("BANG_HEADER", AppUtils.getBangBaseUrl());
        RetrofitUrlManager.getInstance().putDomain("KETANG_HEADER", AppUtils.getKeTangBaseUrl());
        RetrofitUrlManager.getInstance().putDomain("BARSURL_SSX_HEADER", AppUtils.getSsxBaseUrl());
        RetrofitUrlManager.getInstance().putDomain("BARSURL_GUIDE_API", AppUtils.getGuideBaseUrl());
        RetrofitUrlManager.getInstance().setGlobalDomain(AppUtils.getBangBaseUrl());
    }

    /**
     * 初始化登录模块
     */
    private void initLogin() {
        // Configures the login module once: release API environment, register source and one-key
        // login keys from string resources, WeChat login on and QQ off, the Application as
        // lifecycle owner, and the main activity given as a class-name string.
        LoginCreater.getInstance()
                .builder(LoginConfigHelper.builder()
                        .setAppType(AppInfoProvider.getInstance().getAppType())
                        .setApi_env("release")
                        .setRegisterSource(getStringById(R.string.bang_logintype))
                        .setLoginType(2)
                        .setIsNeedQQ(false)
                        .setIsNeedWeixin(true)
                        .setIfShouldLogout(true)
                        .setOnekeyLogin(true, mApplication.getString(R.string.bang_one_key_appid), mApplication.getString(R.string.bang_one_key_appkey))
                        .setLifecycle(mApplication)
                        .setMainActivity("com.evdanix.duiabang.mainpage.MainActivity"));

        // 登录成功广播
        IntentFilter intentFilter = new IntentFilter();
        // The action is the package name plus .loginSuccess; for a package com.example it would be
        // com.example.loginSuccess. Both receivers sit on the in-process LocalBroadcastManager,
        // and this class never unregisters them, so they last for the life of the process.
        intentFilter.addAction(AppUtils.getPackageName() + ".loginSuccess");
        LocalBroadcastManager.getInstance(mApplication).registerReceiver(new LoginSuccessReceive(), intentFilter);
        IntentFilter intentFilter2 = new IntentFilter();
        intentFilter2.addAction("duia.login.outside.logout.success");
        LocalBroadcastManager.getInstance(AppContextHolder.getContext()).registerReceiver(new LogoffOutReceiver(), intentFilter2);
    }

    /**
     * 注册直播模块
     */
    private void initLiving() {
        // APPReflect builds the living module's lifecycle callbacks from the main page name. A
        // null result means nothing is registered, and startup continues.
        Application.ActivityLifecycleCallbacks callbacks = APPReflect.initLivingCycle("mainpage.MainActivity");
        if (callbacks != null) {
            mApplication.registerActivityLifecycleCallbacks(callbacks);
        }

        // 直播模块所需的环境信息
        HashMap<String, Object> login = new HashMap<>();
        // env and appType are fixed strings; the channel comes from the AppInfoProvider installed
        // in initFrame.
        login.put("env", "release");
        login.put("appType", "4");
        login.put("channel", AppInfoProvider.getInstance().getChannel());
        APPReflect.initLivingCreater(login);
        // The live SDK's requests to the host (login, consultation) come as local broadcasts.
        LocalBroadcastManager.getInstance(mApplication).registerReceiver(new LivingOutsideReceiver(), LivingOutsideReceiver.outsideFilter());
    }

    /**
     * The courses module (com.android.duia.courses) sends its jumps as local broadcasts.
     */
    private void initCourse() {
        // One CourseReceiver instance receives all four course actions through a single local
        // registration.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("COURSE_ACTION");
        intentFilter.addAction("COURSE_LOGIN_ACTION");
        intentFilter.addAction("COURSE_SUBSCRIBE_ACTION");
        intentFilter.addAction("COURSE_SUBSCRIBE_LEARNING_PLANNER_ACTION");
        LocalBroadcastManager.getInstance(mApplication).registerReceiver(new CourseReceiver(), intentFilter);
        // The AI-class courseware dialogs open a downloaded file by its route.
        RouterHelper.register(CoursewareViewActivity.ROUTE, CoursewareViewActivity.class.getName());
    }

    private void initSystem() {
        SystemConfigHelper.init(true);
    }

    private void buglyInit() {
        // Bugly
        CrashReport.initCrashReport(
                AppContextHolder.getContext(),
                AppContextHolder.getContext().getString(R.string.bang_bugly_appkey),
                isRelease());

        if(LoginStateHelper.isLogin()){
            CrashReport.setUserId(String.valueOf(LoginStateHelper.getUserId()));
        }
    }

    private void initVideo() {
        // Sets up the video transfer helper first, then the UI config: widget margins 9, 0 and 0,
        // and layouts for statuses 1, 2 and 4, whose resource names mark them as the loading,
        // error and empty views.
        VideoTransferHelper.getInstance().init();
        VideoUiConfig.getInstance()
                .setWidgetMargin(9,0,0)
                .addUiStatusConfig(1,R.layout.tc_progress_frame_layout_loading_view)
                .addUiStatusConfig(2,R.layout.tc_progress_frame_layout_error_view)
                .addUiStatusConfig(4,R.layout.bang_empty_layout);
    }


     /* 试题新增-----------------------------------------*/
    public void initNewQbank() {
        {// 公共广告位点击事件转发
            // Every ad banner click is posted on the default RxBus as its ADBanner, and true is
            // returned to the banner API, so RxBus subscribers to ADBanner decide what happens
            // next.
            ADBannerAPI.Companion.getInstance().setAdClickListener(new ADClickListener() {
                @Override
                public boolean onADClick(ADBannerItem adBannerItem) {
                    ADBanner adBanner = adBannerItem.getAdBanner();
                    RxBus.getDefault().post(adBanner);
                    return true;
                }
            });
            // 是否展示模考战报分享图
            ReportShareSettings.getInstance(mApplication).setReportSharePicState(true);

            // Fixed question-bank settings: GHS shown, robot hidden, banner position 8 and rank
            // poster position 20. The WeChat app id is read from resources on each call.
            QbankInitHelper.INSTANCE.init(new AppConfigProvider() {
                @Override
                public boolean isShowGHS() {
                    return true;
                }

                @Override
                public boolean isShowRobot() {
                    return false;
                }

                @Override
                public int getBannerPosition() {
                    return 8;
                }

                @Override
                public int getMockRankPosterviewPosition() {
                    return 20;
                }

                @NonNull
                @Override
                public String getSpeechAppId() {
                    return "YOUR_SPEECH_APP_ID";
                }

                @Override
                public String getWxAppId() {
                    return getStringById(R.string.diff_ali_wechat_appid);
                }

                @Override
                public void refreshVipState(ResultListener<Boolean> resultListener) {
                    // Refreshes the user's state and only then reports back. There is no failure
                    // branch, so the listener only ever gets onSuccess(true), and only after the
                    // update finishes.
                    UpdateUserState.getUpdateUserState(new UpdateUserState.UpdateUserFinish() {
                        @Override
                        public void updateFinish() {
                            resultListener.onSuccess(true);
                        }
                    });
                }
            });
            // 注册broadcast receiver
            QbankReceiver qbankReceiver = new QbankReceiver();
            // The action is the app's package name plus the question-bank suffix from
            // QbankConstants, registered locally like the other module receivers.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(AppContextHolder.getContext().getPackageName() + QbankConstants.Companion.getQBANK_ACTION());
            LocalBroadcastManager.getInstance(AppContextHolder.getContext()).registerReceiver(qbankReceiver, intentFilter);
        }
    }
}
