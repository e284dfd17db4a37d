package unnamed

import android.app.Activity
import android.os.Handler
import android.os.Message
import com.alipay.sdk.app.PayTask
import pay.clientZfb.CompanyType
import java.net.URLEncoder

/**
 * Pays an order with Alipay as soon as it is built: the order (subject, body, price, pay number,
 * notify address) goes to the Alipay SDK on a thread of its own, and the SDK's answer comes back to
 * [handler] as message 1 (obj = the answer text, read with PayResult). sellerKey and publicKey are
 * the company's Alipay account keys.
 */
class ZfbPayLauncher(
        val activity: Activity,
        val company: CompanyType.Company,
        val handler: Handler,
        val sellerKey: String,
        val publicKey: String,
        val subject: String?,
        val body: String?,
        val price: String?,
        val payNum: String?,
        val notifyUrl: String) {

    init {
        val orderInfo = "out_trade_no=" + encode(payNum) +
                "&subject=" + encode(subject) +
                "&body=" + encode(body) +
                "&total_fee=" + encode(price) +
                "&notify_url=" + encode(notifyUrl) +
                "&seller=" + encode(company.name)
        Thread {
            val answer = PayTask(activity).pay(orderInfo, true)
            val message = Message.obtain()
            message.what = 1
            message.obj = answer
            handler.sendMessage(message)
        }.start()
    }

    private fun encode(value: String?): String = URLEncoder.encode(value ?: "", "UTF-8")
}
