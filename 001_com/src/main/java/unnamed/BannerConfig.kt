package unnamed

import com.evdanix.bang.R

/**
 * Settings of the ad-banner widget, one shared instance (config).
 */
class BannerConfig private constructor() {

    /** The picture a banner page shows until its own picture has loaded. */
    @JvmField
    val DEFAULT_PLACEHOLDER: Int = R.drawable.ad_banner_placeholder

    companion object {
        @JvmField
        val config = BannerConfig()
    }
}
