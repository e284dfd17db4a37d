/*
 * Logs at error level the value returned by the replyListAgain JavaScript call, with no other
 * handling.
 */
package com.evdanix.duiba.luntan.topicdetail.view

import com.tencent.mars.xlog.Log
import com.tencent.smtt.sdk.ValueCallback

class ReplyListAgainCallback : ValueCallback<String?> {
    override fun onReceiveValue(value: String?) {
        Log.e("TopicDetailActivity", "evaluateJavascript replyListAgain() $value")
    }
}
