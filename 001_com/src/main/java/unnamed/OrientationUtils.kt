package unnamed

import android.content.res.Configuration

/**
 * The screen's size in pixels and orientation, as the question bank's video screens lay themselves out.
 */
object OrientationUtils {
    @JvmStatic
    fun getScreenWidth(): Int = AppContextHolder.context().resources.displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(): Int = AppContextHolder.context().resources.displayMetrics.heightPixels

    @JvmStatic
    fun isLandscape(): Boolean =
        AppContextHolder.context().resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
}
