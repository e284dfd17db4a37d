package unnamed

/**
 * Drops a second tap that comes within 500 ms of the one before.
 */
class ClickHelper private constructor() {
    private var lastClickTime = 0L

    fun isFastDoubleClick(): Boolean {
        val now = System.currentTimeMillis()
        val fast = now - lastClickTime in 0 until 500
        lastClickTime = now
        return fast
    }

    companion object {
        @JvmStatic
        val instance: ClickHelper by lazy { ClickHelper() }
    }
}
