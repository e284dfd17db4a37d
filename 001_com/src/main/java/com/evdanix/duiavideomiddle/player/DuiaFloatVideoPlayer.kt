/*
 * Plays video inside a floating window, reusing the StandardGSYVideoPlayer machinery with its own
 * layout and controls. setUp starts a background grab of a preview frame and then hands the URL to
 * the base class, and startPrepare passes playback to the shared GSYVideoManager. Player state
 * changes come back through the changeUiTo* overrides and updateStartImage, which show or hide the
 * preview and swap the play/pause icon. Tapping close tells the host delegate and then destroys
 * the FloatWindow. mDisposable links setFirstFrame to onDetachedFromWindow so that a pending frame
 * grab can be cancelled.
 */
package com.evdanix.duiavideomiddle.player

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.AudioManager
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.evdanix.duiavideomiddle.R
import com.evdanix.duiavideomiddle.utils.floatUtil.FloatWindow
import com.evdanix.modulevideo.GSYVideoManager
import com.evdanix.modulevideo.video.StandardGSYVideoPlayer
import com.evdanix.modulevideo.video.base.GSYBaseVideoPlayer
import com.jakewharton.rxbinding2.view.RxView

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.concurrent.TimeUnit

import unnamed.AppContextHolder
import unnamed.AppLogger
import unnamed.AppUtils2 as ColorResources
import unnamed.ViewVisibility

import wseemann.media.FFmpegMediaMetadataRetriever

private const val TAG = "DuiaFloatVideoPlayer"

class DuiaFloatVideoPlayer : StandardGSYVideoPlayer {

    /**
     * Holds the frame grab in progress; it is disposed before a new grab starts and on detach, so
     * an old result cannot overwrite the preview.
     */
    private var mDisposable: Disposable? = null

    /**
     * Set only through setOuterPlayerControlDelegate; if it is null, close still destroys the
     * window.
     */
    private var mOuterPlayerControlDelegate: OuterPlayerControlDelegate? = null

    interface OuterPlayerControlDelegate {
        fun closeWindow()
    }

    constructor(context: Context?) : super(context)


    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun getLayoutId() = R.layout.layout_duia_float_player

    /**
     * Overrides the base init and assigns every lateinit view below, so none of them may be read
     * before this runs; the activity context is preferred over the one passed in.
     */
    override fun init(context: Context) {
        mContext = getActivityContext() ?: context
        initInflate(context)

        mAudioManager = mContext.applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager

        float_player_container = findViewById<ConstraintLayout>(R.id.float_player_container)

        mTextureViewContainer = findViewById<ViewGroup>(R.id.surface_container)
        // The player itself handles touches on the video surface, which drives the base class's
        // gesture and tap handling.
        mTextureViewContainer.setOnTouchListener(this)

        iv_first_frame = findViewById<ImageView>(R.id.iv_first_frame)

        mTopContainer = findViewById<ViewGroup>(R.id.layout_top)
        mBottomContainer = findViewById<ViewGroup>(R.id.layout_bottom)
        mLoadingProgressBar = findViewById<View>(R.id.loading)

        btn_go_back_app = findViewById<FrameLayout>(R.id.btn_go_back_app)
        btn_close_window = findViewById<FrameLayout>(R.id.btn_close_window)
        btn_play_or_pause = findViewById<ImageView>(R.id.btn_play_or_pause)
        btn_forward_time = findViewById<ImageView>(R.id.btn_forward_time)
        btn_back_time = findViewById<ImageView>(R.id.btn_back_time)

        // throttleFirst lets the first click through and drops further clicks for 500 ms, which
        // stops double taps from toggling twice; these subscriptions are not kept in mDisposable.
        RxView.clicks(btn_play_or_pause)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    clickStartIcon()
                }

        RxView.clicks(btn_close_window)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe{
                    // The host is told before the window is destroyed, so it still sees the window
                    // while it reacts to the close.
                    mOuterPlayerControlDelegate?.closeWindow()
                    FloatWindow.destroy()
                }

        RxView.clicks(btn_forward_time)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe{
                    // Seeking works only while playing or paused; taps in any other state, such as
                    // preparing or error, are ignored.
                    if (intArrayOf(CURRENT_STATE_PLAYING, CURRENT_STATE_PAUSE).contains(mCurrentState)){
                        val gsyVideoManager = GSYVideoManager.instance()
                        // Example: at 50,000 ms of a 60,000 ms video, the target is 65,000 ms,
                        // which is clamped to 60,000.
                        var currentPosition = gsyVideoManager.currentPosition + 15 * 1000
                        if (currentPosition > gsyVideoManager.duration) {
                            currentPosition = gsyVideoManager.duration
                        }
                        gsyVideoManager.seekTo(currentPosition)
                    }
                }

        RxView.clicks(btn_back_time)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe{
                    if (intArrayOf(CURRENT_STATE_PLAYING, CURRENT_STATE_PAUSE).contains(mCurrentState)){
                        val gsyVideoManager = GSYVideoManager.instance()
                        // Example: at 10,000 ms the target is -5,000 ms, which is clamped to 0.
                        var currentPosition = gsyVideoManager.currentPosition - 15 * 1000
                        if (currentPosition < 0) {
                            currentPosition = 0
                        }
                        gsyVideoManager.seekTo(currentPosition)
                    }
                }

        RxView.clicks(btn_go_back_app)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe{
                    // The deep link uses the app's package name as the scheme with host
                    // play_video; the resolveActivity check means nothing is started when no
                    // activity matches.
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("${AppContextHolder.context().packageName}://play_video"))
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    if (intent.resolveActivity(AppContextHolder.context().packageManager) != null) {
                        AppContextHolder.context().startActivity(intent)
                    }
                }
    }

    /**
     * All lateinit views throw UninitializedPropertyAccessException if touched before init assigns
     * them.
     */
    lateinit var float_player_container : ConstraintLayout

    lateinit var btn_close_window : FrameLayout

    lateinit var btn_go_back_app : FrameLayout

    lateinit var btn_play_or_pause : ImageView

    lateinit var btn_forward_time : ImageView

    lateinit var btn_back_time : ImageView

    lateinit var iv_first_frame : ImageView

    /**
     * A cached mFirstFrameBitmap is shown at once; otherwise the frame is decoded on the io
     * scheduler and set on the main thread.
     */
    private fun setFirstFrame(url : String){
        mDisposable?.dispose()
        if (mFirstFrameBitmap != null){
            iv_first_frame.setImageBitmap(mFirstFrameBitmap)
            AppLogger.d(TAG, "setFirstFrame has mFirstFrameBitmap")
        } else {
            AppLogger.d(TAG, "setFirstFrame load mFirstFrameBitmap")
            mDisposable = Flowable.just(url)
                    .observeOn(Schedulers.io())
                    .map {
                        val retriever = FFmpegMediaMetadataRetriever()
                        return@map try {
                            retriever.setDataSource(url)
                            // The time is in microseconds, so this asks for the frame closest to
                            // the 1 second mark.
                            retriever.getFrameAtTime(1 * 1000 * 1000L, FFmpegMediaMetadataRetriever.OPTION_CLOSEST)
                        }catch (e : Exception){
                            // Any exception while opening or decoding the source is swallowed here
                            // instead of being thrown from the retriever.
                            null
                        }finally {
                            // Release runs in finally, so the retriever is freed whether decoding
                            // succeeded or failed.
                            retriever.release()
                        }
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        iv_first_frame.setImageBitmap(it)
                    },{
                        // Errors only reach the log; the preview keeps whatever image it had
                        // before.
                        AppLogger.d(TAG, it.message.toString())
                    })
        }

    }

    override fun onVideoPause() {
        super.onVideoPause()
        AppLogger.d(TAG, "onVideoPause")
    }

    override fun onVideoResume() {
        super.onVideoResume()
        AppLogger.d(TAG, "onVideoResume")
    }

    override fun addTextureView() {
        super.addTextureView()
    }

    /**
     * Callers may set this before setUp to skip decoding; the decoded frame is shown but not saved
     * here, so each setUp without it decodes again.
     */
    var mFirstFrameBitmap: Bitmap? = null

    override fun changeUiToClear() {
        AppLogger.d(TAG, "changeUiToClear")
        super.changeUiToClear()
    }

    override fun changeUiToCompleteShow() {
        AppLogger.d(TAG, "changeUiToCompleteShow")
        super.changeUiToCompleteShow()

        // When playback ends, the preview comes back on a black background in place of the last
        // video frame.
        ViewVisibility.visibleOrGone(iv_first_frame,true)
        float_player_container.setBackgroundColor(ColorResources.getColor(R.color.video_player_black))
    }

    override fun changeUiToError() {
        AppLogger.d(TAG, "changeUiToError")
        super.changeUiToError()
        // A playback error sends the user back to the app through the same deep link as the
        // go-back button.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("${AppContextHolder.context().packageName}://play_video"))
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        if (intent.resolveActivity(AppContextHolder.context().packageManager) != null) {
            AppContextHolder.context().startActivity(intent)
        }
    }

    override fun changeUiToNormal() {
        AppLogger.d(TAG, "changeUiToNormal")
        super.changeUiToNormal()

        // The idle state hides the preview; only the completed state shows it.
        ViewVisibility.visibleOrGone(iv_first_frame,false)
    }

    override fun changeUiToPauseShow() {
        AppLogger.d(TAG, "changeUiToPauseShow")
        super.changeUiToPauseShow()

        // Restarts the timer that hides the controls again after a while.
        startDismissControlViewTimer()

        ViewVisibility.visibleOrGone(iv_first_frame,false)
    }

    override fun changeUiToPlayingShow() {
        AppLogger.d(TAG, "changeUiToPlayingShow")
        super.changeUiToPlayingShow()

        startDismissControlViewTimer()

        ViewVisibility.visibleOrGone(iv_first_frame,false)
    }

    override fun cloneParams(from: GSYBaseVideoPlayer, to: GSYBaseVideoPlayer) {
        AppLogger.d(TAG, "cloneParams")
        super.cloneParams(from, to)
    }

    override fun hideAllWidget() {
        super.hideAllWidget()
    }

    /**
     * Replaces the base cover logic: it only captures a high-quality pause bitmap, and only when a
     * texture view exists.
     */
    override fun initCover() {
        if (mTextureView != null) {
            mFullPauseBitmap = mTextureView.initCoverHigh()
        }
    }

    override fun onAutoCompletion() {
        super.onAutoCompletion()
    }

    /**
     * The bottom bar's visibility acts as the flag for whether controls are shown. Hiding returns
     * early without a timer, showing restarts the auto-hide timer, and taps in states other than
     * playing or paused, or with no bottom bar, do nothing.
     */
    override fun onClickUiToggle() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            val bottomContainer = mBottomContainer ?: return
            if (bottomContainer.visibility == View.VISIBLE) {
                changeUiToPlayingClear()
                return
            } else {
                changeUiToPlayingShow()
            }
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            val bottomContainer = mBottomContainer ?: return
            if (bottomContainer.visibility == View.VISIBLE) {
                changeUiToPauseClear()
                return
            } else {
                changeUiToPauseShow()
            }
        } else {
            return
        }
        startDismissControlViewTimer()
    }

    override fun onCompletion() {
        super.onCompletion()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mDisposable?.dispose()
    }

    /**
     * The preview grab starts before the base setUp, using the same URL.
     */
    override fun setUp(url: String, cacheWithPlay: Boolean, cachePath: File?, mapHeadData: MutableMap<String, String>?, title: String?): Boolean {
        setFirstFrame(url)
        return super.setUp(url, cacheWithPlay, cachePath, mapHeadData, title)
    }

    override fun startPrepare() {
        AppLogger.d(TAG, "startPrepare")
        // If another player is still registered with the shared manager, it gets onCompletion
        // first so it resets before this player takes over.
        if (gsyVideoManager.listener() != null) {
            gsyVideoManager.listener().onCompletion()
        }
        mVideoAllCallBack?.onStartPrepared(mOriginUrl, mTitle, this)
        gsyVideoManager.setListener(this)
        gsyVideoManager.playTag = mPlayTag
        gsyVideoManager.playPosition = mPlayPosition
        // Transient focus asks other audio to pause for now instead of giving up focus for good.
        mAudioManager.requestAudioFocus(onAudioFocusChangeListener,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
        // Clears any buffering state saved by an earlier playback.
        mBackUpPlayingBufferState = -1
        // Headers that are null are replaced with an empty map before they reach the manager.
        gsyVideoManager.prepare(mUrl, mMapHeadData?: HashMap<String,String>(), mLooping,
                mSpeed, mCache, mCachePath, mOverrideExtension)
        // The state moves to preparing only after the prepare request has been issued.
        setStateAndUi(CURRENT_STATE_PREPAREING)
    }

    override fun startProgressTimer() {
        super.startProgressTimer()
    }

    /**
     * Only paused and auto-complete show the play icon; playing and every other state, such as
     * preparing or error, show the pause icon.
     */
    override fun updateStartImage() {
        AppLogger.d(TAG, "updateStartImage : mCurrentState : ${mCurrentState}")
        when (mCurrentState) {
            CURRENT_STATE_PLAYING -> {
                btn_play_or_pause.setImageResource(R.drawable.player_icon_window_pause)
            }
            CURRENT_STATE_PAUSE, CURRENT_STATE_AUTO_COMPLETE -> {
                btn_play_or_pause.setImageResource(R.drawable.player_icon_window_play)
            }
            else -> {
                btn_play_or_pause.setImageResource(R.drawable.player_icon_window_pause)
            }
        }
    }

    /**
     * Replaces any earlier delegate; only the latest one is told about close.
     */
    fun setOuterPlayerControlDelegate(outerPlayerControlDelegate: OuterPlayerControlDelegate){
        mOuterPlayerControlDelegate = outerPlayerControlDelegate
    }

}
