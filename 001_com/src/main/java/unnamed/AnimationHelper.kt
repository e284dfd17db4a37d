package unnamed

import android.view.animation.Animation
import android.view.animation.TranslateAnimation

/** Slides of a bar at the bottom of a page: in from below, out to below. */
object AnimationHelper {

    @JvmStatic
    fun moveToViewLocation(): Animation = slide(1f, 0f)

    @JvmStatic
    fun moveToViewBottom(): Animation = slide(0f, 1f)

    private fun slide(fromY: Float, toY: Float): Animation =
        TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY).apply { duration = 300 }
}
