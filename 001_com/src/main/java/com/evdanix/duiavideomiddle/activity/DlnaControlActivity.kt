/*
 * Drives a DLNA cast session: it binds the widgets, observes LiveData results from
 * DlnaControlViewModel, then asks the view model to play on ClingManager's selected device. Once
 * playback is confirmed, a one-second RxJava interval polls the position, and the answers arrive
 * as VideoPlayProgressBean events over EventBus in needLogin, which moves the progress label, seek
 * bar and connection state. Volume is synced both ways: the device's 0–100 scale is mapped onto
 * the phone's music stream and back, with isFromVolumeResponse and isSystemRun stopping echo
 * loops. The mutable fields busy, disconnected, seekTarget, progress and resetPending tie
 * gestures, poll results and state callbacks together, and the exit paths in the click, state and
 * progress handlers end in finishDl.
 */
package com.evdanix.duiavideomiddle.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Vibrator
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar

import androidx.lifecycle.ViewModelProvider
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ConvertUtils
import com.evdanix.duiavideomiddle.R
import com.evdanix.duiavideomiddle.base.viewModel.DlnaControlViewModel
import com.evdanix.duiavideomiddle.bean.DlnaVideoBean
import com.evdanix.duiavideomiddle.bean.VideoPlayProgressBean
import com.evdanix.duiavideomiddle.bean.VideoTongjiBean
import com.evdanix.duiavideomiddle.cling.ClingManager
import com.evdanix.duiavideomiddle.view.ClingDeviceListLandAdapter
import com.evdanix.modulevideo.utils.CommonUtil
import com.evdanix.modulevideo.utils.Debuger
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import org.fourthline.cling.support.model.TransportState
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AppLogger
import unnamed.DateUtils2
import unnamed.PlayRecord
import unnamed.PopWindow
import com.blankj.utilcode.util.ScreenUtils

// 投屏控制页
class DlnaControlActivity : AppCompatActivity(),ClingManager.StateChangeListener, SeekBar.OnSeekBarChangeListener,
    View.OnClickListener {
    private lateinit var statusText:AppCompatTextView
    private lateinit var playButton:View
    private lateinit var seekBar:AppCompatSeekBar
    private lateinit var titleText:AppCompatTextView
    private lateinit var durationText: AppCompatTextView
    private lateinit var progressText: AppCompatTextView
    private lateinit var volumeText: AppCompatTextView
    private lateinit var volumePlusButton: AppCompatImageView
    private lateinit var volumeMinusButton: AppCompatImageView
    /**
     * Position-polling subscription; null means no poll is running, and startUpdatePosition only
     * creates one when it is null.
     */
    private var positionDisposable: Disposable?= null
    /**
     * Watchdog subscription from startCountdown, which only creates it when this is null and
     * countdownConsumer is non-null; stopCountdown clears it.
     */
    private var countdownDisposable: Disposable?= null
    private var countdownConsumer: Consumer<Long>?= null
    private var vibrator:Vibrator?= null
    /**
     * Last known transport state, from onStateChanged or forced to PLAYING when videoInfo
     * succeeds; updateDeviceStateText reads it.
     */
    private var transportState: TransportState?= null
    //屏幕弹窗
    private var popWindow: PopWindow? = null

    //全屏投屏view
    private val screenWindowHorView: View by lazy {
        // Inflated once and reused by every call of showNotFullScreenHorWindow, so panel
        // visibility carries over between openings unless that method resets it, which it does
        // first.
        LayoutInflater.from(this).inflate(R.layout.dialog_tv_for_screen_hor, null, false)
    }
    /**
     * Created on first access, which is initObservable during onCreate.
     */
    private val dlnaViewModel by lazy { ViewModelProvider(this).get(DlnaControlViewModel::class.java) }
    //视频时长
    private var duration = 0
    //当前播放的时间(设备返回)
    private var progress = -3
    //上次播放进度
    private var startProgress = 0
    //接收音量变化的广播
    private var volumeReceiver: VolumeBroadCastReceiver?= null
    //设备音量
    private var dlnaVolume = 0
    //每次改变的音量
    private val mChangeVolume = 10

    private val mAudioManager: AudioManager by lazy {
        getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }
    //手机音量
    private val deviceVolume by lazy {
        // Read once, on first access in initObservable, so backDeviceVolume restores the stream to
        // its level at that moment, even after later syncing has changed it.
        mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
    }
    //手机最大音量
    private val maxDeviceVolume by lazy {
        // Used as the divisor and multiplier when converting between the phone scale and the
        // device's 0–100 scale.
        mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
    }

    // 返回恢复音量
    private fun backDeviceVolume() {
        // Flag 0 changes the stream volume without showing the system volume UI.
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, deviceVolume, 0);
    }

    companion object{
        /**
         * Used both for the receiver's IntentFilter and for the action check inside onReceive.
         */
        const val VOLUME_ACTION =  "android.media.VOLUME_CHANGED_ACTION"
    }
    //上一次seekbar的进度(跳转视频的时候)
    private var seekTarget = -1
    /**
     * Counts consecutive negative progress readings in needLogin; a positive reading resets it, 25
     * marks the device disconnected and 30 finishes the screen.
     */
    private var zeroProgressTicks = 0
    // 用户是否按了音量加减按钮
    private var isPress = false
    // 区分音量变化是代码根据设备返回值设置的还是用户调节的
    private var isFromVolumeResponse = false

    /**
     * Runs from onCreate and again from onNewIntent, hence the isRegistered guard against
     * registering with EventBus twice.
     */
    private fun config() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Starting position for the seek done after videoInfo succeeds; 0 means no seek.
        startProgress = intent.getIntExtra("progress", 0)
        if (ClingManager.getInstance().selectedDevice != null){
            titleText.text = ClingManager.getInstance().videoTitle
            ClingManager.getInstance().setOnStateChangeListener(this)
            // Without a selected device there is nothing to control, so the screen finishes at
            // once.
            playNew()
            //开始计时播放的时间
            PlayRecord.startTimeTask()
        }else{
            finishDl()
        }
    }

    /**
     * 禁用/启用操作
     */
    private fun enableOperate() {
        // Called only from updateDeviceStateText on the UI thread, so every control follows the
        // disconnected flag.
        playButton.isClickable = !disconnected
        volumePlusButton.isClickable = !disconnected
        volumeMinusButton.isClickable = !disconnected
        seekBar.isEnabled = !disconnected
        seekBar.isFocusable = !disconnected
    }

    /**
     * 结束
     */
    private fun finishDl() {
        //退出时手机设备音量恢复播放之前大小
        backDeviceVolume()
        // Order matters: the phone volume is restored and the record is flushed before the
        // statistics event is posted, the timer is cancelled and the activity finishes.
        PlayRecord.videoCRM()
        EventBus.getDefault().post(VideoTongjiBean(PlayRecord.getTimeProgress(),PlayRecord.getTimeCount()))
        PlayRecord.cancleTimeTask()
        finish()
    }

    /**
     * Must run before initObservable and config, since both touch the lateinit views assigned
     * here.
     */
    private fun init() {
        playButton = findViewById(R.id.play_button)
        seekBar = findViewById(R.id.seekBar)
        durationText = findViewById(R.id.duration)
        progressText = findViewById(R.id.progress)
        volumeText = findViewById(R.id.volume)
        statusText = findViewById(R.id.status)
        titleText = findViewById(R.id.title)
        volumePlusButton = findViewById(R.id.volume_plus)
        volumeMinusButton = findViewById(R.id.volume_minus)
        vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        seekBar.setOnSeekBarChangeListener(this)

        findViewById<ImageView>(R.id.back).setOnClickListener(this)
        findViewById<AppCompatTextView>(R.id.exit).setOnClickListener(this)
        findViewById<AppCompatTextView>(R.id.change_device).setOnClickListener(this)
        findViewById<AppCompatTextView>(R.id.play_button).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.volume_plus).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.volume_minus).setOnClickListener(this)
    }

    /**
     * 接收设备返回的值
     */
    private fun initObservable() {
        // Result of playNew: true means the device accepted playback, so the screen goes to
        // connected and playing, starts polling and seeks to the saved position; false shows
        // disconnected. Either way the watchdog is cancelled.
        dlnaViewModel.videoInfo.observe(this, Observer {
            busy = false
            resetPending = false
            if (it){
                disconnected = false
                transportState = TransportState.PLAYING
                updateDeviceStateText()
                setPlayButtonStatus(true)
                startUpdatePosition()
                // 跳转到上次播放的时间
                if (startProgress != 0){
                    // busy stays set until seekProgressResponse arrives, which blocks user seeks
                    // meanwhile.
                    busy = true
                    dlnaViewModel.seekProgress(startProgress)
                }
            }else{
                disconnected = true
                updateDeviceStateText()
            }
            stopCountdown()
        })

        // Read half of the +/- flow: onClick sets isPress and the direction and calls getVolume;
        // here the current device value is known, so setVolume applies ±10, and setVolumeResponse
        // then clears isPress and reads again, which lands here with isPress false and only
        // refreshes the display and phone volume.
        dlnaViewModel.getVolumeResponse.observe(this, androidx.lifecycle.Observer {
            busy = false
            dlnaVolume = it
            AppLogger.d("tag_dlna_volume", "getVolumeResponse dlnavolume : $dlnaVolume")
            // 用户按了音量加减按钮，在设备音量基础上调整
            if (isPress) {
                setVolume(volumeRun)
            }
            if (it >= 0)
                // 音量控件显示的是设备值，可能是没声音了，显示音量0都行
                runOnUiThread { volumeText.text = String.format(getString(R.string.lib_dlna_control_volume_format), dlnaVolume) }

            // isSystemRun means the change began with the phone's own volume keys, so the phone
            // stream is already right and only the flag is cleared.
            if (isSystemRun) {
                isSystemRun = false
            } else {
                // 根据从设备读取返回的设备音量，同步自身设备音量，这时需要标识这次音量变化是代码中触发，不必同步dlna音量
                isFromVolumeResponse = true
                val mAudioManager = mAudioManager
                // Device scale to phone scale, e.g. dlnaVolume 50 with max 15 gives 7.5, truncated
                // to 7.
                val mCurrentVolume =
                    (dlnaVolume / 100F * maxDeviceVolume).toInt()
                mAudioManager.setStreamVolume(
                    AudioManager.STREAM_MUSIC, mCurrentVolume,
                    0
                )
                AppLogger.d("tag_dlna_volume", "getVolumeResponse set deviceVolume : $mCurrentVolume")
            }
        })

        dlnaViewModel.getDurationResponse.observe(this,Observer{
            // Only the first duration after playNew (which resets it to 0) is taken; later
            // responses are ignored.
            if (duration == 0){
                duration = it
                setDuration()
                Log.e("VideoTaskDln","mDuration:$duration")
                PlayRecord.setDuration(duration)
            }
        })

        dlnaViewModel.getProgressResponse.observe(this,Observer {

        })
        /**
         * 停止
         */
        dlnaViewModel.stopResponse.observe(this,Observer {
            // The screen finishes whether or not the stop succeeded.
            busy = false
            if (it){
                setPlayButtonStatus(false)
            }
            finishDl()
        })

        dlnaViewModel.seekProgressResponse.observe(this, Observer {
            busy = false
        })

        dlnaViewModel.pauseResponse.observe(this, Observer {
            busy = false
            if (it){
                setPlayButtonStatus(false)
            }
        })

        dlnaViewModel.playResponse.observe(this, Observer {
            busy = false
            if (it){
                setPlayButtonStatus(true)
            }
        })
        // On success the press is finished and the device is read again, so the label and phone
        // volume show the value actually applied.
        dlnaViewModel.setVolumeResponse.observe(this, Observer {
            busy = false
            //音量调整成功
            if (it) {
                isPress = false
                getVolume()
            }
        })

        // 初始化时耳机音量和设备音量同步，设备端volume范围为（0 - 100），本地音量与最大音量有差
        val volume = (deviceVolume * 1F / maxDeviceVolume * 100).toInt()
        // Initial sync pushes the phone volume to the device, e.g. 7 of 15 gives 46.67, truncated
        // to 46.
        dlnaViewModel.setVolume(volume)
        AppLogger.d("tag_dlna_volume", "initObservable deviceVolume : $deviceVolume , dlnaVolume : $volume")
    }

    /**
     * Set before each request and cleared by each response observer; only onStopTrackingTouch
     * reads it, so a drag that ends while a request is pending sends no seek.
     */
    private var busy = false
    /**
     * Starts true and becomes false only when videoInfo succeeds or a positive progress reading
     * arrives.
     */
    private var disconnected = true
    // 音量调节方向（true为增加）
    private var volumeRun = false
    // 系统音量调节按键运算
    private var isSystemRun = false

    /**
     * Also called from the device picker; resetting duration lets getDurationResponse accept the
     * new video's length.
     */
    private fun playNew() {
        duration = 0
        busy = true
        //记录播放状态
        PlayRecord.updatePlayState(TransportState.PLAYING)
        dlnaViewModel.playNew()
        //实例化播放之后的转态
        startCountdown()
    }

    /**
     * The button state flips before any answer; pauseResponse and playResponse set it again on
     * success.
     */
    private fun playOrPause() {
        busy = true
        if (playButton.isSelected){
            dlnaViewModel.pause()
            playButton.isSelected = false
        }else{
            dlnaViewModel.play()
            playButton.isSelected = true
        }
    }

    /**
     * Prepares for a new intent: progress goes back to the -3 sentinel so needLogin's start-up
     * branch runs again, and resetPending suppresses label and seek bar updates until videoInfo
     * arrives.
     */
    private fun reset() {
        resetPending = true
        progress = -3
        progressText.text = DateUtils2.toStringTime(0)
        seekBar.progress = 0
        statusText.setText(R.string.lib_dlna_control_state_connecting)
        playButton.isSelected = false
        stopUpdatePosition()
    }
    private fun seekProgress() {
        // Dragging exactly to the end counts as finished, e.g. duration 600 and target 600
        // finishes; target 300 sends a seek instead.
        if (duration >= 0 && duration == seekTarget){
            progress = duration
            /**
             * 用户seek的目标到达总时长，认为播放完毕
             */
            finishDl()
        }else{
            busy = true
            dlnaViewModel.seekProgress(seekTarget)
            // Progress is set to the target ahead of the answer, so the next poll near 300 falls
            // within 2 seconds of it and clears seekTarget in needLogin.
            progress = seekTarget
        }
    }

    private var resetPending = false
    /**
     * True while a finger is on the seek bar; the position poll skips requests meanwhile.
     */
    private var userSeeking = false

    private fun setDuration() {
        // Posted to the UI thread because LiveData and EventBus callers are not assumed to be on
        // it.
        runOnUiThread {
            seekBar.max = duration
            durationText.text = DateUtils2.toStringTime(duration)
        }
    }

    private fun setPlayButtonStatus(status:Boolean){
        runOnUiThread {
            playButton.isSelected = status
        }
    }

    /**
     * Label writes are skipped while resetPending is true, checked inside the posted block at the
     * time it runs.
     */
    private fun setProgressLabel() {
        runOnUiThread {
            if (!resetPending) {
                progressText.text = DateUtils2.toStringTime(progress)
            }
        }
        if (seekTarget < 0) {
            runOnUiThread {
                if (!resetPending) {
                    progressText.text = DateUtils2.toStringTime(progress)
                }
            }
        }
    }

    /**
     * Used while dragging to show the dragged position directly, without the resetPending check.
     */
    private fun setProgressLabel(progress: Int) {
        progressText.text = DateUtils2.toStringTime(progress)
    }

    private fun setSeekBarProgress() {
        // Skipped while a user seek is pending (seekTarget >= 0) or a reset is pending, so a poll
        // cannot pull the thumb back mid-seek; API 24+ animates the move.
        if (seekTarget < 0)
            if (!resetPending) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                    Log.d("sven","mProgress = $progress")
                    seekBar.setProgress(progress, true)
                }else{
                    Log.d("sven","mProgress = $progress")
                    seekBar.progress = progress
                }
                PlayRecord.updateProgress(progress)
            }
    }

    /**
     * 设置音量（当点击+或者-操作时）
     * @param up true为增加，false为减小
     */
    private fun setVolume(up: Boolean) {
        busy = true
        // Ten-step change clamped to the device range, e.g. 95 up gives 105, clamped to 100; 5
        // down gives -5, clamped to 0.
        var mVolume = dlnaVolume + (if (up) mChangeVolume else -mChangeVolume)
        Log.e("VideoTV","setVolume mVolume:$dlnaVolume   $mVolume")
        when {
            mVolume > 100 -> mVolume = 100
            mVolume < 0 -> mVolume = 0
        }
        dlnaViewModel.setVolume(mVolume)
        vibrator?.hasVibrator()
    }

    /**
     * 开始倒计时：超过该时间没拿到播放时间，断开连接处理
     */
    private fun startCountdown() {
        if (countdownDisposable == null && countdownConsumer != null) {
            countdownDisposable =
                Observable.intervalRange(0, 1, 15L, 0, TimeUnit.SECONDS).subscribeOn(
                    Schedulers.newThread()
                ).observeOn(AndroidSchedulers.mainThread()).subscribe {
                    disconnected = true
                    updateDeviceStateText()
                    dlnaViewModel.stop()
                    stopCountdown()
                }
        }
    }

    /**
     * 启动轮询
     */
    private fun startUpdatePosition() {
        // First poll after one second, then every second, delivered on the main thread.
        if (positionDisposable == null)
            positionDisposable =
                Observable.interval(1000,1000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe{
                        if (!userSeeking){
                            dlnaViewModel.getPosition()
                        }
                    }
    }

    private fun stop() {
        busy = true
        // The screen finishes at once instead of waiting for stopResponse.
        dlnaViewModel.stop()
        finishDl()
    }

    /**
     * Disposes and nulls the watchdog only when it is not already disposed.
     */
    private fun stopCountdown(){
        if (countdownDisposable != null){
            if (!countdownDisposable!!.isDisposed){
                countdownDisposable?.dispose()
                countdownDisposable = null
            }
        }
    }

    private fun stopUpdatePosition() {
        if (positionDisposable != null){
            if (!positionDisposable!!.isDisposed){
                positionDisposable?.dispose()
                positionDisposable = null
            }
        }
    }

    /**
     * Disconnected takes precedence; PLAYING shows the playing text; other states leave the text
     * as it was. Controls are then toggled to match.
     */
    private fun updateDeviceStateText() {
        runOnUiThread {
            if (disconnected){
                statusText.setText(R.string.lib_dlna_control_state_disconnected)
            }else if (transportState == TransportState.PLAYING){
                statusText.setText(R.string.lib_dlna_control_state_playing)
            }
            enableOperate()
        }
    }

    /**
     * 获取设备音量大小
     */
    private fun getVolume() {
        busy = true
        dlnaViewModel.getVolume()
    }

    /**
     * Receives each position reading. Zero is ignored, negative readings count toward disconnect,
     * and positive ones move progress and mark the device connected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun needLogin(event: VideoPlayProgressBean) {
        Log.d("tag_dlna_progress", "getPosition() ->  mDuration : $duration , mProgress : $progress , dlna progress : ${event.prgress}")
        if (event.prgress > 0){
            //有播放进度
            if (event.prgress == progress && duration - event.prgress <= 1) {
                progress = duration
                Log.d("tag_dlna_progress", "play finish")
                /**
                 * 播放结束
                 */
                finishDl()
            } else {
                // Start-up branch: from -3 each reading above 1 adds one, -3 to -2, -1, 0; a
                // reading of 30 then differs by more than 2, so the last branch adopts 30 and the
                // next reading 31 is normal playback.
                if (progress < 0) {
                    //刚开始播放，progress变化超过1
                    progress = if (event.prgress > 1) progress + 1 else event.prgress
                } else if (Math.abs(progress - event.prgress) <= 2) {
                    // A reading within 2 seconds of progress is normal playback, or, when a seek
                    // is pending, means the seek has landed and seekTarget is cleared.
                    if (seekTarget < 0) {
                        //正常播放
                        progress = event.prgress
                    } else
                        //拖动setProgress
                        seekTarget = -1
                    setProgressLabel()
                    setSeekBarProgress()
                } else {
                    // A jump of more than 2 seconds is adopted without updating the UI on this
                    // tick.
                    progress = event.prgress
                }
            }
            //可以播放了
            zeroProgressTicks = 0
            // A positive reading only refreshes the status UI when it changes the state from
            // disconnected.
            if (disconnected) {
                disconnected = false
            } else {
                return
            }
        } else {
            //播放没有连接上
            if (event.prgress >= 0) {
                return
            }
            // Readings 25 to 29 mark the device disconnected, and the 30th finishes the screen.
            zeroProgressTicks++
            if (zeroProgressTicks >= 30) {
                finishDl()
                return
            } else if (zeroProgressTicks < 25) {
                return
            }
            disconnected = true
        }
        updateDeviceStateText()
    }

    override fun onBackPressed() {
        // Finishes without sending stop to the device, unlike the exit and back buttons.
        finishDl()
    }

    override fun onClick(view: View?) {
        when(view?.id){
            R.id.exit ->{
                stop()
            }
            R.id.back ->{
                stop()
            }
            R.id.change_device ->{
                //显示 tv视图
                showNotFullScreenHorWindow(
                    context = this,
                    url = "",
                    videoTitle = "",
                    totalTime = 0
                )
            }
            R.id.play_button -> playOrPause()
            R.id.volume_plus ->{
                // Volume buttons first read the device volume; the ±10 step is applied in
                // getVolumeResponse once the value returns.
                isPress = true
                volumeRun = true
                getVolume()
            }
            R.id.volume_minus ->{
                isPress = true
                volumeRun = false
                getVolume()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dlna_activity)
        // Full-screen, transparent status bar and hidden navigation bar for the control page.
        ImmersionBar.with(this)
            .transparentStatusBar()   //透明状态栏，不写默认透明色
            .navigationBarEnable(false)  //是否可以修改导航栏颜色，默认为true
            .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
            .fitsSystemWindows(false)
            .fullScreen(true)
            .init()
        init()
        // PlayRecord gets its data before config starts its timer.
        PlayRecord.setDlnData(intent.getFloatExtra("timeProgress",0f),intent.getFloatExtra("timeCount",0f))
        PlayRecord.setVideoPlayerData(intent.getLongExtra("lectureId",0),intent.getLongExtra("subId",0),intent.getIntExtra("videoPlay",0),intent.getIntExtra("isVipCourse",0))
        //绑定监听
        initObservable()
        config()
        //动态注册音量广播接收者
        volumeReceiver =  VolumeBroadCastReceiver()
        val filter = IntentFilter()
        filter.addAction(VOLUME_ACTION)
        // Listens for phone volume changes for as long as the activity lives; onDestroy
        // unregisters it.
        volumeReceiver?.let { registerReceiver(it, filter) }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Posts the last progress, which is still -3 if no reading ever arrived.
        EventBus.getDefault().post(DlnaVideoBean(progress))
        stopUpdatePosition()
        stopCountdown()
        // Detaches this activity from ClingManager so state callbacks stop after destruction.
        ClingManager.getInstance().setOnStateChangeListener(null)
        seekBar.setOnSeekBarChangeListener(null)
        EventBus.getDefault().unregister(this)
        if (volumeReceiver != null){
            unregisterReceiver(volumeReceiver!!)
            volumeReceiver = null
        }
    }

    override fun onDurationReceived(duration: Int) {

    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the intent so config reads the new progress extra, then reset and config
        // restart playback.
        setIntent(intent)
        reset()
        config()
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Only drags store a seek target; programmatic progress changes from polling are ignored.
        if (fromUser) {
            seekTarget = progress
            setProgressLabel(progress)
        }
    }

    override fun onResume() {
        super.onResume()

    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        userSeeking = true
    }

    /**
     * State callback from ClingManager: PLAYING starts polling, PAUSED_PLAYBACK unselects the
     * button, STOPPED finishes the screen; other states only update PlayRecord.
     */
    override fun onStateChanged(state: TransportState) {
        this.transportState = state
        Log.e("VideoTaskDln","playState:${transportState?.value}   ${TransportState.PLAYING}")
        PlayRecord.updatePlayState(state)
        when(transportState){
            TransportState.PLAYING ->{
                updateDeviceStateText()
                setPlayButtonStatus(true)
                //每过1秒更新一下设备进度状态
                startUpdatePosition()
            }
            TransportState.PAUSED_PLAYBACK ->{
                setPlayButtonStatus(false)
            }
            TransportState.STOPPED ->{
                finishDl()
            }
            else ->{
                //do nothing
            }
        }
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        userSeeking = false
        // The seek is only sent when no request is pending.
        if (!busy) {
            seekProgress()
        }
    }

    /**
     * 音量变化的广播
     */
    inner class VolumeBroadCastReceiver : BroadcastReceiver() {
        /**
         * Handles only music-stream changes, identified by the stream-type extra.
         */
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action.equals(VOLUME_ACTION)
                && intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1) == AudioManager.STREAM_MUSIC
            ) {
                AppLogger.d("tag_dlna_volume", "VolumeBroadCastReceiver isFromVolumeResponse : $isFromVolumeResponse")
                // 从设备控制的音量，我们同步自身音量即可，不需要再跳转设备音量，用isFromVolumeResponse字段标识
                if (isFromVolumeResponse) {
                    isFromVolumeResponse = false
                    return
                }
                // Tells the next getVolumeResponse not to write the phone volume again.
                isSystemRun = true
                val mCurrentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                // Phone scale to device scale, e.g. 7 of 15 gives 46; the view model takes it
                // through volumeFlow.
                val dlanVolume = (mCurrentVolume * 1F / maxDeviceVolume * 100).toInt()
                AppLogger.d("tag_dlna_volume", "VolumeBroadCastReceiver deviceVolume : $mCurrentVolume , set dlnaVolume : $dlanVolume")
                dlnaViewModel.volumeFlow.value = dlanVolume
            }
        }
    }

    /**
     * 显示半屏投屏弹窗
     * @param context
     * @param url String 视频地址
     * @param videoTitle String 视频标题
     * @param totalTime Int 视频总时长
     */
    fun showNotFullScreenHorWindow(context: Context,url:String,videoTitle:String,totalTime:Int){

        // Unbinds ClingManager services and resets the popup to the search panel before the device
        // list is loaded again.
        ClingManager.getInstance().unBindServices(context)
        Debuger.printfLog("showPopWindow")

        val cl_des = screenWindowHorView.findViewById<ConstraintLayout>(R.id.cl_des)
        val cl_search = screenWindowHorView.findViewById<ConstraintLayout>(R.id.cl_search)
        cl_search.visibility = View.VISIBLE
        cl_des.visibility = View.GONE

        // The popup is built once and reused; a fresh adapter and click listener are attached on
        // each call.
        if (popWindow == null) {
            popWindow = PopWindow.Builder(context)
                .setView(screenWindowHorView)
                .setFocusable(false)
                .setAnimationStyle(R.style.PopWindowRlInStyle)
                .size(ConvertUtils.dp2px(320f), ScreenUtils.getScreenHeight())
                .create()
        }

        val adapter = ClingDeviceListLandAdapter(context)

        val mRecyclerView =
            screenWindowHorView.findViewById<RecyclerView>(R.id.tv_for_screen_recycler)

        mRecyclerView.layoutManager = LinearLayoutManager(context)
        mRecyclerView.adapter = adapter

        adapter.setOnItemClickListener { view, position ->
            val device = adapter.getItem(position) as ClingDeviceListLandAdapter.SearchDevice
            // Type 1 items switch to the description panel; type 2 items select that device,
            // restart playback on it and close the popup.
            when(device.type){
                1->{//说明项
                    cl_search.visibility = View.GONE
                    cl_des.visibility = View.VISIBLE
                }
                2->{
                    ClingManager.getInstance().selectedDevice = device.device
                    playNew()
                    popWindow?.dissmiss()
                }
            }
        }
        adapter.showLoading()
        // The callback may run off the main thread, so list updates are posted to the main looper.
        ClingManager.getInstance()
            .showDevicePanel(
                context,
                url,
                videoTitle
            ) { devices ->
                //成功搜索到设备
                Handler(Looper.getMainLooper()).post {
                    adapter.appendList(devices)
                    adapter.showDone()
                }
            }

        // After 30 seconds the loading state ends even when no devices have been found.
        Handler(Looper.getMainLooper()).postDelayed(object : Runnable {
            override fun run() {
                adapter.showDone()
            }
        }, 30000)
        //返回设备列表
        val back = screenWindowHorView.findViewById<ImageView>(R.id.back)
        // Returns from the description panel to the device list.
        back.setOnClickListener {
            cl_search.visibility = View.VISIBLE
            cl_des.visibility = View.GONE
        }

        popWindow?.showBackgroundDrak()
        // Shown anchored on the host activity's content view, after dimming the background.
        popWindow?.showOnAnchor(
            CommonUtil.scanForActivity(context).findViewById(android.R.id.content),
            4,
            4,
            0,
            0,
            false
        )
    }
}
