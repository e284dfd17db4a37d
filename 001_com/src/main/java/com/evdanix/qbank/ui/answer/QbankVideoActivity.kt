/*
 * Plays one video: it asks a view model for play URLs, picks one, and drives a QbankVideoView
 * through a QbankMediaController, with this activity serving as the controller's player interface.
 * Intent extras are read in initBeforeView. Views and the non-Wi-Fi dialog are bound in initView,
 * the observer is registered in initViewModel, and initAfterView sizes the container and requests
 * the URLs for videoId. The play button checks the network and either starts at once or shows a
 * dialog whose confirm button starts playback. onPrepared attaches the controller and starts a
 * pending auto-play. A one-second timer counts while the screen is resumed, and onPause posts that
 * count as a sticky EventBus event.
 */
package com.evdanix.qbank.ui.answer

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.OrientationEventListener
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.blankj.utilcode.util.NetworkUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.QbankVideoTimerEvent
import com.evdanix.qbank.bean.answer.VideoEntity
import com.evdanix.qbank.ui.answer.viewmodel.QbankVideoViewModel
import com.evdanix.qbankbase.view.QbankMediaController
import com.evdanix.qbankbase.view.QbankVideoView

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.Collections
import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus

import unnamed.NotWifiDialog
import unnamed.OrientationUtils
import unnamed.StringUtils

/**
 * 视频回访界面
 */

class QbankVideoActivity : QbankBaseActivity(), MediaPlayer.OnPreparedListener, QbankMediaController.MediaControllerListener {
    lateinit var img_recoderfinishBack: RelativeLayout //返回键布局
    lateinit var recodefinidh_starplay :ImageView
    private var videoView: QbankVideoView? = null
    private var mediaController: QbankMediaController? = null
    private var videoId: String? = null //视频id
    /**
     * Holds an empty string when the extra is missing or empty, so the URL observer can test it
     * with isEmpty before falling back to a local file.
     */
    private lateinit var localPath: String //本地地址
    private var notWifiDialog: NotWifiDialog? = null
    private  var cancelPlayText : TextView ? =null
    private  var againPlay4gText : TextView ? =null
    lateinit var fl_videoView_parent :RelativeLayout
    var paperMode: Int = 0
    var paperState: Int = 0
    private var orientationListener: OrientationEventListener? = null

    override fun getLayoutId(): Int {
        return R.layout.nqbank_activity_playvideo
    }

    override fun initAfterView() {
        //16:9视频横向充满屏
        val height = OrientationUtils.getScreenWidth() / 16 * 9
        val videoParams = RelativeLayout.LayoutParams(OrientationUtils.getScreenWidth(), height)
        videoParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
        fl_videoView_parent.layoutParams = videoParams
        // The !! throws if the activity was started without a "videoId" extra.
        videoViewModel.getVideoUrl(videoId!!)

    }

    override fun initBeforeView(savedInstanceState: Bundle?) {
        // Clears the shared mduration on QbankMediaController before this screen reads any extras.
        QbankMediaController.mduration = 0
        videoId = intent.getStringExtra("videoId")
        localPath = if (intent.getStringExtra("localPath") == null || intent.getStringExtra("localPath")!!.length == 0) {
            ""
        } else {
            intent.getStringExtra("localPath")!!
        }
        paperMode = intent.getIntExtra("QBANK_PAPER_MODE", 0)
        paperState = intent.getIntExtra("QBANK_PAPER_STATE", 0)

    }

    /**
     * Set only on the Wi-Fi play path and consumed in onPrepared, so playback can start once
     * preparation finishes after the button press.
     */
    private var autoPlayPending = false // onPrepared 后是否需要自动播放
    override fun initListener() {
        startOrientationListener()
        img_recoderfinishBack.setOnClickListener(onClickListener)
        recodefinidh_starplay.setOnClickListener(onClickListener)
        cancelPlayText?.setOnClickListener(onClickListener)
        againPlay4gText?.setOnClickListener(onClickListener)
    }

    override fun initView(view: View?) {
        img_recoderfinishBack = findViewById(R.id.img_recoderfinishBack)
        videoView = findViewById(R.id.videoView_finish)
        fl_videoView_parent = findViewById(R.id.fl_videoView_parent)
        recodefinidh_starplay = findViewById(R.id.recodefinidh_starplay)
        videoView?.setOnPreparedListener(this)
        mediaController = QbankMediaController(this)
        videoView?.setOnCompletionListener {
            mediaController?.setEnd()
        }
        notWifiDialog = NotWifiDialog(this, R.layout.nqbank_dialog_notwifiplay)
        // Both dialog buttons are looked up inside the dialog's own view; the !! assumes
        // NotWifiDialog has created dialogView in its constructor.
        againPlay4gText = notWifiDialog!!.dialogView!!.findViewById(R.id.text_againplay4g)
        cancelPlayText = notWifiDialog!!.dialogView!!.findViewById(R.id.text_cancelplay1)

    }


    private fun startOrientationListener() {
        // Orientation arrives in degrees from 0 to 359, or as -1 when the device lies flat; -1
        // matches neither branch below, so the current orientation is kept.
        orientationListener = object : OrientationEventListener(this) {
            override fun onOrientationChanged(orientation: Int) {
                // When auto-rotate is off, the sensor is ignored. If the setting is missing, the
                // exception is only printed and rotation goes ahead as if it were enabled.
                try {
                    // 判断自动旋转是否打开
                    val flag = Settings.System.getInt(baseContext.contentResolver,
                            Settings.System.ACCELEROMETER_ROTATION)
                    if (flag == 0) {
                        return
                    }
                } catch (e: Settings.SettingNotFoundException) {
                    e.printStackTrace()
                }

                /*
                 * 这里判断四个方向 setRequestedOrientation
                 * 竖屏使用 ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT（值为7）正反向竖屏
                 * 横屏使用 ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE（值为6）正反向横屏
                 */
                if (orientation >= 0 && orientation <= 60 || orientation >= 300 || orientation >= 150 && orientation <= 210) {
                    Log.e("qbankVideoPlay", "por")
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                } else if (orientation > 60 && orientation < 150 || orientation > 210 && orientation < 300) {
                    Log.e("qbankVideoPlay", "lan")
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                }
            }
        }

        // Callbacks begin here and stop only when onDestroy calls cancleOrientationListener.
        orientationListener!!.enable()
    }

    private fun cancleOrientationListener() {
        orientationListener?.disable()
    }


    // 获取到视频地址后设置播放源
    var videoUrl = Observer<List<VideoEntity>> {
        if (it != null) {
            // Sorts by quality in descending order so index 0 holds the highest quality: qualities
            // 1, 3, 2 become 3, 2, 1, and the entry with quality 3 supplies pathUrl. A single
            // entry is used as it is.
            if (it.size > 1) {
                Collections.sort(it, Comparator { o1, o2 ->
                    when {
                        o1!!.quality > o2!!.quality -> -1
                        o1.quality < o2.quality -> 1
                        else -> 0
                    }
                })
                pathUrl = it[0].playurl
                Log.e("videoUrl","pathUrl:"+pathUrl)
            } else {
                pathUrl = it[0].playurl
            }
            if (!StringUtils.isEmpty(pathUrl)) {
                videoView?.setVideoURI(Uri.parse(pathUrl))
            } else if (!StringUtils.isEmpty(localPath)) {//如果本地路径不是空的则播放本地视频。
                pathUrl = localPath
                val file = File(pathUrl)
                if (file.exists() && file.length() > 0) {
                    videoView?.setVideoURI(Uri.fromFile(file))
                }
            }
        }
    }

    /**
     * One listener serves all four clickable views and branches on the id of the clicked view.
     */
    var onClickListener = View.OnClickListener {
        if (it.id == R.id.text_cancelplay1) {
            notWifiDialog?.dismiss()
        }
        if (it.id == R.id.img_recoderfinishBack) {//点击了返回
            videoView?.pause()
            mediaController?.hide()
            finish()
        }
        if (it.id == R.id.recodefinidh_starplay) {//点击了开始播放
            // Without any connection, a toast is shown and nothing else changes.
            if (!NetworkUtils.isConnected()) {
                showToast(getString(R.string.qbank_no_network))
                return@OnClickListener
            }
            if (NetworkUtils.isWifiConnected()) {
                if (!StringUtils.isEmpty(pathUrl)) {
                    Log.e("QbankVideoActivity", "recodefinidh_starplay")
                    img_recoderfinishBack.visibility = View.GONE
                    // The progress dialog shown here is dismissed in start().
                    showProgressDialog()
                    autoPlayPending = true
                    mediaController?.doPauseResume()
                    mediaController?.show(Integer.MAX_VALUE)
                    recodefinidh_starplay!!.visibility = View.GONE
                } else {
                    showToast("播放出错了")
                }
            } else {//如果不是wifi，弹出非wifi提示，是否继续播放。
                notWifiDialog?.show()
            }
        }
        // This confirm path from the non-Wi-Fi dialog neither shows the progress dialog nor sets
        // autoPlayPending.
        if (it.id == R.id.text_againplay4g) {
            notWifiDialog?.dismiss()
            if (!StringUtils.isEmpty(pathUrl)) {
                img_recoderfinishBack.visibility = View.GONE
                mediaController?.doPauseResume()
                mediaController?.show(Integer.MAX_VALUE)
                recodefinidh_starplay!!.visibility = View.GONE
            } else {
                showToast("播放出错了")

            }

        }

    }
    /**
     * Stays empty until the URL observer runs; both play paths refuse to start while it is empty.
     */
    var pathUrl = ""


    override fun initViewModel(): QbankBaseViewModel {
        videoViewModel = ViewModelProviders.of(this).get(QbankVideoViewModel::class.java)
        // Observing with the activity as lifecycle owner delivers URL lists only while the
        // activity is started.
        videoViewModel.videoLiveData.observe(this, videoUrl)

        return videoViewModel
    }

    private lateinit var videoViewModel: QbankVideoViewModel

    /**
     * This and the following overrides answer the media controller by delegating to videoView,
     * returning false or 0 once onDestroy has set videoView to null.
     */
    override fun pause() {
        Log.e("QbankVideoActivity", "pause")
        if (videoView != null && videoView!!.isPlaying) {
            videoView?.pause()
        }
    }


    override fun canPause(): Boolean {
        return videoView?.canPause() ?: false
    }

    override fun getDuration(): Int {
        return videoView?.duration ?: 0
    }


    override fun getCurrentPosition(): Int {
        return videoView?.currentPosition ?: 0
    }

    override fun seekTo(pos: Int) {
        videoView?.seekTo(pos)
    }

    override fun isPlaying(): Boolean {
        return videoView?.isPlaying ?: false
    }

    /**
     * Buffer progress is always reported as 0.
     */
    override fun getBufferPercentage(): Int {
        return 0
    }


    override fun canSeekBackward(): Boolean {
        return videoView?.canSeekBackward() ?: false
    }

    override fun canSeekForward(): Boolean {
        return videoView?.canSeekForward() ?: false
    }


    /**
     * Full-screen mode is never reported and toggling does nothing; orientation is handled by the
     * sensor listener and onConfigurationChanged instead.
     */
    override fun isFullScreen(): Boolean {
        return false
    }

    override fun toggleFullScreen() {
    }

    /**
     * The controller is re-bound and re-anchored to the container each time a source is prepared.
     */
    override fun onPrepared(mp: MediaPlayer) {
        Log.e("QbankVideoActivity", "onPrepared")
        mediaController?.setMediaPlayer(this)
        mediaController?.setAnchorView(findViewById(R.id.fl_videoView_parent))
        mediaController?.show()
        if (autoPlayPending) {
            // The flag is cleared before playback, so a later preparation does not start playback
            // by itself.
            autoPlayPending = false
            if (videoView != null && !videoView!!.isPlaying) {
                mediaController?.doPauseResume()
                mediaController?.show(Integer.MAX_VALUE)
            }

        }
    }

    override fun start() {
        Log.e("QbankVideoActivity", "start")
        // Guards against calls that arrive after onDestroy has released the view.
        if (videoView == null) {
            showToast("播放失败，请重试一次")
            return
        }
        dismissProgressDialog()
        recodefinidh_starplay!!.visibility = View.GONE
        videoView?.start()
        img_recoderfinishBack.visibility = View.VISIBLE

    }

    override fun onResume() {
        super.onResume()
        // A new interval subscription starts on every resume, while currentMillers is never reset,
        // so the count adds up across resumes.
        timerCount()
    }

    var currentMillers = 0;
    fun timerCount(){
        // The interval emits immediately and then once per second, so being resumed for 3.5 s
        // produces ticks at 0, 1, 2 and 3, which adds 4 to the count.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : io.reactivex.Observer<Long>{
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                        // The subscription is kept so onPause can stop this timer.
                        disposable = d
                    }

                    override fun onNext(t: Long) {
                        currentMillers ++
                    }

                    override fun onError(e: Throwable) {
                        TODO("not implemented")
                    }

                })
    }


    override fun onPause() {
        super.onPause()
        // Playback is paused through the controller so its play/pause state matches the video
        // view.
        if (videoView != null && videoView!!.isPlaying()) {
            mediaController?.doPauseResume()
            mediaController?.show(Integer.MAX_VALUE)

        }
        disposable?.dispose()

        // The event is posted as sticky, so a subscriber that registers later still receives the
        // latest count.
        EventBus.getDefault().postSticky(QbankVideoTimerEvent(currentMillers))

    }

    var disposable : Disposable? = null
    /**
     * The orientation listener is disabled first, then the video view is destroyed and set to null
     * so later controller callbacks fall back to their defaults.
     */
    override fun onDestroy() {
        super.onDestroy()
        cancleOrientationListener()
        videoView?.destroy()
        videoView = null

    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val mOrientation = newConfig.orientation
        // The value 1 equals Configuration.ORIENTATION_PORTRAIT; the 16:9 box is rebuilt with the
        // same integer arithmetic as initAfterView.
        if (mOrientation == 1) {//竖屏
            val height = OrientationUtils.getScreenWidth() / 16 * 9

            val videoParams = RelativeLayout.LayoutParams(OrientationUtils.getScreenWidth(), height)
            videoParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
            fl_videoView_parent.layoutParams = videoParams
        }
        //横屏
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //获取屏幕的宽高
            val videoWidth = OrientationUtils.getScreenWidth()
            val videoHeight = OrientationUtils.getScreenHeight()
            val lp = fl_videoView_parent.layoutParams

            // A screen wider than 16:9 gets a 16:9 box at full height: 2340×1080 gives 2.17 >
            // 1.78, so the width becomes 1080*16/9 = 1920. Otherwise the box fills the whole
            // screen in both directions.
            if (videoWidth * 1.0 / videoHeight > 16.0 / 9) {
                //说明高度可以填满屏
                lp.width = videoHeight * 16 / 9
                lp.height = videoHeight
            } else {
                //说明宽度可以填满屏
                lp.width = videoWidth
                lp.height = videoHeight

            }
            fl_videoView_parent.layoutParams = lp

        }
    }
}
