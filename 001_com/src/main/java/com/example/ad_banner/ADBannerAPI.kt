package com.example.ad_banner

import unnamed.ADClickListener

/**
 * Entry of the ad-banner module. The host sets one click listener that gets every ad click first.
 */
class ADBannerAPI private constructor() {

    /** Told of every ad click; answering true means the host handled it. */
    var adClickListener: ADClickListener? = null

    companion object {
        private val instance = ADBannerAPI()

        fun getInstance(): ADBannerAPI = instance
    }
}
