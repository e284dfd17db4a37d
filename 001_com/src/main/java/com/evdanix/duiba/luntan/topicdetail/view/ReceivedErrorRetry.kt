/*
 * Retry action for a failed page load. It ignores its BaseSubstituteEnum argument, hides the empty
 * view, shows and animates the loading image, then reloads the activity's stored failed link.
 */
package com.evdanix.duiba.luntan.topicdetail.view

import android.view.View
import android.widget.ImageView
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.duiba.luntan.R
import com.tencent.smtt.sdk.WebView

class ReceivedErrorRetry(
    private val activity: TopicDetailActivity,
    private val view : WebView?
) : (BaseSubstituteEnum) -> Unit {

    override fun invoke(it: BaseSubstituteEnum) {
        activity.dismissEmpty()
        activity.findViewById<ImageView>(R.id.loading_imgv).visibility = View.VISIBLE
        activity.mAniDraw?.start()
        view?.loadUrl(activity.mLoadFailLink)
        // Cleared only after loadUrl has received the old value, so the reload still uses it.
        activity.mLoadFailLink = null
    }
}
