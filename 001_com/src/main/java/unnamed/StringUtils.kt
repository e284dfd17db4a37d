package unnamed

/**
 * Text checks of the question bank's screens.
 */
object StringUtils {
    /** Null or no characters. */
    @JvmStatic
    fun isEmpty(text: CharSequence?): Boolean = text == null || text.isEmpty()
}
