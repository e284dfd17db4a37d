package unnamed

import android.content.Context

/**
 * The first-run guide: whether the user went through it (chose an exam subject), kept in
 * preferences.
 */
class GuideManager private constructor() {

    companion object {
        private const val PREFS = "guide"
        private const val KEY_FINISHED = "guiding_finished"
        private val INSTANCE = GuideManager()

        @JvmStatic
        fun getInstance(): GuideManager = INSTANCE
    }

    fun isGuidingFinished(context: Context): Boolean =
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_FINISHED, false)

    fun setGuidingFinished(context: Context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_FINISHED, true).apply()
    }
}
