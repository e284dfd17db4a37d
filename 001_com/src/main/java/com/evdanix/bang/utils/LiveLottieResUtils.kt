package com.evdanix.bang.utils

import com.evdanix.bang.R

/**
 * The Lottie animation of the "live now" marker of the live cards.
 */
object LiveLottieResUtils {
    fun getLottieRes(): Int = R.raw.newbang_living_lottie
}
