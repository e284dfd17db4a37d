package com.evdanix.duiba.luntan.voiceplay.view

import cn.sharesdk.framework.Platform
import com.evdanix.duiba.base_core.api.xlog.XlogApi
import com.evdanix.library.share.ShareSdkUtil

/**
 * 电台分享的结果（只记日志）
 */
class ClickVoicePlayShareCallback : ShareSdkUtil.ShareSdkBackListener {
    override fun shareSdkBackOnError() {
        XlogApi.d("VoicePlayActivity", "电台分享失败")
    }

    override fun shareSdkBackOnComplete(platform: Platform?, i: Int, hashMap: java.util.HashMap<String, Any>?) {
        XlogApi.d("VoicePlayActivity", "电台分享成功")
    }
}
