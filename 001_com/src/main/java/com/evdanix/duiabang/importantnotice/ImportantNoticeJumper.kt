package com.evdanix.duiabang.importantnotice

import android.content.Context
import android.content.Intent
import com.evdanix.duiabang.webivew.WebViewActivity
import com.evdanix.notice.model.JpushMessageEntity

/**
 * Opens a clicked important notice: a notice whose content is a web address in the app's web
 * page, any other by starting the app (its main screen shows the recent notices).
 */
class ImportantNoticeJumper {

    fun importantNoticeReceiveJump(context: Context?, notice: JpushMessageEntity) {
        if (context == null) return
        val content = notice.typeContent
        if (content != null && (content.startsWith("http://") || content.startsWith("https://"))) {
            WebViewActivity.jumpWebViewUtilActivity(context, content, notice.title ?: "")
        } else {
            val intent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
