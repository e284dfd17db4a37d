/*
 * Retry action like ReceivedErrorRetry, but the loading image is shown and animated only when a
 * network connection is present. The failed link is reloaded and then cleared in either case.
 */
package com.evdanix.duiba.luntan.topicdetail.view

import android.view.View
import android.widget.ImageView
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.duiba.luntan.R
import com.evdanix.library.duia_utils.NetWorkUtils
import com.tencent.smtt.sdk.WebView

class ReceivedErrorRetryWithNetwork(
        private val activity: TopicDetailActivity,
        private val view : WebView?
) : (BaseSubstituteEnum) -> Unit {

    override fun invoke(it: BaseSubstituteEnum) {
        activity.dismissEmpty()
        // Offline, the reload is still issued, but the loading image stays hidden and the
        // animation is not started.
        if (NetWorkUtils.hasNetWorkConection(activity.applicationContext)) {
            activity.findViewById<ImageView>(R.id.loading_imgv).visibility = View.VISIBLE
            activity.mAniDraw?.start()
        }
        view?.loadUrl(activity.mLoadFailLink)
        activity.mLoadFailLink = null
    }
}
