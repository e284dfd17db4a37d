/*
 * Serves as the shared base for a lesson video screen. It reads launch extras into public fields,
 * sizes a video area to videoProportion/16 of the screen width, and keeps a draggable small window
 * whose content swaps between the GSVideoView and the GSDocView. onCreate runs initView, then
 * initData, then the subclass hook create(); subclasses supply the abstract hooks for clicks,
 * network dialogs and lifecycle. MyPagerAdapter picks the tab pager's fragments from PAGERSTATUE
 * and writes the chat fragment it builds back into the chatFragment field. hongbaoHandler drives
 * the red-packet shake and the coupon and material overlays through delayed messages, while a
 * broadcast receiver and a stored count decide whether the unread-message banner shows.
 */
package com.evdanix.living_sdk.living;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.common.cache.disk.util.ImageCache;
import com.astuetz.viewpager.extensions.PagerSlidingTabStrip;
import com.evdanix.living_sdk.R;
import com.evdanix.living_sdk.living.View.InputMethodLayout_living;
import com.evdanix.living_sdk.living.View.PeriscopeLayout;
import com.evdanix.living_sdk.living.cache.LivingCache;
import com.evdanix.living_sdk.living.cache.RecommendTeacherLesson;
import com.evdanix.living_sdk.living.cache.UserCache;
import com.evdanix.living_sdk.living.dialog.BackAskDialog;
import unnamed.ImageUrlUtils;
import com.evdanix.living_sdk.living.util.LivingUtil;
import com.gensee.common.GenseeConfig;
import com.gensee.pdu.GSDocView;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lidroid.xutils.util.LogUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import duia.common.image.loader.ImageLoader;

import java.util.List;

/**
 * Base screen that concrete subclasses extend. onClick handles the full-screen button and the
 * small-window close button itself and then forwards every click, those two included, to
 * click(view). Touches on the draggable small window arrive in onTouch through the
 * View.OnTouchListener it implements.
 */
@NBSInstrumented
public abstract class LivingSDKBaseActivity extends FragmentActivity implements View.OnClickListener, View.OnTouchListener {

    /**
     * Tag given to the wake lock built in onCreate.
     */
    public static final String POWER_LOCK = "LivingSDKActivity";
    public static String duiaAppPackage = "com.evdanix.app";

    public Context ctx;
    public LivingChatFragment chatFragment;
    public MyPagerAdapter adapter;
    public RelativeLayout controller;
    /**
     * Filled from the "befinish" extra in initData, defaulting to false.
     */
    public Boolean befinish;

    public ImageCache mCache;

    public InputMethodLayout_living allViewGroup;

    /**
     * Pager mode taken from PAGERSIZE. It must be set before initPager builds the adapter, and
     * smallWindowXYUtils also reads it to choose the portrait drag bounds.
     */
    public int PAGERSTATUE;

    /**
     * Pager modes. PAGERSHOWALL builds chat, teacher and comment fragments, REMOVECOMM builds chat
     * and teacher, ONLYTEACH builds only the outline fragment, and OTHERCLASS builds a chat
     * fragment flagged as another class.
     */
    public interface PAGERSIZE {
        int PAGERSHOWALL = 0;
        int REMOVECOMM = 1;
        int ONLYTEACH = 2;
        int OTHERCLASS = 3;
    }

    public int studentId;
    public int courseId;
    public int liveId;
    public String startTime;
    public RelativeLayout livingVideo;

    public int teacherId;
    public String Urladdress;
    /**
     * The default "1" lasts only until initData, which replaces it with the CLASS_TYPE extra.
     */
    public String type = "1";

    public boolean keybordState = false;

    /* 快进条 */
    public ImageView iv_fast_play;

    public ImageView actionPlay; // 停止播放
    public ViewGroup actionGroup; // 播放全组件
    public TextView timeView; // 时间轴
    public SeekBar seekBar;
    public ImageView bj_lt;
    public AnimationDrawable animationDrawable;
    /**
     * When true, a TIP_ZIXUN_SHOW_TIME message leaves the tip hidden; dismiss messages are
     * unaffected.
     */
    public boolean tipZiXunHideAlways;

    /**
     * Records which layout showKou12 last applied: 1 for the live-chat face layout, 3 for the
     * plain layout, 2 for the restored portrait layout. initPager sets it to 0 so that the restore
     * branch is not skipped.
     */
    public int lvValues;

    public ImageView loadinganim;
    /**
     * Starts as the loading rotation from initView; showZiliaoFrame later replaces it with the
     * scale animation. DISMISS_ZL cancels whichever one is current.
     */
    public Animation mZlAnim;
    public int classId;
    public ImageView close_loading;

    private ImageView img_kou1, img_kou2, img_kou1_face, img_kou2_face;

    /**
     * Unread-message count, taken from the broadcast's "total" extra or from the stored
     * "msg_count@" + skuId value. showXiaoNeng shows the banner only while it is above zero.
     */
    public int total;

    public PagerSlidingTabStrip living_main_tabs;
    public ViewPager living_main_pager;
    public boolean isLogined;
    /**
     * Source flag from the FROMSOURCE extra, 0 when absent; onNewIntent refreshes it.
     */
    public int isOther;

    // 对方包名
    public String otherpackage;
    // 点击来源
    public String pacageMsg;

    public boolean isSendWelcome;

    public LinearLayout xiaoneng_tongzhi;
    public TextView xiaoneng_tongzhi_txt;
    public TextView loadingtxt;
    public ImageView xiaoneng_tongzhi_close;
    public ImageView imgxiaon;

    /**
     * Set true by landLivingGroup when it hides a living_baoka that was visible; portLivingGroup
     * reads it when returning to portrait.
     */
    public boolean isBaoKaAllowShow;
    /**
     * Once true, later "234G" events skip dialogMobil, so the mobile-network dialog is requested
     * at most once while the flag stays set.
     */
    public boolean isMobileDialogShow; // 对话框是否已经弹出
    public boolean isAllow234GToPlay; // 是否在4G网络下播放

    public boolean isBaoKaClicking;
    public boolean isJumpToXiaoNengForResult;

    public TextView li_renshu_txt;

    // 视频横竖屏支持
    public ImageView living_full_screen;
    public ImageView living_back;
    public ImageView living_qq, living_qq_tip;
    public ImageView living_ppt, living_tip_change;
    public ImageView living_baoka;
    public ImageView living_voice;

    /**
     * Small-window position captured on ACTION_DOWN; each move adds the finger's raw displacement
     * to it.
     */
    public int xPoint;
    public int yPoint;
    public boolean smallWindowShow;
    public RelativeLayout smallWindowGroup;
    public RelativeLayout gsViewGroup, gsViewGroup_Small;
    /**
     * Small-window size in pixels: 144dp by 90dp, rounded up in initView. At density 3.0 this
     * gives 432 by 270.
     */
    public int smallWindeoWidth;
    public int smallWindeoHeight;
    public ImageView closeSmallWindowView;

    public GSDocView docView;
    public GSVideoView videoCasting;
    public LinearLayout viewPagerGroup;
    /**
     * Read by updateToVideoCastView and updateToDocView to choose which view is visible and
     * whether the loading placeholder background shows.
     */
    public boolean isPPTExsit;
    public boolean isVideoExsit;

    /**
     * Holds the livingVideo params captured in updateLivingGroupHeight. It is the object
     * livingVideo keeps, so height changes made through livingVideo.getLayoutParams() show up
     * here. smallWindowXYUtils uses its height as the top limit for dragging in portrait.
     */
    public ViewGroup.LayoutParams layoutParams;

    int w;
    int heightMeasureSpec;

    public EventBus eventBus;

    //推荐老师课程的集合
    public List<RecommendTeacherLesson> teacherClassesList;
    //推荐界面的ListView
    public ListView mRecommentLV;
    //推荐界面的外容器
    public ViewGroup mRecommentLVGroup;

    /**
     * Creation time in milliseconds, taken in onCreate.
     */
    public long recommendStartTime;
    //推荐老师进入课程
    public boolean isRecomment;
    /**
     * VIP flag from the REALVIP extra. It also controls the contact button in onResume and the red
     * dot in showXiaoNeng.
     */
    public boolean realVip;
    public int lessonId;
    //友盟意见反馈
    public String umengFeedBack;
    //本地直播课程id
    public int localLiveId = 0;
    //视频加载进度条
    public ViewGroup mProgressGroup;

    //网班课程skuId
    public int skuId;
    public String skuName;

    public String livingAction;
    /**
     * Whether the small window should be showing. The update methods set it true when they open
     * the window, closing sets it false, and showKou12's restore branch reopens the window only
     * when it is true.
     */
    public boolean pptShowState;
    /**
     * Starts on the NAME_SHARED file in onCreate. initPager and refreshXN reassign it to
     * COMMENT_CONTENT and XIAONENG_DATA, so later reads through sp do not see NAME_SHARED; editor
     * stays bound to NAME_SHARED.
     */
    public SharedPreferences sp;
    public String QQ = "";
    public String xiaoneng = "";
    //小能分组
    public String xiaoNengGroupName = "";
    public SharedPreferences.Editor editor;
    public String funcString = "";
    /**
     * skuId values for which the full-screen button is hidden, in hidenIcon while landscape and in
     * showIcon for the record_online action.
     */
    public final int SHINEI = 351;
    public final int PINGMIAN = 7;
    public final int OFFICE = 312;
    /**
     * Last programmatic small-window position. It is recomputed on orientation changes and when
     * the keyboard opens.
     */
    public int lastX, lastY;
    /**
     * Top edge just below a 16:10 video area: screen width × 10 / 16. A 1080 px wide screen gives
     * 675.
     */
    public float topHeight;
    public String name;
    public String nickName = "";
    public String teacherImg;
    /**
     * True while the video is the main view after a user toggle; changePpt reads it to pick the
     * opposite view.
     */
    public boolean isVideoViewVisible = false;
    public int jpushId;
    /**
     * Makes the first update call leave the small window closed; both update methods clear it
     * afterwards.
     */
    public boolean isFirstComeIn = true;
    /**
     * Created in onCreate with FULL_WAKE_LOCK | ON_AFTER_RELEASE; this class itself never acquires
     * it.
     */
    public PowerManager.WakeLock mWakeLock = null;
    public int userId;

    /**
     * Passed by changePpt to the update methods.
     */
    public boolean isLandScreen;
    public boolean controller_xixun;
    //小能未读消息
    public xiaoNengRecevier xiaoNengRecevier;

    /**
     * Set true by every run of onConfigurationChanged, including the replay from onResume.
     */
    public boolean isChangeScrren;

    /**
     * Height-to-width numerator over 16, so 10.0 means 16:10. With a width of 1080 px the video
     * area is 1080 × 10 / 16 = 675 px tall.
     */
    public double videoProportion = 10.0;

    /**
     * Called at the end of onClick for every click, after the base handling.
     */
    public abstract void click(View view);//点击事件

    /**
     * Called on each ACTION_DOWN on the controller, after actionGroup visibility has been toggled.
     */
    protected abstract void clickControll();//点击屏幕事件

    /**
     * Called from onEventMainThread when a "234G" event arrives, mobile play is not allowed and
     * the dialog is not already flagged as shown.
     */
    protected abstract void dialogMobil();//当网络改变时回调

    public abstract void windowState(boolean statue);//当前window状态

    /**
     * Called from onResume after the contact button's visibility is set and before any landscape
     * re-layout.
     */
    public abstract void resume();

    public abstract void leave();//离开直播间

    /**
     * Last step of onCreate, so subclasses can rely on views and intent fields being ready.
     */
    public abstract void create();//创建

    /**
     * Called from onDestroy after EventBus and the receiver have been unregistered.
     */
    public abstract void destroy();//退出activity

    /**
     * Called by initOtherView for the record_recomment action when teacherClassesList is non-null.
     */
    public abstract void initRecommentList();

    /**
     * Chat panel height stored when the keyboard opens. In portrait on the first page it lowers
     * the bottom limit for dragging the small window.
     */
    public int chatGroupHeight;

    public String className;

    public RelativeLayout living_loadingnew;
    public RelativeLayout living_loading_bg;
    public ImageView chat_loading;

    public RelativeLayout mPeopleNum;
    /**
     * Bottom-right panel of 100dp by 230dp with a 50dp bottom margin, applied by setmPeopleNum in
     * portrait.
     */
    public RelativeLayout.LayoutParams mPeopleLayout;
    public RelativeLayout.LayoutParams mViewPagerLayout;
    public RelativeLayout.LayoutParams mBgLayout;

    private ImageView mian_img1, mian_img3, mian_xing1, mian_xing2, mian_xing3, qianbi1,
            close_ziliao, close_yhq, mian_img4, mian_img7;
    private LinearLayout mian_img2, mian_img6;
    TextView mian_txtnum_yh;
    TextView mian_txtnum_zl;
    public RelativeLayout frame_ziliao, frame_youhuiquan;
    /**
     * Frame animation taken from qianbi1's background in showYouhuiFrame; DISMISS_YHQ stops it.
     */
    AnimationDrawable mYhqAnim;

    public PeriscopeLayout mPeriscopeLayout;
    public ImageView hongbaoView;
    public ViewGroup hongbaoGroup;

    /**
     * Set when a non-"234G" network event arrives; from then on updateToVideoCastView does not
     * reopen the small window.
     */
    private boolean toReTryNetLiving;

    public BackAskDialog mBackDialog;

    /**
     * Message codes for hongbaoHandler. They share one handler, so each value must stay distinct.
     */
    public final int HONGBAO_ANIM_START = 2;
    public final int DISMISS_YHQ = 3;
    public final int DISMISS_YHQ_TIME = 31;
    public final int DISMISS_ZL = 4;
    public final int UPDATE_ZLNUM = 5;
    public final int UPDATE_ZLNUM_GONE = 51;
    public final int UPDATE_ZLNUM_GONE_END = 52;
    public final int UPDATE_YHNUM = 6;
    public final int UPDATE_YHNUM_GONE = 61;
    public final int UPDATE_YHNUM_GONE_END = 62;
    public final int MPEOPLE = 7;
    /**
     * Posted by onConfigurationChanged so that mian_img7 is hidden in landscape and shown again in
     * portrait.
     */
    public final int SCREENLAND = 8;                  //竖屏检测到手机横屏了
    public final int SCREENSHUPIN = 9;              //横屏检测到竖屏了
    /**
     * Counters shown on the coupon and material overlays. Each tick adds 10 while the frame is
     * visible, so 40 ticks starting from 200 end at 600.
     */
    int yhnum = 200;
    int zlnum = 200;
    public boolean hongbaoShow;   //当前有无红包图层
    public boolean hongbaoOritationShow;
    boolean hongbaoshow = true;
    /**
     * DISMISS_YHQ stops the coupon animation only while this is true; the teardown messages set it
     * back to true.
     */
    public boolean isHongbaoAnimPre = true;
    /**
     * Shake sequence built by initAnimal. It stays empty until initAnimal runs, so
     * HONGBAO_ANIM_START has nothing to play before then.
     */
    public AnimatorSet animSetXY = new AnimatorSet();

    /**
     * When true, initFragment skips loading the teacher image as background.
     */
    public boolean setBack;

    /**
     * Created with the no-argument constructor during activity construction, so its messages run
     * on the main looper and may touch views.
     */
    public Handler hongbaoHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                // Clearing pending starts first keeps a single loop alive. The end listener of
                // initAnimal also posts a start 3 s after the 600 ms shake, but the next start
                // removes it. Example: start at 0, repost at 3000, end posts 3600, and at 3000 the
                // 3600 one is removed, so shakes run every 3 s.
                case HONGBAO_ANIM_START:
                    hongbaoHandler.removeMessages(HONGBAO_ANIM_START);
                    animSetXY.start();
                    hongbaoHandler.sendEmptyMessageDelayed(HONGBAO_ANIM_START, 1000 * 3);
                    break;

                // Posted 1250 ms after showYouhuiFrame, so the coupon frame animation plays for
                // about 1.25 s. It is skipped when the group is gone or isHongbaoAnimPre is false.
                case DISMISS_YHQ:
                    if (hongbaoGroup.getVisibility() == View.GONE
                            || !isHongbaoAnimPre) {
                        return;
                    }

                    if (mYhqAnim != null) {
                        mYhqAnim.stop();
                    }
                    break;

                // Only flags the coupon as stopped, and only while the red-packet group is on
                // screen.
                case DISMISS_YHQ_TIME:
                    if (hongbaoGroup.getVisibility() == View.GONE) {
                        return;
                    }
                    isStopYouhui = true;
                    break;

                case DISMISS_ZL:
                    if (hongbaoGroup.getVisibility() == View.GONE) {
                        return;
                    }
                    if (mZlAnim != null) {
                        mZlAnim.cancel();
                    }
                    break;

                // One counter tick. Messages still arrive while the frame is hidden, but the count
                // is frozen then.
                case UPDATE_ZLNUM:
                    if (frame_ziliao.getVisibility() == View.VISIBLE) {
                        zlnum = zlnum + 10;
                        mian_txtnum_zl.setText(zlnum + "");
                    }
                    break;
                // The last tick also counts, then posts the teardown with zero delay so the final
                // number is set before the overlay is removed on a later loop pass.
                case UPDATE_ZLNUM_GONE:
                    if (frame_ziliao.getVisibility() == View.VISIBLE) {
                        zlnum = zlnum + 10;
                        mian_txtnum_zl.setText(zlnum + "");
                    }

                    hongbaoHandler
                            .sendEmptyMessageDelayed(UPDATE_ZLNUM_GONE_END, 0);
                    break;

                // The teardown happens only if hongbaoShow is true. It stops the shake, hides the
                // panel, the group and the material frame, re-enables qianbi1 and resets the
                // coupon counter text to 200.
                case UPDATE_ZLNUM_GONE_END:
                    if (hongbaoShow) {
                        animSetXY.cancel();
                        isHongbaoAnimPre = true;
                        mPeopleNum.setVisibility(View.GONE);
                        hongbaoGroup.setVisibility(View.GONE);
                        hongbaoShow = false;
                        frame_ziliao.setVisibility(View.GONE);
                        qianbi1.setClickable(true);
                        yhnum = 200;
                        mian_txtnum_yh.setText("200");
                    }
                    break;

                case UPDATE_YHNUM:
                    if (frame_youhuiquan.getVisibility() == View.VISIBLE) {
                        yhnum = yhnum + 10;
                        mian_txtnum_yh.setText(yhnum + "");
                    }
                    break;
                case UPDATE_YHNUM_GONE:
                    if (frame_youhuiquan.getVisibility() == View.VISIBLE) {
                        yhnum = yhnum + 10;
                        mian_txtnum_yh.setText(yhnum + "");
                    }

                    hongbaoHandler
                            .sendEmptyMessageDelayed(UPDATE_YHNUM_GONE_END, 0);
                    break;

                // Same teardown as for the material frame, applied to the coupon frame.
                case UPDATE_YHNUM_GONE_END:
                    if (hongbaoShow) {
                        animSetXY.cancel();
                        isHongbaoAnimPre = true;
                        mPeopleNum.setVisibility(View.GONE);
                        hongbaoGroup.setVisibility(View.GONE);
                        hongbaoShow = false;
                        frame_youhuiquan.setVisibility(View.GONE);
                        qianbi1.setClickable(true);
                        yhnum = 200;
                        mian_txtnum_yh.setText("200");
                    }
                    break;
                // Posted 500 ms after setmPeopleNum(true), so the panel is hidden again shortly
                // after that call.
                case MPEOPLE:
                    if (mPeopleNum.getVisibility() == View.VISIBLE) {
                        mPeopleNum.setVisibility(View.GONE);
                    }
                    break;
                case SCREENLAND:
                    mian_img7.setVisibility(View.GONE);
                    break;

                case SCREENSHUPIN:
                    mian_img7.setVisibility(View.VISIBLE);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Handles the UmengOnLine tip and banner timers; this class itself posts none of these codes.
     */
    public Handler umengOnLineHandle = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UmengOnLine.TIP_ZIXUN_SHOW_TIME:
                    if (!tipZiXunHideAlways) {
                        living_qq_tip.setVisibility(View.VISIBLE);
                    }
                    break;
                case UmengOnLine.TIP_ZIXUN_DISMISS_TIME:
                    living_qq_tip.setVisibility(View.GONE);
                    break;
                case UmengOnLine.TOP_XIAONENG_DISMISS_TIME:
                    xiaoneng_tongzhi.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Uses reflection to read the status_bar_height resource id from the platform's internal dimen
     * class and resolves it to pixels. It returns -1 if any step throws, so callers that subtract
     * it then gain 1 px instead.
     */
    public static int getStatusHeight(Context context) {
        int statusHeight = -1;
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
            statusHeight = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight;
    }

    /**
     * Reset to false by showYouhuiFrame and set true by DISMISS_YHQ_TIME.
     */
    public boolean isStopYouhui = false;

    /**
     * Registered in setReceive. A positive "total" extra shows the banner at once; zero or a
     * missing extra makes refreshXN re-read the stored count for the current skuId, which can
     * still show the banner.
     */
    class xiaoNengRecevier extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            total = intent.getIntExtra("total", 0);
            if (total > 0) {
                showXiaoNeng();
            } else {
                refreshXN();
            }
        }
    }

    /**
     * ViewPager adapter
     */
    class MyPagerAdapter extends FragmentPagerAdapter {

        /**
         * Each title array holds one entry, and getCount returns the length of the title array for
         * the mode, so the pager has one page in every mode even where more fragments are built.
         * The titles are read with getString when the adapter is constructed.
         */
        private final String[] ALLTITLES = {
                getString(R.string.act_living_chat)},
                OTHERCLASS = {getString(R.string.act_living_chat)},
                REMOVECOMMTITLES = {getString(R.string.act_living_chat)},
                ONLYTEACHERTITLES = {"大纲"};

        /**
         * Copy of the mode at construction time; a new PAGERSTATUE takes effect only when
         * initPager builds a new adapter.
         */
        private int pagerStatue;
        FragmentManager mfm;
        /**
         * Sized per mode and filled by initFragment. OTHERCLASSARRAY's second slot is never filled
         * here.
         */
        private Fragment[] ALLARRAY = new Fragment[3],
                REMOVECOMMARRAY = new Fragment[2],
                OTHERCLASSARRAY = new Fragment[2],
                ONLYTEACHERARRAY = new Fragment[1];

        private LivingTeacherFragment teacherFragment;
        private LivingCommentFragment commentFragment;
        public LivingOutLineFragment outLineFragment;

        /**
         * initFragment runs inside the constructor, so each new adapter replaces the activity's
         * chatFragment in the chat modes.
         */
        public MyPagerAdapter(FragmentManager fragmentManager, int pagerStatue) {
            super(fragmentManager);
            this.mfm = fragmentManager;
            this.pagerStatue = pagerStatue;
            initFragment();
        }

        private void initFragment() {

            // Writes a shared static scale: screens up to 720 px wide get 0.6, wider ones 0.9. For
            // example, 720 gives 0.6 and 1080 gives 0.9.
            if (LivingUtils.getWidth(LivingSDKBaseActivity.this) <= 720) {

                LivingConstants.FACETYPE = 0.6;
            } else {

                LivingConstants.FACETYPE = 0.9;
            }

            // Every chat mode builds the chat fragment with realVip, and only OTHERCLASS passes
            // true as the second argument and sets otherClass. The teacher background is loaded
            // unless setBack is set.
            if (pagerStatue == PAGERSIZE.PAGERSHOWALL) {
                chatFragment = LivingChatFragment.newInstance(realVip, false);
                chatFragment.isUserVip = realVip;
                chatFragment.otherClass = false;
                if (!setBack)
                    setBackgroud(teacherImg, ctx);
                teacherFragment = LivingTeacherFragment.newInstance();
                commentFragment = LivingCommentFragment.newInstance();
                ALLARRAY[0] = chatFragment;
                ALLARRAY[1] = teacherFragment;
                ALLARRAY[2] = commentFragment;
            } else if (pagerStatue == PAGERSIZE.REMOVECOMM) {
                chatFragment = LivingChatFragment.newInstance(realVip, false);
                chatFragment.isUserVip = realVip;
                chatFragment.otherClass = false;
                if (!setBack)
                    setBackgroud(teacherImg, ctx);
                teacherFragment = LivingTeacherFragment.newInstance();

                REMOVECOMMARRAY[0] = chatFragment;
                REMOVECOMMARRAY[1] = teacherFragment;

            } else if (pagerStatue == PAGERSIZE.ONLYTEACH) {
                // No chat fragment is built in this mode, so the activity's chatFragment is left
                // as it was.
                outLineFragment = LivingOutLineFragment.newInstance();
                ONLYTEACHERARRAY[0] = outLineFragment;
            } else if (pagerStatue == PAGERSIZE.OTHERCLASS) {
                chatFragment = LivingChatFragment.newInstance(realVip, true);
                chatFragment.isUserVip = realVip;
                chatFragment.otherClass = true;
                if (!setBack)
                    setBackgroud(teacherImg, ctx);
                OTHERCLASSARRAY[0] = chatFragment;

            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Nested choice on the mode; an unknown mode falls back to ALLTITLES.
            return pagerStatue == PAGERSIZE.PAGERSHOWALL ? ALLTITLES[position] : pagerStatue == PAGERSIZE.REMOVECOMM ? REMOVECOMMTITLES[position] : pagerStatue == PAGERSIZE.ONLYTEACH ? ONLYTEACHERTITLES[position] : pagerStatue == PAGERSIZE.OTHERCLASS ? OTHERCLASS[position] : ALLTITLES[position];
        }

        @Override
        public int getCount() {
            return pagerStatue == PAGERSIZE.PAGERSHOWALL ? ALLTITLES.length : pagerStatue == PAGERSIZE.REMOVECOMM ? REMOVECOMMTITLES.length : pagerStatue == PAGERSIZE.ONLYTEACH ? ONLYTEACHERTITLES.length : pagerStatue == PAGERSIZE.OTHERCLASS ? OTHERCLASS.length : ALLTITLES.length;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;

            // Returns null for a mode outside PAGERSIZE.
            if (pagerStatue == PAGERSIZE.REMOVECOMM) {
                fragment = REMOVECOMMARRAY[position];
            } else if (pagerStatue == PAGERSIZE.PAGERSHOWALL) {
                fragment = ALLARRAY[position];
            } else if (pagerStatue == PAGERSIZE.ONLYTEACH) {
                fragment = ONLYTEACHERARRAY[position];
            } else if (pagerStatue == PAGERSIZE.OTHERCLASS) {
                fragment = OTHERCLASSARRAY[position];
            }
            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged drop and re-add every page instead of
            // keeping them in place.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            return super.instantiateItem(container, position);
        }
    }

    /**
     * -1 is the default read from JPUSH_ID when no notification id was passed. This runs on every
     * onResume.
     */
    private void clearNotifycation() {
        if (jpushId != -1)
            JPushInterface.clearNotificationById(ctx, jpushId);
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        // setIntent comes first so that the reads below use the new intent. Only this subset of
        // fields is refreshed: views, LivingCache's VIP flag and the pager are not rebuilt.
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        setIntent(intent);
        studentId = getIntent().getIntExtra("STUDENT_ID", 0);
        startTime = getIntent().getStringExtra("DIVIDE");
        liveId = getIntent().getIntExtra("LIVEID", -1);
        realVip = getIntent().getBooleanExtra("REALVIP", false);
        Urladdress = getIntent().getStringExtra("URL_ADDRESS");

        pacageMsg = getIntent().getStringExtra("diff_pacage");
        otherpackage = getIntent().getStringExtra("other_package");
        isOther = getIntent().getIntExtra("FROMSOURCE", 0);

        setPacageMsg(pacageMsg);
    }

    @Override
    protected void onResume() {
        // The contact button is visible only for non-VIP users outside the living_otherclass
        // action; INVISIBLE keeps its layout space.
        super.onResume();
        clearNotifycation();
        if (!realVip) {

            if (!"living_otherclass".equals(livingAction)) {
                living_qq.setVisibility(View.VISIBLE);

            } else {
                living_qq.setVisibility(View.INVISIBLE);
            }
        } else {
            living_qq.setVisibility(View.INVISIBLE);
        }
        resume();
        // Replays the landscape layout when the screen resumes already in landscape, so the
        // fullscreen flags and the full-size video area are applied again.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            onConfigurationChanged(getResources().getConfiguration());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on while the window is visible, independent of the wake lock below.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.living_activity_living_main);
        // The application context is used for resources and to construct the Gensee views in
        // initView.
        ctx = getApplicationContext();
        recommendStartTime = System.currentTimeMillis();

        // editor is created here and stays tied to NAME_SHARED even after sp is reassigned.
        sp = getSharedPreferences("NAME_SHARED",
                Context.MODE_PRIVATE);
        editor = sp.edit();

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, POWER_LOCK);
        eventBus = EventBus.getDefault();
        // Registration lets EventBus deliver EventNetMsg to onEventMainThread; onDestroy
        // unregisters.
        eventBus.register(this);
        GenseeConfig.isDocDataPng = true;
        // initView must run before initData because initData sets living_ppt visibility. create()
        // comes last so subclasses see a fully built screen.
        initView();
        initData();
        create();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check is needed because the receiver is created only when initData reaches
        // setReceive.
        eventBus.unregister(this);
        if (xiaoNengRecevier != null)

        {
            unregisterReceiver(xiaoNengRecevier);
        }

        destroy();
    }

    public void initData() {

        // With no cached user, userId becomes -1 and nickName keeps its empty default.
        UserCache userCache = LivingCache.getInstance().getUserCache();
        if (userCache != null) {
            userId = userCache.getUserId();
            nickName = userCache.getNickName();

        } else {
            userId = -1;
        }
        controller_xixun = getIntent().getBooleanExtra("CONTROL_ZIXUN_VISIBLE", false);
        jpushId = getIntent().getIntExtra("JPUSH_ID", -1);
        livingAction = getIntent().getStringExtra("action");
        teacherImg = getIntent().getStringExtra("TEACHER_IMG");
        // Converted to a full image URL only when non-empty; null or "" stays unchanged.
        if (teacherImg != null && teacherImg.length() > 0)
            teacherImg = ImageUrlUtils.getPicUrl(teacherImg);
        // 返回状态
        befinish = getIntent().getBooleanExtra("befinish", false);
        teacherId = getIntent().getIntExtra("TEACHER_ID", 0);

        classId = getIntent().getIntExtra("CLASS_ID", 0);
        className = getIntent().getStringExtra("ClassName");
        type = getIntent().getStringExtra("CLASS_TYPE");
        startTime = getIntent().getStringExtra("DIVIDE");
        liveId = getIntent().getIntExtra("LIVEID", -1);
        Urladdress = getIntent().getStringExtra("URL_ADDRESS");
        realVip = getIntent().getBooleanExtra("REALVIP", false);
        isLogined = getIntent().getBooleanExtra("islogin", false);

        if (!isLogined) {
            if (realVip)
                realVip = true;
            else
                realVip = false;
        }

        isOther = getIntent().getIntExtra("FROMSOURCE", 0);
        // Publishes the VIP flag through the LivingCache singleton; showXiaoNeng logs it from
        // there.
        LivingCache.getInstance().setVip(realVip);

        pacageMsg = getIntent().getStringExtra("diff_pacage");
        otherpackage = getIntent().getStringExtra("other_package");
        setPacageMsg(pacageMsg);
        // Defaults to -1. It is used in the stored message-count key and in the sku checks in
        // showXiaoNeng and the icon methods.
        skuId = getIntent().getIntExtra("skuId", -1);
        skuName = getIntent().getStringExtra("skuName");
        lessonId = getIntent().getIntExtra("lessonId", 0);
        umengFeedBack = getIntent().getStringExtra("umeng_feedback");
        localLiveId = getIntent().getIntExtra("LOCAL_LIVEID", 0);
        xiaoneng = getIntent().getStringExtra("XIAONENG_ID");
        xiaoNengGroupName = getIntent().getStringExtra("XIAONENG_GROUP");
        QQ = getIntent().getStringExtra("QQ_NUM");
        studentId = getIntent().getIntExtra("STUDENT_ID", 0);
        courseId = getIntent().getIntExtra("COURSE_ID", 0);
        funcString = getIntent().getStringExtra("funcstring");
        // When the function string contains "zmgx", the PPT toggle and its tip are hidden; a null
        // string or one without it shows the toggle.
        if (funcString != null) {

            if (funcString.contains("zmgx")) {
                living_ppt.setVisibility(View.GONE);
                living_tip_change.setVisibility(View.GONE);
            } else {
                living_ppt.setVisibility(View.VISIBLE);
            }

        } else {
            living_ppt.setVisibility(View.VISIBLE);
        }

        // Registered last so that skuId and livingAction are set before a broadcast can call
        // refreshXN or showXiaoNeng.
        setReceive();
    }

    public void setReceive() {

        // The action is the app's package name with "XN_FRAMMAINF" appended, so only broadcasts
        // built with the same package name match.
        IntentFilter filter = new IntentFilter(getPackageName()
                + "XN_FRAMMAINF");
        xiaoNengRecevier = new xiaoNengRecevier();
        registerReceiver(xiaoNengRecevier,
                filter);
    }

    public void initView() {

        mCache = ImageCache.get(this.getApplicationContext());
        allViewGroup = (InputMethodLayout_living) findViewById(R.id.living_group);
        // When the keyboard opens, the chat panel height is taken as live + camera + gift heights,
        // at least smilehight, and the small window is moved above it. This needs chatFragment to
        // exist.
        allViewGroup.setOnkeyboarddStateListener(new InputMethodLayout_living.onKeyboarddStateListener() {

            public void onKeyBoarddPop(boolean keyBoarddShown) {

                if (keyBoarddShown) {
                    int value = chatFragment.liveHeight + chatFragment.cameraHeight + chatFragment.giftHeight;

                    if (value < chatFragment.smilehight)
                        value = chatFragment.smilehight;
                    chatGroupHeight = value;
                    // With the list or pager visible, y = (H − sh) × 2 / 3 − sh − status − 98dp,
                    // otherwise the lowest spot. Example: H 1200, sh 270, status 75, 98dp 294
                    // gives 620 − 270 − 75 − 294 = −19, so it falls back to 1200 − 270 − 75 − 294
                    // = 561.
                    if (mRecommentLVGroup.getVisibility() == View.VISIBLE || viewPagerGroup.getVisibility() == View.VISIBLE) {
                        lastY = (int) ((int) Math.ceil(allViewGroup.getHeight()
                                - smallWindeoHeight) * 2 / 3 - smallWindeoHeight - getStatusHeight(ctx) - dip2px(ctx, 98));
                        if (lastY < 0)
                            lastY = (int) Math.ceil(allViewGroup.getHeight()
                                    - smallWindeoHeight - getStatusHeight(ctx) - dip2px(ctx, 98));
                        // A null view places the window directly, with no clamping.
                        smallWindowXYUtils(lastX, lastY, null);
                    } else if (mRecommentLVGroup.getVisibility() == View.GONE && viewPagerGroup.getVisibility() == View.GONE) {
                        lastY = (int) Math.ceil(allViewGroup.getHeight()
                                - smallWindeoHeight - getStatusHeight(ctx)
                                - dip2px(ctx, 98.0f));
                        smallWindowXYUtils(lastX, lastY, null);
                    }

                    chatFragment.setSmile_layoutHeight(value);
                }
            }

        });
        viewPagerGroup = (LinearLayout) this.findViewById(R.id.view_viewpager_ll);

        // 视频直播布局
        videoCasting = new GSVideoView(ctx);
        videoCasting.setVisibility(View.GONE);
        docView = new GSDocView(ctx);
        // Both views get RelativeLayout params before being added to RelativeLayout parents.
        updateGSDocViewParam();
        updateGSVideoViewParam();
        docView.setBackgroundColor(getResources().getColor(R.color.video_bg));
        docView.showAdaptViewHeight();
        docView.setVisibility(View.GONE);
        gsViewGroup = (RelativeLayout) this.findViewById(R.id.view_change_rl);
        gsViewGroup.addView(videoCasting);

        livingVideo = (RelativeLayout) this.findViewById(R.id.living_video);
        livingVideo.setBackgroundColor(getResources().getColor(R.color.video_bg));

        // Must come after gsViewGroup is found, because it applies the video params to gsViewGroup
        // too.
        updateLivingGroupHeight();
        w = View.MeasureSpec.makeMeasureSpec(
                0,
                View.MeasureSpec.UNSPECIFIED);
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                0,
                View.MeasureSpec.UNSPECIFIED);
        iv_fast_play = (ImageView) this.findViewById(R.id.beisu_view);
        seekBar = (SeekBar) this.findViewById(R.id.seekbarpalyviedo);
        actionPlay = (ImageView) this.findViewById(R.id.stop_action_view);
        bj_lt = (ImageView) this.findViewById(R.id.bj_lt);

        loadinganim = (ImageView) findViewById(R.id.loadinganim);
        close_loading = (ImageView) findViewById(R.id.close_loading);
        img_kou1 = (ImageView) findViewById(R.id.img_kou1);
        img_kou2 = (ImageView) findViewById(R.id.img_kou2);
        img_kou1_face = (ImageView) findViewById(R.id.img_kou1_face);
        img_kou2_face = (ImageView) findViewById(R.id.img_kou2_face);
        actionGroup = (ViewGroup) this.findViewById(R.id.action_group);
        timeView = (TextView) this.findViewById(R.id.nowtime_view);
        controller = (RelativeLayout) this.findViewById(R.id.controller);
        living_main_tabs = (PagerSlidingTabStrip) this.findViewById(R.id.living_main_tabs);
        living_main_pager = (ViewPager) this.findViewById(R.id.living_main_pager);
        xiaoneng_tongzhi = (LinearLayout) this
                .findViewById(R.id.xiaoneng_tongzhi);

        xiaoneng_tongzhi_txt = (TextView) this
                .findViewById(R.id.xiaoneng_tongzhi_txt);
        loadingtxt = (TextView) this
                .findViewById(R.id.loadingtxt);
        xiaoneng_tongzhi_close = (ImageView) this
                .findViewById(R.id.xiaoneng_tongzhi_close);
        imgxiaon = (ImageView) this
                .findViewById(R.id.imgxnred);

        li_renshu_txt = (TextView) this
                .findViewById(R.id.li_renshu_txt);

        // 全屏切换
        living_full_screen = (ImageView) this
                .findViewById(R.id.living_full_screen);

        living_back = (ImageView) this
                .findViewById(R.id.living_back);
        living_qq = (ImageView) this
                .findViewById(R.id.living_qq);

        living_qq_tip = (ImageView) this
                .findViewById(R.id.view_tip_zixun);

        living_ppt = (ImageView) this
                .findViewById(R.id.living_ppt);

        living_voice = (ImageView) this
                .findViewById(R.id.living_voice);
        living_tip_change = (ImageView) this
                .findViewById(R.id.view_tab_tip_view);

        // 宝卡
        living_baoka = (ImageView) this
                .findViewById(R.id.living_baoka);

        /* 新增人数布局 */

        mPeopleLayout = new RelativeLayout.LayoutParams(LivingUtils.dip2px(ctx, 100),
                LivingUtils.dip2px(ctx, 230));
        // -1 is the value RelativeLayout uses for TRUE in addRule, anchoring the panel to the
        // bottom-right corner.
        mPeopleLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        mPeopleLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        mPeopleLayout.setMargins(0, 0, 0, LivingUtils.dip2px(ctx, 50));
        living_baoka.setOnClickListener(this);

        // The button stays INVISIBLE rather than GONE, so it keeps its layout space.
        living_baoka.setVisibility(View.INVISIBLE); // 宝卡默认不显示

        mian_xing1 = (ImageView) findViewById(R.id.mian_xing1);
        mian_xing2 = (ImageView) findViewById(R.id.mian_xing2);
        mian_xing3 = (ImageView) findViewById(R.id.mian_xing3);

        qianbi1 = (ImageView) findViewById(R.id.qianbi1);
        close_ziliao = (ImageView) findViewById(R.id.close_ziliao);
        close_yhq = (ImageView) findViewById(R.id.close_yhq);
        mian_img1 = (ImageView) findViewById(R.id.mian_img1);
        mian_img3 = (ImageView) findViewById(R.id.mian_img3);
        mian_img2 = (LinearLayout) findViewById(R.id.mian_img2);

        mian_img4 = (ImageView) findViewById(R.id.mian_img4);
        mian_img7 = (ImageView) findViewById(R.id.mian_img7);
        mian_img6 = (LinearLayout) findViewById(R.id.mian_img6);
        mian_txtnum_yh = (TextView) findViewById(R.id.mian_txtnum_yh);
        mian_txtnum_zl = (TextView) findViewById(R.id.mian_txtnum_zl);

        mPeopleNum = (RelativeLayout) findViewById(R.id.re_renshu);

        living_loadingnew = (RelativeLayout) findViewById(R.id.living_loading);

        frame_ziliao = (RelativeLayout) findViewById(R.id.frame_ziliao);
        frame_youhuiquan = (RelativeLayout) findViewById(R.id.frame_youhuiquan);
        // Both overlays start hidden, so the guards in showZiliaoFrame and showYouhuiFrame let the
        // first call through.
        frame_ziliao.setVisibility(View.GONE);
        frame_youhuiquan.setVisibility(View.GONE);

        mPeriscopeLayout = (PeriscopeLayout) findViewById(R.id.periscope);

        // The switch tip stays visible until changePpt stores tip_to_change_ppt as true.
        if (!sp.getBoolean("tip_to_change_ppt", false)) {
            living_tip_change.setVisibility(View.VISIBLE);
        }else{
            living_tip_change.setVisibility(View.GONE);
        }

        living_loading_bg = (RelativeLayout) this
                .findViewById(R.id.living_loading_bg);

        chat_loading = (ImageView) findViewById(R.id.chat_loading);

        living_full_screen.setOnClickListener(this);
        living_back.setOnClickListener(this);
        living_qq.setOnClickListener(this);

        living_ppt.setOnClickListener(this);
        living_voice.setOnClickListener(this);

        img_kou2.setOnClickListener(this);
        img_kou1.setOnClickListener(this);
        img_kou1_face.setOnClickListener(this);
        img_kou2_face.setOnClickListener(this);
        xiaoneng_tongzhi.setOnClickListener(this);
        mian_img7.setOnClickListener(this);
        mian_img3.setOnClickListener(this);
        close_loading.setOnClickListener(this);
        close_yhq.setOnClickListener(this);
        close_ziliao.setOnClickListener(this);
        xiaoneng_tongzhi_close.setOnClickListener(this);
        // The rotation starts at once; DISMISS_ZL or a later showZiliaoFrame replaces or cancels
        // it.
        mZlAnim = AnimationUtils
                .loadAnimation(ctx, R.anim.loading_rotate);
        loadinganim.setAnimation(mZlAnim);
        mZlAnim.start();
        // Devices whose model name contains "M030", or screens at most 480 px wide, get fixed dp
        // sizes for the overlay pieces in place of the layout's own.
        if (LivingUtils.getMobileNamae().contains("M030")
                || LivingUtils.getWidth(this) <= 480) {
            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
                    LivingUtils.dip2px(ctx, 290), LivingUtils.dip2px(ctx, 200));
            // The negative top margin pulls the image upward so that it overlaps the space above
            // it.
            layoutParams1.setMargins(0, LivingUtils.dip2px(ctx, -45), 0, 0);
            layoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
            mian_img1.setLayoutParams(layoutParams1);

            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
                    LivingUtils.dip2px(ctx, 190), LivingUtils.dip2px(ctx, 40));
            layoutParams2.setMargins(0, LivingUtils.dip2px(ctx, 5), 0, 0);
            layoutParams2.addRule(RelativeLayout.BELOW, R.id.mian_img1);
            layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
            mian_img2.setLayoutParams(layoutParams2);
            mian_img2.setOrientation(LinearLayout.HORIZONTAL);
            mian_img2.setGravity(Gravity.CENTER);
            mian_img2.setPadding(0, 0, 0, LivingUtils.dip2px(ctx, 11));

            RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(
                    LivingUtils.dip2px(ctx, 115), LivingUtils.dip2px(ctx, 35));
            layoutParams3.setMargins(0, LivingUtils.dip2px(ctx, 15), 0, 0);
            layoutParams3.addRule(RelativeLayout.BELOW, R.id.mian_img2);
            layoutParams3.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
            mian_img3.setLayoutParams(layoutParams3);

            RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(
                    LivingUtils.dip2px(ctx, 30), LivingUtils.dip2px(ctx, 30));
            // The negative margins move the star images back over mian_img1, which they are placed
            // beside.
            layoutParams4.setMargins(LivingUtils.dip2px(ctx, -120),
                    LivingUtils.dip2px(ctx, 15), 0, 0);
            layoutParams4.addRule(RelativeLayout.RIGHT_OF,
                    R.id.mian_img1);
            layoutParams4.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
            mian_xing1.setLayoutParams(layoutParams4);

            RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams(
                    LivingUtils.dip2px(ctx, 22), LivingUtils.dip2px(ctx, 22));
            layoutParams5.setMargins(0, LivingUtils.dip2px(ctx, 110),
                    LivingUtils.dip2px(ctx, -120), 0);
            layoutParams5.addRule(RelativeLayout.LEFT_OF,
                    R.id.mian_img1);
            layoutParams5.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
            mian_xing2.setLayoutParams(layoutParams5);

            RelativeLayout.LayoutParams layoutParams6 = new RelativeLayout.LayoutParams(
                    LivingUtils.dip2px(ctx, 15), LivingUtils.dip2px(ctx, 15));
            layoutParams6.setMargins(LivingUtils.dip2px(ctx, -90),
                    LivingUtils.dip2px(ctx, 65), 0, 0);
            layoutParams6.addRule(RelativeLayout.RIGHT_OF,
                    R.id.mian_img1);
            layoutParams6.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
            mian_xing3.setLayoutParams(layoutParams6);

            RelativeLayout.LayoutParams layoutParams7 = new RelativeLayout.LayoutParams(
                    LivingUtils.dip2px(ctx, 250), LivingUtils.dip2px(ctx, 160));
            layoutParams7.setMargins(0, LivingUtils.dip2px(ctx, -30), 0, 0);
            layoutParams7.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
            mian_img4.setLayoutParams(layoutParams7);

            RelativeLayout.LayoutParams layoutParams8 = new RelativeLayout.LayoutParams(
                    LivingUtils.dip2px(ctx, 190), LivingUtils.dip2px(ctx, 40));
            layoutParams8.setMargins(0, LivingUtils.dip2px(ctx, 10), 0, 0);
            layoutParams8.addRule(RelativeLayout.BELOW, R.id.mian_img4);
            layoutParams8.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
            mian_img6.setLayoutParams(layoutParams8);
            mian_img6.setOrientation(LinearLayout.HORIZONTAL);
            mian_img6.setGravity(Gravity.CENTER);
            mian_img6.setPadding(0, 0, 0, LivingUtils.dip2px(ctx, 11));

            RelativeLayout.LayoutParams layoutParams9 = new RelativeLayout.LayoutParams(
                    LivingUtils.dip2px(ctx, 115), LivingUtils.dip2px(ctx, 35));
            layoutParams9.setMargins(0, LivingUtils.dip2px(ctx, 30), 0, 0);
            layoutParams9.addRule(RelativeLayout.BELOW, R.id.mian_img6);
            layoutParams9.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
            mian_img7.setLayoutParams(layoutParams9);

            RelativeLayout.LayoutParams layoutParams10 = new RelativeLayout.LayoutParams(
                    LivingUtils.dip2px(ctx, 60), LivingUtils.dip2px(ctx, 60));
            layoutParams10.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
            layoutParams10.setMargins(0, LivingUtils.dip2px(ctx, 55), 0, 0);
            qianbi1.setLayoutParams(layoutParams10);
        }

        // Each ACTION_DOWN flips actionGroup. Returning false leaves the event unconsumed, so this
        // listener does not receive the rest of the gesture.
        controller.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (actionGroup.getVisibility() == View.GONE) {
                            actionGroup.setVisibility(View.VISIBLE);

                        } else {
                            actionGroup.setVisibility(View.GONE);
                        }
                        clickControll();
                        break;

                    default:
                        break;
                }
                return false;
            }
        });
        // Starting hidden means the first tap reveals the playback controls.
        actionGroup.setVisibility(View.GONE);
        actionPlay.setOnClickListener(this);
        // 对方是小能的时候换背景图
        if (LivingUtils.getDuiaChatType(ctx).equals(
                LivingUtils.DUIA_CHAT_TYPE.XIAONENG)) {
            living_qq
                    .setImageResource(R.drawable.living_btn_qq_seletor);
        }
        if (LivingUtils.getDuiaChatType(ctx).equals(LivingUtils.DUIA_CHAT_TYPE.QQ)) {
            living_qq
                    .setImageResource(R.drawable.living_btn_qq_seletor);
        }

        smallWindowGroup = (RelativeLayout) findViewById(R.id.view_can_drag_group);
        // Touches on the small window go to this class's onTouch for dragging and tap toggling.
        smallWindowGroup.setOnTouchListener(this);

        gsViewGroup_Small = (RelativeLayout) findViewById(R.id.gsviewgroup_small);
        gsViewGroup_Small.addView(docView);

        closeSmallWindowView = (ImageView) findViewById(R.id.view_close_small_window);
        closeSmallWindowView.setVisibility(View.GONE);
        closeSmallWindowView.setOnClickListener(this);

        // 144dp by 90dp, rounded up to whole pixels.
        smallWindeoWidth = (int) Math.ceil(dip2px(ctx, 144.0f));
        smallWindeoHeight = (int) Math.ceil(dip2px(ctx, 90.0f));
        // Example at width 1080, density 3.0: topHeight 675 and lastX = 1080 − 432 = 648, placing
        // the window at the right edge just under the video.
        topHeight = (int) (getWindow().getWindowManager().getDefaultDisplay().getWidth() * 10.0f / 16.0f) + dip2px(ctx, 0.0f);
        lastX = (int) Math.ceil(getWindow().getWindowManager()
                .getDefaultDisplay().getWidth()
                - smallWindeoWidth);
        lastY = (int) Math.ceil(topHeight);
        smallWindowXYUtils(lastX, lastY, null);

        hongbaoGroup = (ViewGroup) findViewById(R.id.view_hongbao_rl);
        hongbaoGroup.setOnClickListener(this);
        hongbaoView = (ImageView) findViewById(R.id.view_hongbao);
        hongbaoGroup.setVisibility(View.GONE);
        mRecommentLV = (ListView) findViewById(R.id.view_recomment_lv);
        mRecommentLVGroup = (ViewGroup) findViewById(R.id.view_recomment_group);
        // The recommendation list starts hidden; initOtherView shows it only for record_recomment
        // with a list.
        mRecommentLVGroup.setVisibility(View.GONE);

        mProgressGroup = (ViewGroup) findViewById(R.id.progressBar_Duia);
        mProgressGroup.setVisibility(View.GONE);

        if ("living_otherclass".equals(livingAction)) {
            living_qq.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Fresh WRAP_CONTENT params on each call, so the view never shares a params object with
     * another view after a swap.
     */
    private void updateGSVideoViewParam() {
        // 适配视频分辨率
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        videoCasting.setLayoutParams(params);
    }

    /**
     * Full width with height from content, applied fresh on each swap.
     */
    public void updateGSDocViewParam() {
        // 适配PPT分辨率
        RelativeLayout.LayoutParams offvideoParms = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        docView.setLayoutParams(offvideoParms);
    }

    public void initOtherView() {

        // record_recomment with a list shows the list in place of the pager. With a null list
        // neither the list nor the pager is set up.
        if ("record_recomment".equals(livingAction)) {

            if (teacherClassesList != null) {

                viewPagerGroup.setVisibility(View.GONE);
                mRecommentLVGroup.setVisibility(View.VISIBLE);
                initRecommentList();

            }
        } else {
            initPager();
        }
        // Runs in both cases to size the controller to the video area.
        updateGSViewHeight();

    }

    /**
     * 初始化viewpager
     */
    public void initPager() {

        // PAGERSTATUE must already be set. Building the adapter replaces chatFragment in the chat
        // modes.
        adapter = new MyPagerAdapter(getSupportFragmentManager(), PAGERSTATUE);
        living_main_pager.setAdapter(adapter);

        // A 2dp gap between pages, about 6 px at density 3.0.
        final int pageMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                2, getResources().getDisplayMetrics());
        living_main_pager.setPageMargin(pageMargin);

        living_main_tabs.setViewPager(living_main_pager);

        living_main_tabs.setShouldExpand(true);

        living_main_tabs.setIndicatorColor(getResources().getColor(R.color.green_font));

        living_main_tabs.setIndicatorHeight(LivingUtils.dip2px(ctx, 2));
        // The size passed is already in pixels from dip2px.
        living_main_tabs.setTextSize(LivingUtils.dip2px(ctx, 13));

        living_main_tabs.setTextColor(getResources().getColor(R.color.color_view_tran_default));

        living_main_tabs
                .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float positionOffset,
                                               int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Returning to the chat page scrolls the chat to its newest entry.
                        if (position == 0 && chatFragment != null) {
                            chatFragment.scrollToEnd();
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {
                    }
                });

        // Restores a saved page once, then stores 0 so the next opening starts on page 0. commit
        // writes synchronously. From here on sp points at COMMENT_CONTENT.
        sp = ctx.getSharedPreferences("COMMENT_CONTENT",
                Context.MODE_PRIVATE);
        int currItem = sp.getInt("pagerCount", 0);
        if (currItem != 0) {
            living_main_pager.setCurrentItem(currItem);
            sp.edit().putInt("pagerCount", 0).commit();
        }
        // Reapplies the banner now that a chat fragment may exist to receive setxiaoNeng.
        refreshXN();
        // Resetting lvValues to 0 lets showKou12(false, false) pass its lvValues != 2 guard and
        // restore the portrait layout. chatFragment must be non-null here.
        if (img_kou1_face.getVisibility() == View.VISIBLE) {
            lvValues = 0;
            showKou12(false, false);
            chatFragment.space_height.setVisibility(View.GONE);
        }

    }

    private void refreshXN() {
        // 读取本地保存的小能消息数并刷新提示
        sp = ctx.getSharedPreferences("XIAONENG_DATA",
                Context.MODE_PRIVATE);
        total = sp.getInt("msg_count@" + skuId, 0);
        if (total > 0) {
            MobclickAgent.onEvent(ctx, " living_seller_reply");
        }
        showXiaoNeng();
    }

    private void showXiaoNeng() {
        // No banner for the record_recomment action or for skuId 4 or 202. Logged-in VIP users get
        // the banner without the red dot; users who are not logged in get both whatever their VIP
        // flag. Any other case hides everything.
        if (total > 0 && !"record_recomment".equals(livingAction)) {
            Log.e("vip", isLogined + " " + skuId + " " + LivingCache.getInstance().isVip());
            if (isLogined) {
                // 如果是已购体验课 则隐藏小能

                if (skuId != 4 && skuId != 202) {

                    xiaoneng_tongzhi.setVisibility(View.VISIBLE);

                    if (!realVip) {
                        imgxiaon.setVisibility(View.VISIBLE);
                        if (chatFragment != null)
                            chatFragment.setxiaoNeng(true);
                    }
                }

            } else {

                // 如果是已购体验课 则隐藏小能
                if (skuId != 4 && skuId != 202) {

                    xiaoneng_tongzhi.setVisibility(View.VISIBLE);

                    imgxiaon.setVisibility(View.VISIBLE);
                    if (chatFragment != null)
                        chatFragment.setxiaoNeng(true);

                }
            }

        } else {

            xiaoneng_tongzhi.setVisibility(View.GONE);

            imgxiaon.setVisibility(View.GONE);
            if (chatFragment != null)
                chatFragment.setxiaoNeng(false);

        }
    }

    public void updateLivingGroupHeight() {
        // Example: width 1080 with the default proportion gives a height of 1080 × (10.0 / 16) =
        // 675.
        layoutParams = livingVideo.getLayoutParams();
        int width = getWindow().getWindowManager().getDefaultDisplay().getWidth();

        livingVideo.setGravity(Gravity.CENTER);

        layoutParams.height = (int) (width * (videoProportion / 16.0));
        layoutParams.width = width;

        livingVideo.setLayoutParams(layoutParams);
        // livingVideo and gsViewGroup receive the same params object, so a later change to one
        // instance's size affects both.
        gsViewGroup.setLayoutParams(layoutParams);
    }

    /**
     * 重置原始直播高度
     */
    public void updateGSViewHeight() {
        int width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        // Resizes the video view's current params and hands that object to the controller.
        // updateGSVideoViewParam then gives the video view a new object, so the controller keeps
        // the sized one; reversing the order would pass WRAP_CONTENT params to the controller.
        ViewGroup.LayoutParams layoutParams = videoCasting.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = (int) (width * videoProportion / 16);
        controller.setLayoutParams(layoutParams);
        updateGSDocViewParam();
        updateGSVideoViewParam();
    }

    /**
     * 竖屏
     */
    public void portLivingGroup(ViewGroup.LayoutParams layoutParams) {
        // With null, the video area gets full width and ceil(width × videoProportion / 16) as
        // height.
        if (layoutParams == null) {
            int width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
            layoutParams = livingVideo.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = (int) Math.ceil(width * videoProportion / 16.0);
        }
        livingVideo.setLayoutParams(layoutParams);
        controller.setLayoutParams(layoutParams);
        // Docks the small window at the right edge under the video, unless the function string
        // contains "zmgx".
        if (funcString != null) {

            if (!funcString.contains("zmgx")) {
                lastX = (int) Math.ceil(getWindow().getWindowManager()
                        .getDefaultDisplay().getWidth()
                        - smallWindeoWidth);
                lastY = (int) Math.ceil(topHeight);
                smallWindowXYUtils(lastX, lastY, null);

            }

        } else {
            lastX = (int) Math.ceil(getWindow().getWindowManager()
                    .getDefaultDisplay().getWidth()
                    - smallWindeoWidth);
            lastY = (int) Math.ceil(topHeight);
            smallWindowXYUtils(lastX, lastY, null);

        }
        // In recommend mode without a list, both groups keep their current visibility.
        if (isRecomment) {
            if (teacherClassesList != null) {
                viewPagerGroup.setVisibility(View.GONE);
                mRecommentLVGroup.setVisibility(View.VISIBLE);
            }
        } else {
            viewPagerGroup.setVisibility(View.VISIBLE);
        }

        if (isBaoKaAllowShow) {
            living_baoka.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * 横屏
     */
    public void landLivingGroup(ViewGroup.LayoutParams layoutParams) {
        // With null, the video area takes the whole display.
        if (layoutParams == null) {
            int width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
            int height = getWindow().getWindowManager().getDefaultDisplay().getHeight();
            layoutParams = livingVideo.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
        }
        livingVideo.setLayoutParams(layoutParams);
        controller.setLayoutParams(layoutParams);

        // Places the window in the bottom-right corner. Example: a 1920 by 1080 display with a 432
        // by 270 window gives (1488, 810).
        lastX = (int) Math.ceil(getWindow().getWindowManager()
                .getDefaultDisplay().getWidth()
                - smallWindeoWidth);

        lastY = (int) Math.ceil(getWindow().getWindowManager()
                .getDefaultDisplay().getHeight()
                - smallWindeoHeight);

        smallWindowXYUtils(lastX, lastY, null);
        // In landscape the pager and list are hidden; in recommend mode without a list, nothing
        // changes.
        if (isRecomment) {
            if (teacherClassesList != null) {
                viewPagerGroup.setVisibility(View.GONE);
                mRecommentLVGroup.setVisibility(View.GONE);
            }
        } else {
            viewPagerGroup.setVisibility(View.GONE);
        }
        // The button is hidden in landscape and the flag records that it had been showing.
        if (living_baoka.getVisibility() == View.VISIBLE) {
            isBaoKaAllowShow = true;
            living_baoka.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * 加载视频解析框并填充数据（默认视频界面）
     */
    public void updateToVideoCastView(boolean isLandScreen, int changePPTSource) {

        // Source 1 marks a user toggle through changePpt; other callers leave isVideoViewVisible
        // unchanged.
        if (changePPTSource == 1)
            isVideoViewVisible = true;

        if (isVideoExsit) {
            videoCasting.setVisibility(View.VISIBLE);
            livingVideo.setBackgroundColor(Color.BLACK);
        } else {
            videoCasting.setVisibility(View.GONE);
            livingVideo.setBackgroundResource(R.drawable.duia_ppt_loading);
        }

        if (isPPTExsit) {
            if (docView.getVisibility() == View.GONE)
                docView.setVisibility(View.VISIBLE);
        } else {
            if (docView.getVisibility() == View.VISIBLE)
                docView.setVisibility(View.GONE);
            if (funcString != null) {

                if (!funcString.contains("zmgx")) {
                    gsViewGroup_Small
                            .setBackgroundResource(R.drawable.duia_smallwindow_bg);
                }
            }
        }

        if (living_loading_bg.getVisibility() == View.VISIBLE) {
            living_loading_bg.setVisibility(View.GONE);
        }
        // The window reopens only when it is hidden, this is not the first call and no network
        // retry has been flagged. A function string containing "zmgx" keeps it closed.
        if (smallWindowGroup.getVisibility() == View.GONE && !isFirstComeIn
                && !toReTryNetLiving) {
            if (funcString != null) {

                if (!funcString.contains("zmgx")) {
                    smallWindowGroup.setVisibility(View.VISIBLE);
                    // 修改smallWindowGroup状态
                    pptShowState = true;
                }

            } else {
                smallWindowGroup.setVisibility(View.VISIBLE);
            }
        }

        isFirstComeIn = false;

        // Both parents are emptied before re-adding, because a view that still has a parent cannot
        // be added to another one. The video goes to the big group and the document to the small
        // one.
        gsViewGroup.removeView(gsViewGroup.getChildAt(0));

        if (gsViewGroup_Small.getChildAt(0) != null) {
            gsViewGroup_Small.removeView(gsViewGroup_Small.getChildAt(0));
        }
        updateGSDocViewParam();
        updateGSVideoViewParam();
        gsViewGroup.addView(videoCasting);
        gsViewGroup_Small.addView(docView);

        hidenIcon();
        // The green icon marks the small window as open while the video is the main view.
        if (smallWindowGroup.getVisibility() == View.VISIBLE) {
            living_ppt.setImageResource(R.drawable.duia_change_window_green);
        }
        if (!LivingUtil.isMeiZuPhone()) {
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                living_back.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * The button icon shows what sits in the small window: the PPT icon when it holds the document
     * view, the teacher icon otherwise.
     */
    public void closeSmall() {
        smallWindowGroup.setVisibility(View.GONE);
        closeSmallWindowView.setVisibility(View.GONE);
        pptShowState = false;

        if (gsViewGroup_Small.getChildAt(0) instanceof GSDocView) {
            living_ppt.setImageResource(R.drawable.living_btn_ppt_seletor);

        } else {
            living_ppt.setImageResource(R.drawable.living_btn_teacher_seletor);
        }

    }

    public void changePpt() {
        // Switching is refused while the loading background is showing.
        if (living_loading_bg.isShown()) {
            toast("正在缓冲中,请稍后");
        } else {
            if (isVideoViewVisible) {
                updateToDocView(isLandScreen, 1);
            } else {
                updateToVideoCastView(isLandScreen, 1);
            }
            // Reads NAME_SHARED directly because sp may point at another file by now. The tip pref
            // is written only once.
            if (!getSharedPreferences("NAME_SHARED", Context.MODE_PRIVATE).getBoolean("tip_to_change_ppt", false)) {
                editor.putBoolean("tip_to_change_ppt", true);
                editor.commit();
                living_tip_change.setVisibility(View.GONE);
            }

        }
    }

    /**
     * 加载PPT解析框并填充数据
     */
    public void updateToDocView(boolean isLandScreen, int changePPTSource) {
        // Mirror of updateToVideoCastView: the document becomes the main view and the video moves
        // into the small window.
        if (changePPTSource == 1)
            isVideoViewVisible = false;

        docView.setBackgroundColor(Color.BLACK);
        if (isPPTExsit) {
            if (docView.getVisibility() == View.GONE) {
                docView.setVisibility(View.VISIBLE);
            }
            livingVideo.setBackgroundColor(Color.BLACK);
        } else {
            if (docView.getVisibility() == View.VISIBLE)
                docView.setVisibility(View.GONE);
            livingVideo.setBackgroundResource(R.drawable.duia_ppt_loading);
        }

        if (isVideoExsit) {
            if (videoCasting.getVisibility() == View.GONE) {
                videoCasting.setVisibility(View.VISIBLE);
            }
            gsViewGroup_Small.setBackgroundResource(0);
        } else {
            if (videoCasting.getVisibility() == View.VISIBLE)
                videoCasting.setVisibility(View.GONE);
            gsViewGroup_Small
                    .setBackgroundResource(R.drawable.duia_smallwindow_bg);
        }

        if (living_loading_bg.getVisibility() == View.VISIBLE) {
            living_loading_bg.setVisibility(View.GONE);

        }
        // Unlike the video path, the window reopens whenever it is hidden after the first call,
        // and pptShowState is forced true whenever the window is visible.
        if (smallWindowGroup.getVisibility() == View.GONE && !isFirstComeIn) {
            smallWindowGroup.setVisibility(View.VISIBLE);
            // 修改smallWindowGroup状态
            pptShowState = true;
        }
        if (smallWindowGroup.getVisibility() == View.VISIBLE
                && !pptShowState) {
            pptShowState = true;
        }
        isFirstComeIn = false;

        gsViewGroup.removeView(gsViewGroup.getChildAt(0));
        if (gsViewGroup_Small.getChildAt(0) != null) {
            gsViewGroup_Small.removeView(gsViewGroup_Small.getChildAt(0));
        }

        updateGSDocViewParam();
        updateGSVideoViewParam();
        gsViewGroup.addView(docView);
        gsViewGroup_Small.addView(videoCasting);

        hidenIcon();
        if (smallWindowGroup.getVisibility() == View.VISIBLE) {
            living_ppt.setImageResource(R.drawable.duia_change_window);
        }

    }

    public void hidenIcon() {
        // In landscape the PPT toggle follows the function string and the full-screen button is
        // hidden for the three listed skuIds. In portrait the full-screen button is made
        // INVISIBLE. The back button is hidden in both.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

            if (funcString != null) {

                if (funcString.contains("zmgx")) {
                    living_ppt.setVisibility(View.GONE);
                    living_tip_change.setVisibility(View.GONE);
                } else {
                    living_ppt.setVisibility(View.VISIBLE);
                }

            } else {
                living_ppt.setVisibility(View.VISIBLE);
            }
            if (skuId == OFFICE
                    || skuId == SHINEI || skuId == PINGMIAN) {
                living_full_screen.setVisibility(View.GONE);

            } else
                living_full_screen.setVisibility(View.VISIBLE);
        } else {

            living_full_screen.setVisibility(View.INVISIBLE);
        }
        living_back.setVisibility(View.INVISIBLE);

    }

    public void showIcon() {
        // In portrait mode the full-screen button is hidden only for the three listed skuIds under
        // record_online.
        living_back.setVisibility(View.VISIBLE);

        if (funcString != null) {

            if (funcString.contains("zmgx")) {
                living_ppt.setVisibility(View.GONE);
                living_tip_change.setVisibility(View.GONE);
            } else {
                living_ppt.setVisibility(View.VISIBLE);
            }

        } else {
            living_ppt.setVisibility(View.VISIBLE);
        }

        if (skuId == OFFICE
                || skuId == SHINEI || skuId == PINGMIAN) {
            if ("record_online".equals(livingAction)) {
                living_full_screen.setVisibility(View.GONE);

            } else
                living_full_screen.setVisibility(View.VISIBLE);
        } else {

            living_full_screen.setVisibility(View.VISIBLE);
        }

    }

    /** 全屏以及直播与录播的切换动作处理 */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        isChangeScrren = true;
        // Orientation comes from the resources, which super has already updated; newConfig is not
        // read directly.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

            landLivingGroup(null);

            xiaoneng_tongzhi.setVisibility(View.GONE);
            imgxiaon.setVisibility(View.GONE);
            if (chatFragment != null)
                chatFragment.setxiaoNeng(false);

            WindowManager.LayoutParams params = getWindow().getAttributes();
            // FLAG_FULLSCREEN hides the status bar and FLAG_LAYOUT_NO_LIMITS lets the window
            // extend past screen decorations; portrait clears both.
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(params);
            getWindow()
                    .addFlags(
                            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

            living_full_screen
                    .setImageResource(R.drawable.living_btn_unfull_seletor);

            iv_fast_play.setVisibility(View.VISIBLE);
            // For record_recomment, the red-packet group is hidden in landscape and shown again in
            // portrait.
            if ("record_recomment".equals(getIntent().getStringExtra("action"))) {
                if (hongbaoGroup.getVisibility() == View.VISIBLE)
                    hongbaoGroup.setVisibility(View.GONE);
            }
            // Posting with zero delay runs the icon change on a later pass of the main loop, after
            // the current re-layout.
            hongbaoHandler.sendEmptyMessageDelayed(SCREENLAND, 0);

        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if ("record_recomment".equals(getIntent().getStringExtra("action"))) {
                if (hongbaoGroup.getVisibility() == View.GONE)
                    hongbaoGroup.setVisibility(View.VISIBLE);

            }
            portLivingGroup(null);

            iv_fast_play.setVisibility(View.GONE);

            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(params);
            getWindow()
                    .clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

            living_full_screen
                    .setImageResource(R.drawable.living_btn_full_seletor);
            hongbaoHandler.sendEmptyMessageDelayed(SCREENSHUPIN, 0);
        }

    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // The analytics hooks wrap the whole method: enter at the start, exit after click(view).
        VdsAgent.onClick(this, view);
        NBSEventTraceEngine.onClickEventEnter(view, this);
        if (view.getId() == R.id.living_full_screen) {
            // Only the requested orientation changes here; the layout follows through
            // onConfigurationChanged.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else if (view.getId() == R.id.view_close_small_window) {
            smallWindowGroup.setVisibility(View.GONE);
            pptShowState = false;
            closeSmallWindowView.setVisibility(View.GONE);
            if (gsViewGroup_Small.getChildAt(0) instanceof GSDocView) {
                living_ppt.setImageResource(R.drawable.living_btn_ppt_seletor);
            } else {
                living_ppt.setImageResource(R.drawable.living_btn_teacher_seletor);
            }
        }
        click(view);
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Posts to the UI thread, so it can be called from any thread.
     */
    public void toast(String msg) {
        final String msgStr = msg;
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                LivingToast.showToast(LivingSDKBaseActivity.this, msgStr, Toast.LENGTH_SHORT);
            }
        });

    }

    public int getClassId() {
        return classId;
    }

    public int getLiveId() {
        return liveId;
    }

    public int getTeacherId() {
        return teacherId;
    }

    public String getType() {
        return type;
    }

    /**
     * Message codes for umengOnLineHandle.
     */
    interface UmengOnLine {
        int TIP_ZIXUN_SHOW_TIME = 1;
        int TIP_ZIXUN_DISMISS_TIME = 2;
        int TOP_XIAONENG_DISMISS_TIME = 3;
    }

    @Override
    public boolean onTouch(final View view, MotionEvent event) {

        // Only the draggable group is handled, but true is returned for every view, so the whole
        // gesture, MOVE and UP included, is consumed.
        if (view.getId() == R.id.view_can_drag_group) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    LogUtils
                            .e("window--width--"
                                    + getWindow().getWindowManager()
                                    .getDefaultDisplay().getWidth()
                                    + "--height--"
                                    + getWindow().getWindowManager()
                                    .getDefaultDisplay().getHeight());
                    // Example: a touch at raw (500, 900) on a window at (648, 675), moved to (450,
                    // 950), gives a target of (598, 725) before clamping.
                    DownX = (int)(event.getRawX());
                    DownY = (int) (event.getRawY());
                    xPoint = (int) view.getX();
                    yPoint = (int) view.getY();

                    break;
                case MotionEvent.ACTION_MOVE:

                    smallWindowXYUtils((int) (event.getRawX() - DownX + xPoint),
                            (int) (event.getRawY() - DownY + yPoint), view);

                    break;
                case MotionEvent.ACTION_UP:

                    int currentX = (int) (event.getRawX());
                    int currentY = (int) (event.getRawY());

                    // 移动很小时视为点击，切换关闭按钮
                    if (Math.abs(currentX - DownX) <= 20
                            && Math.abs(currentY - DownY) <= 20) {

                        if (closeSmallWindowView.getVisibility() == View.VISIBLE)
                            closeSmallWindowView.setVisibility(View.GONE);
                        else
                            closeSmallWindowView.setVisibility(View.VISIBLE);
                    }
                    break;

                default:
                    break;
            }
        }
        return true;
    }

    public int DownX;
    public int DownY;

    /**
     * view 为空时直接定位悬浮窗，否则把拖动的位置限制在屏幕可见范围内
     */
    public void smallWindowXYUtils(int x, int y, View view) {

        // A null view is a programmatic placement and is not clamped. With a dragged view, x is
        // kept within [0, width − window width]; the left limit is applied first, so the right
        // limit wins on a too-narrow screen.
        if (view == null) {
            smallWindowGroup.setX(x);
            smallWindowGroup.setY(y);
        } else {

            if (x <= 0) {
                x = 0;
            }
            if (y <= 0) {
                y = 0;
            }
            if (x >= getWindow().getWindowManager()
                    .getDefaultDisplay().getWidth()
                    - smallWindeoWidth) {
                x = (int) Math.ceil(getWindow().getWindowManager()
                        .getDefaultDisplay().getWidth()
                        - smallWindeoWidth);
            }

            // In landscape only the bottom limit applies.
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

                if (y >= getWindow().getWindowManager()
                        .getDefaultDisplay().getHeight()
                        - smallWindeoHeight) {
                    y = (int) Math.ceil(getWindow().getWindowManager()
                            .getDefaultDisplay().getHeight()
                            - smallWindeoHeight);
                }

            } else {

                if (living_main_pager != null) {
                    // In portrait the top limit is the video height. The bottom limit is height −
                    // window − status bar, further reduced by chatGroupHeight on the chat page.
                    // Example: 1920 − 270 − 75 − 600 = 975, so y stays in [675, 975]. The bottom
                    // limit is applied second, so it wins if the limits cross.
                    if (PAGERSTATUE != PAGERSIZE.ONLYTEACH
                            && living_main_pager.getCurrentItem() == 0) {
                        if (y < layoutParams.height) {
                            y = layoutParams.height;
                        }
                        if (y >= getWindow().getWindowManager()
                                .getDefaultDisplay().getHeight()
                                - smallWindeoHeight
                                - getStatusHeight(ctx) - chatGroupHeight

                        ) {
                            y = (int) Math.ceil(getWindow().getWindowManager()
                                    .getDefaultDisplay().getHeight()
                                    - smallWindeoHeight
                                    - getStatusHeight(ctx) - chatGroupHeight);
                        }
                    } else {
                        if (y < layoutParams.height) {
                            y = layoutParams.height;
                        }
                        if (y >= getWindow().getWindowManager()
                                .getDefaultDisplay().getHeight()
                                - smallWindeoHeight
                                - getStatusHeight(ctx)
                        ) {
                            y = (int) Math.ceil(getWindow().getWindowManager()
                                    .getDefaultDisplay().getHeight()
                                    - smallWindeoHeight
                                    - getStatusHeight(ctx));
                        }
                    }

                } else {
                    if (y < layoutParams.height) {
                        y = layoutParams.height;
                    }
                    if (y >= getWindow().getWindowManager()
                            .getDefaultDisplay().getHeight()
                            - smallWindeoHeight
                            - getStatusHeight(ctx)) {
                        y = (int) Math.ceil(getWindow().getWindowManager()
                                .getDefaultDisplay().getHeight()
                                - smallWindeoHeight
                                - getStatusHeight(ctx));
                    }

                }
            }

            view.setX(x);
            view.setY(y);

        }
    }

    public void setBackgroud(String teacherPortrait, Context context) {

        // Nothing is loaded when the portrait URL or the target view is null. The placeholder
        // drawable shows until the image arrives.
        if (teacherPortrait != null && bj_lt != null) {
            bj_lt.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoader.display(ImageUrlUtils.getPicUrl(teacherPortrait),
                    bj_lt, R.drawable.duia_zb_laoshi1);
        }
    }

    public float dip2px(Context context, float dp) {
        // Returns unrounded pixels; callers ceil or truncate. Example: 98dp at density 2.75 gives
        // 269.5. Each call writes a log line.
        final float scale = context.getResources().getDisplayMetrics().density;
        LogUtils.e("屏幕密度---scale---" + scale);
        return dp * scale;
    }

    public void onEventMainThread(EventNetMsg msg) {
        // Ignored entirely for record_offline. A "234G" message asks for the mobile dialog once;
        // any other message flags a retry and shows the network-error toast.
        if (!"record_offline".equals(livingAction)) {
            if (msg.getmMsg().equals("234G")) {
                if (!isAllow234GToPlay && !isMobileDialogShow) { // 此时仍不是wifi网络
                    isMobileDialogShow = true; // 表示对话框已经弹出
                    dialogMobil();
                }
            } else {
                toReTryNetLiving = true;
                LivingToast.showToast(this, getString(R.string.net_error_tip), Toast.LENGTH_LONG);
            }
        }
    }

    public String getPacageMsg() {
        return pacageMsg;
    }

    public void setPacageMsg(String pacageMsg) {
        this.pacageMsg = pacageMsg;
    }

    /**
     * Bottom of the visible frame minus the status bar and 98dp. Example: 1920 − 75 − 294 = 1551.
     */
    public int getSmallWindowBottom() {
        Rect r = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        getWindow().getDecorView().getRootView()
                .getHeight();
        return (int) Math.ceil(r.bottom - getStatusHeight(ctx) - dip2px(ctx, 98));
    }

    public void initAnimal() {

        // Nine rotation steps form three swings of 0→45→−45→0, each 50 + 100 + 50 ms, 600 ms in
        // total.
        final ObjectAnimator builtinInterpolator1 = ObjectAnimator.ofFloat(
                hongbaoView, "rotation", 0, 45);
        builtinInterpolator1.setDuration(50);
        builtinInterpolator1.setInterpolator(new DecelerateInterpolator());

        final ObjectAnimator builtinInterpolator2 = ObjectAnimator.ofFloat(
                hongbaoView, "rotation", 45, -45);
        builtinInterpolator2.setDuration(100);
        builtinInterpolator2.setInterpolator(new AccelerateDecelerateInterpolator());

        final ObjectAnimator builtinInterpolator3 = ObjectAnimator.ofFloat(
                hongbaoView, "rotation", -45, 0);
        builtinInterpolator3.setDuration(50);
        builtinInterpolator3.setInterpolator(new DecelerateInterpolator());

        final ObjectAnimator builtinInterpolator4 = ObjectAnimator.ofFloat(
                hongbaoView, "rotation", 0, 45);
        builtinInterpolator4.setDuration(50);
        builtinInterpolator4.setInterpolator(new DecelerateInterpolator());

        final ObjectAnimator builtinInterpolator5 = ObjectAnimator.ofFloat(
                hongbaoView, "rotation", 45, -45);
        builtinInterpolator5.setDuration(100);
        builtinInterpolator5.setInterpolator(new AccelerateDecelerateInterpolator());

        final ObjectAnimator builtinInterpolator6 = ObjectAnimator.ofFloat(
                hongbaoView, "rotation", -45, 0);
        builtinInterpolator6.setDuration(50);
        builtinInterpolator6.setInterpolator(new DecelerateInterpolator());

        final ObjectAnimator builtinInterpolator7 = ObjectAnimator.ofFloat(
                hongbaoView, "rotation", 0, 45);
        builtinInterpolator7.setDuration(50);
        builtinInterpolator7.setInterpolator(new DecelerateInterpolator());

        final ObjectAnimator builtinInterpolator8 = ObjectAnimator.ofFloat(
                hongbaoView, "rotation", 45, -45);
        builtinInterpolator8.setDuration(100);
        builtinInterpolator8.setInterpolator(new AccelerateDecelerateInterpolator());

        final ObjectAnimator builtinInterpolator9 = ObjectAnimator.ofFloat(
                hongbaoView, "rotation", -45, 0);
        builtinInterpolator9.setDuration(50);
        builtinInterpolator9.setInterpolator(new DecelerateInterpolator());

        // Only the final step has a listener. On end it resets the rotation and schedules the next
        // shake 3 s later; on cancel it only resets, so the loop stops.
        builtinInterpolator9.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                Log.e("onAnimationEnd", "play");
                hongbaoView.setRotation(0);
                hongbaoView.setRotationY(0);
                hongbaoView.setRotationX(0);
                hongbaoHandler.sendEmptyMessageDelayed(HONGBAO_ANIM_START, 1000 * 3);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                Log.e("onAnimationCancel", "play");
                hongbaoView.setRotation(0);
                hongbaoView.setRotationY(0);
                hongbaoView.setRotationX(0);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        // Runs the nine steps one after another in the listed order.
        animSetXY.playSequentially(builtinInterpolator1, builtinInterpolator2, builtinInterpolator3,
                builtinInterpolator4, builtinInterpolator5, builtinInterpolator6, builtinInterpolator7,
                builtinInterpolator8, builtinInterpolator9);
    }

    public void setChatGroupHeight(int chatGroupHeight) {
        this.chatGroupHeight = chatGroupHeight;
    }

    /**
     * 友盟意见反馈
     */
    public void umengFeedBack() {
        LivingUtils.umengFeedBackBroadCast(ctx, umengFeedBack);
    }

    /**
     * 显示资料图层
     */
    public void showZiliaoFrame() {
        // Only one overlay may show at a time, so the call returns while either frame is visible.
        // It forces portrait and restarts the count at 200.
        if (frame_youhuiquan.getVisibility() == View.VISIBLE
                || frame_ziliao.getVisibility() == View.VISIBLE)
            return;
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        }
        zlnum = 200;
        mian_txtnum_zl.setText(zlnum + "");
        // 播放动画
        frame_ziliao.setVisibility(View.VISIBLE);
        mPeopleNum.setVisibility(View.GONE);
        frame_youhuiquan.setVisibility(View.GONE);
        // One scale animation is shared by all three stars, so they pulse together and DISMISS_ZL
        // cancels them all at once.
        mZlAnim = AnimationUtils
                .loadAnimation(ctx, R.anim.ziliao_scale);
        mian_xing1.setAnimation(mZlAnim);
        mian_xing2.setAnimation(mZlAnim);
        mian_xing3.setAnimation(mZlAnim);
        mZlAnim.start();

        // Schedules 40 ticks, at 3000, 6000, … up to 120000 ms; the last one is the GONE tick that
        // triggers the teardown. Teardown happens only if hongbaoShow is true by then.
        int value = 3000;
        for (int i = 0; i < 40; i++) {

            if (i == 39) {
                hongbaoHandler.sendEmptyMessageDelayed(UPDATE_ZLNUM_GONE, value);
            } else {
                hongbaoHandler.sendEmptyMessageDelayed(UPDATE_ZLNUM, value);
            }
            value += 3000;

        }

    }

    /**
     * 显示优惠券图层
     */
    public void showYouhuiFrame() {
        // Same guard and portrait switch as showZiliaoFrame. isStopYouhui is also cleared.
        if (frame_youhuiquan.getVisibility() == View.VISIBLE
                || frame_ziliao.getVisibility() == View.VISIBLE)
            return;
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        yhnum = 200;
        isStopYouhui = false;
        mian_txtnum_yh.setText(yhnum + "");
        frame_youhuiquan.setVisibility(View.VISIBLE);
        mPeopleNum.setVisibility(View.GONE);
        frame_ziliao.setVisibility(View.GONE);
        // The background resource must be an animation-list for the cast to AnimationDrawable to
        // succeed.
        qianbi1.setBackgroundResource(R.anim.youhuiquan_list);
        mYhqAnim = (AnimationDrawable) qianbi1.getBackground();
        mYhqAnim.start();

        hongbaoHandler.sendEmptyMessageDelayed(DISMISS_YHQ, 1250);

        // Same 40-tick schedule over 120 s, ending with the coupon teardown message.
        int value = 3000;
        for (int i = 0; i < 40; i++) {

            if (i == 39) {
                hongbaoHandler.sendEmptyMessageDelayed(UPDATE_YHNUM_GONE, value);
            } else {
                hongbaoHandler.sendEmptyMessageDelayed(UPDATE_YHNUM, value);
            }
            value += 3000;

        }

    }

    public void setMsg() {
        // Acts only when no unread count exists: it sets the count to 1 so the banner and, for
        // non-VIP users, the red dot appear.
        if (total == 0) {
            MobclickAgent.onEvent(ctx, " xiaoneng_msg_false");
            total = 1;
            xiaoneng_tongzhi.setVisibility(View.VISIBLE);
            if (!realVip) {
                imgxiaon.setVisibility(View.VISIBLE);
            }
            if (chatFragment != null)
                chatFragment.setxiaoNeng(true);
        }
    }

    public void setmPeopleNum(boolean flag) {
        // With true, outside record_recomment, the panel layout is applied only in portrait with
        // both overlays hidden; MPEOPLE is posted in every case to hide the panel after 500 ms.
        // With false, the panel hides at once.
        if (flag) {

            if (!"record_recomment".equals(livingAction)) {
                if (frame_youhuiquan.getVisibility() == View.GONE
                        && frame_ziliao.getVisibility() == View.GONE)
                    if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        mPeopleNum.setLayoutParams(mPeopleLayout);
                    }

                hongbaoHandler.sendEmptyMessageDelayed(MPEOPLE, 500);
            }
        } else {
            mPeopleNum.setVisibility(View.GONE);
        }
    }

    public void showKou12(boolean visibile, boolean isLiveChat) {
        // lvValues makes repeated calls for the same mode do nothing. Both visible modes stretch
        // the pager from the parent's top over the video and hide the small window and banner;
        // they differ only in which pair of images shows.
        if (visibile) {
            if (isLiveChat && lvValues != 1) {
                img_kou1_face.setVisibility(View.VISIBLE);
                img_kou2_face.setVisibility(View.VISIBLE);
                img_kou1.setVisibility(View.GONE);
                img_kou2.setVisibility(View.GONE);
                lvValues = 1;
                mViewPagerLayout = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                mBgLayout = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                mViewPagerLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);

                viewPagerGroup.setOrientation(LinearLayout.VERTICAL);
                viewPagerGroup.setLayoutParams(mViewPagerLayout);
                bj_lt.setLayoutParams(mBgLayout);
                smallWindowGroup.setVisibility(View.GONE);
                xiaoneng_tongzhi.setVisibility(View.GONE);
            } else if (!isLiveChat && lvValues != 3) {
                img_kou1_face.setVisibility(View.GONE);
                img_kou2_face.setVisibility(View.GONE);
                img_kou1.setVisibility(View.VISIBLE);
                img_kou2.setVisibility(View.VISIBLE);
                lvValues = 3;

                mViewPagerLayout = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                mBgLayout = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                mViewPagerLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);

                viewPagerGroup.setOrientation(LinearLayout.VERTICAL);
                viewPagerGroup.setLayoutParams(mViewPagerLayout);
                bj_lt.setLayoutParams(mBgLayout);
                smallWindowGroup.setVisibility(View.GONE);
                xiaoneng_tongzhi.setVisibility(View.GONE);
            }
        } else {
            // The restore branch re-applies the portrait video layout and places the pager and
            // background below living_video. It reopens the small window only when pptShowState is
            // set, and the banner only when the red dot is visible.
            if (!visibile && lvValues != 2) {
                portLivingGroup(null);
                img_kou1.setVisibility(View.GONE);
                img_kou2.setVisibility(View.GONE);
                img_kou1_face.setVisibility(View.GONE);
                img_kou2_face.setVisibility(View.GONE);

                mViewPagerLayout = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                mBgLayout = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                mViewPagerLayout.addRule(RelativeLayout.BELOW,
                        R.id.living_video);
                mBgLayout.addRule(RelativeLayout.BELOW,
                        R.id.living_video);
                viewPagerGroup.setOrientation(LinearLayout.VERTICAL);
                bj_lt.setLayoutParams(mBgLayout);
                viewPagerGroup.setLayoutParams(mViewPagerLayout);
                lvValues = 2;

                if (pptShowState) {
                    smallWindowGroup.setVisibility(View.VISIBLE);
                }
                if (imgxiaon.getVisibility() == View.VISIBLE) {
                    xiaoneng_tongzhi.setVisibility(View.VISIBLE);

                }
            }
        }
    }
}
