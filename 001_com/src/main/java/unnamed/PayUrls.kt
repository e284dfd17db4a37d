package unnamed

import android.app.Activity
import android.app.AlertDialog
import android.net.Uri
import android.widget.Toast
import com.evdanix.duiba.base_core.http.HttpUrlUtils

/**
 * Payment addresses and the certificate parameters of the wap shop pages.
 */
object PayUrls {
    /** Where the payment service reports a finished payment. */
    @JvmStatic
    val payNotifyUrl: String
        get() = HttpUrlUtils.duiaUrl + "pay/notify"

    /** The user part: id, password digest and device. */
    @JvmStatic
    fun getUcertificate(userId: Int, password: String, deviceId: String): String =
            "uid=" + userId + "&pwd=" + Md5Utils.MD5(password) + "&sig=" + Uri.encode(deviceId)

    /** The goods part: SKU, page type and goods id. */
    @JvmStatic
    fun getPcertificate(skuId: Int, type: Int, comId: Int): String =
            "sku=$skuId&type=$type&comId=$comId"

    /** Asks the user to follow the official WeChat account; "去关注" runs go. */
    @JvmStatic
    fun showAttentionWxDialog(activity: Activity, go: () -> Unit) {
        AlertDialog.Builder(activity)
                .setTitle("关注公众号")
                .setMessage("在微信中搜索并关注我们的公众号，获取最新的考试资讯")
                .setPositiveButton("去关注") { _, _ -> go() }
                .setNegativeButton("取消", null)
                .show()
    }

    /** Opens WeChat, or says it is not installed. */
    @JvmStatic
    fun jumpToWx(activity: Activity) {
        val intent = activity.packageManager.getLaunchIntentForPackage("com.tencent.mm")
        if (intent == null) {
            Toast.makeText(activity, "请先安装微信", Toast.LENGTH_SHORT).show()
        } else {
            activity.startActivity(intent)
        }
    }
}
