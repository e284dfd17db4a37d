/*
 * Plays one remote audio clip at a time through a single shared player reached via instance, and
 * saves playback positions per url in preferences. startPlay is the entry point: it either resumes
 * the loaded clip or builds the player (initMediaPlay, which needs audio focus) and loads a url
 * (setMediaPlayData). onPrepared then starts playback, resumes any saved position and starts the
 * UI ticker. stopPlay releases the player, unregisters the headset receiver and abandons focus, so
 * the next startPlay builds everything again.
 */
package com.evdanix.duiba.luntan.voiceplay

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.media.AudioManager
import android.media.MediaPlayer
import android.util.Log

import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.base_core.http.ApiObserver
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.base_core.kt.ext.DelegatesExt
import com.evdanix.duiba.base_core.kt.ext.toLongNoException
import com.evdanix.duiba.base_core.kt.ext.url
import com.evdanix.duiba.luntan.http.ForumHttpServer
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity
import com.evdanix.duiba.luntan.topiclist.entity.EventBusDianTaiLessonedSuccess
import com.evdanix.library.duia_utils.NetWorkUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.IOException

import org.greenrobot.eventbus.EventBus

import unnamed.LoginDialogHelper
import unnamed.MediaPauseEvent
import unnamed.MediaPlayEvent
import unnamed.NoNetEvent
import unnamed.PlayingState
import unnamed.VoicePlayStartEvent
import unnamed.VoicePlayView

class DuiaVoicePlayer : MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnErrorListener {
    companion object {
        /**
         * Prefix of the preference key; the clip url is appended, so each url keeps its own saved
         * position, defaulting to 0.
         */
        val SHARE_KEY_BASEMEDIAPLAYPOSITION = "voiceplay"
        val SHARE_KEY_DEFAULT_BASEMEDIAPLAYPOSITION = 0

        var mAm = ApplicationHelper.mAppContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val mduiavoicePlayer = DuiaVoicePlayer()

        val instance: DuiaVoicePlayer
            get() = mduiavoicePlayer
    }

    /**
     * Handle of the running UI ticker; UpdateUI overwrites it, so an earlier ticker left
     * undisposed would keep running with no handle.
     */
    var timedispose: Disposable? = null
    val TAG = "mediaplayer"
    lateinit var mDuiaVoicePlayer: DuiaVoicePlayer
    private var headsetReceiver: BroadcastReceiver? = null

    var mediaplayer: MediaPlayer? = null
    /**
     * Tick counter for the periodic position save; reset to 0 when a clip completes.
     */
    var updateCounts = 0
    val intervalMillisecong = 1000L
    /**
     * Normalised url of the loaded clip; null after stopPlay, which sends startPlay into its
     * build-and-load branch.
     */
    var currentUrl: String? = null
    /**
     * Starts a ticker with period intervalMillisecong that passes the player to update with
     * isfinish false. With 1000 ms ticks, counts 10, 20 and 30 take the save branch, so the
     * position is written about every 10 seconds under the prefix plus the player's url. Each tick
     * needs mediaplayer to be non-null.
     */
    fun UpdateUI(update: (mediaplayer: MediaPlayer, isfinish: Boolean) -> Unit) {

        timedispose = interval(intervalMillisecong) {
            updateCounts++
            // every 10th tick, remember the playback position for the current url
            if (updateCounts % 10 == 0) {
                var currentposition by DelegatesExt.preference(ApplicationHelper.mAppContext, SHARE_KEY_BASEMEDIAPLAYPOSITION + mediaplayer!!.url, SHARE_KEY_DEFAULT_BASEMEDIAPLAYPOSITION)
                currentposition = mediaplayer!!.currentPosition
            }
            update(mediaplayer!!, false)

        }


    }

    /**
     * Last UI callback given to play or startPlay; reused whenever the ticker restarts and cleared
     * by stopPlay.
     */
    var mupdater: ((MediaPlayer, Boolean) -> Unit)? = null

    var voiceplayview: VoicePlayView? = null


    /**
     * Permanent or transient focus loss pauses playback; other focus changes are ignored.
     */
    var afChangeListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS ||
                focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            pause()
        }
    }


    /**
     * The player is built only when focus is granted; otherwise mediaplayer stays null and the
     * following setMediaPlayData does nothing.
     */
    fun initMediaPlay() {
        if (requestFocus()) {
            LoginDialogHelper().sendBradStartPlayAudio(ApplicationHelper.mAppContext)
            mediaplayer = MediaPlayer()
            mediaplayer?.setAudioStreamType(AudioManager.STREAM_MUSIC)
            mediaplayer?.setOnBufferingUpdateListener(this)
            mediaplayer?.setOnPreparedListener(this)
            mediaplayer?.setOnCompletionListener(this)
            mediaplayer?.setOnErrorListener(this)
            mediaplayer?.setOnBufferingUpdateListener(this)


            // Pauses playback when audio is about to become noisy, as when headphones are
            // unplugged; stopPlay unregisters it.
            headsetReceiver = HeadsetDetectReceiver()
            val mHeadsetFilter = IntentFilter()
            mHeadsetFilter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY)
            ApplicationHelper.mAppContext.registerReceiver(headsetReceiver, mHeadsetFilter)


        }
    }

    override fun onBufferingUpdate(mp: MediaPlayer?, percent: Int) {
        Log.e("DuiaVoicePlayer", "onBufferingUpdate p1 = " + percent)
    }

    /**
     * Loops the clip. Without a network it posts NoNetEvent and stops there; otherwise it reports
     * isfinish true to the callback, restarts from 0, reports a lesson start to the server and
     * restarts the ticker.
     */
    override fun onCompletion(mp: MediaPlayer?) {
        Log.e("DuiaVoicePlayer", "onCompletion")

        if (!NetWorkUtils.hasNetWorkConection(ApplicationHelper.mAppContext)) {
            EventBus.getDefault().post(NoNetEvent("nonet"))
            return
        }
        updateCounts = 0
        mupdater?.let { it(mp!!, true) }

        timedispose?.let { if (!it.isDisposed) it.dispose() }
        mp?.seekTo(0)
        mp?.start()

        ForumHttpServer.forumHttpApi.startLessonDianTai(PlayingState.PLAYING_ID.toLongNoException())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(LessonStartObserver())
        mupdater?.let { UpdateUI(it) }


    }

    /**
     * Posts the server's count, or S_LAST_DIAN_TAI_LESSON_NUM + 2 when resInfo is null, with the
     * current PLAYING_ID; failures are ignored.
     */
    class LessonStartObserverAlt : ApiObserver<BaseModle<Int>>() {
        override fun onSubscribe(d: Disposable) {

        }

        override fun onFailure(modle: BaseModle<Int>?, e: Throwable) {

        }

        override fun onComplete() {
        }

        override fun onSuccess(baseModule: BaseModle<Int>) {

            EventBus.getDefault().post(EventBusDianTaiLessonedSuccess(
                    baseModule.resInfo ?: TopicDetailActivity.S_LAST_DIAN_TAI_LESSON_NUM + 2,
                    PlayingState.PLAYING_ID.toLongNoException()))

        }
    }

    class LessonStartObserver : ApiObserver<BaseModle<Int>>() {
        override fun onSubscribe(d: Disposable) {}

        override fun onComplete() {
        }

        override fun onFailure(modle: BaseModle<Int>?, e: Throwable) {

        }

        override fun onSuccess(baseModule: BaseModle<Int>) {

            EventBus.getDefault().post(EventBusDianTaiLessonedSuccess(
                    baseModule.resInfo ?: TopicDetailActivity.S_LAST_DIAN_TAI_LESSON_NUM + 2,
                    PlayingState.PLAYING_ID.toLongNoException()))
        }
    }


    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        Log.e("DuiaVoicePlayer", "onError p1 = " + what + " , p2=" + extra)
        // Returning true marks the error as handled, so MediaPlayer does not follow it with
        // onCompletion. stop() throws in the Error state, so the player is released here before stopPlay.
        mediaplayer?.release()
        mediaplayer = null
        stopPlay()
        return true
    }

    /**
     * Runs after prepareAsync. A saved position above 0 means the clip was played before, so
     * playback resumes there; otherwise it counts as a first play and a lesson start is reported.
     */
    override fun onPrepared(mp: MediaPlayer?) {
        Log.e("DuiaVoicePlayer", "onPrepared")
        mp?.start()
        var currentpositionnow by DelegatesExt.preference(ApplicationHelper.mAppContext, SHARE_KEY_BASEMEDIAPLAYPOSITION + mp?.url, SHARE_KEY_DEFAULT_BASEMEDIAPLAYPOSITION)
        if (currentpositionnow > 0) {
            Log.e("mediaplay", " " + currentpositionnow)
            mp?.seekTo(currentpositionnow)
        } else {
            ForumHttpServer.forumHttpApi.startLessonDianTai(PlayingState.PLAYING_ID.toLongNoException())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(LessonStartObserverAlt())
        }
        mupdater?.let { UpdateUI(it) }
        EventBus.getDefault().post(VoicePlayStartEvent())

    }

    /**
     * Always posts MediaPauseEvent, even when there is no player or it was not playing.
     */
    fun pause() {
        if (timedispose != null && !timedispose!!.isDisposed) {
            timedispose!!.dispose()
        }

        if (mediaplayer?.isPlaying ?: false) {
            mediaplayer?.pause()
        }

        EventBus.getDefault().post(MediaPauseEvent())

    }

    /**
     * Resumes the already loaded player; with no player it only posts the event and broadcast. A
     * null update keeps the previous callback.
     */
    fun play(update: ((mediaplayer: MediaPlayer, isfinish: Boolean) -> Unit)? = null) {
        LoginDialogHelper().sendBradStartPlayAudio(ApplicationHelper.mAppContext)
        EventBus.getDefault().post(MediaPlayEvent("start"))
        mediaplayer?.apply {
            if (!this.isPlaying) {
                this.start()
            }
            if (update != null) {
                mupdater = update
            }

            mupdater?.let { UpdateUI(it) }
        }
    }

    fun seekto(timePosition: Int) {
        mediaplayer?.seekTo(timePosition)
    }

    /**
     * reset returns the player to idle so setDataSource is allowed after an earlier clip, the url
     * is stored on the player for the position keys, and prepareAsync hands off to onPrepared. Any
     * load failure tears everything down through stopPlay.
     */
    fun setMediaPlayData() {
        try {
            mediaplayer?.apply {
                reset()
                setDataSource(currentUrl)
                url = currentUrl!!
                prepareAsync()
            }
        } catch (e: IllegalArgumentException) {
            Log.e("mediaplay", "IllegalArgumentException " + e.message)
            stopPlay()
            e.printStackTrace()
        } catch (e: IllegalStateException) {
            Log.e("mediaplay", "IllegalStateException " + e.message)
            stopPlay()
            e.printStackTrace()
        } catch (e: IOException) {
            Log.e("mediaplay", "IOException " + e.message)
            stopPlay()
            e.printStackTrace()
        }

    }


    private fun requestFocus(): Boolean {
        val result = mAm.requestAudioFocus(afChangeListener,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
    }

    /**
     * An empty url resumes the current clip. With no loaded clip or player, the url is normalised
     * and a player is built and loaded. A different url saves the old clip's position, cancels the
     * ticker and loads the new one into the same player. The same url only resumes.
     */
    fun startPlay(url: String? = null, updateUI: ((mediaplayer: MediaPlayer, isfinish: Boolean) -> Unit)? = null) {
        EventBus.getDefault().post(MediaPlayEvent("start"))
        if (url.isNullOrEmpty()) {

            if (updateUI != null) {
                mupdater = updateUI
            }

            // Dispose first because play starts a new ticker.
            if (timedispose != null && !timedispose!!.isDisposed) {
                timedispose!!.dispose()
            }
            play()
        } else {
            // No current clip or no player yet: build the player and load the normalised url.
            if (currentUrl.isNullOrEmpty() || mediaplayer == null) {
                currentUrl = HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(url)
                initMediaPlay()
                setMediaPlayData()
                if (updateUI != null) {
                    mupdater = updateUI
                }

            } else {
                val normalisedUrl = HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(url)
                if (currentUrl != normalisedUrl) {

                    // Save the replaced clip's position under its own url, so returning to it
                    // resumes there in onPrepared.
                    var currentposition by DelegatesExt.preference(ApplicationHelper.mAppContext, SHARE_KEY_BASEMEDIAPLAYPOSITION + mediaplayer!!.url, SHARE_KEY_DEFAULT_BASEMEDIAPLAYPOSITION)
                    currentposition = mediaplayer!!.currentPosition

                    if (timedispose != null && !timedispose!!.isDisposed) {
                        timedispose!!.dispose()
                    }

                    currentUrl = normalisedUrl
                    setMediaPlayData()
                    if (updateUI != null) {
                        mupdater = updateUI
                    }
                } else {
                    if (updateUI != null) {
                        mupdater = updateUI
                    }
                    if (timedispose != null && !timedispose!!.isDisposed) {
                        timedispose!!.dispose()
                    }
                    play()
                }
            }

        }


    }

    /**
     * The ticker is cancelled before the player is released so no tick touches a released player.
     * Clearing currentUrl and mupdater makes the next startPlay rebuild from scratch.
     */
    fun stopPlay() {

        if (timedispose != null && !timedispose!!.isDisposed) {
            timedispose!!.dispose()
        }

        mediaplayer?.apply {
            stop()
            release()
        }
        mediaplayer = null

        // The reference is cleared below, so a second stopPlay does not unregister again.
        headsetReceiver?.apply { ApplicationHelper.mAppContext.unregisterReceiver(headsetReceiver) }

        EventBus.getDefault().post(MediaPlayEvent("stop"))
        mAm.abandonAudioFocus(afChangeListener)
        mupdater = null
        currentUrl = null
        headsetReceiver = null
    }
}
