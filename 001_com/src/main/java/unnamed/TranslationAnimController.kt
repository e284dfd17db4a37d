/*
 * Slides a view along X in 500 ms runs, collapsing requests that arrive mid-run into the latest
 * one. All state lives in this shared object: every call records the newest target, but an
 * animation starts only when none is running. When a run ends, its listener replays the newest
 * request if that request's state differs from the one animated.
 */
package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View

object TranslationAnimController {

    var animEnd = true

    /**
     * awaitState is the state of the run in progress or last started; currentState is the most
     * recently requested one.
     */
    var awaitState = 2
    var currentState = 2

    var currentFrom = 0f
    var currentTo = 0f

    fun startXNAnim(v: View, from: Float, to: Float, state: Int) {

        currentState = state
        currentFrom = from
        currentTo = to

        if (animEnd) {
            animEnd = false
            awaitState = state
            val animator = ObjectAnimator.ofFloat(v, "translationX", from, to)
            AnimatorSet().apply {
                play(animator)
                duration = 500L
                start()
            }.apply {
                addListener(
                    TranslationEndListener(v)
                )
            }
        }
    }

    // Replays the latest requested translation if the state changed while animating
    class TranslationEndListener(private val target: View) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            animEnd = true
            // For example, requesting state 1 and then state 2 mid-run leaves awaitState at 1 and
            // currentState at 2, so the end replays the state-2 slide.
            if (currentState != awaitState) {
                startXNAnim(target, currentFrom, currentTo, currentState)
            }
        }
    }
}
