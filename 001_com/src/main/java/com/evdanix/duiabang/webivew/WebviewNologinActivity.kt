/*
 * Hosts a WebView that loads a URL passed in the intent and routes each non-empty URL that reaches
 * shouldOverrideUrlLoading through HandelUrl. HandelUrl either loads the URL or, when the decoded
 * URL contains a JSON object in braces, acts on its fields: login for a commodity,
 * customer-service chat, order payment, a status toast, or a dialog pointing to another app.
 * Payment results return two ways: ZfbPayLauncher results through `handler` message 1, and WX
 * results through the local broadcast registered in onCreate. On success this activity is reopened
 * on a WapJumpUtils URL with urlType "5"; on failure payFailed reopens it with "6". The orderId
 * field is set in HandelUrl and read by both result paths.
 */
package com.evdanix.duiabang.webivew

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import android.widget.Toast

import com.alibaba.fastjson.JSON
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI
import com.evdanix.duiba.base_core.global.config.AppTypeHelper
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.duiba.duiabang_core.utils.ViewClickUtils
import com.evdanix.duiba.duiabang_core.view.IconFontTextView
import com.evdanix.library.duia_utils.DeviceUniqueIdUtil
import com.evdanix.library.duia_utils.DuiaToastUtil
import com.evdanix.library.duia_utils.NetWorkUtils
import com.evdanix.library.share.ShareSdkUtil
import com.evdanix.xntongji.XnTongjiUtils
import com.tencent.mars.xlog.Log
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import java.net.URLDecoder
import java.util.regex.Pattern

import com.evdanix.duiba.R

import pay.clientZfb.CompanyType
import pay.clientZfb.net.BaseModel
import pay.clientZfb.paypost.PayDetailsCallBack
import pay.clientZfb.paypost.PayListEntity
import pay.clientZfb.paypost.PayPresenter
import unnamed.AppUtils2
import pay.freelogin.WapJumpUtils
import pay.freelogin.WapLoginFree

import unnamed.startXiaoNengActivity
import unnamed.PayUrls
import unnamed.PayResult
import unnamed.CircleProgressDialog
import unnamed.DialogHelper
import unnamed.CustomerServiceHelper2
import unnamed.ZfbPayLauncher
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.evdanix.duiba.base_core.http.HttpUrlUtils

class WebviewNologinActivity : BaseActivity() {

    /**
     * Empty by default; loadwebView overwrites it only when the intent carries the extra, then
     * passes it to loadUrl.
     */
    var firstUrl: String? = ""
    var shareUrl: String? = ""
    /**
     * shareTitle and shareDes are not set from the intent, so they stay empty until Doshare fills
     * them from string resources.
     */
    var sharePicUrl: String? = ""
    var shareTitle: String? = ""
    var shareDes: String? = ""
    /**
     * The page on which back closes the activity instead of stepping back; it is set only in
     * onPageFinished, within 3 s of the first finished page.
     */
    var firstcomeUrl: String? = ""
    /**
     * Zero means no page has finished loading yet; after the first onPageFinished it holds that
     * moment in milliseconds.
     */
    var firstcometiem: Long = 0 // 载入的第一个页面
    /**
     * Pay requests that arrive less than 1000 ms after this time are dropped in HandelUrl.
     */
    var lasttPayTime: Long = 0 //上次点击支付时间
    /**
     * Holds the last orderId seen in an intercepted JSON; success and failure result URLs are
     * built with it.
     */
    var orderId: String = ""

    /**
     * The public getters return the same strings as the private keys, so extras that callers put
     * under FIRSTURL are read back by loadwebView under firstUrlKey.
     */
    companion object Companion {
        private  val firstUrlKey = "WebviewNologinActivity:firsturl"
        private  val shareUrlKey = "WebviewNologinActivity:shareUrl"
        private  val sharePicUrlKey = "WebviewNologinActivity:sharePicUrl"

        val FIRSTURL: String
            get() = firstUrlKey
        val SHAREURL: String
            get() = shareUrlKey
        val SHAREPICURL: String
            get() = sharePicUrlKey
    }


    override fun setLayoutRes(): Int = R.layout.activity_nologin_webview

    /**
     * Without a network, an empty view is shown whose retry callback runs loadwebView; setLister
     * runs in both cases, so the back icon works before any page loads.
     */
    override fun handleView() {
        if (NetWorkUtils.hasNetWorkConection(applicationContext)) {
            loadwebView()
        } else {
            showEmpty(BaseSubstituteEnum.noNet, {
                loadwebView()
            })
        }
        setLister()
    }
    /**
     * 返回或者关闭
     */
    private fun backOrFinish() {
        val webView = findViewById<WebView>(R.id.nologin_webview)
        val currUrl = webView?.url
        if (currUrl == firstcomeUrl) {
            finish()
            return;
        } else {
            if (findViewById<WebView>(R.id.nologin_webview).canGoBack() && currUrl != "about:blank" && currUrl != firstcomeUrl) {
                findViewById<WebView>(R.id.nologin_webview).goBack();
            } else {
                finish()
            }
        }
    }

    /**
     * The receiver is registered with LocalBroadcastManager, so only broadcasts sent inside this
     * process with action "ACTION.DUIBA.WxPayResult" reach mOnWxPayResultBroadCast.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val nIntentFilter = IntentFilter()
        nIntentFilter.addAction("ACTION.DUIBA.WxPayResult")
        LocalBroadcastManager.getInstance(applicationContext).registerReceiver(mOnWxPayResultBroadCast, nIntentFilter)
    }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(applicationContext)
            .unregisterReceiver(mOnWxPayResultBroadCast)
        // The WebView is emptied, detached from its parent and pointed at about:blank before
        // destroy is called on it.
        val webView = findViewById<WebView>(R.id.nologin_webview)
        webView?.apply {
            webView.removeAllViews();
            (webView.parent as ViewGroup).removeView(webView)
            webView.loadUrl("about:blank");
            webView.destroy()
        }
    }

    override fun onStop() {
        super.onStop()
        // Also unregisters here when the activity is finishing, so WX results stop arriving once
        // it is on its way out.
        if (isFinishing) {
            LocalBroadcastManager.getInstance(applicationContext)
                .unregisterReceiver(mOnWxPayResultBroadCast)
        }
    }

    override fun business() {
    }

    /**
     * Matches by view identity against freshly found views; the back icon id comes from the
     * com.evdanix.bang R class, and the right toolbar view starts sharing.
     */
    override fun click(view: View) {
        when (view) {
            findViewById<IconFontTextView>(com.evdanix.bang.R.id.tv_if_back) -> {
                backOrFinish()
            }
            findViewById<IconFontTextView>(R.id.tv_toolbar_right) -> {
                Doshare()
            }
        }
    }

    /**
     * The system back key follows the same history rules as the toolbar back icon.
     */
    override fun onBackPressed() {
        backOrFinish()
    }
    // 定义Progress Dialog
    var mProgressDialogCircle: CircleProgressDialog? = null
    /**
     * 显示圈圈
     */
    fun showProgressCircle() {
        // The dialog is created once and reused; any exception from show is printed and ignored so
        // a failing dialog never stops page loading.
        if (mProgressDialogCircle == null) {
            mProgressDialogCircle = CircleProgressDialog(this, com.evdanix.bang.R.style.lt_progressDialogCircle, com.evdanix.bang.R.layout.lt_progress_user).apply {
                setCanceledOnTouchOutside(false)
            }
        }
        try {
            mProgressDialogCircle?.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 取消动画
     */
    fun hideProgressCircle() {
        // Dismisses only while showing, so repeated calls from onPageFinished and onReceivedError
        // do nothing.
        mProgressDialogCircle?.apply {
            if (isShowing) {
                try {
                    dismiss()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
    /**
     * 设置监听
     */
    fun setLister() {
        // Only the back icon is registered here, with this activity passed to ViewClickUtils as
        // the listener.
        findViewById<IconFontTextView>(com.evdanix.bang.R.id.tv_if_back)?.apply {
            ViewClickUtils.clicks(this, this@WebviewNologinActivity)
        }
    }

    /**
     *  WebView
     */
    fun loadwebView() {


        // Each extra is normalised through HttpUrlUtils.checkStartHttpUrl; a missing extra leaves
        // the field at "".
        intent.getStringExtra(firstUrlKey)?.apply {
            firstUrl = HttpUrlUtils.checkStartHttpUrl(this)
        }
        intent.getStringExtra(shareUrlKey)?.apply {
            shareUrl = HttpUrlUtils.checkStartHttpUrl(this)
        }
        intent.getStringExtra(sharePicUrlKey)?.apply {
            sharePicUrl = HttpUrlUtils.checkStartHttpUrl(this)
        }

        // JavaScript and DOM storage are enabled and zoom is disabled before the first loadUrl.
        findViewById<WebView>(R.id.nologin_webview)?.settings?.builtInZoomControls = false
        findViewById<WebView>(R.id.nologin_webview)?.settings?.javaScriptEnabled = true
        findViewById<WebView>(R.id.nologin_webview)?.settings?.setSupportZoom(false)
        findViewById<WebView>(R.id.nologin_webview)?.settings?.domStorageEnabled = true
        findViewById<WebView>(R.id.nologin_webview)?.settings?.pluginState = WebSettings.PluginState.ON
        findViewById<WebView>(R.id.nologin_webview)?.webChromeClient = WebChromeClient()
        findViewById<WebView>(R.id.nologin_webview)?.loadUrl(firstUrl!!)

        findViewById<WebView>(R.id.nologin_webview).webViewClient =
                object : WebViewClient() {
                    // Copies the page title to the toolbar, hides the spinner shown by
                    // onPageStarted and makes the WebView visible.
                    override fun onPageFinished(webView: WebView?, url: String?) {
                        Log.d("WebviewNologinActivity", "onPageFinished url = " + url + " , progress = " + webView?.progress)
                        super.onPageFinished(webView, url)
                        if (findViewById<WebView>(R.id.nologin_webview) == null) {
                            return
                        }
                        val title = webView?.title
                        title?.apply {
                            findViewById<TextView>(R.id.tv_pagetitle)?.text = title;
                        }

                        val currUrl = findViewById<WebView>(R.id.nologin_webview).url
                        hideProgressCircle()
                        findViewById<WebView>(R.id.nologin_webview).visibility = View.VISIBLE
                        // Example: the first finish at t=10,000 records the time. A finish at
                        // 11,200 (diff 1,200 < 3,000) sets firstcomeUrl to that page, so back
                        // there closes the activity. A finish at 15,000 leaves it unchanged. The
                        // first page never sets firstcomeUrl itself.
                        if (firstcometiem == 0L) {
                            firstcometiem = System.currentTimeMillis()
                        } else if (System.currentTimeMillis() - firstcometiem < 3000) { //3秒内的跳转算正常，之后直接一次返回本页
                            firstcomeUrl = findViewById<WebView>(R.id.nologin_webview).url
                        }
                        Log.e("webviewnowtime", System.currentTimeMillis().toString())
                    }

                    // Every page start shows the spinner; it is hidden again in onPageFinished or
                    // onReceivedError.
                    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                        super.onPageStarted(view, url, favicon)
                        Log.d("WebviewNologinActivity", "onPageStarted url = " + url)
                        showProgressCircle()
                    }

                    override fun onReceivedError(
                            view: WebView?,
                            request: WebResourceRequest?,
                            error: WebResourceError?
                    ) {
                        Log.d("WebviewNologinActivity", "onReceivedError url = " + view?.url)
                        // WebResourceError getters exist only from API 23, so the error code is
                        // logged only there.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            Log.d("WebviewNologinActivity", "onReceivedError errorCode = " + error?.errorCode)
                        }
                        super.onReceivedError(view, request, error)
                        if (findViewById<WebView>(R.id.nologin_webview) == null) {
                            return
                        }
                        hideProgressCircle()
                    }


                    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                        Log.d(TAG_, "onReceivedSslError primaryErrorCode = " + error?.primaryError)
                        // Cancelling makes the WebView refuse a page with a certificate error
                        // instead of loading it.
                        handler?.cancel()
                    }

                    // Returns true for every non-empty URL, so the WebView never navigates on its
                    // own; HandelUrl decides and loads the URL itself. If HandelUrl throws, the
                    // exception is printed and the navigation is still consumed.
                    override fun shouldOverrideUrlLoading(webView: WebView?, url: String?): Boolean {
                        Log.d("WebviewNologinActivity", "shouldOverrideUrlLoading url = " + url)
                        if (url != null && url.isNotEmpty()) {
                            try {
                                HandelUrl(webView!!, url)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            return true
                        }
                        return super.shouldOverrideUrlLoading(webView, url)
                    }

                }
    }

    /**
     *  分享
     */
    fun Doshare() {
        // The default description is applied only together with the default title; a non-empty
        // title keeps whatever shareDes holds.
        if (shareTitle!!.isEmpty()) {
            shareTitle = getString(com.evdanix.bang.R.string.bang_topic_share_title)
            shareDes = getString(R.string.bang_default_share_des)
        }
        ShareSdkUtil.showShare(this, shareTitle, shareDes, sharePicUrl, shareUrl)
    }




    /**
     * The branches below are checked in order and only the first match acts: comId, then xn_key,
     * then orderId, then status, then classId or appId. A JSON without any of them does nothing
     * and loads nothing.
     */
    @SuppressLint("MissingPermission")
    fun HandelUrl(webView: WebView,url: String) {

        // "%20" becomes "+", and ":" and "/" are encoded so decoding leaves them intact. Example:
        // "x?d=%7B%22orderId%22%3A%227%22%7D" decodes to x?d={"orderId":"7"}. The greedy regex
        // then takes the text from the first "{" to the last "}", {"orderId":"7"}. A malformed
        // escape makes decode throw, pattern becomes null, and the URL is loaded normally.
        val pattern = try {
            var tmpStr = URLDecoder.decode(
                    url.replace("%20", "+").replace(":", "%3A").replace("/", "%2F"), "utf-8")

            Pattern.compile("\\{.*\\}", Pattern.CASE_INSENSITIVE).matcher(tmpStr)

        } catch (ex: Exception) {
            ex.printStackTrace()
            null
        }



        if (pattern != null && pattern.find()) {
            // Invalid JSON makes parseObject throw; the exception goes up to the try in
            // shouldOverrideUrlLoading. Missing keys come back as null.
            val jsonObj = JSON.parseObject(pattern.group())
            val orderIdStr = jsonObj.getString("orderId")
            val comId = jsonObj.getString("comId")
            val appId = jsonObj.getString("appId")
            val status = jsonObj.getString("status")

            val classId = jsonObj.getString("classId")
            val xnKey = jsonObj.getString("xn_key")
            val xnSKu = jsonObj.getString("xn_sku")
            val xnSeat = jsonObj.getString("xnSeat")//小能座席
            // orderId is stored whenever present, even when an earlier branch such as comId is the
            // one that acts.
            orderIdStr?.apply {
                orderId = this@apply
            }
            // When AppUtils2.checkString accepts comId, login is started with a bundle naming the
            // commodity, and this page closes.
            if (AppUtils2.checkString(comId)) {
                val bundle = Bundle()
                bundle.putString("type", "duiaapp")
                bundle.putString("task", "scheme")
                bundle.putString("taskdata", "commodity")
                bundle.putString("commodityid", comId)
                UserHelper.startDuiaLoginActivity(
                        this,
                        "goods_list",
                        "r_spxqyzcwz_goodsregister",
                        bundle
                )
                finish()
            } else if (xnKey != null) {
                CustomerServiceHelper2.NEWEST_CUSTOMER_SERVICE_SERIAL_NUMBER = XnTongjiUtils.getSerialNumber(
                        applicationContext,
                        System.currentTimeMillis().toString()
                )
                if (xnSeat == "2") {
                    CustomerServiceHelper2().tongJi("goods_list", "c_goods_detail", CustomerServiceHelper2.NEWEST_CUSTOMER_SERVICE_SERIAL_NUMBER)
                }else if (xnSeat == "1") {
                    CustomerServiceHelper2().tongJi("goods_list", "c_goods_list", CustomerServiceHelper2.NEWEST_CUSTOMER_SERVICE_SERIAL_NUMBER)
                }
                startXiaoNengActivity(this, true)
            } else if (AppUtils2.checkString(orderIdStr)) {
                //防多次点击
                val tmpTime = System.currentTimeMillis()
                // Example: an accepted click at 10,000 and one at 10,600 (diff 600) is dropped
                // without updating lasttPayTime, so a click at 11,000 (diff 1,000) goes through.
                if (tmpTime - lasttPayTime < 1000) {
                    return
                }
                lasttPayTime = tmpTime

                // The order's pay details decide the channel: successCallZfbPay or callwxPay.
                // Network failures end in a toast only.
                PayPresenter(this@WebviewNologinActivity).findPayDetails(
                        orderIdStr, "",false,object : PayDetailsCallBack {
                    override fun postException(nBaseModel: BaseModel<*>?) {
                        DuiaToastUtil.show(applicationContext, "网络异常")


                    }

                    override fun postErro(e: Throwable?) {
                        DuiaToastUtil.show(applicationContext, "网络异常")



                    }

                    override fun successCallZfbPay(entity: PayListEntity?) {
                        // `handler` is passed so the payment result comes back as message 1 in
                        // handleMessage.
                        ZfbPayLauncher(
                                this@WebviewNologinActivity, CompanyType.Company.duia, handler,
                                resources.getString(R.string.duia_private_seller1),
                                resources.getString(R.string.duia_public_zfb1),
                                entity?.programName,
                                entity?.programName, entity?.price, entity?.payNum, PayUrls.payNotifyUrl
                        )
                    }

                    override fun faileCallZfbPay(entity: PayListEntity?) {

                    }

                    // WX payment is requested only when the WX app is installed and a network
                    // exists; its result arrives through mOnWxPayResultBroadCast. Otherwise a
                    // toast explains why.
                    override fun callwxPay(data:String?) {

                        val toMarketMessage: String
                        val msgApi = WXAPIFactory.createWXAPI(this@WebviewNologinActivity, getString(R.string.diff_ali_wechat_appid))
                        if (msgApi.isWXAppInstalled()) {
                            if (NetWorkUtils.hasNetWorkConection(applicationContext)) {
                                PayPresenter(this@WebviewNologinActivity).wxWapPayPackage(orderIdStr    , false)
                                return
                            } else {
                                toMarketMessage = "网络异常"
                            }
                        } else {
                            toMarketMessage = "安装微信客户端方可支付，抱歉"
                        }
                        DuiaToastUtil.show(applicationContext, toMarketMessage)
                    }

                })

            } else if (AppUtils2.checkString(status)) {
                // 0:成功  1:失败
                if (status == "0") {
                    DuiaToastUtil.show(applicationContext, "操作成功！")
                } else if (status == "1") {
                    DuiaToastUtil.show(applicationContext, "操作失败！")
                }
                FeedbackAPI.activity.finish()
            } else if (AppUtils2.checkString(classId) || AppUtils2.checkString(appId)) {
                // On confirm, the package's launch intent is started. If the package isn't
                // installed, the null intent makes `!!` throw, and the catch opens its market
                // details page instead.
                DialogHelper.showTwoChoseDialog(this, "现在就去", "",
                        "该视频为直播课专属视频\n请到\"星火学堂\"进行学习", true, {},
                        {
                            try {
                                val intent = baseContext.packageManager
                                        .getLaunchIntentForPackage("com.evdanix.duiaapp")
                                intent!!.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                                baseContext.startActivity(intent)
                            } catch (e: Exception) {
                                val url = "market://details?id=com.evdanix.duiaapp"
                                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                startActivity(intent)
                            }
                        })
            }
        } else {
            // URLs without a braced JSON are loaded in the same WebView, which triggers
            // onPageStarted and onPageFinished as usual.
            webView.loadUrl(url)
        }
    }
    var mOnWxPayResultBroadCast: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // A missing extra gives -1, which is handled as a failure. Codes other than -2, 0 and
            // -1 are ignored.
            val code: Int? = intent?.getIntExtra("_wxapi_baseresp_errcode",-1)
            val toastStr: String
            when (code) {
                -2 -> {
                    toastStr = "支付取消"
                    DuiaToastUtil.show(context, toastStr)
                }
                0 -> {
                            // Success builds a urlType "5" URL from the user id, password, device
                            // id and orderId, reopens this activity on it, and closes the current
                            // one.
                            val paystatus = WapLoginFree().apply {
                                appType = AppTypeHelper.APP_TYPE
                                orderId = this@WebviewNologinActivity.orderId
                                urlType = "5"
                                xnNum = 1     //小能座席
                            }
                            val newUrl = WapJumpUtils.getWapUrl(
                                    UserHelper.USERID,
                                    UserHelper.PASSWORD,
                                    "",
                                    DeviceUniqueIdUtil.getDeviceId(),
                                    "5", paystatus
                            )
                            val intent = Intent(this@WebviewNologinActivity , WebviewNologinActivity::class.java)
                            intent.putExtra(WebviewNologinActivity.FIRSTURL, newUrl)
                            startActivity(intent)
                            finish()
                        }
                -1 -> {
                            payFailed()
                        }
            }
        }
    }
    /**
     * Builds a urlType "6" URL with the two-argument getWapUrl, then replaces this activity with a
     * new one that loads it. It is shared by WX code -1 and unknown handler statuses.
     */
    fun payFailed(){
        val paystatus = WapLoginFree().apply {
            appType = AppTypeHelper.APP_TYPE
            orderId = this@WebviewNologinActivity.orderId
            urlType = "6"
            xnNum = 1     //小能座席
        }
        UserHelper.USERID
        UserHelper.PASSWORD
        val newUrl = WapJumpUtils.getWapUrl("6", paystatus)
        val intent = Intent(this@WebviewNologinActivity , WebviewNologinActivity::class.java)
        intent.putExtra(firstUrlKey, newUrl)
        startActivity(intent)
        finish()
    }

    /**
     * Created while the activity is being built, so messages are handled on the thread that built
     * it.
     */
    @SuppressLint("HandlerLeak")
    private val handler = object : Handler() {

        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // 支付结果
                1 -> {
                    // Message 1 carries the raw payment result string, which PayResult parses to
                    // get resultStatus.
                    val resultp = msg.obj as String
                    val payResult =
                            PayResult(resultp)
                    val resultStatus = payResult.resultStatus
                    when {
                        // "9000" leads to the same urlType "5" success page as WX code 0.
                        TextUtils.equals(resultStatus, "9000") -> {
                            Toast.makeText(
                                    this@WebviewNologinActivity,
                                    "支付成功",
                                    Toast.LENGTH_SHORT
                            ).show()
                            // 跳转购买成功页面
                            val paystatus = WapLoginFree().apply {
                                appType = AppTypeHelper.APP_TYPE
                                orderId = this@WebviewNologinActivity.orderId
                                urlType = "5"
                                xnNum = 1     //小能座席
                            }
                            val newUrl = WapJumpUtils.getWapUrl(
                                    UserHelper.USERID,
                                    UserHelper.PASSWORD,
                                    "",
                                    DeviceUniqueIdUtil.getDeviceId(),
                                    "5", paystatus
                            )
                            val intent = Intent(this@WebviewNologinActivity , WebviewNologinActivity::class.java)
                            intent.putExtra(WebviewNologinActivity.FIRSTURL, newUrl)
                            startActivity(intent)
                            finish()
                        }
                        // "8000" and "6001" only show a toast and stay on the page; any other
                        // status shows a failure toast and goes to payFailed.
                        TextUtils.equals(resultStatus, "8000") -> Toast.makeText(
                                this@WebviewNologinActivity,
                                "支付结果确认中",
                                Toast.LENGTH_SHORT
                        ).show()
                        TextUtils.equals(resultStatus, "6001") -> Toast.makeText(
                                this@WebviewNologinActivity,
                                "支付取消",
                                Toast.LENGTH_SHORT
                        ).show()
                        else -> {
                            Toast.makeText(
                                    this@WebviewNologinActivity,
                                    "支付失败",
                                    Toast.LENGTH_SHORT
                            ).show()
                            payFailed()
                        }
                    }
                }
                // 检查结果
                2 -> {
                    // Message 2 only shows msg.obj in a toast.
                    Toast.makeText(
                            this@WebviewNologinActivity, "检查结果为：" + msg.obj,
                            Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }
}
