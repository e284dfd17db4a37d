package com.example.ad_banner

/** Told by an ad-banner fragment whether its ad position shows an ad (the host hides the place otherwise). */
interface ADListener {
    fun onADShow()
    fun onADHide()
}
