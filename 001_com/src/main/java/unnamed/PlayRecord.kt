package unnamed

import com.evdanix.duiavideomiddle.dao.VideoListDao
import com.evdanix.duiavideomiddle.record.UploadServiceManager
import org.fourthline.cling.support.model.TransportState
import java.util.Timer
import java.util.TimerTask
import java.util.UUID

/**
 * Watch record of a video cast to a TV: which lecture (lectureId, subId, the play type, VIP course
 * or not), the progress reached (as a share of the duration) and the seconds watched, counted each
 * second while the TV plays. videoCRM reports the record to the course site as the phone player's watch reports
 * go (VideoWatchTimer), one report for the cast session, with the course and chapter of the lesson from the lesson
 * list the player loaded (VideoListDao).
 */
object PlayRecord {
    private var lectureId = 0L
    private var subId = 0L
    private var videoPlay = 0
    private var isVipCourse = 0
    private var duration = 0
    private var progress = 0
    private var timeProgress = 0f
    @Volatile private var timeCount = 0f
    @Volatile private var playing = false
    private var timer: Timer? = null
    private var reported = false

    /** Carries on the phone player's record: progress share and seconds watched so far. */
    @JvmStatic
    @Synchronized
    fun setDlnData(timeProgress: Float, timeCount: Float) {
        this.timeProgress = timeProgress
        this.timeCount = timeCount
    }

    @JvmStatic
    fun setVideoPlayerData(lectureId: Long, subId: Long, videoPlay: Int, isVipCourse: Int) {
        this.lectureId = lectureId
        this.subId = subId
        this.videoPlay = videoPlay
        this.isVipCourse = isVipCourse
        duration = 0
        progress = 0
        reported = false
    }

    @JvmStatic
    fun setDuration(duration: Int) {
        this.duration = duration
    }

    @JvmStatic
    fun updatePlayState(state: TransportState?) {
        playing = state == TransportState.PLAYING
    }

    @JvmStatic
    fun updateProgress(progress: Int) {
        this.progress = progress
        if (duration > 0) {
            timeProgress = maxOf(timeProgress, progress.toFloat() / duration)
        }
    }

    @JvmStatic
    @Synchronized
    fun startTimeTask() {
        if (timer != null) return
        timer = Timer("play-record", true).apply {
            scheduleAtFixedRate(object : TimerTask() {
                override fun run() {
                    if (playing) synchronized(PlayRecord::class.java) { timeCount += 1f }
                }
            }, 1000, 1000)
        }
    }

    @JvmStatic
    @Synchronized
    fun cancleTimeTask() {
        timer?.cancel()
        timer = null
    }

    @JvmStatic
    fun getTimeProgress(): Float = timeProgress

    @JvmStatic
    fun getTimeCount(): Float = timeCount

    @JvmStatic
    fun videoCRM() {
        if (reported) return
        reported = true
        AppLogger.i("PlayRecord", "lecture=$lectureId sub=$subId play=$videoPlay vip=$isVipCourse progress=$progress/$duration share=$timeProgress watched=${timeCount}s")
        val course = VideoListDao.getInstence(AppContextHolder.context()).getCourseOf(lectureId)
        val lecture = VideoListDao.getInstence(AppContextHolder.context()).getLecture(lectureId)
        val watched = timeCount.toInt()
        val isFinish = if (lecture?.isFinish == true || timeProgress >= 0.9f) 1 else 0
        val reached = maxOf(progress, 0) * 1000
        val lectureId = lectureId
        val subId = subId
        val videoPlay = videoPlay
        val isVipCourse = isVipCourse
        val duration = duration * 1000
        Thread {
            UploadServiceManager.getUploadManager(AppContextHolder.context()).uploadVideoHistoryTj(
                course?.id ?: 0, isVipCourse, lecture?.chapterId ?: 0, lectureId, subId, watched, isFinish, reached,
                System.currentTimeMillis(), UUID.randomUUID().toString(), videoPlay, duration, 1, watched
            )
        }.start()
    }
}
