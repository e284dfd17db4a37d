/*
 * Process-wide timer that measures speed-weighted video watch time and reports it periodically.
 * Callers set the player, course and step with setViedeoPlayerTimeData, the lecture ids with
 * setVideoPlayerData, then call startTimeTask. While the player plays, each tick adds the speed to
 * watchTime and timeCount; once timeCount reaches videoStep, videoCRM uploads a history record and
 * saves upload data on a new thread. All state lives in fields shared by callers and the timer
 * thread.
 */
package unnamed

import android.util.Log
import com.evdanix.duiavideomiddle.base.getAppContext
import com.evdanix.duiavideomiddle.bean.Lecture
import com.evdanix.duiavideomiddle.dao.VideoListDao
import com.evdanix.duiavideomiddle.player.DuiaVideoPlayer
import com.evdanix.duiavideomiddle.record.UploadServiceManager
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Timer
import java.util.TimerTask
import java.util.UUID

object VideoWatchTimer {
    /**
     * Accumulated speed-weighted seconds watched; ticks and setWatchTime change it, but step
     * resets and cancelling do not.
     */
    private var watchTime: Float = 0F
    /**
     * 0 until the first upload after a reset; videoCRM then sends 1 for that upload and -1 for
     * later ones.
     */
    private var beginSign: Int = 0
    private var courseId: Long = -1
    private var isVipCourse: Int = 0
    private var chapterId: Long = -1
    private var lectureId: Long = -1
    private var subId: Long = -1
    private var progress: Int = 0
    private var seriaNumber: String = ""
    private var videoPlay: Int = -1
    private var timeCount: Float = 0F
    private var lecture: Lecture? = null
    private var videoPlayer: DuiaVideoPlayer? = null
    private var timerTask: TimerTask? = null
    /**
     * Upload interval in speed-weighted seconds, read from VideoStepConfig when the player is set.
     */
    private var videoStep: Int = 0
    private var disposable: Disposable? = null
    var timer: Timer? = null
    /**
     * Stops further ticks and disposes any pending save subscription; resetting beginSign marks
     * the next upload as a first one again.
     */
    fun cancleTimeTask() {
        timerTask?.cancel()
        timer?.cancel()
        timerTask = null
        timer = null
        beginSign = 0
        disposable?.dispose()
    }

    fun getTimeCount(): Int {
        return timeCount.toInt()
    }

    fun getWatchTime(): Int {
        return watchTime.toInt()
    }

    fun setWatchTime(timeProgress: Int) {
        watchTime = timeProgress.toFloat()
    }

    fun setTimeCount(timeCount: Float) {
        this.timeCount = timeCount
    }


    /**
     * Also loads the lecture by id from the local DAO; videoCRM reads its progress, finish state
     * and details.
     */
    fun setVideoPlayerData(
        chapterId: Long,
        lectureId: Long,
        subId: Long,
        videoPlay: Int
    ) {
        this.chapterId = chapterId;
        this.lectureId = lectureId
        this.subId = subId
        this.videoPlay = videoPlay
        this.lecture = VideoListDao.getInstence(getAppContext()).getLecture(lectureId);
    }

    interface OnPositionListener {
        fun onCurrentPosition(position: Int)
    }

    fun setViedeoPlayerTimeData(courseId: Long, isVipCourse: Int, duiaPlayVideo: DuiaVideoPlayer) {
        this.courseId = courseId
        this.isVipCourse = isVipCourse;
        videoPlayer = duiaPlayVideo
        beginSign = 0;
        videoStep = VideoStepConfig.getInstence().getVideoStep(AppContextHolder.context());
    }

    /**
     * First tick comes after one second, then every second on the Timer's thread; watchTime keeps
     * its value.
     */
    fun startTimeTask(onPosition: OnPositionListener) {
        timeCount = 0F
        timer = Timer()
        val task = TimerTickTask(onPosition)
        timerTask = task
        timer?.schedule(task, 1000, 1000)
    }

    /**
     * A new random serial number tags later uploads as a new session, whose first upload again
     * carries beginSign 1.
     */
    fun updateSeriaNumber() {
        timeCount = 0F
        seriaNumber = UUID.randomUUID().toString();
        beginSign = 0;
    }

    fun updateStep() {
        timeCount = 0F
    }

    /*防作弊功能 步长*/
    fun videoCRM() {
        if (videoPlayer == null || timeCount < 0)
            return;
        // Step is only logged: at speed 1.5 with timeCount 30 it is 20.
        val step = (timeCount / videoPlayer!!.speed).toInt()
        Log.e(
            "VideoPlayerTimeTask",
            "watchTime:" + watchTime + "  step:" + step + "  timeCount:" + timeCount + "   beginsign" + beginSign + " "
        );
        // Prefers the player's positive position, then the stored lecture progress, else 0.
        progress = if (videoPlayer!!.progressPosition > 0) videoPlayer!!.progressPosition
        else if (lecture == null) 0 else lecture?.progress!!
        // Finished if the lecture already is, or watchTime reaches 90% of duration divided by
        // 1000: a 600000 duration gives 540.
        var isFinish = 0;
        if (lecture != null && lecture?.isFinish ?: false) {
            isFinish = 1
        } else if (watchTime >= videoPlayer!!.duration * 0.9 / 1000) {
            isFinish = 1
        }
        beginSign = if (beginSign != 0) -1 else 1
        val manager = UploadServiceManager.getUploadManager(getAppContext());
        manager.uploadVideoHistoryTj(
            courseId,
            isVipCourse,
            chapterId,
            lectureId,
            subId,
            watchTime.toInt(),
            isFinish,
            progress,
            System.currentTimeMillis(),
            seriaNumber,
            videoPlay,
            videoPlayer!!.duration,
            beginSign,
            timeCount.toInt()
        );
        // The local save runs on a new thread; the subscription is kept so cancleTimeTask can
        // dispose it.
        val observable = Observable.create(ObservableOnSubscribe<Boolean> {
            it.onNext(true)
        })
        observable.observeOn(Schedulers.newThread()).subscribe(object : Observer<Boolean> {
            override fun onComplete() {
            }

            override fun onSubscribe(d: Disposable) {
                disposable = d;
            }

            override fun onNext(t: Boolean) {
                lecture?.let {
                    val currentOrder = it.lectureOrder
                    val uploadManager = UploadServiceManager.getUploadManager(getAppContext())
                    uploadManager.saveUploadVideoData(
                        courseId.toInt(),
                        lectureId,
                        watchTime.toInt(),
                        progress,
                        isFinish,
                        currentOrder,
                        lecture?.lectureName,
                        lecture!!.videoLength,
                        ""
                    )
                }
            }

            override fun onError(e: Throwable) {
            }
        });
    }

    /**
     * Each playing tick adds the speed, so at 2x one wall-clock second counts as two; other states
     * add nothing.
     */
    class TimerTickTask(private val onPosition: OnPositionListener) : TimerTask() {
        override fun run() {
            val state = videoPlayer?.currentPlayer?.currentState
            // 2: playing
            if (state != null && state == 2) {
                watchTime += 1 * videoPlayer!!.speed
                timeCount += 1 * videoPlayer!!.speed
                // Uploads on this timer thread, then timeCount restarts from zero, dropping any
                // overshoot past the step.
                if (timeCount >= videoStep) {
                    videoCRM()
                    timeCount = 0F
                }
                videoPlayer?.let { onPosition.onCurrentPosition(it.currentPositionWhenPlaying) }
            }
        }

    }
}
