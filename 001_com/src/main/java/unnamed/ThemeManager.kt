package unnamed

/**
 * The question bank's current skin: a named skin (e.g. "landscape" for the practice beside a video) in a mode, or
 * the default theme.
 */
class ThemeManager private constructor() {

    var skinName: String? = null
        private set
    var skinMode: Int = 0
        private set

    fun loadSkin(name: String, mode: Int) {
        skinName = name
        skinMode = mode
    }

    fun restoreDefaultTheme() {
        skinName = null
        skinMode = 0
    }

    companion object {
        private val instance = ThemeManager()

        @JvmStatic
        fun getInstance(): ThemeManager = instance
    }
}
