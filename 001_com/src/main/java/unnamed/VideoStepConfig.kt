package unnamed

import android.content.Context
import com.evdanix.onlineconfig.api.OnlineConfigAgent

/**
 * The anti-cheat step of the video player: how many seconds of counted watching go into one watch report. Set
 * in the online config ("videoStep"); 30 when it is missing, not a number or not positive.
 */
class VideoStepConfig private constructor() {

    fun getVideoStep(context: Context): Int {
        val step = OnlineConfigAgent.getInstance().getConfigParams(context, "videoStep")?.trim()?.toIntOrNull()
        return if (step == null || step <= 0) DEFAULT_STEP else step
    }

    companion object {
        private const val DEFAULT_STEP = 30
        private val instence = VideoStepConfig()

        @JvmStatic
        fun getInstence(): VideoStepConfig = instence
    }
}
