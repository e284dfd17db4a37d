/*
 * Logs at error level the value returned by the JavaScript that stops audio on pause, and does
 * nothing else.
 */
package com.evdanix.duiba.luntan.topicdetail.view

import com.tencent.mars.xlog.Log
import com.tencent.smtt.sdk.ValueCallback

class PauseAudioCallback : ValueCallback<String?> {
    override fun onReceiveValue(value: String?) {
        Log.e("TopicDetailActivity", "onPause 需要暂停正在播放的语音 evaluateJavascript detailDiantaiAudioStopClickJs() $value")
    }
}
