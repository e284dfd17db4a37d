package unnamed

/**
 * Gets ad clicks; returns true when it handled the click.
 */
interface ADClickListener {
    fun onADClick(adBannerItem: ADBannerItem): Boolean
}
