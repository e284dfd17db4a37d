package com.evdanix.posters.ui

import android.os.Bundle
import android.os.CountDownTimer
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.posters.model.PosterBean
import com.evdanix.posters.utils.PosterManager
import com.facebook.drawee.view.SimpleDraweeView

/**
 * The splash poster: the newest poster of the splash position, shown for a few seconds with a skip
 * button. When the time is up, or the user skips, the cool-down callback gets (true, null); a tap
 * on the poster gives (true, poster). With no poster the callback comes at once.
 */
class PosterSplashFragment : Fragment() {

    companion object {
        /** The ad position of the splash poster. */
        const val SPLASH_POSITION = 2
        private const val SHOW_MILLIS = 3000L
    }

    private var coolDownCallback: ((Boolean, PosterBean?) -> Unit)? = null
    private var timer: CountDownTimer? = null
    private var ended = false

    fun setCoolDownCallback(callback: (Boolean, PosterBean?) -> Unit) {
        coolDownCallback = callback
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = FrameLayout(inflater.context)
        val image = SimpleDraweeView(inflater.context)
        root.addView(image, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        val skip = TextView(inflater.context)
        skip.text = "跳过"
        skip.setPadding(24, 12, 24, 12)
        root.addView(skip, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
        skip.setOnClickListener { end(null) }
        PosterManager.fetchBannerData(inflater.context.applicationContext, SkuHelper.SKU_ID_CURRENT.toString(), SPLASH_POSITION, { list ->
            root.post { show(image, skip, list.firstOrNull()) }
        }, { root.post { end(null) } })
        return root
    }

    private fun show(image: SimpleDraweeView, skip: TextView, poster: PosterBean?) {
        if (poster == null || !isAdded) {
            end(null)
            return
        }
        image.setImageURI(poster.imageUrl)
        image.setOnClickListener { end(poster) }
        timer = object : CountDownTimer(SHOW_MILLIS, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                skip.text = "跳过 " + ((millisUntilFinished + 999) / 1000)
            }

            override fun onFinish() {
                end(null)
            }
        }.start()
    }

    private fun end(clicked: PosterBean?) {
        if (ended) return
        ended = true
        timer?.cancel()
        coolDownCallback?.invoke(true, clicked)
    }

    override fun onDestroyView() {
        timer?.cancel()
        super.onDestroyView()
    }
}
