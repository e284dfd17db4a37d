package com.example.ad_banner

import androidx.fragment.app.Fragment
import android.os.Bundle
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

        /** The banner fragment of an ad position (size in px of the design), showing defaultImg until an ad loads. */
        @JvmStatic
        fun getADBannerFragment(position: Int, subPosition: Int, width: Int, height: Int, defaultImg: Int): Fragment {
            val fragment = ADBannerFragment()
            val args = Bundle()
            args.putInt(ADBannerFragment.KEY_POSITION, position)
            args.putInt(ADBannerFragment.KEY_DEFAULT_IMG, defaultImg)
            fragment.arguments = args
            return fragment
        }
    }
}
