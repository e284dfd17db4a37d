/*
 * Builds the URLs and intents that take the user from ads and links into the app's screens and web
 * pages. The URL helpers add a missing scheme prefix and append login certificates, the scheme
 * helpers form and fire implicit VIEW intents, and the two ad dispatchers map an ad's adType to a
 * target, each with its own number codes. Launchers that may receive a non-Activity context add
 * FLAG_ACTIVITY_NEW_TASK. Login state is read from UserHelper and LoginUserInfoHelper, and some ad
 * types send a logged-out user to the login screen instead.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ToastUtils
import com.evdanix.bang.utils.WXLaunchMini
import com.evdanix.duiabang.living.LivingAdvWebview
import com.evdanix.duiabang.mainpage.BigImageViewActivity
import com.evdanix.duiabang.mainpage.StartsChangeJiFenActivity
import com.evdanix.duiabang.mainpage.StartsRankNotifyActivity
import com.evdanix.duiabang.mainpage.model.LearnModel
import com.evdanix.duiabang.mainpage.ui.maintabfragments.HottestFragment
import com.evdanix.duiabang.receive.VideoReceiver
import com.evdanix.duiabang.view.ZhiboListActivity
import com.evdanix.duiabang.webivew.WebViewActivity
import com.evdanix.duiabang.webivew.WebviewNologinActivity
import com.evdanix.duiabang.webivew.promotion.PromotionWebviewActivity
import com.evdanix.duiabang.webivew.view.WebViewRichActivity
import com.evdanix.duiba.R
import com.evdanix.duiba.base_core.global.config.AppTypeHelper
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.base_core.kt.ext.DelegatesExt
import com.evdanix.duiba.base_core.kt.ext.toIntNoException
import com.evdanix.duiba.base_core.kt.ext.toLongNoException
import com.evdanix.duiba.duiabang_core.bean.HottestAdvertiseInfo
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity
import com.evdanix.library.duia_utils.DeviceUniqueIdUtil
import com.evdanix.library.duia_utils.NoPasswordLoginUtil
import com.evdanix.library.duia_utils.StringUtil
import com.evdanix.videotransfer.VideoTransferHelper
import com.evdanix.videotransfer.entity.VideoCustomController
import com.evdanix.xntongji.XnTongjiUtils
import com.umeng.analytics.MobclickAgent
import duia.duiaapp.login.core.helper.LoginUserInfoHelper
import org.jetbrains.anko.startActivity
import org.json.JSONException
import pay.freelogin.WapJumpUtils
import pay.freelogin.WapLoginFree

/**
 * 检查是不是以http头开始.
 */
fun checkStartHttpUrl(url: String): String {
    // The buffer is used only when a prefix is needed; a URL that already has a scheme is returned
    // as the same string.
    return StringBuffer().let {
        if (url.startsWith("http://") || url.startsWith("https://"))
            url
        else
            it.append("https://").append(url).toString()
    }
}

/**
 * 为所有从H5 webview打开的url,添加登录信息
 */
fun formatBannerUrl(context: Context,
                    userId : Int,
                    password: String,
                    url    : String): String {
    // The context parameter is not read; the result depends only on url, password and userId.
    val buffer = StringBuffer()
    buffer.append(checkStartHttpUrl(url))

    // An empty password means no login certificates are added, so only the scheme-checked URL is
    // returned.
    if (!TextUtils.isEmpty(password)) {
        buffer.apply {
            if (!url.contains("?"))       append("?")
            else                            append("&")
            // The certificates are built from the user id, the password and the current app type.
            append(NoPasswordLoginUtil.getLoginCertificates(userId, password, AppTypeHelper.getAPP_TYPE())) }
    }
    return buffer.toString()
}

// 论坛详情
@SuppressLint("MissingPermission")
@Throws(JSONException::class)
fun formatForumDetailUrl(userId: Int, password: String, skuId: Int, comId: Int, deviceId: String): String =
        StringBuffer().append(HttpUrlUtils.duiaNoLoginUrl)
            .append("?")
            .append(PayUrls.getUcertificate(userId, password, deviceId))
            .append("&")
            .append(PayUrls.getPcertificate(skuId, 2, comId))
            .toString()

// wap出现的商品 list
fun formatGoodsListUrl(userId: Int, password: String, skuId: Int, comId: Int, deviceId: String): String =
        StringBuffer().append(HttpUrlUtils.duiaNoLoginUrl)
            .append("?")
            .append(NoPasswordLoginUtil.getLoginCertificatesTest(userId,password,skuId, comId, deviceId, 1))
            .toString()

/**
 * Produces "<SCHEME_LAUNCH>://<appType>.<simpleClassName>". Both overloads build the same string;
 * this one also takes a Context.
 */
fun getBaseSchemeDataUri(context: Context, simpleClassName: String): String {
    return StringUtil.appendStrings(
            SchemeConfig.SCHEME_LAUNCH,
            "://",
            AppTypeHelper.getAPP_TYPE(),
            ".",
            simpleClassName)
}

/**
 * Same result as the overload above, built with plain string concatenation.
 */
fun getBaseSchemeDataUri(simpleClassName: String): String {
    return SchemeConfig.SCHEME_LAUNCH + "://" + AppTypeHelper.getAPP_TYPE() + "." + simpleClassName
}

/**
 * Starts whatever activity declares an intent filter for the given data URI.
 */
fun jumpCetPublicSchemeActivity(activity: Context, dataUriStr: String) {

    val scheme = Intent()
    // The data URI, typically built by getBaseSchemeDataUri, is what the system matches against
    // the declared scheme and host.
    scheme.data = Uri.parse(dataUriStr)
    scheme.addCategory(Intent.CATEGORY_DEFAULT)
    // With both DEFAULT and BROWSABLE categories, only activities whose filters list both
    // categories can match.
    scheme.addCategory(Intent.CATEGORY_BROWSABLE)
    scheme.action = Intent.ACTION_VIEW

    // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK makes
    // Android throw, so the flag is added in that case.
    if (activity !is Activity) {
        scheme.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    }

    // When no activity handles the URI, the error is printed, reported to the analytics agent and
    // logged, and nothing is launched.
    try {
        activity.startActivity(scheme)
    } catch (e: ActivityNotFoundException) {
        e.printStackTrace()
        MobclickAgent.reportError(activity.applicationContext, e)
        com.tencent.mars.xlog.Log.e("scheme launch", e.message)
    }

}

fun jumpLivingSDK(ctx: Context,
                  startTime: String,
                  endTime: String,
                  liveId:String,
                  liveType: Int,
                  title: String,
                  liveStatus: Int) {
}


fun jumpStarRankActivity(context: Context?)
{
    // A null context means nothing happens.
    context?.run()
    {
        // The preference key is per user: STARSRANK followed by the current user id, with 0 as the
        // default when the key was never written.
        var starsJifen by DelegatesExt.preference(this, PreferenceKeys.STARSRANK + LoginUserInfoHelper.getInstance().getUserId(), 0)
        // A positive stored value opens the star rank web page with the group id, user id and app
        // type as query parameters. Zero or a negative value opens the notice screen instead.
        if (starsJifen > 0) {
            WebViewActivity.jumpWebViewUtilActivity(this, HttpUrlUtils.baseUrl_APP + "g-p/duiba/starRank?gid=" + SkuHelper.getGROUP_ID() + "&uid=" + LoginUserInfoHelper.getInstance().getUserId() + "&appType=" + AppTypeHelper.getAPP_TYPE(), getString(R.string.learn_xqph), false, "", 2)
        }else{
            val intent = Intent(this, StartsRankNotifyActivity::class.java)
            // Adds FLAG_ACTIVITY_NEW_TASK only for non-Activity contexts, as in the other
            // launchers.
            if (this !is  Activity){
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            this.startActivity(intent)
        }
    }
}


fun jumpStartsJiFenActivity(context: Context)
{
    // Unlike the other launchers, this sets no FLAG_ACTIVITY_NEW_TASK, so callers pass an Activity
    // context.
    context.startActivity(Intent(context,StartsChangeJiFenActivity::class.java))
}


fun jumpVideoPlayActivity(context: Activity,lectureId: Int, courseId: Int,
                       videoName: String) {
    // Creates any app-specific external storage directories that do not exist yet. The loop skips
    // null entries, which the platform returns for storage that is not currently available.
    val dirs = ContextCompat.getExternalFilesDirs(context, "")
    for (dir in dirs) {
        if (dir != null && !dir.exists()) {
            dir.mkdirs()
        }
    }
    MemberLevelUtils.getSkuId(ApplicationHelper.mAppContext)
    // Only courseId and lectureId are set on the controller. The video player is then opened
    // through the transfer helper.
    val videoParams = VideoCustomController()
    videoParams.courseId = courseId
    videoParams.lectureId = lectureId


    VideoTransferHelper.getInstance().gotoVideoPlay( videoParams )
}

fun jumpZhiBoListActivity(activity: Context) {
    // Sets a shared static flag on HottestFragment before the list screen opens. This function
    // only ever sets it to true.
    HottestFragment.isTozhibolist = true
    activity.startActivity<ZhiboListActivity>()
}

/**
 * Routes a main page ad to its target by adType. Codes outside 0–10 fall through and do nothing.
 */
fun mainFragmentAdvToDetail(context:Activity, advinfo: HottestAdvertiseInfo){
    var model = LearnModel()
    MobclickAgent.onEvent(context, SkuHelper.getGROUP_ID().toString() + "lunbo")

    when (advinfo.adType) {
        0 -> {
            // adVal is converted to a long topic id with toLongNoException before the topic opens.
            TopicDetailActivity.open(context, advinfo.adVal.toLongNoException())
        }
        1 -> {

            // A new serial number, derived from the current time in milliseconds, is stored in the
            // shared static field first. This order matters because the tongJi call below reads
            // that field.
            CustomerServiceHelper2.NEWEST_CUSTOMER_SERVICE_SERIAL_NUMBER =
                    XnTongjiUtils.getSerialNumber(context, System.currentTimeMillis().toString())

            CustomerServiceHelper2().apply {
                tongJi("home_page",
                        "c_lbtggxn_consult",
                        CustomerServiceHelper2.NEWEST_CUSTOMER_SERVICE_SERIAL_NUMBER)
            }

            startXiaoNengActivity(context, true)
        }
        // Opens adVal as a web page, with the ad image as the share picture and mode code 6.
        2 -> WebViewActivity.jumpWebViewUtilActivity(context, advinfo.adVal, "", true, advinfo.adImgUrl, 6)
        // adVal is converted to an int id here, unlike the long used for topics.
        3 -> startForumDetailWebviewActivity(context, "", advinfo.adImgUrl, advinfo.adVal.toIntNoException())
        4 -> {  //电台
            // Types 4, 5 and 6 all open a topic detail and differ only in the type label passed
            // along.
            TopicDetailActivity.open(context,advinfo.adVal.toLongNoException(),context.getString(com.evdanix.bang.R.string.lt_topic_type_diantai))
        }
        5 -> {   //'资讯'
            TopicDetailActivity.open(context,advinfo.adVal.toLongNoException(),context.getString(com.evdanix.bang.R.string.lt_topic_type_zixun))
        }
        6 -> {   //'活动'
            TopicDetailActivity.open(context,advinfo.adVal.toLongNoException(),context.getString(com.evdanix.bang.R.string.lt_topic_type_huodong))
        }
        7->{
            startForumListWebviewActivity(context)
        }
        8 -> {
            WapJumpUtils.jumpToBookDetail(context,advinfo.adVal,"")
        }
        9 -> {
            // A null adVal skips the launch.
            advinfo.adVal?.run { PromotionWebviewActivity.startPromotionWeb(context, this) }
        }
        10 -> {
            // Type 10 behaves like type 9 for a logged-in user. A logged-out user is sent to the
            // login screen and no promotion page opens.
            if (LoginUserInfoHelper.getInstance().isLogin())
            {
                advinfo.adVal?.run { PromotionWebviewActivity.startPromotionWeb(context, this) }
            }else{
                UserHelper.startDuiaLoginActivity(context,"","")
            }
        }
    }
}


//我的位置banner
fun mineFragmentAdvToDetail(context: Activity, advinfo: HottestAdvertiseInfo) {
    // Routes a mine page ad by adType. These codes differ from mainFragmentAdvToDetail: 1 here
    // opens the live ad web view, while 4 starts the tongJi and customer service flow. Unknown
    // codes show a toast.
    val model=LearnModel()
    MobclickAgent.onEvent(context, SkuHelper.getGROUP_ID().toString() + "lunbo")

    when (advinfo.adType) {
        1 -> {
            // The live ad screen gets the ad id, current SKU and slogan. The image URL and url
            // extras are empty and datatype is 6.
            val intent = Intent(context, LivingAdvWebview::class.java)
            intent.putExtra("from", "tiku")
            intent.putExtra("htmlID", advinfo.id)
            intent.putExtra("sku", SkuHelper.getSKU_ID_CURRENT())
            intent.putExtra("title", advinfo.slogan)
            intent.putExtra("imgurl", "")
            intent.putExtra("url", "")
            intent.putExtra("datatype", 6)
            context.startActivity(intent)
        }
        2 -> startForumDetailWebviewActivity(context, "", advinfo.adImgUrl, advinfo.adVal.toIntNoException())
        3->{
            startForumListWebviewActivity(context)    //论坛
        }

        4 -> {
            CustomerServiceHelper2.NEWEST_CUSTOMER_SERVICE_SERIAL_NUMBER =
                    XnTongjiUtils.getSerialNumber(context, System.currentTimeMillis().toString())


            CustomerServiceHelper2().apply {
                tongJi("home_page",
                        "c_lbtggxn_consult",
                        CustomerServiceHelper2.NEWEST_CUSTOMER_SERVICE_SERIAL_NUMBER)
            }

            startXiaoNengActivity(context, true)
        }

        6 -> {
            // startsWith("http") also matches "https", so any absolute web URL uses the plain web
            // view with mode 2. Other values go to the rich web view with mode 6. A null slogan
            // becomes an empty title.
            if (!advinfo.adVal.startsWith("http")) {
                WebViewRichActivity.jumpWebViewUtilActivity(context, advinfo.adVal, advinfo.slogan ?: "", true, advinfo.adImgUrl, 6)
            } else {
                WebViewActivity.jumpWebViewUtilActivity(context, advinfo.adVal, advinfo.slogan ?: "", false, advinfo.adImgUrl, 2)
            }
        }

        7 -> {
            // Launches the mini program given by originalId and adVal only for a logged-in user;
            // otherwise it opens the login screen.
            if (LoginUserInfoHelper.getInstance().isLogin()) {
                WXLaunchMini.launchMiniProgram(context, advinfo.originalId, advinfo.adVal)
            } else {
                UserHelper.startDuiaLoginActivity(context, "", "")
            }
        }

        9->{
            WapJumpUtils.jumpToBookDetail(context,advinfo.adVal,"")
        }

        10 -> {
            // Opens the promotion screen with no URL extra, unlike types 11 and 12, which pass
            // adVal.
            var intent=Intent(context,PromotionWebviewActivity::class.java)
            context.startActivity(intent)
        }

        11 -> {
            advinfo.adVal?.run { PromotionWebviewActivity.startPromotionWeb(context, this) }
        }

        12 -> {
            if (LoginUserInfoHelper.getInstance().isLogin())
            {
                advinfo.adVal?.run { PromotionWebviewActivity.startPromotionWeb(context, this) }
            }else{
                UserHelper.startDuiaLoginActivity(context,"","")
            }
        }

        14->{
            BigImageViewActivity.Launcher.apply {

                // originalId must be non-null here, since the !! throws otherwise. When
                // contentParam is null or empty, adVal is passed in its place, so the same value
                // fills both the first and the fourth arguments.
                if (!TextUtils.isEmpty(advinfo.contentParam)){
                    startBigImageViewActivity(context,
                            advinfo.adVal,
                            advinfo.originalId!!,
                            advinfo.contentParam!!,
                            advinfo.title
                    )
                }else{
                    startBigImageViewActivity(context,
                            advinfo.adVal,
                            advinfo.originalId!!,
                            advinfo.adVal,
                            advinfo.title
                    )
                }

            }
        }
        else -> {
            // Reached for 5, 8, 13 and any code above 14, which have no target on this page.
            ToastUtils.showShort("暂不支持跳转类型 ")
        }
    }
}


/**
 * 带登录信息打开 webview, 打开前清除 cookie
 */
fun startBannerWebviewActivity(context: Context, shareUrl: String, sharePicUrl: String) {

    var userId = UserHelper.USERID
    var password = UserHelper.PASSWORD
    // The login certificates are added to the URL before the cookies are cleared.
    val url = formatBannerUrl(context, userId, password,shareUrl)

    // Removes all WebView cookies and syncs, so the page starts with no earlier session and relies
    // only on the login details in the URL.
    CookieSyncManager.createInstance(context)
    val cookieManager = CookieManager.getInstance()
    cookieManager.removeAllCookie()
    CookieSyncManager.getInstance().sync()
   // The intent is built on the application context. The unformatted shareUrl is passed as the
   // share URL, while FIRSTURL carries the URL with the certificates.
   val intent = Intent(context.applicationContext, WebviewNologinActivity::class.java)
   intent.apply {
       putExtra(WebviewNologinActivity.FIRSTURL, url)
       putExtra(WebviewNologinActivity.SHAREURL, shareUrl)
       putExtra(WebviewNologinActivity.SHAREPICURL, sharePicUrl)
   }
    if (context !is Activity) {
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    }
    context.startActivity(intent)
}

 @SuppressLint("MissingPermission")
 fun startForumDetailWebviewActivity(context: Context, shareUrl: String, sharePicUrl: String,comId:Int) {

     // Sets up the login-free WAP request: app type, comId as a string, url type "2" and count 1.
     // getWapUrl then combines it with the stored user id, password and device id.
     var wapLoginFree = WapLoginFree()
     wapLoginFree.setAppType(AppTypeHelper.getAPP_TYPE())
     wapLoginFree.setComId(comId.toString())
     wapLoginFree.setUrlType("2")
     wapLoginFree.setXnNum(1)
     var userId = UserHelper.USERID
     var password = UserHelper.PASSWORD
     var url: String = WapJumpUtils.getWapUrl(userId, password, "", DeviceUniqueIdUtil.getDeviceId(),"2",wapLoginFree)



     val intent = Intent(context.applicationContext, WebviewNologinActivity::class.java)
     intent.run {
         putExtra(WebviewNologinActivity.FIRSTURL, url)
         // Adds FLAG_ACTIVITY_NEW_TASK only for non-Activity contexts, before the activity starts.
         if (context !is Activity) {
             flags = Intent.FLAG_ACTIVITY_NEW_TASK
         }
         context.startActivity(this)
     }

 }
@SuppressLint("MissingPermission")
fun startForumListWebviewActivity(context: Context) {
    // Delegates to jumpToGoodsList with the current SKU id and an empty third argument.
    WapJumpUtils.jumpToGoodsList(context, SkuHelper.getSKU_ID_CURRENT(), "")
}
@SuppressLint("MissingPermission")
fun startGoodsListWebviewActivity(context: Context, shareUrl: String, sharePicUrl: String,goodsType: Int) {
    // Passes the current SKU id, fixed source strings and the VideoReceiver simple class name. The
    // shareUrl, sharePicUrl and goodsType parameters are not used.
    WapJumpUtils.jumpToGoodsList(context, SkuHelper.getSKU_ID_CURRENT(), "video_index","huawei",VideoReceiver::class.java.simpleName,false)
}

/**
 * The user asked to log in from a screen but is logged in already: says so.
 */
fun alreadyLogin(context: Context) {
    ToastUtils.showShort("您已登录")
}
