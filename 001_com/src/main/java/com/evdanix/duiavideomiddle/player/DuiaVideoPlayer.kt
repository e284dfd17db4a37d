package com.evdanix.duiavideomiddle.player

import android.content.Context
import android.util.AttributeSet
import com.evdanix.duiavideomiddle.R
import com.evdanix.modulevideo.video.StandardGSYVideoPlayer

/**
 * The video module's lesson player. Its state, speed and positions are read by the watch-time counting
 * (unnamed.VideoWatchTimer): positions and duration in ms, from the shared player while this view owns it.
 */
class DuiaVideoPlayer : StandardGSYVideoPlayer {

    constructor(context: Context?) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun getLayoutId() = R.layout.layout_duia_video_player

    /** The player showing the video (this one; a full-screen copy is not made here). */
    val currentPlayer: DuiaVideoPlayer
        get() = this

    val currentState: Int
        get() = mCurrentState

    val speed: Float
        get() = mSpeed

    private val ownsPlayback: Boolean
        get() = gsyVideoManager.listener() === this

    /** In ms; 0 while this view does not own the playback. */
    val duration: Int
        get() = if (ownsPlayback) gsyVideoManager.duration.toInt() else 0

    /** The position while playing or paused, in ms; 0 otherwise. */
    val currentPositionWhenPlaying: Int
        get() = if (ownsPlayback && (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE))
            gsyVideoManager.currentPosition.toInt() else 0

    /** The position reached, to be kept as the lesson's progress, in ms. */
    val progressPosition: Int
        get() = currentPositionWhenPlaying
}
