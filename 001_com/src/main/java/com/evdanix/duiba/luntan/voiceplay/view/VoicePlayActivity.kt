/*
 * Runs a full-screen audio player for a single radio track and keeps its controls in step with the
 * shared DuiaVoicePlayer singleton. It reads the launch extras and stores the track's name, id,
 * image URL and lesson count in preferences. It then drives the player and mirrors its state on a
 * play/pause button, a seek bar, two time labels and a rotating cover image. business() decides at
 * start whether to resume, restart or first ask before playing over a non-Wi-Fi network, and
 * clickPlayController() handles later taps. Playback state shared with other screens lives in
 * PlayingState statics, which are saved with the instance state and restored from it. EventBus
 * handlers keep the button and rotation aligned with player events, and an application-wide
 * lifecycle callback closes this screen when certain other activities are created.
 */
package com.evdanix.duiba.luntan.voiceplay.view

import android.animation.ObjectAnimator
import android.annotation.TargetApi
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.SeekBar

import androidx.annotation.RequiresApi

import com.evdanix.duiba.base_core.api.fresco.FrescoApi
import com.evdanix.duiba.base_core.global.config.AppTypeHelper
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.base_core.global.config.ShareHelper
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.base_core.http.ApiObserver
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.kt.ext.DelegatesExt
import com.evdanix.duiba.base_core.kt.ext.url
import com.evdanix.duiba.base_core.kt.ext.toLongNoException
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.duiabang_core.utils.ViewClickUtils
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.giftgiving.view.GiftGivingBottomSheetDialog
import com.evdanix.duiba.luntan.http.ForumHttpServer
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity
import com.evdanix.duiba.luntan.topiclist.entity.EventBusDianTaiLessonedSuccess
import com.evdanix.duiba.luntan.voiceplay.DuiaVoicePlayer
import com.evdanix.library.duia_utils.DuiaToastUtil
import com.evdanix.library.duia_utils.NetWorkUtils
import com.evdanix.library.share.ShareSdkUtil
import com.facebook.drawee.view.SimpleDraweeView
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.umeng.analytics.MobclickAgent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

import kotlinx.android.synthetic.main.lt_activity_voiceplay.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.DeviceIdUtil
import unnamed.DianTaiGiftHelper
import unnamed.DianTaiPlayConfig
import unnamed.DialogHelper
import unnamed.LoginDialogHelper
import unnamed.MediaPauseEvent
import unnamed.MediaPlayEvent2
import unnamed.NoNetEvent
import unnamed.NumberFormatUtil
import unnamed.PlayingState
import unnamed.ProgressDialogCircle
import unnamed.ShareDialogHelper
import unnamed.ShareInfo
import unnamed.VoiceInfoEvent
import unnamed.VoicePlayPresenter
import unnamed.VoicePlayStartEvent
import unnamed.VoicePlayView
import unnamed.getTimeByMilliseconds

/**
 * Serves as the VoicePlayView for VoicePlayPresenter, which returns the blurred background through
 * getBlurView and the share text through getShareInfo. It also acts as the listener for its own
 * seek bar.
 */
class VoicePlayActivity : BaseActivity(), VoicePlayView, SeekBar.OnSeekBarChangeListener {

    /**
     * Holds the intent extra keys, the defaults and the launch helpers. TASK_ID is -1 until
     * business() stores the task id of the latest instance.
     */
    companion object Launcher {
        val TASK_ID_DEFAILT = -1
        var TASK_ID = TASK_ID_DEFAILT
        var BLURURL = "blururl"
        var VOICEURL = "voiceurl"
        var FROM_WHERE = "from_where"
        var LESSON_NUM = "lessonNum"
        var VOICENAME = "voicename"
        var VOICEID = "voiceid"
        /**
         * Default for blurBitmapUrlPref, used when no image URL has ever been stored.
         */
        var DEFAULTBLURURL = "http://img.example//headpic/2018/01/15/1135023QQ_9ECB8BB5399A89C70C5CC8B64C0EE75A.jpeg"
        var DEFAULNAME = "电台播放"
        /**
         * Default for voiceTopIdPref until a non-empty id arrives in the intent.
         */
        var DEFAULID = "-1"

        /**
         * Possible values of the FROM_WHERE extra. In this class they are only copied into
         * mFromWhere.
         */
        var FROM_TOPIC_DETAIL = "topic_detail"
        var FROM_OTHER = "not_topic_etail"

        /**
         * Launches the player with a lesson count, image URL, audio URL and optional name. A
         * non-Activity context gets FLAG_ACTIVITY_NEW_TASK because Android requires a new task
         * when starting an activity from such a context.
         */
        fun open(context: Context, lessonNum: Int, blurUrl: String?, voiceUrl: String?, voiceName: String? = "", fromWhere: String? = FROM_OTHER) {
            val intent = Intent(context, VoicePlayActivity::class.java)
            if (context !is Activity)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra(BLURURL, blurUrl)
            intent.putExtra(FROM_WHERE, fromWhere)
            intent.putExtra(VOICEURL, voiceUrl)
            intent.putExtra(VOICENAME, voiceName)
            intent.putExtra(LESSON_NUM, lessonNum)
            context.startActivity(intent)
        }

        /**
         * Same as open() but also passes a topic id, and FROM_WHERE is always the FROM_OTHER
         * value. A non-zero id reports a lesson start in business() and becomes the id used by the
         * gift, share and detail actions.
         */
        fun openWithTopicId(context: Context, lessonNum: Int, blurUrl: String?, voiceUrl: String?, voiceName: String? = "", topicId: Int) {
            val intent = Intent(context, VoicePlayActivity::class.java)
            if (context !is Activity)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra(BLURURL, blurUrl)
            intent.putExtra("topicId", topicId)
            // Zero means there is no topic, so PlayingState.PLAYING_ID keeps whatever value it
            // already had.
            if (topicId != 0) {
                PlayingState.PLAYING_ID = topicId.toString()
            }
            intent.putExtra(FROM_WHERE, "not_topic_etail")
            intent.putExtra(VOICEURL, voiceUrl)
            intent.putExtra(VOICENAME, voiceName)
            intent.putExtra(LESSON_NUM, lessonNum)
            context.startActivity(intent)
        }

        /**
         * Preference keys for the delegated properties below. SHARE_KEY_VOICESHARETYPE is the type
         * sent with getCommandShareInfo.
         */
        val SHARE_KEY_VOICE_NAME = "voicename"
        val SHARE_KEY_VOICE_ID = "voiceid"
        val SHARE_KEY_VOICE_URL = "voiceUrl"
        val SHARE_KEY_VOICESHARETYPE = 9
    }

    /**
     * Stores the last track's id, title and image URL across launches, so a later launch without
     * those extras falls back to them.
     */
    private var voiceTopIdPref by DelegatesExt.preference(this, SHARE_KEY_VOICE_ID, DEFAULID)
    private var voiceTopNamePref by DelegatesExt.preference(this, SHARE_KEY_VOICE_NAME, DEFAULNAME)
    private var blurBitmapUrlPref by DelegatesExt.preference(this, SHARE_KEY_VOICE_URL, DEFAULTBLURURL)
    /**
     * Lesson count shown by handleView. It is only overwritten when the intent carries a positive
     * number.
     */
    private var lessonNumSaveToSharePref by DelegatesExt.preference(this, "lessonNumSaveToShare", 0)

    /**
     * Runs the start-up flow in this order: store the task id, read FROM_WHERE and topicId, report
     * a lesson start, resolve the title and image with preference fallbacks, stop a player holding
     * a different URL, play according to the network, then request the share text.
     */
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    override fun business() {
        TASK_ID = taskId
        val intent = intent
        mFromWhere = intent?.getStringExtra(FROM_WHERE)
        topicId = getIntent().getIntExtra("topicId", 0)
        // A topicId of 0 skips the request. The result is handled on the main thread by
        // LessonSubmitObserver.
        if (topicId != 0) {
            ForumHttpServer.forumHttpApi.startLessonDianTai(topicId.toLong())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(LessonSubmitObserver())
        }
        // An intent name wins and is saved. Otherwise the stored name is used, and if that is
        // empty, DEFAULNAME. For example, launching with "A" and later with no name shows "A" both
        // times.
        if (voiceName.isNullOrEmpty()) {
            val name = if (voiceTopNamePref.isNullOrEmpty()) DEFAULNAME else voiceTopNamePref
            tv_voiceplay_title.text = name
        } else {
            tv_voiceplay_title.text = voiceName
            voiceTopNamePref = voiceName!!
        }
        // Only non-empty extras overwrite the stored values, so blank extras keep the previous
        // track's id and image.
        if (!voiceId.isNullOrEmpty()) {
            voiceTopIdPref = voiceId!!
        }
        if (!blurUrl.isNullOrEmpty()) {
            blurBitmapUrlPref = blurUrl!!
        }
        // The blurred background (returned through getBlurView) and the cover image both use the
        // same resolved URL.
        mvoiceplayPresenterimpl.getBlurView(blurBitmapUrlPref, this)
        sdv_voice_image?.let { FrescoApi.setImageURI(it, FrescoApi.getUriByNetUrl(blurBitmapUrlPref)) }
        // If the player holds a URL other than PlayingState.PLAYING_URL, the position stored for
        // that URL is cleared and the player is stopped. The position key is the base key plus the
        // player's URL.
        if (null != DuiaVoicePlayer.instance.mediaplayer) {
            if (DuiaVoicePlayer.instance.mediaplayer?.url != PlayingState.PLAYING_URL) {
                //如果要播放的 和正在播放的不是一个url 就讲正在播放的缓存位置置为0、
                var currentposition by DelegatesExt.preference(ApplicationHelper.mAppContext, DuiaVoicePlayer.SHARE_KEY_BASEMEDIAPLAYPOSITION + DuiaVoicePlayer.instance.mediaplayer!!.url, DuiaVoicePlayer.SHARE_KEY_DEFAULT_BASEMEDIAPLAYPOSITION)
                currentposition = 0
                DuiaVoicePlayer.instance.stopPlay()
            }
        }
        // Wi-Fi plays at once. Mobile data plays at once only if ISHAVAENABLENOTWIFI was already
        // set; otherwise the user is asked first. With no network only a toast is shown.
        if (NetWorkUtils.hasNetWorkConection(applicationContext)) {
            if (NetWorkUtils.hasWifiConnection(applicationContext)) {
                play()
            } else {
                if (PlayingState.ISHAVAENABLENOTWIFI) {
                    play()
                } else {
                    val stringB = getString(R.string.enalbe234gdownload)
                    // The first callback hides the progress circle and pauses any audio that is
                    // playing. The second starts playback and sets ISHAVAENABLENOTWIFI so later
                    // starts on mobile data skip this dialog.
                    DialogHelper.showTwoChoseDialog(this@VoicePlayActivity, "是", "否", stringB, false, {
                        hideProgressCircle()
                        val mediaPlayer = DuiaVoicePlayer.instance.mediaplayer
                        if (mediaPlayer != null) {
                            if (mediaPlayer.isPlaying) {
                                mediaPlayer.pause()
                            }
                        }
                    }, {
                        // A player that is already playing goes through play(), which syncs the
                        // seek bar and labels before starting. In every other case
                        // startVoicePlay() runs directly and the button is marked as playing.
                        val mediaPlayer = DuiaVoicePlayer.instance.mediaplayer
                        if (mediaPlayer != null) {
                            if (mediaPlayer.isPlaying) {
                                play()
                            } else {
                                startVoicePlay()
                                sdv_playorpausebt?.isSelected = true
                            }
                        } else {
                            startVoicePlay()
                            sdv_playorpausebt?.isSelected = true
                        }
                        isstartplay = true
                        PlayingState.ISHAVAENABLENOTWIFI = true
                    })

                }
            }
        } else {
            DuiaToastUtil.show(this, getString(R.string.bang_nonet))
        }
        // The reply arrives in getShareInfo and replaces the fallback title and description used
        // by clickVoicePlayShare.
        mvoiceplayPresenterimpl.getCommandShareInfo(AppTypeHelper.APP_TYPE, SHARE_KEY_VOICESHARETYPE, this)

    }

    /**
     * Receives the clicks registered in initLister and dispatches them by view.
     */
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    override fun click(view: View) {


        when (view) {
          // Closes with the same slide-down animation as onBackPressed.
          ll_back->{
              finish()
              overridePendingTransition(0, R.anim.push_buttom_out)
          }
            sdv_playorpausebt -> {
                clickPlayController()
            }
            tv_if_share -> {
                clickVoicePlayShare()
            }
            rl_gift -> {
                clickSendGif()
            }
            // Opens the topic detail for PlayingState.PLAYING_ID, using the resolved image URL.
            rl_gotodetail -> {
                //直接点击进入帖子详情界面
                TopicDetailActivity.open(this, PlayingState.PLAYING_ID.toLong(), getString(R.string.lt_topic_type_diantai), blurBitmapUrlPref)
            }

        }

    }

    /**
     * The button's selected state stands for "playing". A selected button pauses the player and
     * the rotation. An unselected button starts playback with the same network checks as
     * business() if nothing has started yet, and otherwise resumes.
     */
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    fun clickPlayController() {
        if (null != sdv_playorpausebt) {
            if (sdv_playorpausebt.isSelected) {
                sdv_playorpausebt.isSelected = false
                DuiaVoicePlayer.instance.pause()
                rotate.pause()
            } else {
                // isstartplay is false until this screen has started playback, so the first tap
                // needs the full start path.
                if (!isstartplay) {
                    if (NetWorkUtils.hasNetWorkConection(applicationContext)) {
                        if (NetWorkUtils.hasWifiConnection(applicationContext)) {
                            startVoicePlay()
                            isstartplay = true
                            sdv_playorpausebt.isSelected = true
                        } else {

                            if (PlayingState.ISHAVAENABLENOTWIFI) {
                                startVoicePlay()
                                isstartplay = true
                                sdv_playorpausebt.isSelected = true
                                hideNavigationBar()
                            } else {
                                val stringB = getString(R.string.enalbe234gdownload)
                                DialogHelper.showTwoChoseDialog(this@VoicePlayActivity, "是", "否", stringB, false, {
                                    hideProgressCircle()
                                    val mediaPlayer = DuiaVoicePlayer.instance.mediaplayer
                                    if (mediaPlayer != null) {
                                        if (mediaPlayer.isPlaying) {
                                            mediaPlayer.pause()
                                        }
                                    }
                                }, {
                                    startVoicePlay()
                                    isstartplay = true
                                    sdv_playorpausebt.isSelected = true
                                    hideNavigationBar()
                                    PlayingState.ISHAVAENABLENOTWIFI = true
                                })

                            }
                        }
                    } else {
                        DuiaToastUtil.show(this, getString(R.string.bang_nonet))
                    }

                } else {
                    sdv_playorpausebt.isSelected = true
                    // Once startVoicePlay has run, a plain play() resumes. Otherwise play(update =
                    // ...) is passed a callback that hides the progress circle and syncs the seek
                    // bar and times.
                    if (isthroughstartplay) {
                        DuiaVoicePlayer.instance.play()
                    } else {
                        DuiaVoicePlayer.instance.play(update = { mediaPlayer, isError ->
                            hideProgressCircle()
                            if (!isError) {
                                seekbar_mission.max = mediaPlayer.duration
                                tv_time_all?.text = getTimeByMilliseconds(mediaPlayer.duration.toLong())
                                tv_time_played?.text = getTimeByMilliseconds(mediaPlayer.currentPosition.toLong())
                                sdv_playorpausebt?.isSelected =true
                                seekbar_mission.progress = mediaPlayer.currentPosition
                            } else {
                                seekbar_mission.max = mediaPlayer.duration
                                tv_time_all?.text = getTimeByMilliseconds(mediaPlayer.duration.toLong())
                                tv_time_played?.text = getTimeByMilliseconds(0)
                            }

                        })
                    }

                    // resume() continues the rotation from the angle where it was paused rather
                    // than from 0.
                    rotate.resume()
                }
            }
        }
    }

    /**
     * Receives the presenter's bitmap and ignores null. On the listed model the bitmap is shown as
     * is; on every other model it goes through ShareDialogHelper.blurBitmap first.
     */
    override fun getBlurView(bitmap: Bitmap?) {
        if (null == bitmap) return
        if (Build.MODEL.contains("Coolpad 8297W")) {

            iv_blur.setImageBitmap(bitmap)
        } else {
            iv_blur.setImageBitmap(ShareDialogHelper.blurBitmap(this, bitmap))
        }

    }

    /**
     * Marks the button as playing and resumes the rotation, but only when a player instance
     * exists.
     */
    @Subscribe
    @TargetApi(Build.VERSION_CODES.KITKAT)
    fun onEvent(voiceinfo: VoiceInfoEvent) {
        if (null != DuiaVoicePlayer.instance.mediaplayer) {
            sdv_playorpausebt?.isSelected = true
            rotate.resume()
        }
    }

    /**
     * Marks the button as playing and hides the navigation bar again.
     */
    @Subscribe
    fun onEvent(voiceinfo: VoicePlayStartEvent) {
        sdv_playorpausebt?.isSelected =true
        hideNavigationBar()
    }

    /**
     * Shows the paused state and stops the rotation at its current angle.
     */
    @Subscribe
    @TargetApi(Build.VERSION_CODES.KITKAT)
    fun onEvent(voiceinfo: MediaPauseEvent) {
        sdv_playorpausebt?.isSelected =false
        rotate.pause()
    }


    /**
     * Set by startVoicePlay. It decides which resume path clickPlayController takes.
     */
    var isthroughstartplay = false

    /**
     * Last seek bar progress in milliseconds, since the bar's max is the player's duration. The
     * seek itself happens only on release.
     */
    var mprogress: Int = 0
    /**
     * True once playback was started from this screen. It skips the network checks on later taps.
     */
    var isstartplay = false
    /**
     * These extras are lazy, so they are read once. onNewIntent does not refresh them; it updates
     * only mFromWhere.
     */
    val blurUrl: String? by lazy { intent.getStringExtra(BLURURL) }
    val voiceUrl: String? by lazy { intent.getStringExtra(VOICEURL) }
    var mFromWhere: String? = FROM_OTHER
    val voiceId: String? by lazy { intent.getStringExtra(VOICEID) }

    val voiceName: String? by lazy { intent.getStringExtra(VOICENAME) }
    /**
     * Read in onCreate before super.onCreate. Only a positive value is copied into
     * lessonNumSaveToSharePref.
     */
    val mLessonNum: Int by lazy { intent.getIntExtra(LESSON_NUM, 0) }

    /**
     * Spins the cover image from 0 to 360 degrees. handleView configures it to a 20-second linear
     * turn that repeats forever.
     */
    val rotate: ObjectAnimator by lazy() {
        ObjectAnimator.ofFloat(sdv_voice_image,"rotation",0f, 360f)
    }
    var sharetitle = ""
    var sharedes = ""
    var topicId = 0
    var mProgressDialogCircle: ProgressDialogCircle? = null
    /**
     * Compared with Activity.localClassName in onActivityCreated. Creating any of these pauses the
     * player and closes this screen.
     */
    private val activityClassNames: ArrayList<String> = arrayListOf(
            "com.evdanix.video.VideoPlayActivity",//录播
            "com.evdanix.video.HorizontalVideoActivity",//录播
            "duia.living.sdk.record.play.view.RecordActivity",//直播回放
            "duia.living.sdk.living.play.view.LivingActivity",//直播
            "com.evdanix.qbank.ui.answer.QbankAnswerActivity",//做题
            "com.evdanix.bang.ui.BTSpeakActivity",//演讲
            "com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity"//帖子详情
    )
    /**
     * Created lazily with this activity as both its context and its view.
     */
    val mvoiceplayPresenterimpl by lazy {
        VoicePlayPresenter(mContext(), this)
    }

    /**
     * Finishes with the slide-down exit animation. onKeyDown routes the back key here.
     */
    override fun onBackPressed() {
        finish()
        overridePendingTransition(0, R.anim.push_buttom_out)
    }

    /**
     * The entry animation and the lesson count are set before super.onCreate, so the count is
     * already in preferences when handleView formats it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        overridePendingTransition(R.anim.push_buttom_in, 0)
        if (mLessonNum > 0) {
            lessonNumSaveToSharePref = mLessonNum
        }
        super.onCreate(savedInstanceState)
        // Restores the PlayingState statics saved by onSaveInstanceState, because static fields
        // are lost when the process is recreated.
        if (null != savedInstanceState) {
            PlayingState.PLAYING_ID = savedInstanceState.getString("playId")!!
            PlayingState.PLAYING_URL = savedInstanceState.getString("playUrl")!!
            PlayingState.PLAYING_NAME = savedInstanceState.getString("playname")!!
        }
        MobclickAgent.onEvent(this, SkuHelper.GROUP_ID.toString() + "diantai")
        // Application-wide callback in which only onActivityCreated and onActivityDestroyed do
        // anything.
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityPaused(activity: Activity) {
            }

            override fun onActivityResumed(activity: Activity) {
               Log.e("BTSpeakActivity", "onActivityResumed activity:" + activity.localClassName)

            }

            override fun onActivityStarted(activity: Activity) {
            }

            override fun onActivityDestroyed(activity: Activity) {
                // The identity check unregisters the callback only when this very instance is
                // destroyed.
                if (activity === this@VoicePlayActivity) {
                    application.unregisterActivityLifecycleCallbacks(this)
                }
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            }

            override fun onActivityStopped(activity: Activity) {
            }

            // Reacts to a listed activity created anywhere in the app, not only one launched from
            // here.
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                //正在播放的数据 打开了别的界面，这时候停止播放
                if (activityClassNames.contains(activity.localClassName)) {
                    DuiaVoicePlayer.instance.mediaplayer?.pause()
                    finish()
                }
            }
        })

    }




    /**
     * Ends the endless rotation and recycles the bitmap shown in iv_blur when it is a
     * BitmapDrawable.
     */
    override fun onDestroy() {
        super.onDestroy()
        rotate.end()
        val bitmap = (iv_blur.drawable as? BitmapDrawable)?.bitmap
        if (null != bitmap && !bitmap.isRecycled) {
            bitmap.recycle()
        }
        Log.e("bug", "jinlai1")

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMediaPlayEvent(event: MediaPlayEvent2) {
    }

    /**
     * Applies the same three steps as a pause tap: button, player and rotation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNoNetComplete(event: NoNetEvent) {
        sdv_playorpausebt?.isSelected =false
        DuiaVoicePlayer.instance.pause()
        rotate.pause()
    }

    /**
     * Only mFromWhere follows the new intent. setIntent is not called, so getIntent() and the lazy
     * extras keep the first launch's values.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        mFromWhere = intent?.getStringExtra(FROM_WHERE)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        Log.e("bug", "jinlai")
    }

    /**
     * Records every change, including ones set from code by play() and the callbacks. Only
     * onStopTrackingTouch turns it into a seek.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        this.mprogress = progress
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    /**
     * For example, dragging to 90000 and releasing calls seekto(90000), which is 1:30 into the
     * track.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        DuiaVoicePlayer.instance.seekto(mprogress)
    }

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    override fun onResume() {
        super.onResume()
        hideNavigationBar()
    }

    /**
     * Saves the three statics under the keys that onCreate reads back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("playId", PlayingState.PLAYING_ID)
        outState.putString("playUrl", PlayingState.PLAYING_URL)
        outState.putString("playname", PlayingState.PLAYING_NAME)
    }

    /**
     * With a player present, the seek bar and labels are synced first. A player that is not
     * playing leaves the button unselected and returns without starting. A playing player marks
     * the button and shows the progress circle only when voiceUrl differs from its URL. With no
     * player, the circle is shown. startVoicePlay() then runs and isstartplay is set.
     */
    fun play() {
        val mediaPlayer = DuiaVoicePlayer.instance.mediaplayer
        if (mediaPlayer != null) {
            seekbar_mission.max = mediaPlayer.duration
            tv_time_all?.text = getTimeByMilliseconds(mediaPlayer.duration.toLong())
            tv_time_played?.text = getTimeByMilliseconds(mediaPlayer.currentPosition.toLong())
            seekbar_mission.progress = mediaPlayer.currentPosition
            if (!mediaPlayer.isPlaying) {

                // Both paths return here, so a paused player is never restarted by this method.
                sdv_playorpausebt ?: return
                sdv_playorpausebt.isSelected = false
                return
            }
            sdv_playorpausebt?.isSelected =true
            if (voiceUrl != null && voiceUrl != mediaPlayer.url) {
                showProgressCircle()
            }

        } else {
            showProgressCircle()
        }
        startVoicePlay()
        isstartplay = true
    }

    /**
     * Wires the seek bar, configures the rotation, formats the stored lesson count with
     * NumberFormatUtil and registers the clicks. The config helpers set the visibility of the gift
     * and detail buttons, but the PLAYING_ID check below overrides both.
     */
    override fun handleView() {
        seekbar_mission?.setOnSeekBarChangeListener(this)
        val mInterpolator = LinearInterpolator()
        rotate.duration = 20*1000
        rotate.interpolator = LinearInterpolator()
        rotate.repeatCount = -1
        rotate.repeatMode = ObjectAnimator.RESTART
        diantai_play_lesson_num_tv.text = NumberFormatUtil().formatNumberToW(lessonNumSaveToSharePref)
        initLister()
        //播放的礼物
        rl_gift.visibility =  if(DianTaiGiftHelper().lunTanShowDianTaiGiftGiving(applicationContext)) View.VISIBLE else View.INVISIBLE
        rl_gotodetail.visibility =if( DianTaiPlayConfig().lunTanNeadDianTaiPlayActivityJumpToTopicDetailActivityBt(applicationContext)) View.VISIBLE else View.INVISIBLE

        // An id of "-1" hides the gift, detail and listen-count views. Any other id shows all
        // three.
        if ("-1".equals(PlayingState.PLAYING_ID)) {
            rl_gotodetail.visibility = View.GONE
            rl_gift.visibility = View.GONE
            ll_listen.visibility = View.INVISIBLE
        } else {
            rl_gotodetail.visibility = View.VISIBLE
            rl_gift.visibility = View.VISIBLE
            ll_listen.visibility = View.VISIBLE
        }
    }

    override fun setLayoutRes(): Int {
        return R.layout.lt_activity_voiceplay
    }

    /**
     * Routes clicks from each view through ViewClickUtils to click().
     */
    fun initLister() {
        ll_back?.let { ViewClickUtils.clicks(it,this) }
        sdv_playorpausebt?.let { ViewClickUtils.clicks(it,this) }
        tv_if_share?.let { ViewClickUtils.clicks(it,this) }
        rl_gift?.let { ViewClickUtils.clicks(it,this) }
        rl_gotodetail?.let { ViewClickUtils.clicks(it,this) }
    }

    /**
     * Marks isthroughstartplay and starts either the player's own track (when voiceUrl is null) or
     * voiceUrl. Both branches pass the same callback, which hides the circle and syncs the seek
     * bar and times. rotate.start() restarts the spin from 0 degrees.
     */
    fun startVoicePlay() {
        isthroughstartplay=true
        if (voiceUrl == null) {
            DuiaVoicePlayer.instance.startPlay(updateUI = { mediaPlayer, isError ->
                hideProgressCircle()
                if (!isError) {
                    seekbar_mission.max = mediaPlayer.duration
                    tv_time_all?.text = getTimeByMilliseconds(mediaPlayer.duration.toLong())
                    tv_time_played?.text = getTimeByMilliseconds(mediaPlayer.currentPosition.toLong())
                    seekbar_mission.progress = mediaPlayer.currentPosition
                } else {
                    seekbar_mission.max = mediaPlayer.duration
                    tv_time_all?.text = getTimeByMilliseconds(mediaPlayer.duration.toLong())
                    tv_time_played?.text = getTimeByMilliseconds(0)
                }

            })
        } else {
            DuiaVoicePlayer.instance.startPlay(voiceUrl,updateUI = { mediaPlayer, isError ->
                hideProgressCircle()
                if (!isError) {
                    seekbar_mission.max = mediaPlayer.duration
                    tv_time_all?.text = getTimeByMilliseconds(mediaPlayer.duration.toLong())
                    tv_time_played?.text = getTimeByMilliseconds(mediaPlayer.currentPosition.toLong())
                    seekbar_mission.progress = mediaPlayer.currentPosition
                } else {
                    seekbar_mission.max = mediaPlayer.duration
                    tv_time_all?.text = getTimeByMilliseconds(mediaPlayer.duration.toLong())
                    tv_time_played?.text = getTimeByMilliseconds(0)
                }

            })
        }
        rotate.start()
    }

    /**
     * UserHelper.USERID > 0 opens the gift dialog for PLAYING_ID, whose callback hides the
     * navigation bar again. Any other value sends the login broadcast.
     */
    fun clickSendGif() {
        if (UserHelper.USERID > 0) {
            GiftGivingBottomSheetDialog(this, PlayingState.PLAYING_ID.toLong(), true) { hideNavigationBar() }.show()
        } else {
            LoginDialogHelper().sendBroadOpenLoginActivity(applicationContext)
        }
    }

    /**
     * The dialog gets two callbacks. The first shares when ShareHelper.IS_NEAD_SHARE allows it,
     * building the link from PLAYING_ID, the device id and the group id. The second stops
     * playback, closes the screen and clears ISHAVAENABLENOTWIFI.
     */
    fun clickVoicePlayShare() {
        ShareDialogHelper.showVoicePlayDialog(this,{
            if (!ShareHelper.IS_NEAD_SHARE) {
                DuiaToastUtil.show(applicationContext, R.string.lt_no_share_toast)
            } else {
                val topicId = PlayingState.PLAYING_ID.toLong()
                val url = ForumHttpServer.getTopicDetailSpicialWapUrl(topicId, DeviceIdUtil.getDeviceId(this@VoicePlayActivity), SkuHelper.GROUP_ID.toInt(), 1, 1, AppTypeHelper.APP_TYPE)
                val callback = ClickVoicePlayShareCallback()
                // Fallbacks apply only when getShareInfo left the fields empty. Once assigned,
                // they stay for later shares.
                if (sharedes.isEmpty())
                    sharedes = voiceTopNamePref
                if (sharetitle.isEmpty())
                    sharetitle = getString(R.string.bang_topic_share_title)
                ShareSdkUtil.showShare(applicationContext, sharetitle, sharedes, url, blurBitmapUrlPref, callback)
            }
        },{
            DuiaVoicePlayer.instance.stopPlay()
            finish()
            PlayingState.ISHAVAENABLENOTWIFI = false
            overridePendingTransition(0, R.anim.push_top_out)
        })

    }

    /**
     * Only non-null fields replace the current text, so a missing resInfo keeps the fallbacks.
     */
    override fun getShareInfo(shareinfo: BaseModle<ShareInfo>) {
        val shareInfo = shareinfo.resInfo
        if (null!=shareInfo){
            val txTitle = shareInfo.txTitle
            if (null!=txTitle){
                sharetitle=txTitle
            }
            val txContent = shareInfo.txContent
            if (null!=txContent){
                sharedes=txContent
            }

        }
    }

    /**
     * The dialog is created once, reused, and can be cancelled by an outside touch. Exceptions
     * from show() are printed rather than thrown.
     */
    fun showProgressCircle() {
        if (mProgressDialogCircle==null) {
            mProgressDialogCircle = ProgressDialogCircle(this, R.style.lt_progressDialogCircle, R.layout.lt_progress_user).apply {
                setCanceledOnTouchOutside(true)
            }
        }
        try {
            mProgressDialogCircle?.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }


    }

    /**
     * Dismisses only when the dialog is showing, and prints any exception instead of throwing it.
     */
    fun hideProgressCircle() {
        if (mProgressDialogCircle?.isShowing==true) {
            try {
                mProgressDialogCircle?.dismiss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Uses the inherited mImmersionBar and does nothing when it is null. It resets the bar, fits
     * voiceplay_toolbar, and hides the navigation bar only on devices that have one.
     */
    fun hideNavigationBar() {
        val mImmersionBar = this.mImmersionBar
        if (null != mImmersionBar) {
            mImmersionBar.reset()
            mImmersionBar.titleBar(voiceplay_toolbar).init()
            if (ImmersionBar.hasNavigationBar(this)) {
                //这是利用 ImmersionBar 设置隐藏虚拟按键的方法
                mImmersionBar.hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR).init()

            }

        }
    }

    /**
     * The VoicePlayView loading and placeholder callbacks are empty here.
     */
    override fun dismissLodding() {
    }

    override fun showLodding() {
    }

    override fun showNoDataPlaceholder(throwable: Throwable) {
    }

    override fun showNoNetPlaceholder(throwable: Throwable) {
    }

    override fun showWrongStatePlaceholder(throwable: Throwable) {
    }

    /**
     * Returns this activity, which the presenter receives as its context.
     */
    override fun mContext(): Context {
        return this
    }

    /**
     * On success, posts EventBusDianTaiLessonedSuccess with the returned count, or with
     * TopicDetailActivity.S_LAST_DIAN_TAI_LESSON_NUM + 2 when resInfo is null, plus PLAYING_ID
     * parsed by toLongNoException. For example, a null result with a last count of 10 posts 12.
     * Failures are ignored.
     */
    inner class LessonSubmitObserver : ApiObserver<BaseModle<Int>>() {
        override fun onComplete() {

        }

        override fun onSubscribe(d: Disposable) {
        }

        override fun onSuccess(baseModule: BaseModle<Int>) {
            val resInfo = baseModule.resInfo
            EventBus.getDefault().post(EventBusDianTaiLessonedSuccess(resInfo ?: TopicDetailActivity.S_LAST_DIAN_TAI_LESSON_NUM + 2, PlayingState.PLAYING_ID.toLongNoException()))
        }
        override fun onFailure(modle: BaseModle<Int>?, e: Throwable) {

        }
    }
}
