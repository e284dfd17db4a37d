package unnamed

import android.media.MediaPlayer

/**
 * The one media player the in-lesson practice's question pages share for the videos and sounds in their
 * questions; destroy releases it when the practice closes.
 */
class PlayerManager private constructor() {

    private var player: MediaPlayer? = null

    fun destroy() {
        player?.release()
        player = null
    }

    companion object {
        private val instance = PlayerManager()

        @JvmStatic
        fun getInstance(): PlayerManager = instance
    }
}
