/*
 * Supplies banner images as SimpleDraweeView instances: the banner gets a view from
 * createImageView, then displayImage sizes it, loads the item's image URL and applies FIT_XY
 * scaling with the configured placeholder.
 */
package com.example.ad_banner

import android.content.Context
import android.view.ViewGroup

import com.example.ad_banner.widget.banner.loader.ImageLoaderInterface
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.view.SimpleDraweeView

import unnamed.BannerConfig
import unnamed.AppUtils2

class ADBannerImageLoader(private val aspectRatio: Float = 0f,
                          private val placeholderResId: Int = BannerConfig.config.DEFAULT_PLACEHOLDER) : ImageLoaderInterface<SimpleDraweeView> {

    override fun createImageView(context: Context): SimpleDraweeView {
        return SimpleDraweeView(context)
    }

    override fun displayImage(context: Context, path: Any, imageView: SimpleDraweeView) {
        // A ratio of zero or less fills the parent both ways; a positive ratio wraps the height
        // and lets the view derive it from the width, so 2f on a 720px-wide view gives 360px.
        imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, if (aspectRatio <= 0) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT)
        if (aspectRatio > 0) {
            imageView.aspectRatio = aspectRatio
        }
        // Every item must be an ADBanner; any other type throws ClassCastException here.
        val url = AppUtils2.getFileUrl((path as ADBanner).image)
        imageView.setImageURI(url)
        val hierarchy = imageView.hierarchy
        hierarchy.actualImageScaleType = ScalingUtils.ScaleType.FIT_XY
        hierarchy.setPlaceholderImage(placeholderResId)
        imageView.hierarchy = hierarchy
    }
}
