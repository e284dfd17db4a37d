package com.evdanix.duiabang.webivew

import android.app.Activity
import cn.sharesdk.framework.Platform
import com.evdanix.library.duia_utils.DuiaToastUtil
import com.evdanix.library.share.ShareSdkUtil
import java.lang.ref.WeakReference
import java.util.HashMap

/**
 * The result of a share from a web page: a toast on the page's screen says whether it worked.
 */
class ShareCallback(activity: Activity) : ShareSdkUtil.ShareSdkBackListener {
    private val activityRef = WeakReference(activity)

    override fun shareSdkBackOnError() {
        activityRef.get()?.let { DuiaToastUtil.show(it, "分享失败") }
    }

    override fun shareSdkBackOnComplete(platform: Platform?, i: Int, hashMap: HashMap<String, Any>?) {
        activityRef.get()?.let { DuiaToastUtil.show(it, "分享成功") }
    }
}
