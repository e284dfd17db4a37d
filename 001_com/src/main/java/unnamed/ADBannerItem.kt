package unnamed

import com.example.ad_banner.ADBanner

/**
 * A shown ad: the ad bean behind a banner item.
 */
class ADBannerItem(val adBanner: ADBanner)
