/*
 * onCreateView returns a FrameLayout holding only the default picture. onViewCreated starts the ad
 * request on the io scheduler and gets its result on the main thread. show() then either reports
 * that there are no ads or adds a ViewPager of ads over the picture. The request's Disposable is
 * kept so that onDestroyView can cancel it. A failed request is handled exactly like an empty
 * list.
 */
package com.example.ad_banner

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.evdanix.duiba.base_core.global.config.AppTypeHelper
import com.evdanix.duiba.base_core.global.config.SkuHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import unnamed.ADBannerItem
import unnamed.ServiceFactory

/**
 * The banner of one ad position: shows the default picture until the position's adverts (for the current SKU
 * and app type) come from the ad server, then the adverts, one page each, through ADBannerImageLoader; a tap
 * goes to ADBannerAPI's click listener. The host (an ADListener) is told whether the position has adverts.
 */
class ADBannerFragment : Fragment() {

    /**
     * This is kept only so that onDestroyView can dispose it. A reply arriving after the view is
     * gone would otherwise reach show(), where requireView() throws.
     */
    private var request: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val image = ImageView(inflater.context)
        // This is 0 when there are no arguments or the key is missing, and then no image is set.
        val defaultImg = arguments?.getInt(KEY_DEFAULT_IMG) ?: 0
        if (defaultImg != 0) image.setImageResource(defaultImg)
        return FrameLayout(inflater.context).apply { addView(image) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The position defaults to 0 without arguments. On success a null resInfo becomes an empty
        // list. Any error also goes to show(emptyList()), so the host gets onADHide.
        request = ServiceFactory.getBang().getADBanners(SkuHelper.SKU_ID_CURRENT, AppTypeHelper.APP_TYPE, arguments?.getInt(KEY_POSITION) ?: 0)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ show(it.resInfo.orEmpty()) }, { show(emptyList()) })
    }

    private fun show(ads: List<ADBanner>) {
        if (ads.isEmpty()) {
            (activity as? ADListener)?.onADHide()
            return
        }
        val loader = ADBannerImageLoader()
        (requireView() as ViewGroup).addView(ViewPager(requireContext()).apply {
            adapter = object : PagerAdapter() {
                override fun getCount() = ads.size
                // Each page's object is its view itself, so identity comparison suffices here and
                // destroyItem can remove the object directly.
                override fun isViewFromObject(view: View, item: Any) = view === item
                override fun instantiateItem(container: ViewGroup, position: Int): Any =
                    loader.createImageView(container.context).also {
                        loader.displayImage(container.context, ads[position], it)
                        it.setOnClickListener { ADBannerAPI.getInstance().adClickListener?.onADClick(ADBannerItem(ads[position])) }
                        container.addView(it)
                    }
                override fun destroyItem(container: ViewGroup, position: Int, item: Any) = container.removeView(item as View)
            }
        })
        (activity as? ADListener)?.onADShow()
    }

    override fun onDestroyView() {
        request?.dispose()
        super.onDestroyView()
    }

    companion object {
        const val KEY_POSITION = "ad_position"
        const val KEY_DEFAULT_IMG = "ad_default_img"
    }
}
