/*
 * Keeps one process-wide CC live session, a DWLivePlayer drawing to a TextureView plus a DocView,
 * that can move out of LivingActivity into a floating window and back. init() builds the player,
 * the two views and a foreground listener, and startPlay() hands them to DWLive. showFloat()
 * places one of the views in the floating layout, and removeFloat() takes it out again. Player,
 * surface, document and foreground events are all forwarded to livingPlayerMergeImpl, and the
 * video size is kept to size the window. An end-of-play timer either tears everything down through
 * finishLivingActivity() or stops the player and asks the user to leave, while release() frees the
 * player, surfaces, document view and DWLive session.
 */
package duia.living.sdk.core.floatwindow.living

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.SurfaceTexture
import android.os.Build
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bokecc.sdk.mobile.live.DWLive
import com.bokecc.sdk.mobile.live.DWLivePlayer
import com.bokecc.sdk.mobile.live.Exception.DWLiveException
import com.bokecc.sdk.mobile.live.player.DWBasePlayer
import com.bokecc.sdk.mobile.live.player.PlayerEvent
import com.bokecc.sdk.mobile.live.widget.DocView
import duia.living.sdk.R
import com.evdanix.tool_core.base.DActivity
import duia.living.sdk.core.dialog.LivingFinishCloseDialog
import duia.living.sdk.core.floatwindow.FloatView
import duia.living.sdk.core.floatwindow.impl.LivingPlayerMergeImplImpl
import duia.living.sdk.core.floatwindow.media.MediaSession
import duia.living.sdk.core.guide.util.ScreenUtils
import duia.living.sdk.core.utils.ForegroundCallbacks
import duia.living.sdk.core.utils.tongji.UmengTJHelper
import duia.living.sdk.living.play.playerkit.IDuiaLivingKit
import duia.living.sdk.living.play.presenter.LivingTongjiPresenter
import duia.living.sdk.living.play.view.LivingActivity
import java.text.NumberFormat
import unnamed.AppContextHolder
import unnamed.AppEnvironment
import unnamed.AppUtils2
import unnamed.ViewUtils

@SuppressLint("StaticFieldLeak")
object LivingCCKitControl {
    /**
     * Video output view; its surface listener forwards to livingPlayerMergeImpl, and release()
     * sets it to null.
     */
    var ccLivePlayerView: TextureView? = null
    var ccLiveDocView: DocView? = null
    var player: DWLivePlayer? = null
    var livingActivity: Activity? = null
    var livingPlayerMergeImpl: LivingPlayerMergeImplImpl? = null
    //悬浮窗
    var floatView: FloatView? = null
    /**
     * Both flags go true in showFloat() and false in removeFloat(); the close timer checks isShow
     * to choose between finishing the activity and showing the leave dialog.
     */
    var isShow = false
    var isOpenFloat = false
    private var livingTongjiPresenter: LivingTongjiPresenter? = null
    /**
     * Root of the inflated floating layout; initFloatView() gives it its size and wraps it in the
     * FloatView.
     */
    var view: View? = null
    /**
     * Container inside view that receives the TextureView or DocView being floated; removeFloat()
     * empties it so the view can be attached elsewhere.
     */
    private var parentCl: ConstraintLayout? = null
    var mCloseTimer: CountDownTimer? = null
    /**
     * Given to the player in onPrepared() and again on return to the foreground in video mode;
     * release() frees it.
     */
    var surface: Surface? = null
    var mSurfaceTexture: SurfaceTexture? = null
    /**
     * Last size reported by onVideoSizeChanged(), written on the main thread; initFloatView() uses
     * the aspect only while both values are above zero.
     */
    var videoWidth = 0
    var videoHeight = 0
    /**
     * 浮窗跳转进来flag
     */
    var fromFloatJump = false
    /**
     * Chosen in showFloat() from the floated view's type, and read by the foreground listener to
     * decide whether to reattach the video surface.
     */
    var currentPlayerType = PlayType.DOC

    //结束时 显示浮窗状态
    var floatWindowEnd: AppCompatTextView? = null

    /**
     * Forwards every TextureView surface event to livingPlayerMergeImpl; nothing happens while it
     * is null.
     */
    private val surfaceTextureListener = object : TextureView.SurfaceTextureListener {
        override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
            livingPlayerMergeImpl?.onSurfaceTextureAvailable(surface, width, height)
        }

        override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
            livingPlayerMergeImpl?.onSurfaceTextureSizeChanged(surface, width, height)
        }

        override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
            livingPlayerMergeImpl?.onSurfaceTextureDestroyed(surface)
            // Returning false leaves releasing the SurfaceTexture to this code, which release()
            // does through mSurfaceTexture.
            return false
        }

        override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
            livingPlayerMergeImpl?.onSurfaceTextureUpdated(surface)
        }

    }

    /**
     * State and size changes are posted to the main thread before being forwarded, while errors
     * and buffer speed are forwarded on whatever thread the player calls from.
     */
    private val event = object : PlayerEvent {
        override fun onPrepared() {
            if (surface != null) {
                player?.setSurface(surface)
            }
            livingPlayerMergeImpl?.onPrepared()
            // Preparation cancels any pending close timer, so a stream that comes back is not
            // closed by it.
            stopTimer()
        }

        override fun onPlayStateChange(state: DWBasePlayer.State) {
            ViewUtils.runInMainThread(1) {
                livingPlayerMergeImpl?.onPlayStateChange(state)
            }
        }

        override fun onError(code: Int, exception: DWLiveException) {
            livingPlayerMergeImpl?.onError(code, exception)
        }

        override fun onVideoSizeChanged(width: Int, height: Int) {
            ViewUtils.runInMainThread(1) {
                videoWidth = width
                videoHeight = height
                livingPlayerMergeImpl?.onVideoSizeChanged(width, height)
            }
        }

        /**
         * 视频缓冲速度回调
         */
        override fun onBufferSpeed(speed: Float) {
            livingPlayerMergeImpl?.onBufferSpeed(speed)
        }
    }

    /**
     * Besides the two codes that switch the document background, every code is passed on unchanged
     * to livingPlayerMergeImpl.
     */
    private val onDocViewListener = DocView.DocViewEventListener { i ->
        when (i) {
            7 -> DWLive.getInstance().changeDocBackgroundColor("#000000") // 设置文档背景为黑色
            8 -> DWLive.getInstance().changeDocBackgroundColor("#FFFFFF") // 设置文档背景为白色
        }
        livingPlayerMergeImpl?.docLoadCompleteFailedWithIndex(i)
    }

    /**
     * 初始化显示
     */
    @SuppressLint("ClickableViewAccessibility", "RestrictedApi")
    fun init() {
        // Inflated without a parent, so its layout params are only set later in initFloatView().
        val view = LayoutInflater.from(AppContextHolder.context()).inflate(R.layout.lv_layout_float_window_n, null)
        this.view = view
        view?.run {
            findViewById<AppCompatImageView>(R.id.float_windows_close)?.run {
                // The close button frees the whole session first, then detaches the window.
                setOnClickListener {
                    release()
                    removeFloat()
                }
            }
        }
        floatWindowEnd = view?.findViewById(R.id.float_windows_end)
        parentCl = view?.findViewById(R.id.float_windows_parent_cl)
        // Each call replaces player and both views with new instances.
        player = DWLivePlayer(AppContextHolder.context())
        player?.setPlayerEventListener(event)
        ccLivePlayerView = TextureView(AppContextHolder.context())
        ccLivePlayerView!!.surfaceTextureListener = surfaceTextureListener
        ccLiveDocView = DocView(AppContextHolder.context())
        ccLiveDocView!!.setScrollable(false)
        ccLiveDocView!!.setDocViewListener(onDocViewListener)
        DWLive.getInstance().changeDocBackgroundColor("#FFFFFF")
        ForegroundCallbacks.init(AppContextHolder.context())
        // The listener of an earlier init goes first, so listeners do not pile up.
        foregroundListener?.let { ForegroundCallbacks.get().removeListener(it) }
        foregroundListener = object : ForegroundCallbacks.Listener {
            override fun onBecameForeground() {
                //onBecameForeground: 前台
                if (currentPlayerType == PlayType.VIDEO) {
                    player?.setSurface(surface)
                } else if (currentPlayerType == PlayType.DOC) {
                    // On API level 20 and below, document mode also detaches the video surface
                    // when returning to the foreground.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH)
                        player?.setSurface(null)
                    ccLiveDocView?.requestFocus()
                }
                livingPlayerMergeImpl?.onForeground()
            }

            // In the background the player has no surface; onBecameForeground() gives it back only
            // in video mode.
            override fun onBecameBackground() {
                player?.setSurface(null)
                livingPlayerMergeImpl?.onBackground()
            }
        }
        ForegroundCallbacks.get().addListener(foregroundListener)
    }

    private var foregroundListener: ForegroundCallbacks.Listener? = null

    fun showClosDailog(impl: IDuiaLivingKit.FinishImpl?) {
        livingActivity?.run {
            // A destroyed activity cannot host the dialog, so nothing is shown; the activity must
            // also be a DActivity for the fragment manager cast below.
            if (isDestroyed) return
            LivingFinishCloseDialog
                .getInstance()
                .setContent("确认离开") {
                    impl?.run {
                        finishAction()
                    }
                }
                .show(
                    (this as DActivity).supportFragmentManager,
                    ""
                )
        }
    }

    /**
     * 登录成功后开始播放
     */
    fun onLoginSuccess(dwLiveListener: LivingPlayOnline) {
        // startPlay() is posted to the main looper, so it runs on the main thread whichever thread
        // reports the login.
        Handler(Looper.getMainLooper()).post {
            startPlay(dwLiveListener)
        }
    }


    /**
     * 点击浮窗关闭按钮
     */
    fun release() {
        // Statistics end first, then the surface and player, the texture and both views, the
        // DWLive session, and last any close timer.
        cancelStatistics()
        fromFloatJump = false
        livingActivity = null

        surface?.release()
        player?.run {
            pause()
            stop()
            reset()
            release()
        }

        player = null


        mSurfaceTexture?.release()
        mSurfaceTexture = null
        // The TextureView is only dropped, so init() must run again before startPlay() or
        // showFloat().
        ccLivePlayerView = null

        ccLiveDocView?.run {
            clearDrawInfo()
            setDocViewListener(null)
            release()
        }
        ccLiveDocView = null
        DWLive.getInstance()?.let {
            it.disConnectSpeak()
            it.stop()
            it.onDestroy()
        }

        stopTimer()

    }

    /**
     * The activity is finished before release(), because release() clears livingActivity.
     */
    fun finishLivingActivity() {
        removeFloat()
        livingActivity?.finish()
        release()
    }

    /**
     * 移除浮窗
     */
    fun removeFloat() {
        isOpenFloat = false
        isShow = false
        parentCl?.removeAllViews()
        //移除控制器view
        floatView?.removeAllViews()
        //移除浮窗view
        floatView?.removeFromWindow()
        //释放焦点
        MediaSession.abandonAudioFocus()

    }


    private fun initFloatView(view: View) {
        //防止浮窗累加
        if (floatView != null) {
            // An existing window is removed first, so a second call does not stack a second
            // window.
            removeFloat()
        }
        // Video with a known size keeps its aspect, while documents and unknown sizes get a fixed
        // 16:10 box; the width is half the screen either way.
        if (view is TextureView && videoHeight > 0 && videoWidth > 0) {
            var scale = 1F
            if (videoHeight < videoWidth) {
                val format = NumberFormat.getInstance()
                format.maximumFractionDigits = 0
                // Portrait or square video keeps scale 1, a square box. For 1280x720 video,
                // 72000/1280 is 56 in integer math, giving "0.56", so on a 1080-pixel screen the
                // window is 540 by 302.
                scale = ("0." + format.format(videoHeight * 100 / videoWidth)).toFloat()
            }
            val width: Int = ScreenUtils.getScreenWidth(AppContextHolder.context()) / 2
            val height: Int = (width * scale).toInt()
            this.view?.layoutParams = ViewGroup.LayoutParams(width, height)

        } else {
            val width: Int = ScreenUtils.getScreenWidth(AppContextHolder.context()) / 2
            // Integer division comes first: 540/16 = 33, times 10 gives 330, not 337.
            val height: Int = width / 16 * 10
            this.view?.layoutParams = ViewGroup.LayoutParams(width, height)
        }


        // The floated view goes into parentCl, then FloatView wraps the root, starting at screen
        // width minus half the window width and screen height minus half the window height and the
        // status bar.
        parentCl?.addView(view)

        //根据屏幕宽高计算浮窗初始位置
        floatView = FloatView(
            checkNotNull(this.view), AppUtils2.getScreenWidth() - checkNotNull(this.view?.layoutParams?.width) / 2,
            AppUtils2.getScreenHeight() - checkNotNull(this.view?.layoutParams?.height) / 2 - ScreenUtils.getStatusBarHeight(AppContextHolder.context())
        )

        // A tap removes the window, marks the return with fromFloatJump and reopens LivingActivity
        // as a new task, which starting from the application context requires.
        setOnClick(object : FloatView.IFloatViewClick {
            /**
             * 执行返回操作
             */
            override fun onFloatViewClick() {
                removeFloat()
                fromFloatJump = true
                AppContextHolder.context().startActivity(
                    Intent(AppContextHolder.context(), LivingActivity::class.java).setFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK
                    )
                )
            }
        })
    }

    /**
     * 设置点击事件回调接口设置
     */
    private fun setOnClick(click: FloatView.IFloatViewClick) {
        if (floatView != null) {
            floatView!!.setFloatViewClickListener(click)
        }
    }

    enum class PlayType {
        DOC, VIDEO
    }

    /**
     * Shows the end label and starts the close timer; playerStart() undoes both.
     */
    fun playerEnd(impl: IDuiaLivingKit.FinishImpl?) {
        floatWindowEnd?.visibility = View.VISIBLE
        startCloseTimer(impl)
    }

    fun playerStart() {
        floatWindowEnd?.visibility = View.GONE
        stopTimer()
    }

    /**
     * 显示浮窗
     */
    fun showFloat(view: View) {
        initFloatView(view)
        // The show event is reported only when a channel is set and it is not debug.
        if (AppEnvironment.getChannel() != "" && AppEnvironment.getChannel() != "debug") {
            UmengTJHelper.tjShowFloatWindow()
        }
        // Any other view type leaves currentPlayerType unchanged.
        if (view is DocView) {
            currentPlayerType = PlayType.DOC
        } else if (view is TextureView) {
            currentPlayerType = PlayType.VIDEO
        }
        isOpenFloat = true
        isShow = true
        floatView?.addToWindow()
        // Audio focus taken here is given back in removeFloat().
        MediaSession.requestAudioFocus()
        Log.e(
            "RecordCCKitControl",
            "(showFloat:" + Thread.currentThread().stackTrace[2].lineNumber + ") 获取焦点"
        )
    }

    fun cancelStatistics() {
        livingTongjiPresenter?.run {
            dofinishRequestViedo()
            onDestroy()
        }
        livingTongjiPresenter = null
    }

    fun startStatistics() {
        // The presenter is created once and reused, so repeated calls run both requests again on
        // the same object.
        if (livingTongjiPresenter == null) {
            livingTongjiPresenter = LivingTongjiPresenter()
        }
        livingTongjiPresenter?.run {
            seeLivingTimer()
            commingLivingRequestVideo()
        }
    }

    fun startCloseTimer(impl: IDuiaLivingKit.FinishImpl?) {
        stopTimer()
        // Runs for ten minutes; the five-second ticks are ignored, and only onFinish() acts.
        mCloseTimer = object : CountDownTimer(10 * 60 * 1000L, 5 * 1000L) {
            override fun onTick(l: Long) {}

            override fun onFinish() {
                // With the floating window showing, the session is torn down with no prompt;
                // otherwise the player is stopped on the main thread and the leave dialog lets
                // impl finish.
                if (isShow) {
                    finishLivingActivity()
                } else {
                    ViewUtils.runInMainThread(1) {
                        player?.run {
                            pause()
                            stop()
                            reset()
                            release()
                        }
                        showClosDailog(impl)
                    }
                }
            }
        }

        mCloseTimer?.start()
    }

    fun stopTimer() {
        // Can be called with no timer running, and always leaves mCloseTimer null.
        if (mCloseTimer != null) mCloseTimer?.cancel()
        mCloseTimer = null
    }

    /**
     * Expects init() to have created ccLiveDocView and player, since both go straight to DWLive;
     * the end label and close timer are cleared first.
     */
    fun startPlay(dwLiveListener: LivingPlayOnline) {
        playerStart()
        DWLive.getInstance()
            .setDWLivePlayParams(
                dwLiveListener,
                AppContextHolder.context(),
                ccLiveDocView,
                player
            )
        DWLive.getInstance().start()
    }
}
