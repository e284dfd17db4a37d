/*
 * Records a voice clip for a post and plays it back, driving a four-state machine held in
 * recoderState: INITIAL, RECODING, READYPLAY and PLAYING. A throttled tap on the input image moves
 * it forward. Recording starts from that tap or from a SelectPic event with showVerify 9. It ends
 * by another tap, by the progress ring or CountDownTimer reaching recordMaxSeconds, or by
 * backFinish. Each state change is broadcast on EventBus through notifyState. The host gets the
 * file path and length through TimeAlterListener, and the restart dialog returns everything to
 * INITIAL.
 */
package com.evdanix.duiba.luntan.topiclist.ui.fragment

import android.Manifest
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.CountDownTimer
import android.os.Handler
import android.view.View
import android.view.animation.LinearInterpolator
import com.badoo.mobile.util.WeakHandler
import com.evdanix.duiba.base_core.api.fresco.FrescoApi
import com.evdanix.duiba.duiabang_core.baseui.BaseFragment
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.sendtopic.entity.SelectPic
import com.evdanix.duiba.luntan.topiclist.view.HoloCircularProgressBar
import com.evdanix.duiba.luntan.voiceplay.DuiaVoicePlayer
import com.evdanix.library.duia_utils.DuiaToastUtil
import com.jakewharton.rxbinding2.view.RxView
import com.tencent.mars.xlog.Log
import io.reactivex.Observer
import io.reactivex.annotations.NonNull
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.lt_fragment_audio.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AudioEvent
import unnamed.DialogHelper
import unnamed.FileCacheUtils
import unnamed.ImageUrlUtils
import unnamed.LoginDialogHelper
import unnamed.LuntanRecorder
import unnamed.MediaPauseEvent
import unnamed.RecorderPermissions
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * The screen widgets come from the synthetic view imports, so every method that touches them must
 * run between view creation and onDestroyView.
 */
class AudioFragment : BaseFragment() {

    /**
     * Replaced by a new recorder for each recording, writing to the current audioPath.
     */
    private var luntanRecorder: LuntanRecorder? = null
    /**
     * Set once per recording to a cache path ending in the start time in milliseconds plus ".aac",
     * so each take gets its own file; null until the first recording, which makes playAudio return
     * early.
     */
    private var audioPath: String? = null
    private var recordMaxSeconds = 120L   //录音最长时间
    /**
     * Created fresh for each playback and set back to null by releseMedia, so a non-null value
     * means a player is prepared or playing.
     */
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Only set by the delayed CHECK_AUDIO_PERMISSION message or by SelectPic events; while false,
     * a tap in INITIAL asks the host for permission instead of recording.
     */
    private var hasRecordPermission = false//是否有录音权限
    private val recordPermissions = arrayOf(Manifest.permission.RECORD_AUDIO)
    /**
     * With recordMaxSeconds of 120 and this at 30, warnings start once 90 seconds have been
     * recorded.
     */
    private var alterThresholdSeconds = 30L//录音倒计时警告阈值
    var mshowTimeAlter : TimeAlterListener? = null
    var mRecodeIngTimerCountDownTimer: CountDownTimer? = null
    /**
     * Length of the current take in whole seconds, written on every timer tick; playback later
     * uses it as the ring's duration and it is reported through disTimeAlter.
     */
    var elapsedSeconds  = 0L
    companion object {
        /**
         * Plain Int state values; notifyState copies the current one into SelectPic.recodeState,
         * so listeners compare against these numbers.
         */
        val RECODING = 1  //录音中
        val INITIAL = 2   //初始化
        val READYPLAY = 3 //准备播放
        val PLAYING = 4 //播放中

        val CHECK_AUDIO_PERMISSION = 101
    }

    var recoderState = INITIAL


    override fun setLayoutRes(): Int = R.layout.lt_fragment_audio

    override fun click(view: View) {
    }

    /**
     * Callback returns false, so the message is also passed on to the handler's default handling.
     */
    private val handler = WeakHandler(Handler.Callback { msg ->
        when (msg.what) {
            CHECK_AUDIO_PERMISSION -> hasRecordPermission = RecorderPermissions.checkRecorderPermissionUndersix()
        }
        false
    })

    /**
     * On API 23 and above the permission probe is scheduled only if isAllow says the runtime
     * permission is granted; below 23 it is always scheduled. The 500 ms delay defers the probe
     * past this setup.
     */
    override fun business() {
        if (ImageUrlUtils.getAndroidSDKVersion() >= 23) {
            //6.0
            if (ImageUrlUtils.isAllow(mContext, recordPermissions) ) {
                handler.sendEmptyMessageDelayed(CHECK_AUDIO_PERMISSION,500)
            }
        }else{
            handler.sendEmptyMessageDelayed(CHECK_AUDIO_PERMISSION,500)
        }
        //点击播放
        RxView.clicks(lt_sendtopic_audio_inputimg).throttleFirst(1000,TimeUnit.MILLISECONDS).subscribe(object : Observer<Any> {
            override fun onError(@NonNull e: Throwable) {
                Log.e("AudioFragment", android.util.Log.getStackTraceString(e))
            }

            override fun onComplete() {}

            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(any: Any) {
                Log.e("AudioFragment", "click lt_sendtopic_audio_inputimg")
                // Any other voice playing through the shared player is paused and a
                // MediaPauseEvent is posted before this control does anything, so two clips never
                // sound together.
                DuiaVoicePlayer.instance.mediaplayer?.let {
                    it.pause()
                    EventBus.getDefault().post(MediaPauseEvent())
                }
                if (recoderState == INITIAL) {
                    // Without permission the host is asked, by a SelectPic with showVerify 7, to
                    // handle it; a later showVerify 9 event re-enters recording through
                    // receiveEvent.
                    if (!hasRecordPermission) {
                        val selectPic = SelectPic(ArrayList())
                        selectPic.showVerify = 7
                        EventBus.getDefault().post(selectPic)
                        return
                    }
                    audioPath = FileCacheUtils.SDPATH_OtherApp(currentContext, "sendicAudio") + System.currentTimeMillis() + ".aac"
                    luntanRecorder = LuntanRecorder(audioPath!!, currentContext)
                    Log.e("AudioFragment", "click lt_sendtopic_audio_inputimg new LuntanRecorder() currentThreadName = " + Thread.currentThread().name)
                    // State is set and broadcast before the widgets change, so listeners see
                    // RECODING as soon as recording begins.
                    recoderState = RECODING
                    notifyState()
                    lt_sendtopic_audio_loading_dian.visibility = View.VISIBLE
                    lt_sendtopic_audio_bj.setVisibility(View.GONE)
                    lt_sendtopic_audio_loading.setVisibility(View.VISIBLE)
                    FrescoApi.setImageURI(lt_sendtopic_audio_inputimg, FrescoApi.getUriByRes(R.drawable.lt_audio_stop))
                    // The ring and recodingTimer both run for recordMaxSeconds * 1000 ms (120000
                    // for the default), and either finishing calls stopRecoding.
                    lt_sendtopic_audio_loading.setCountdownTime(recordMaxSeconds * 1000)
                    lt_sendtopic_audio_loading.startCountDownTime(RecordCountdownListener(), 0)
                    recodingTimer()
                    showShade()
                    EventBus.getDefault().post(AudioEvent(3))
                } else if (recoderState == RECODING) {
                    Log.e("AudioFragment", "click lt_sendtopic_audio_inputimg stopRecoding currentThreadName = " + Thread.currentThread().name)
                    stopRecoding()
                    hideShade()
                    EventBus.getDefault().post(AudioEvent(4))
                } else if (recoderState == READYPLAY) {
                    playAudio()
                    hideShade()
                    EventBus.getDefault().post(AudioEvent(3))
                } else if (recoderState == PLAYING) {
                    // Tapping during playback stops and frees the player first, then playingStop
                    // puts the controls back to READYPLAY.
                    releseMedia()
                    Log.d("AudioFragment","recoderState == PLAYING media!!.stop currentThreadName = "+Thread.currentThread().getName())
                    playingStop()
                }
            }
        })
        //重录
        RxView.clicks(linear_audio_restart).throttleFirst(1000,TimeUnit.MILLISECONDS).subscribe(object : Observer<Any>{
            override fun onSubscribe(d: Disposable) {}

            // Asks for confirmation; only the confirm callback resets, and the cancel callback
            // does nothing.
            override fun onNext(t: Any) {
                DialogHelper.showTwoChoseDialog(mContext, getString(R.string.lt_topic_send_cancel),getString(R.string.lt_topic_send_audioreset_yes), getString(R.string.lt_topic_send_audioreset),false,  {
                    Log.d("AudioFragment","释放MediaPlayer，重置录音")
                    if (recoderState == PLAYING ){
                    }
                    releseMedia()
                    Log.d("AudioFragment","showTwoChoseDialog media!!.stop currentThreadName = "+Thread.currentThread().getName())
                    // init returns state to INITIAL; the timer, elapsedSeconds and ring are
                    // cleared afterwards so a new take starts from zero.
                    init()
                    mRecodeIngTimerCountDownTimer?.let {
                        Log.d("AudioFragment","mRecodeIngTimerCountDownTimer CountDownTimer cancel . currentThreadName = "+Thread.currentThread().getName())
                        it.cancel()
                        mRecodeIngTimerCountDownTimer = null
                    }
                    elapsedSeconds = 0L
                    lt_sendtopic_audio_loading.stop()
                    // A null path with 0 seconds tells the host the previous clip no longer
                    // exists.
                    mshowTimeAlter?.disTimeAlter(null,  0)
                    EventBus.getDefault().post(AudioEvent(4))
                },  {})
            }

            override fun onError(e: Throwable) {}

            override fun onComplete() {}

        })

    }



    override fun onPause() {
        super.onPause()
    }

    /**
     * The player is freed and the recorder stopped before the view goes away, so the file is
     * closed and no callback reaches a widget that is gone. The null check guards a view that may
     * already be cleared.
     */
    override fun onDestroyView() {
        releseMedia()
        if (recoderState == RECODING) {
            luntanRecorder?.stop()
        }
        if (lt_sendtopic_audio_loading != null) {
            lt_sendtopic_audio_loading.stop()
        }
        mRecodeIngTimerCountDownTimer?.cancel()
        super.onDestroyView()
    }


    /**
     * Restores the idle look: record icon, prompt text, and the restart button, ring and dot
     * hidden. It also broadcasts INITIAL.
     */
    fun init() {
        recoderState = INITIAL
        notifyState()
        FrescoApi.setImageURI(lt_sendtopic_audio_inputimg, FrescoApi.getUriByRes(R.drawable.lt_senftopic_audio))
        lt_sendtopic_audio_text.text = currentContext?.resources?.getText(R.string.lt_topic_send_audiotext)
        linear_audio_restart.visibility = View.GONE
        lt_sendtopic_audio_loading.visibility = View.GONE
        lt_sendtopic_audio_loading_dian.visibility = View.GONE
        lt_sendtopic_audio_bj.setVisibility(View.GONE)
    }


    override fun handleView() {
        init()
        LinearInterpolator()
    }

    /**
     * Plays the last recording, only from READYPLAY. prepareAsync returns at once, so the state
     * change to PLAYING and all widget updates happen in the prepared callback, not here.
     */
    private fun playAudio() {
        if (audioPath == null) {
            return
        }
        if (recoderState == READYPLAY) {
            releseMedia()
            mediaPlayer = MediaPlayer()
            Log.e("AudioFragment", "click lt_sendtopic_audio_inputimg new MediaPlayer() currentThreadName = " + Thread.currentThread().name)
            mediaPlayer?.setAudioStreamType(AudioManager.STREAM_MUSIC)
            val file = File(audioPath)

            try {
                mediaPlayer?.setDataSource(file.absolutePath)
                mediaPlayer?.prepareAsync()
                LoginDialogHelper().sendBradStartPlayAudio(mContext)
                mediaPlayer?.setOnPreparedListener { mp ->
                    mp.start()
                    lt_sendtopic_audio_text.text = currentContext?.resources?.getText(R.string.lt_topic_send_audiostop)
                    FrescoApi.setImageURI(lt_sendtopic_audio_inputimg, FrescoApi.getUriByRes(R.drawable.lt_audio_stop))
                    lt_sendtopic_audio_loading.setVisibility(View.VISIBLE)
                    lt_sendtopic_audio_loading_dian.setVisibility(View.VISIBLE)
                    // The ring runs for the recorded length, e.g. a 45 second take gives a 45000
                    // ms ring, so it empties as the clip ends.
                    lt_sendtopic_audio_loading.setCountdownTime(elapsedSeconds*1000)
                    lt_sendtopic_audio_bj.setVisibility(View.GONE)
                    FrescoApi.setImageURI(lt_sendtopic_audio_inputimg, FrescoApi.getUriByRes(R.drawable.lt_audio_stop))
                    lt_sendtopic_audio_loading.startCountDownTime(PlayCountdownListener(),mContext.resources.getColor(R.color.bang_sendtopicaudio))
                    recoderState = PLAYING
                    notifyState()
                }
                // Natural end of the clip and playback errors both free the player and return to
                // READYPLAY, so the clip can be played again.
                mediaPlayer?.setOnCompletionListener { mp ->
                    Log.e("AudioFragment", "setOnCompletionListener")
                    releseMedia()
                    playingStop()
                }
                mediaPlayer?.setOnErrorListener(object : MediaPlayer.OnErrorListener {
                    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
                        Log.e("AudioFragment", "onError p1 = $what , p2=$extra")
                        mp?.reset()
                        releseMedia()
                        playingStop()
                        return false
                    }

                })
            } catch (e: IllegalArgumentException) {
                Log.e("AudioFragment", android.util.Log.getStackTraceString(e))
                e.printStackTrace()
            } catch (e: SecurityException) {
                Log.e("AudioFragment", android.util.Log.getStackTraceString(e))
                e.printStackTrace()
            } catch (e: IllegalStateException) {
                Log.e("AudioFragment", android.util.Log.getStackTraceString(e))
                e.printStackTrace()
            } catch (e: IOException) {
                Log.e("AudioFragment", android.util.Log.getStackTraceString(e))
                e.printStackTrace()
                releseMedia()
            }

        }
    }

    /**
     * Does nothing when no player exists. Otherwise it stops the player if it is playing, then
     * releases it and clears the field so the next playAudio builds a new one.
     */
    internal fun releseMedia() {
        if (mediaPlayer != null) {
            if (mediaPlayer?.isPlaying!!) {
                mediaPlayer?.stop()
            }
            mediaPlayer?.release()
            mediaPlayer = null
        }
    }

    //录音完成
    private inner class RecordCountdownListener : HoloCircularProgressBar.CountdownListener {
        /**
         * Called when the recording ring runs out at recordMaxSeconds.
         */
        override fun countdownFinished() {
            Log.e("AudioFragment", "录音结束")
            stopRecoding()
            hideShade()
        }
    }

    /**
     * Empty on purpose in effect: playback end is handled by the MediaPlayer completion listener,
     * not the ring.
     */
    class PlayCountdownListener :HoloCircularProgressBar.CountdownListener{
        override fun countdownFinished() {}
    }

    /**
     * Ends the take from any trigger. The timer is cancelled and nulled first so it cannot fire
     * onFinish and call this again. It then stops the recorder, switches to READYPLAY and shows
     * the play and restart controls. Last, it hands the path and elapsed seconds to the host.
     */
    fun stopRecoding() {
        this.mRecodeIngTimerCountDownTimer?.let {
            Log.d("AudioFragment","stopRecoding CountDownTimer cancel . currentThreadName = "+Thread.currentThread().getName())
            it.cancel()
            mRecodeIngTimerCountDownTimer = null
        }
        luntanRecorder?.stop()
        Log.e("AudioFragment", "recoder?.stop() currentThreadName = " + Thread.currentThread().name)
        recoderState = READYPLAY
        notifyState()
        lt_sendtopic_audio_loading.stop()
        FrescoApi.setImageURI(lt_sendtopic_audio_inputimg, FrescoApi.getUriByRes(R.drawable.lt_audio_play))
        lt_sendtopic_audio_bj.visibility = View.VISIBLE
        linear_audio_restart.visibility = View.VISIBLE
        lt_sendtopic_audio_loading.visibility = View.GONE
        lt_sendtopic_audio_loading_dian.visibility = View.GONE
        lt_sendtopic_audio_text.text = currentContext?.resources?.getText(R.string.lt_topic_send_audioplay)
        mshowTimeAlter?.disTimeAlter(audioPath,elapsedSeconds)
    }

    //播放完成
    fun playingStop() {
        recoderState = READYPLAY
        notifyState()
        FrescoApi.setImageURI(lt_sendtopic_audio_inputimg, FrescoApi.getUriByRes(R.drawable.lt_audio_play))
        lt_sendtopic_audio_bj.visibility = View.VISIBLE
        linear_audio_restart.visibility = View.VISIBLE
        lt_sendtopic_audio_loading.visibility = View.GONE
        lt_sendtopic_audio_loading_dian.visibility = View.GONE
        lt_sendtopic_audio_text.text = currentContext?.resources?.getText(R.string.lt_topic_send_audioplay)
        mRecodeIngTimerCountDownTimer?.cancel()
        lt_sendtopic_audio_loading.stop()
        EventBus.getDefault().post(AudioEvent(4))
    }

    /**
     * Starts the recorder and a one-second CountDownTimer for recordMaxSeconds. Any earlier timer
     * is cancelled first so only one runs.
     */
    fun recodingTimer() {
        LoginDialogHelper().sendBradStartRecordAudio(mContext)
        luntanRecorder?.start()
        lt_sendtopic_audio_text.text = currentContext?.resources?.getText(R.string.lt_topic_send_audioing)
        mRecodeIngTimerCountDownTimer?.cancel()
        val countdownTime:Long = recordMaxSeconds * 1000
        mRecodeIngTimerCountDownTimer = object : CountDownTimer(countdownTime, (1000)) {
            override fun onTick(millisUntilFinished: Long) {
                Log.d("AudioFragment","recodingTimer CountDownTimer onTick millisUntilFinished = "+millisUntilFinished)
                // Whole seconds recorded, from integer division. At millisUntilFinished 89500,
                // 89500/1000 = 89, so elapsed = 120 - 89 = 31.
                elapsedSeconds = (recordMaxSeconds - millisUntilFinished/1000)
                //在最后30秒提示用户还有多长时间结束
                val remainingSeconds = recordMaxSeconds - elapsedSeconds
                // At millisUntilFinished 29800, elapsed is 91 and remaining is 29, so
                // showTimeAlter("29") fires. Each later tick sends the new count.
                if (remainingSeconds <= alterThresholdSeconds){
                    mshowTimeAlter?.showTimeAlter(remainingSeconds.toString())
                }

            }

            // Fallback end of recording at the time limit, doing the same as a tap to stop.
            override fun onFinish() {
                Log.d("AudioFragment","recodingTimer CountDownTimer onTick onFinish")
                stopRecoding()
                hideShade()
            }
        }
        mRecodeIngTimerCountDownTimer?.start()
    }



    /**
     * AudioEvent(2) and AudioEvent(1) tell subscribers to show and hide the shade while a
     * recording is in progress.
     */
    fun showShade() {
        EventBus.getDefault().post(AudioEvent(2))
    }

    fun hideShade() {
        EventBus.getDefault().post(AudioEvent(1))
    }

    /**
     * Priority 100 on the main thread, so this runs ahead of lower-priority subscribers and may
     * touch views directly.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    fun receiveEvent(eventBean: SelectPic) {
        // showVerify 9 comes back after the host has dealt with permission. On API 23 and above, a
        // missing runtime permission only shows a toast. Otherwise it re-probes and, if still
        // idle, starts recording just as the tap does.
        if (eventBean.showVerify == 9) {
            if (ImageUrlUtils.getAndroidSDKVersion() >= 23) {
                //6.0
                if (!ImageUrlUtils.isAllow(mContext, recordPermissions)) {
                    //  没有权限
                    DuiaToastUtil.show(context, R.string.lt_recoder_quanxian)
                    return
                }
            }
            //check permission
            hasRecordPermission = RecorderPermissions.checkRecorderPermissionUndersix()
            if (recoderState == INITIAL) {
                if (hasRecordPermission) {
                    audioPath = FileCacheUtils.SDPATH_OtherApp(currentContext, "sendicAudio") + System.currentTimeMillis() + ".aac"
                    luntanRecorder = LuntanRecorder(audioPath!!, currentContext)

                    recoderState = RECODING
                    notifyState()

                    lt_sendtopic_audio_loading_dian.visibility = View.VISIBLE
                    lt_sendtopic_audio_bj.visibility = View.GONE
                    lt_sendtopic_audio_loading.visibility = View.VISIBLE
                    FrescoApi.setImageURI(lt_sendtopic_audio_inputimg, FrescoApi.getUriByRes(R.drawable.lt_audio_stop))
                    lt_sendtopic_audio_loading.setCountdownTime(recordMaxSeconds * 1000)
                    lt_sendtopic_audio_loading.startCountDownTime(ReceiveCountdownListener(), 0)
                    recodingTimer()
                    showShade()
                    EventBus.getDefault().post(AudioEvent(3))
                } else {
                    DuiaToastUtil.show(activity, "获取录音权限失败，您将无法录音，快去设置->权限管理去打开吧，并且重启APP")
                }
            }
        } else if (eventBean.showVerify == 5) {
            if (ImageUrlUtils.getAndroidSDKVersion() >= 23) {
                //6.0
                if (ImageUrlUtils.isAllow(mContext, recordPermissions)) {
                    hasRecordPermission = RecorderPermissions.checkRecorderPermissionUndersix()
                }
            } else {
                //check permission
                hasRecordPermission = RecorderPermissions.checkRecorderPermissionUndersix()
            }
        }
    }

    //录音完成
    private inner class ReceiveCountdownListener : HoloCircularProgressBar.CountdownListener {
        override fun countdownFinished() {
            Log.e("AudioFragment", "录音结束")
            stopRecoding()
            hideShade()
        }
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    fun onEvent(event: AudioEvent) {
        // CLOSE_AUDIO only stops playback. A recording in progress is left running.
        if (event.eventType == AudioEvent.CLOSE_AUDIO) {
            if (mediaPlayer?.isPlaying == true) {
                Log.d("AudioFragment","onEvent media!!.stop currentThreadName = " + Thread.currentThread().getName())
                releseMedia()
                playingStop()
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Broadcasts the current state as a SelectPic with showVerify 6, so other parts of the screen
     * can follow the recorder without holding a reference to this fragment.
     */
    fun notifyState() {
        val selectPic = SelectPic(ArrayList())
        selectPic.showVerify = 6
        selectPic.recodeState = recoderState
        EventBus.getDefault().post(selectPic)
    }

    fun setListener(mmshowTimeAlter: TimeAlterListener){
        this.mshowTimeAlter = mmshowTimeAlter
    }

    /**
     * Called when leaving. It stops a recording, keeping and reporting the file, or stops
     * playback; INITIAL and READYPLAY need nothing.
     */
    fun backFinish() {
        when {
            recoderState == RECODING -> stopRecoding()
            recoderState == PLAYING -> {
                Log.d("AudioFragment","backFinish media!!.stop currentThreadName = "+Thread.currentThread().getName())
                releseMedia()
                playingStop()
            }
        }
    }

    /**
     * Implemented by the host. showTimeAlter gets the seconds left as text during the last
     * alterThresholdSeconds. disTimeAlter gets the finished path and length, or null and 0 after a
     * restart.
     */
    interface  TimeAlterListener {
         //显示最后几秒提示
         fun showTimeAlter( lastSeconds :String)
         fun disTimeAlter(audioPath: String?, currentRecoderTimerSecond : Long)
    }
}
