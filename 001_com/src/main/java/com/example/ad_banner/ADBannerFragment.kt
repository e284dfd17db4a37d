package com.example.ad_banner

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment

/**
 * The banner of one ad position: shows the default picture; no ad is served to this program, so the
 * host (an ADListener) is told the position has none.
 */
class ADBannerFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val image = ImageView(inflater.context)
        val defaultImg = arguments?.getInt(KEY_DEFAULT_IMG) ?: 0
        if (defaultImg != 0) image.setImageResource(defaultImg)
        return image
    }

    override fun onResume() {
        super.onResume()
        (activity as? ADListener)?.onADHide()
    }

    companion object {
        const val KEY_POSITION = "ad_position"
        const val KEY_DEFAULT_IMG = "ad_default_img"
    }
}
