package com.example.ad_banner.widget.banner.loader

import android.content.Context
import android.view.View

/**
 * How the ad-banner widget gets the view of one banner page: createImageView makes the page's view,
 * displayImage shows the banner (path: the banner's data) in it.
 */
interface ImageLoaderInterface<T : View> {

    fun createImageView(context: Context): T

    fun displayImage(context: Context, path: Any, imageView: T)
}
