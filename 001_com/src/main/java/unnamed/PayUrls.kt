package unnamed

import android.net.Uri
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
}
