/*
 * Logs at error level the value returned by the replyList JavaScript call and does nothing else.
 */
package com.evdanix.duiba.luntan.topicdetail.view

import com.tencent.mars.xlog.Log
import com.tencent.smtt.sdk.ValueCallback

class ReplyListCallback : ValueCallback<String?> {
    override fun onReceiveValue(value: String?) {
        Log.e("TopicDetailActivity", "evaluateJavascript replyList() $value")
    }
}
