/*
 * Shows one forum topic as a remote web page inside a web view and adds a native bar underneath
 * for reply, praise, collect, share, gift and join actions. The companion launcher builds the
 * intent; handleView reads its extras and wires the web view clients, the JS bridge and the
 * refresh layout; business then loads the URL. When the topic page finishes loading, getStatuBar
 * asks the page for its first reply page through JavaScript and asks the presenter for the topic
 * details. Those details arrive in onTopicDetailJsAllContentComplete, which fills the bottom bar.
 * The cached mTopicDetailAllContent is then read by clicks, scroll callbacks and EventBus
 * handlers, and reLoadWapPage resets the one-shot load flag and the reply cursor before each
 * reload.
 */
package com.evdanix.duiba.luntan.topicdetail.view

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.PixelFormat
import android.graphics.drawable.AnimationDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.collection.ArrayMap

import cn.sharesdk.framework.Platform
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback
import cn.sharesdk.wechat.friends.Wechat

import com.badoo.mobile.util.WeakHandler
import com.blog.www.guideview.GuideBuilder
import com.evdanix.duiba.base_core.eventbus.LoginSuccessEvent
import com.evdanix.duiba.base_core.global.config.AppTypeHelper
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.base_core.global.config.CustomerServiceHelper
import com.evdanix.duiba.base_core.global.config.ShareHelper
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.base_core.http.OnCompleteListenner
import com.evdanix.duiba.base_core.kt.ext.DelegatesExt
import com.evdanix.duiba.base_core.kt.ext.toIntNoException
import com.evdanix.duiba.base_core.kt.ext.toLongNoException
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.duiabang_core.baseui.WebViewUtilActivity
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.duiba.duiabang_core.utils.ViewClickUtils
import com.evdanix.duiba.duiabang_core.view.IconFontTextView
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.giftgiving.entity.GiftGivingSuccessEvent
import com.evdanix.duiba.luntan.giftgiving.view.GiftGivingBottomSheetDialog
import com.evdanix.duiba.luntan.http.ForumHttpServer
import com.evdanix.duiba.luntan.sendtopic.ui.activity.SendTopicActivity
import com.evdanix.duiba.luntan.topicdetail.entity.TopicDetailAllContent
import com.evdanix.duiba.luntan.topicdetail.entity.TopicDetailObject
import com.evdanix.duiba.luntan.topiclist.entity.EventBusCancelCollectSuccess
import com.evdanix.duiba.luntan.topiclist.entity.EventBusDianTaiLessonedSuccess
import com.evdanix.duiba.luntan.topiclist.entity.EventBusJoinHuoDongSuccess
import com.evdanix.duiba.luntan.topiclist.entity.EventBusReplySuccess
import com.evdanix.duiba.luntan.topiclist.entity.EventBusViewSuccess
import com.evdanix.duiba.luntan.topiclist.entity.TopicSpecial
import com.evdanix.library.duia_utils.DuiaToastUtil
import com.evdanix.library.duia_utils.NetWorkUtils
import com.evdanix.library.duia_utils.ScreenUtil
import com.evdanix.library.duia_utils.SystemUtils
import com.evdanix.library.share.ShareSdkUtil
import com.evdanix.onlineconfig.api.OnlineConfigAgent
import com.example.liangchi.animation.TopicDetailScaleTextView
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.tencent.mars.xlog.Log
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.CookieManager
import com.tencent.smtt.sdk.CookieSyncManager
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

import kotlinx.android.synthetic.main.lt_activity_topic_detail.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import unnamed.LoginDialogHelper
import unnamed.PlayingState
import unnamed.NumberFormatUtil
import unnamed.AppContextHolder
import unnamed.HtmlTextUtils
import unnamed.TopicReplyCache
import unnamed.LunTanTopicApi
import unnamed.GuideComponent
import unnamed.LoginStateHelper
import unnamed.TopicUrlParser
import unnamed.DianTaiGiftHelper
import unnamed.ViewClickListener
import unnamed.TopicDetailPresenter

/**
 * Acts as the view for TopicDetailPresenter and also receives scroll callbacks from the custom web
 * view, so most overrides are either presenter callbacks or scroll and touch hooks.
 */
class TopicDetailActivity : BaseActivity(), TopicDetailView, ScrollListennerWebView.WebViewScrollCallback{
    /**
     * Holds the intent extra keys, request codes and shared open overloads, so callers can start
     * this screen without building the intent themselves.
     */
    companion object TopicDetailLauncher{
        val TOPIC_ID = "topicId"
        val TOPIC_TYPE_NAME = "topicTypeName"
        val TOPIC_EXE_TI_ID = "topicExeTiId"
        val TOPIC_EXE_TI_NO = "topicExeTiNo"
        /**
         * Marks a topic that is not a LiaoYiLiao topic; isLiaoYiLiaoTopic is true only for ids
         * above zero.
         */
        val TOPIC_EXE_TI_ID_DEFAULT = -1L
        val TOPIC_EXE_TI_NO_DEFAULT = 1
        val TOPIC_FIRST_URL = "topicFirstPicUrl"
        val SOURCE_FROM = "from"
        /**
         * Passed as the from extra by openComment; showGuideView compares mFrom with it to open
         * the reply editor once, by itself.
         */
        val TO_REPLY = 101
        val ACTIVITY_STATUS = "activity_status"   //活动状态
        /**
         * 1001 + 1 = 1002 is the result code the reply editor must return; 1001 + 2 = 1003 is the
         * request code it is started with. Both must match in onActivityResult.
         */
        val REPLY_SUCCESS_RESULT_CODE = 1001 + 1
        val REPLY_SUCCESS_REQUEST_CODE = 1001 + 2

        /**
         * Process-wide value that onStop resets to 0 when this screen finishes.
         */
        var S_LAST_DIAN_TAI_LESSON_NUM = 0
        /**
         * Inside the activity's own methods, the instance mFrom field declared below shadows this
         * one, and it is the instance field that those methods read and write.
         */
        var mFrom = -1

        /**
         * Forwards with an empty first picture URL to the overload below.
         */
        fun open(context: Context?, topicId: Long, topicTypeName: String? = "") {
            open(context, topicId, topicTypeName, "")
        }

        fun open(context: Context?, topicId: Long, topicTypeName: String? = "",firstPicUrl:String? = "") {
            // Uses -1 as the exe ti id and 1 as the exe ti no, which are the same values as the
            // defaults, and -1 for both from and activity status.
            open(context,topicId,-1,1,topicTypeName,firstPicUrl,-1,-1)
        }

        fun open(context: Context?, topicId: Long, topicTypeName: String?, from: Int, firstPicUrl: String?) {
            if (context == null) {
                return
            }
            open(context, topicId, TOPIC_EXE_TI_ID_DEFAULT, TOPIC_EXE_TI_NO_DEFAULT, topicTypeName, firstPicUrl, from, -1)
        }

        fun open(context: Context?, topicId: Long, topicTypeName: String?, firstPicUrl: String?, activityStatus: Int) {
            if (context == null) {
                return
            }
            open(context, topicId, TOPIC_EXE_TI_ID_DEFAULT, TOPIC_EXE_TI_NO_DEFAULT, topicTypeName, firstPicUrl, TOPIC_EXE_TI_NO_DEFAULT, activityStatus)
        }

        /**
         * All the shorter overloads end here. It returns silently on a null context and stores
         * every argument as an extra, which handleView reads back under the same keys.
         */
        fun open(context: Context?, topicId: Long, topicExeTiId: Long, topicExeTiNo: Int, topicTypeName: String?,firstPicUrl: String?,from: Int,activityStatus: Int) {
            if (context == null) {
                return
            }
            val intent = Intent(context, TopicDetailActivity::class.java)
            // A non-Activity context has no task to start the activity in, so Android needs
            // FLAG_ACTIVITY_NEW_TASK in that case.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(TOPIC_ID, topicId)
            intent.putExtra(TOPIC_TYPE_NAME, topicTypeName)
            intent.putExtra(TOPIC_EXE_TI_ID, topicExeTiId)
            intent.putExtra(TOPIC_EXE_TI_NO, topicExeTiNo)
            intent.putExtra(TOPIC_FIRST_URL,firstPicUrl)
            intent.putExtra(SOURCE_FROM, from)
            intent.putExtra(ACTIVITY_STATUS, activityStatus)
            context.startActivity(intent)
        }

        /**
         * Opens the topic with from = TO_REPLY, so the reply editor opens by itself once the guide
         * has already been seen.
         */
        fun openComment(context: Context?, topicId: Long, topicTypeName: String? = "") {
            open(context,topicId,-1,1,topicTypeName,"",TO_REPLY,-1)
        }
    }

    /**
     * Created in handleView and registered as "supportJs". It also holds the reply paging cursor
     * (mReplyListSt, mReplyListMid) that both reply JS calls send.
     */
    var topicDetailWebViewJsInterface: TopicDetailJsInterface? = null
    /**
     * Null until the presenter delivers details. Every click handler and scroll hook reads it
     * through ?. and does nothing while it is null.
     */
    var mTopicDetailAllContent: TopicDetailAllContent? = null

    /**
     * Delegated to DelegatesExt.preference under the key "alreadyshowGuideView" with default
     * false. showGuideView sets it to true after showing the guide once.
     */
    var alreadyshowGuideView: Boolean by DelegatesExt.preference(AppContextHolder.getContext(), "alreadyshowGuideView", false)
    var isClickGoToDianTaiPlayPage = false
    /**
     * When true, onScrollChanged and onPageTop return at once, so the reply button and the xn_sdv
     * animator stay as they are.
     */
    override var positiveSequenceInReverseIng = false
    /**
     * One-shot guard for getStatuBar. It is set on the first finished topic-link load and cleared
     * only by reLoadWapPage.
     */
    var mAleadyTopicLinkFirstLoadProgress100Url = false
    var mTopicTypeName: String? = null
    var mXiaoNengObjectAnimator: ObjectAnimator? = null
    /**
     * Tracks whether the slide animator is in its forward state, so that scrolling starts it only
     * once and reaching the top reverses it only once.
     */
    var mXiaoNengObjectAnimatorStarted = false
    /**
     * The URL of the last failed load; the retry action of the empty state loads it again.
     */
    var mLoadFailLink: String? = null
    var mAniDraw: AnimationDrawable? = null
    /**
     * Counts calls to showGuideView; only the first call does any work.
     */
    var showGuideViewCallNum = 0
    /**
     * Starts at 20 and is replaced in init by the online config value.
     */
    var mDismissLoaddingInTheWebViewProgress = 20
    var mTopicId = -1L
    var mTopicExeTiId = TOPIC_EXE_TI_ID_DEFAULT
    var mTopicExeTiNo = TOPIC_EXE_TI_NO_DEFAULT
    var mFirstTopicDetailWapPageUrl = ""
    val mainThreadWeakHandler = WeakHandler() //将弱引用handler作为Activity的内部变量，随着Activity的生命周期而立即失效
    var mFrom = -1
    var mtopicFirstPicUrl: String? = ""
    private var activityStatus = -1
    /**
     * Created during construction with this activity as its view. The click handlers call it
     * through !! and assume it is still set.
     */
    var mTopicDetailPrecenter: TopicDetailPresenter? = TopicDetailPresenter(this)
    init {
        // Passes the current value 20 as the fallback for toIntNoException, so a config value that
        // is missing or not numeric keeps 20.
        mDismissLoaddingInTheWebViewProgress = OnlineConfigAgent.getInstance().getConfigParams(ApplicationHelper.mAppContext,"dismissLoaddingInTheWebViewProgress").toIntNoException(mDismissLoaddingInTheWebViewProgress)
    }

    /**
     * Tells the custom web view layout to ignore touches until resumeBanTouchEvent clears the
     * flag.
     */
    override fun banTouchEvent() {
        lt_activity_topic_detail_reply_layout_wv_layout?.setmIsBanTouchScreen(true)
    }

    /**
     * Relies on handleView having already copied the topic type name from the intent into
     * mTopicTypeName.
     */
    override fun business() {
        initUI(mTopicTypeName)
    }

    /**
     * Dispatches on the clicked view instance. The back and xn_sdv views are bound in handleView;
     * the others are bound only after topic details arrive.
     */
    override fun click(view: View) {
        when (view) {
            lt_topic_detail_tool_bar_back_itv -> {
                onBackPressed()
            }
            lt_activity_topic_detail_xn_sdv -> {
                val intent = Intent()
                // The action is built from this app's package name, and setPackage limits delivery
                // to receivers in this package.
                intent.action = "$packageName.topicdetail.collect.information.open.xiaoneng"
                intent.setPackage("$packageName")
                sendBroadcast(intent)
            }
            lt_activity_topic_detail_reply_count_tv -> {
                // Replying needs replyStatus "1". Any other value, or details that have not loaded
                // yet, only shows a toast.
                if (mTopicDetailAllContent?.replyStatus != "1") {
                    showToast(getString(R.string.lt_click_comment_not_ban_toast))
                    return
                }
                // A user id of 0 or less means not logged in. The code broadcasts a request for
                // the login dialog, tagged with a source string, and stops.
                if (UserHelper.USERID <= 0) {
                    LoginDialogHelper().sendBroadShowLoginDialog(applicationContext, "r_plzc_bbsregister")
                    return
                }
                val isSpecial = getIsSpecialTopic(getTopicTypeName())
                // LiaoYiLiao topics also pass the exe ti number and id. Both branches use
                // REPLY_SUCCESS_REQUEST_CODE so that onActivityResult can detect a successful
                // reply.
                if(!isLiaoYiLiaoTopic()){
                    SendTopicActivity.open(this@TopicDetailActivity, 3, isSpecial, REPLY_SUCCESS_REQUEST_CODE, mTopicId,LunTanTopicApi.CONSTANTS.getHTTP_ACTION_TOPIC_REPLY_FIRID_DEFAULT())
                    overridePendingTransition(R.anim.abc_fade_in, 0)
                }else{
                    SendTopicActivity.open(this@TopicDetailActivity, 3, isSpecial, REPLY_SUCCESS_REQUEST_CODE, mTopicId,LunTanTopicApi.CONSTANTS.getHTTP_ACTION_TOPIC_REPLY_FIRID_DEFAULT(),mTopicExeTiNo,mTopicExeTiId)
                    overridePendingTransition(R.anim.abc_fade_in, 0)
                }

            }
            lt_activity_topic_detail_share_layout -> {
                // Sharing is turned off by a global flag, and the toast is then the only response.
                if (!ShareHelper.IS_NEAD_SHARE) {
                    DuiaToastUtil.show(applicationContext, R.string.lt_no_share_toast)
                    return
                }
                val topicTitle = mTopicDetailAllContent?.title
                // An empty or missing title ends the share with only a log line, because the title
                // is a required share field.
                if (TextUtils.isEmpty(topicTitle)) {
                    Log.e("TopicDetailActivity", "click 分享 topicTitle 为空")
                    return
                }
                val topicContent = mTopicDetailAllContent?.topicContent?.let {
                    val noHtmlString = HtmlTextUtils().deleteHTMLTag(it)
                    // Strips HTML tags and, for text longer than 500 characters, keeps
                    // substring(0, 499). A 600-character body therefore becomes its first 499
                    // characters.
                    if (noHtmlString.length > 500) noHtmlString.substring(0, 499) else noHtmlString
                }
                val content = mTopicDetailAllContent?.topicContent
                val isSpicialTopic = getIsSpecialTopic(getTopicTypeName())
                // Special topic types use a separate wap URL builder. The URL built here is the
                // public link that is shared, not the URL the web view loads.
                val topicDetailWapPageUrl: String = if (isSpicialTopic) {
                    ForumHttpServer.getTopicDetailSpicialWapUrl(mTopicId, SystemUtils.getDeviceId(), SkuHelper.GROUP_ID.toInt(), 1, 1, AppTypeHelper.APP_TYPE)
                } else {
                    ForumHttpServer.getTopicDetailGeneralWapUrl(mTopicId, SystemUtils.getDeviceId(), SkuHelper.GROUP_ID.toInt(), 1, 1, AppTypeHelper.APP_TYPE)
                }
                // Changes the share only for the WeChat platform, switching the isWeChat query
                // flag from 0 to 1 in titleUrl.
                val onShareContentCustomizeCallback = ShareContentCustomizeCallback { platform, paramsToShare ->
                    if (platform.name == Wechat.NAME) {
                        // 微信
                        val titleUrl = paramsToShare.titleUrl
                        paramsToShare.titleUrl = titleUrl.replace("&isWeChat=0", "&isWeChat=1")
                    }
                }
                // Turns the first picture URL passed in the intent into a complete URL; an empty
                // result falls through to the bundled icon.
                val topicFirstPicCompleteUrl = HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(mtopicFirstPicUrl)

                val backListener = object: ShareSdkUtil.ShareSdkBackListener {
                    override fun shareSdkBackOnError() {
                    }
                    override fun shareSdkBackOnComplete(platform: Platform?, i: Int, hashMap: HashMap<String, Any>?) {
                        // Only non-special topics record a successful share. A guest is recorded
                        // with user id "0".
                        if (!getIsSpecialTopic(getTopicTypeName())) {
                            mTopicDetailPrecenter?.shareSuccessAndRecord(mTopicId,(if(UserHelper.USERID>0)UserHelper.USERID else 0).toString(),1)
                        }
                    }
                }
                // A non-empty picture URL that does not end with .gif becomes the share image, and
                // the method returns. GIFs and missing pictures use R.drawable.bang_share_icon
                // below.
                if (!TextUtils.isEmpty(topicFirstPicCompleteUrl)) {
                    if (!topicFirstPicCompleteUrl!!.endsWith(".gif")) {
                        ShareSdkUtil.showShare(applicationContext, topicTitle, topicContent, topicDetailWapPageUrl, topicFirstPicCompleteUrl, backListener, onShareContentCustomizeCallback)
                        return
                    }
                }
                ShareSdkUtil.showShare(applicationContext, topicTitle, topicContent, topicDetailWapPageUrl, R.drawable.bang_share_icon, backListener, onShareContentCustomizeCallback)
            }
            lt_activity_topic_detail_praise_layout -> {
                mTopicDetailAllContent?.let {
                    // Sends the current praise state and count, parsed from the cached strings, to
                    // the presenter; clickZanSuccess later writes the new values back.
                    mTopicDetailPrecenter!!.click_lt_activity_topic_detail_praise_layout(TopicDetailObject.isPraiseWithIsPraise(it.isPraise.toIntNoException()), it.upNum.toIntNoException())
                }
            }
            lt_activity_topic_detail_collect_layout -> {
                // Collecting needs a login, and the login dialog request carries its own source
                // tag.
                if (UserHelper.USERID <= 0) {
                    LoginDialogHelper().sendBroadShowLoginDialog(applicationContext, "r_szzc_bbsregister")
                    return
                }
                mTopicDetailAllContent?.let {
                    // Sends the current collect state to the presenter; the result comes back
                    // through clickCollectSuccess.
                    mTopicDetailPrecenter!!.click_lt_activity_topic_detail_collect_layout(TopicDetailObject.isCollectWithIsCollect(it.isCollect.toIntNoException()))
                }
            }
            lt_activity_topic_detail_dashang_layout -> {
                if (UserHelper.USERID <= 0) {
                    LoginDialogHelper().sendBroadShowLoginDialog(applicationContext)
                    return
                }
                // The gift dialog needs both a login and a network connection. A successful gift
                // reloads the page through onGiftGivingSuccess.
                if(!NetWorkUtils.hasNetWorkConection(applicationContext)){
                    DuiaToastUtil.show(applicationContext,R.string.net_error)
                    return
                }
                GiftGivingBottomSheetDialog(this, mTopicId).show()
            }
            lt_activity_topic_detail_join_huodong_tv -> {
                if (UserHelper.USERID <= 0) {
                    LoginDialogHelper().sendBroadShowLoginDialog(applicationContext)
                    return
                }
                mTopicDetailAllContent?.let {
                    // Sends whether the user has already joined, parsed from the cached isJoin
                    // string; updateStatus later changes the button.
                    mTopicDetailPrecenter!!.click_lt_activity_topic_detail_join_huodong_tv(TopicSpecial.isJoinWithIsJoin(it.isJoin.toIntNoException()))
                }
            }
        }
    }

    /**
     * Keeps the cached isCollect string in step, so the next collect click sends the new state. An
     * EventBus event is posted only when collecting is undone.
     */
    override fun clickCollectSuccess(isCollect:Boolean) {
        mTopicDetailAllContent?.isCollect = if(isCollect) TopicDetailObject.IS_COLLECT_ALREADY_COLLECT.toString() else TopicDetailObject.IS_COLLECT_NO_COLLECT.toString()
        if(!isCollect) {
            EventBus.getDefault().post(EventBusCancelCollectSuccess(mTopicId))
        }
    }

    /**
     * Always marks the topic as praised and stores the count reported by the presenter, so the
     * next praise click sends the updated state.
     */
    override fun clickZanSuccess(currentPraiseNum:Int) {
        mTopicDetailAllContent?.isPraise = TopicDetailObject.IS_PRAISE_ALREADY_PRAISE.toString()
        mTopicDetailAllContent?.upNum = currentPraiseNum.toString()
    }

    /**
     * Does nothing off the main thread. The steps are ordered so that the page is blanked and
     * loading stopped first, then pending handler messages and child views are dropped, then the
     * view is detached from its parent and its clients removed, with destroy() last, once nothing
     * still refers to it.
     */
    fun destroyWebView(m: WebView) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return
        }
        m.loadUrl("about:blank")
        m.stopLoading()
        m.handler?.removeCallbacksAndMessages(null)
        m.removeAllViews()
        val parent = m.parent
        if (parent != null && parent is ViewGroup) {
            parent.removeView(m)
        }
        m.setWebChromeClient(null)
        m.setWebViewClient(null)
        m.tag = null
        m.clearHistory()
        m.destroy()
    }

    /**
     * A delay of 0 closes the load-more footer at once.
     */
    override fun finishLoadMore() {
        lt_activity_topic_detail_reply_layout_wv_srl.finishLoadMore(0)
    }

    /**
     * Starts from the intent extra, is replaced by the server value in getStatuBar, and is read by
     * updata_lt_activity_topic_detail_join_huodong_tv.
     */
    fun getActivityStatus():Int = activityStatus

    /**
     * Four type names count as special. A null or empty name is never special, so such topics load
     * the general URL.
     */
    override fun getIsSpecialTopic(topicTypeName: String?) : Boolean{
        return topicTypeName == getString(R.string.lt_topic_type_huodong) || topicTypeName == getString(R.string.lt_topic_type_diantai) || topicTypeName == getString(R.string.lt_topic_type_zixun) || topicTypeName == getString(R.string.lt_topic_type_unknown_special)
    }

    override fun getMContext(): Context = applicationContext

    /**
     * Called from both onPageFinished and onProgressChanged at 100, and may be called several
     * times for the same URL. Only the first call after a reset, for a URL that TopicUrlParser
     * sees as a topic link, starts the reply and detail loads.
     */
    fun getStatuBar(view: WebView, url: String) {
        if (TopicUrlParser().urlIsTopicLink(url) > 0L) {
            // Later calls for the same load only log and return, which also skips the refresh
            // finishing below.
            if (mAleadyTopicLinkFirstLoadProgress100Url) {
                Log.d(TAG_, "这个onPageFinished()的回调不靠谱，当重定向时候，有时候最后一个url会多次调用这个方法，很恶心")
                return
            }
            if (!mAleadyTopicLinkFirstLoadProgress100Url) {
                mAleadyTopicLinkFirstLoadProgress100Url = true
                // Page one of the replies is requested through JavaScript; success shows up as the
                // JS interface's mReplyListMid leaving its default value.
                loadReplyListPageIndex1()
                // 1500ms 后若第一页回复仍未加载成功则重新加载
                mainThreadWeakHandler.postDelayed({
                    // pageIndex1IsLoadSuccess compares mReplyListMid with its default. If it is
                    // still the default after 1500 ms, the request is sent once more; there is no
                    // further retry.
                    if (!pageIndex1IsLoadSuccess()) {
                        Log.d(TAG_, "1500毫秒了还没加载成功，有可能调用replyList js方法时失败了，失败了只有句日志，Android的api也不给个失败的回调什么的 md。 至于为什么失败，tmd onPageFinished()时即使progress=100，也有可能页面并没有完全加载完，几率不大，几十分之一吧")
                        loadReplyListPageIndex1()
                    }
                }, 1500L)
                val onCompleteListenner = object : OnCompleteListenner<TopicDetailAllContent> {
                    override fun onComplete(content: TopicDetailAllContent?) {
                        Log.e(TAG_, "getTopicDetailData onSuccsess TopicDetailAllContent = ${content?.toString()}")
                        onTopicDetailJsAllContentComplete(content)
                        // Stores the activity status from the server, so the join button shows the
                        // server value rather than the intent extra.
                        setActivityStatus(content!!.activityStatus)
                        updata_lt_activity_topic_detail_join_huodong_tv(true)
                    }
                }
                // LiaoYiLiao topics, those with an exe ti id above 0, get their details from a
                // separate presenter call. Both calls report through the same listener.
                if (isLiaoYiLiaoTopic()) {
                    mTopicDetailPrecenter?.getLiaoYiLiaoTopicDetailAllContentByServer(onCompleteListenner)
                } else {
                    mTopicDetailPrecenter?.startLoadHasNotice(onCompleteListenner)
                }
            }
        }
        // Runs for any URL that reaches this point, so a pull-to-refresh ends once its page
        // finishes.
        if (lt_activity_topic_detail_reply_layout_wv_srl.state == RefreshState.Refreshing) {
            lt_activity_topic_detail_reply_layout_wv_srl.finishRefresh(0)
        }
    }

    override fun getSuperActivity(): RxAppCompatActivity = this

    override fun getTopicId(): Long = mTopicId

    /**
     * Parses the creator id from the cached details and returns -1 while details are missing or
     * have no creator.
     */
    override fun getTopicPublisherUserId(): Long {
        mTopicDetailAllContent?.topicCreator?.let {
            return it.toLongNoException()
        }
        return -1L
    }

    override fun getTopicTypeName(): String? = mTopicTypeName

    override fun getTopicUrl(): String {
        // LiaoYiLiao topics load a URL built from the device id. Other topics put the user id and
        // password into the URL, and for guests the password is an empty string.
        val topicDetailWapPageUrl = when {
            isLiaoYiLiaoTopic() -> {
                ForumHttpServer.getTopicDetailLiaoYiLiaoUrl(mTopicId, SystemUtils.getDeviceId())
            }
            else -> {
                val password = if (UserHelper.USERID > 0) UserHelper.PASSWORD else ""
                // The special or general builder is chosen from the type name taken from the
                // intent, so a missing type name always gives the general URL.
                if(getIsSpecialTopic(getTopicTypeName())){
                    ForumHttpServer.getTopicDetailSpicialWapUrl(applicationContext,UserHelper.USERID, password, AppTypeHelper.APP_TYPE, mTopicId, SkuHelper.GROUP_ID.toInt())
                }else{
                    ForumHttpServer.getTopicDetailGeneralWapUrl(applicationContext,UserHelper.USERID, password, AppTypeHelper.APP_TYPE, mTopicId, SkuHelper.GROUP_ID.toInt())
                }
            }
        }
        if(TextUtils.isEmpty(topicDetailWapPageUrl)){
            mFirstTopicDetailWapPageUrl = topicDetailWapPageUrl
        }
        Log.d(TAG_, "getTopicUrl() topicId = $mTopicId")
        return topicDetailWapPageUrl
    }

    override fun getViewClickLister(): ViewClickListener {
        return this
    }

    override fun get_lt_activity_topic_detail_collect_count_tv(): TextView  = lt_activity_topic_detail_collect_count_tv

    override fun get_lt_activity_topic_detail_collect_itv(): IconFontTextView  = lt_activity_topic_detail_collect_itv

    override fun get_lt_activity_topic_detail_collect_layout(): LinearLayout  = lt_activity_topic_detail_collect_layout

    override fun get_lt_activity_topic_detail_dashang_layout(): FrameLayout  = lt_activity_topic_detail_dashang_layout

    override fun get_lt_activity_topic_detail_join_huodong_tv(): TextView  = lt_activity_topic_detail_join_huodong_tv

    override fun get_lt_activity_topic_detail_praise_count_tv(): TextView  = lt_activity_topic_detail_praise_count_tv

    override fun get_lt_activity_topic_detail_praise_itv(): IconFontTextView  = lt_activity_topic_detail_praise_itv

    override fun get_lt_activity_topic_detail_praise_layout(): LinearLayout  = lt_activity_topic_detail_praise_layout

    override fun get_lt_activity_topic_detail_reply_count_tv(): TopicDetailScaleTextView  = lt_activity_topic_detail_reply_count_tv

    override fun get_lt_activity_topic_detail_share_layout(): LinearLayout  = lt_activity_topic_detail_share_layout

    /**
     * Must run before business(), because it fills mTopicTypeName and mTopicId, which initUI and
     * getTopicUrl read.
     */
    override fun handleView() {
        if(!UserHelper.USER_IS_SKUVIP){
            // The slide animator is created only for users who are not SKU VIPs. It moves xn_sdv
            // to the right by half its layout width, so a width of 120 px gives a shift of 60 px.
            mXiaoNengObjectAnimator = ObjectAnimator.ofFloat(lt_activity_topic_detail_xn_sdv, "translationX", 0f ,(lt_activity_topic_detail_xn_sdv.layoutParams.width/2).toFloat())
        }
        mTopicTypeName = intent.getStringExtra(TOPIC_TYPE_NAME)
        // Each extra falls back to the same default the launcher uses, so a bare intent gives
        // topic id -1 and a non-LiaoYiLiao topic.
        mTopicId = intent.getLongExtra(TOPIC_ID, -1L)
        mTopicExeTiId = intent.getLongExtra(TOPIC_EXE_TI_ID, -1L)
        mTopicExeTiNo = intent.getIntExtra(TOPIC_EXE_TI_NO, 1)
        mFrom = intent.getIntExtra(SOURCE_FROM, -1)
        mtopicFirstPicUrl = intent.getStringExtra(TOPIC_FIRST_URL)
        activityStatus = intent.getIntExtra(ACTIVITY_STATUS,-1)
        TopicReplyCache.singleInstance.apply {
            // Gives this topic an empty per-topic ArrayMap in the shared reply cache, but only
            // when there is none yet, so a map that already exists keeps its entries.
            if(null == TopicReplyCache.mTopicReplyCache[mTopicId]){
                val map = ArrayMap<Long,String>()
                TopicReplyCache.mTopicReplyCache.put(mTopicId,map)
            }
        }
        //初始化点击事件和UI配置
        ViewClickUtils.apply {
            // Only back and xn_sdv can be clicked this early. The bottom-bar buttons are bound in
            // onTopicDetailJsAllContentComplete, once details exist.
            clicks(lt_topic_detail_tool_bar_back_itv, this@TopicDetailActivity)
            clicks(lt_activity_topic_detail_xn_sdv,this@TopicDetailActivity)
        }
        lt_activity_topic_detail_reply_layout_wv_layout.setWebViewClient(object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                Log.e(TAG_, "onPageFinished progress = ${view.progress}")
                // Hides the loading image on every finished page, including the failure page
                // loaded after an error.
                loading_imgv.visibility = View.GONE
                getStatuBar(view,url)
            }

            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                Log.e(TAG_, "onReceivedError @Deprecated errorCode = $errorCode")
                super.onReceivedError(view, errorCode, description, failingUrl)
                // Saves the failing URL before loading the failure page, so that the retry action
                // loads the original link and not the failure page.
                mLoadFailLink = failingUrl
                view?.loadUrl(HttpUrlUtils.WEB_VIEW_FAILURE_URL)
                // Chooses the empty state from current connectivity: a load failure while online,
                // no network while offline. Both retry by loading mLoadFailLink again.
                if (NetWorkUtils.hasNetWorkConection(applicationContext)) {
                    showEmpty(BaseSubstituteEnum.loadingFail) { view?.loadUrl(mLoadFailLink) }
                } else {
                    showEmpty(BaseSubstituteEnum.noNet) { view?.loadUrl(mLoadFailLink) }
                }
            }

            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                Log.d(TAG_, "onReceivedSslError primaryErrorCode = ${error?.primaryError}")
                // Cancels the load on any SSL error, so the page stays unloaded.
                handler?.cancel()
            }

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                Log.e(TAG_, "shouldOverrideUrlLoading")
                return super.shouldOverrideUrlLoading(view, request)
            }

            // Only this String variant handles links. The request-based variant above only logs
            // and defers to the default.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                Log.e(TAG_, "shouldOverrideUrlLoading @Deprecated String url = $url")
                url?.let {
                    // Returning true for mailto: and tel: links consumes them, so the web view
                    // neither loads nor opens them.
                    if (it.startsWith("mailto:") || it.startsWith("tel:")) {
                        return true
                    }
                    val redirectUri = Uri.parse(it)
                    val redirectHost = redirectUri.host ?: ""
                    // A /wap/redirect URL on the forum host or one of its subdomains is loaded
                    // again in this web view instead of leaving the screen.
                    if ((redirectHost == "forum.example" || redirectHost.endsWith(".forum.example")) && redirectUri.path == "/wap/redirect") {
                        android.util.Log.e("detailtesthahaha", url)
                        view?.loadUrl(url)
                        return true
                    }
                    val topicUrlParser = TopicUrlParser()
                    val urlIsTopicLink = topicUrlParser.urlIsTopicLink(it)
                    // A positive id means the link points to a topic. A link to the current topic
                    // reloads in place; a link to any other topic opens a new detail screen.
                    if (urlIsTopicLink > 0L) {
                        if (urlIsTopicLink == mTopicId) {
                            //说明本页面加载链接
                            view?.loadUrl(url)
                            return true
                        }
                        // A link that TopicUrlParser reports as special is opened with the
                        // unknown-special type name, so the new screen builds the special URL.
                        if(topicUrlParser.topicUrlIsSpecialTopicLink(url)){
                            open(this@TopicDetailActivity,urlIsTopicLink, getString(R.string.lt_topic_type_unknown_special))
                        }else{
                            open(this@TopicDetailActivity,urlIsTopicLink)
                        }
                        return true
                    }
                    // Any other http or https link opens in the generic web view activity rather
                    // than in this page.
                    if (url.startsWith("http")) {
                        WebViewUtilActivity.open(this@TopicDetailActivity, url)
                        return true
                    }
                }
                return super.shouldOverrideUrlLoading(view, url)
            }
        })
        lt_activity_topic_detail_reply_layout_wv_layout.setWebChromeClient(object : WebChromeClient() {
            // Shows page video full screen in landscape by adding the video view to
            // fl_web_video_container; onHideCustomView reverses each of these steps.
            override fun onShowCustomView(view: View?,  callback: IX5WebChromeClient.CustomViewCallback?) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                fl_web_video_container.visibility = View.VISIBLE
                fl_web_video_container.addView(view)
                super.onShowCustomView(view, callback)
            }

            override fun onHideCustomView() {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                fl_web_video_container.visibility = View.GONE
                fl_web_video_container.removeAllViews()
                super.onHideCustomView()
            }

            override fun onProgressChanged(web: WebView, newProgress: Int) {
                super.onProgressChanged(web, newProgress)
                val url = web.url
                Log.e(TAG_, "onProgressChanged newProgress = $newProgress")
                val urlIsTopicLink = TopicUrlParser().urlIsTopicLink(url)
                    // At 100 % and with a network connection, the loading image is hidden and
                    // getStatuBar is tried for topic links; its guard flag keeps this from
                    // repeating what onPageFinished already started.
                    if (newProgress == 100) {
                    if (NetWorkUtils.hasNetWorkConection(this@TopicDetailActivity)) {
                        mAniDraw?.stop()
                        loading_imgv.visibility = View.GONE
                        if (urlIsTopicLink > 0) {
                            getStatuBar(web,web.url)
                        }
                    }
                }
            }

            // Returns a 50 × 50 px progress bar in a frame that fills its parent, shown while page
            // video is loading.
            override fun getVideoLoadingProgressView(): View {
                val frameLayout = FrameLayout(getMContext())
                frameLayout.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                val progressBar = ProgressBar(getMContext())
                progressBar.layoutParams = ViewGroup.LayoutParams(50, 50)
                frameLayout.addView(progressBar)
                return frameLayout
            }
        })
        initWebViewSettings()
        // The JS interface receives the weak handler, whose callbacks onStop clears when the
        // screen finishes.
        topicDetailWebViewJsInterface = TopicDetailJsInterface(this, mainThreadWeakHandler)
        lt_activity_topic_detail_reply_layout_wv_layout.setOnScrollChangeListener(this)
        // Page scripts reach the interface under the name "supportJs".
        lt_activity_topic_detail_reply_layout_wv_layout.addJavascriptInterface(topicDetailWebViewJsInterface, "supportJs")
        lt_activity_topic_detail_reply_layout_wv_srl.setOnRefreshListener { refreshLayout ->
            if (!NetWorkUtils.hasNetWorkConection(applicationContext)) {
                // With no network the toast is shown and the refresh closes at once, so the header
                // does not stay in the refreshing state.
                showToast(getString(R.string.net_error))
                lt_activity_topic_detail_reply_layout_wv_srl.finishRefresh(0)
                return@setOnRefreshListener
            }
            mAniDraw?.stop()
            loading_imgv.visibility = View.GONE
            // Rebuilds the URL rather than reloading it, so a refresh picks up any change in login
            // state. getStatuBar ends the refresh when the page finishes.
            reLoadWapPage(getTopicUrl())
        }
        lt_activity_topic_detail_reply_layout_wv_srl.setOnLoadMoreListener {
            if (!NetWorkUtils.hasNetWorkConection(applicationContext)) {
                showToast(getString(R.string.net_error))
                lt_activity_topic_detail_reply_layout_wv_srl.finishLoadMore(0)
                return@setOnLoadMoreListener
            }
            // Same argument list as the page-one call, but calls replyListAgain with the cursor
            // the JS interface currently holds; the page sets that cursor as it loads replies.
            val callAhLoadTopicReplyListAction = "javascript:replyListAgain(${UserHelper.USERID},-2,$mTopicId,${TopicDetailJsInterface.TOPIC_REPLY_PAGE_SIZE},${topicDetailWebViewJsInterface?.mReplyListSt},${topicDetailWebViewJsInterface?.mReplyListMid})"
            lt_activity_topic_detail_reply_layout_wv_layout?.evaluateJavascript(callAhLoadTopicReplyListAction) { }
            Log.d(TAG_, callAhLoadTopicReplyListAction)
        }
    }

    /**
     * LOAD_NO_CACHE makes every load fetch the page again, so reload and refresh always show
     * current replies.
     */
    private fun initWebViewSettings() {
        val settings = lt_activity_topic_detail_reply_layout_wv_layout.settings
        settings.setJavaScriptEnabled(true)
        settings.setJavaScriptCanOpenWindowsAutomatically(true)
        settings.setAllowFileAccess(true)
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS)
        settings.setBuiltInZoomControls(true)
        settings.setUseWideViewPort(true)
        settings.setLoadWithOverviewMode(true)
        settings.setDomStorageEnabled(true)
        settings.setGeolocationEnabled(true)
        settings.setAppCacheMaxSize(Long.MAX_VALUE)
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND)
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE)
        // Compatibility mode lets the page load some HTTP subresources while it is served over
        // HTTPS.
        settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE)
    }

    fun initUI(topicTypeName: String?) {
        // The loading AnimationDrawable is taken from the view background only once and kept in
        // mAniDraw, which later code stops and starts.
        if(mAniDraw == null){
            loading_imgv.setBackgroundResource(R.drawable.duiabang_loading_anim)
            mAniDraw = loading_imgv.background as AnimationDrawable
        }
        if(TextUtils.isEmpty(topicTypeName)){
            Log.e("TopicDetailActivity", "alreadyBusiness() topicTypeName为空，这个时候只能加载普通帖，特殊帖会加载失败！！！")
        }
        Log.d("TopicDetailActivity", "alreadyBusiness topicTypeName = $topicTypeName , 是否是特殊(分享)帖 = ${getIsSpecialTopic(topicTypeName)}")
        // The type name decides which bottom actions exist: huodong topics show the join button,
        // diantai topics show the gift layout only if DianTaiGiftHelper allows it, and all other
        // types hide both.
        if (topicTypeName == getString(R.string.lt_topic_type_huodong)) {
            lt_activity_topic_detail_join_huodong_tv.visibility = View.VISIBLE
            lt_activity_topic_detail_dashang_layout.visibility = View.GONE
        }else if (topicTypeName == getString(R.string.lt_topic_type_diantai)) {
            lt_activity_topic_detail_join_huodong_tv.visibility = View.GONE
            val dianTaiGiftHelper = DianTaiGiftHelper()
            val lunTanShowDianTaiGiftGiving = dianTaiGiftHelper.lunTanShowDianTaiGiftGiving(applicationContext)
            if(lunTanShowDianTaiGiftGiving){
                lt_activity_topic_detail_dashang_layout.visibility = View.VISIBLE
            }else{
                lt_activity_topic_detail_dashang_layout.visibility = View.GONE
            }
        }else {
            lt_activity_topic_detail_join_huodong_tv.visibility = View.GONE
            lt_activity_topic_detail_dashang_layout.visibility = View.GONE
        }
        val topicDetailWapPageUrl: String = getTopicUrl()
        Log.d("TopicDetailActivity", "load topicDetailWapPage topicId = $mTopicId")

        // Loading starts even when offline; in that case onReceivedError shows the no-network
        // empty state.
        lt_activity_topic_detail_reply_layout_wv_layout.loadUrl(topicDetailWapPageUrl)
        if (NetWorkUtils.hasNetWorkConection(this@TopicDetailActivity)) {
            // The animation is started in a post to the view's message queue, and only when a
            // network connection exists.
            loading_imgv.post {
                loading_imgv.visibility = View.VISIBLE
                mAniDraw?.start()
            }
        }
    }

    /**
     * Gives the scale text view a collapsed text and an expanded text, both with the formatted
     * count. A count of 0 or less uses the write-comment text and a fixed prompt instead.
     */
    override fun init_lt_activity_topic_detail_reply_count_tv(replyConutNum: Int) {
        if (replyConutNum > 0) {
            get_lt_activity_topic_detail_reply_count_tv().initScaleTextView(getMContext().getString(R.string.lt_list_write_comment_text) + NumberFormatUtil().formatNumberToW(replyConutNum), getMContext().getString(R.string.lt_list_comment_text_aleardy) + NumberFormatUtil().formatNumberToW(replyConutNum) + getMContext().getString(R.string.lt_list_comment_text_aleardy_num))
        } else {
            get_lt_activity_topic_detail_reply_count_tv().initScaleTextView(getMContext().getString(R.string.lt_list_write_comment_text), "快来评论抢占沙发")
        }
    }

    /**
     * Reports false when the web view layout is missing.
     */
    override fun isBanTouchiTouchEvent(): Boolean {
        return lt_activity_topic_detail_reply_layout_wv_layout?.isBanTouchiTouchEvent() ?: false
    }

    /**
     * With the default exe ti id of -1, a topic is never LiaoYiLiao.
     */
    override fun isLiaoYiLiaoTopic():Boolean = (mTopicExeTiId > 0)

    override fun isQiuZhuTopic() = getTopicTypeName() == getString(R.string.lt_topic_type_qiu_zhu)

    fun loadJsIsEmpty(){
    }

    override fun loadMoreEnable(enable: Boolean) {
        lt_activity_topic_detail_reply_layout_wv_srl.setEnableLoadMore(enable)
    }

    /**
     * The page-one request. It sends the same cursor fields as load more, which reLoadWapPage has
     * just reset to their defaults.
     */
    override fun loadReplyListPageIndex1() {
        val replyListJsBrige = "javascript:replyList(${UserHelper.USERID},-2,$mTopicId,${TopicDetailJsInterface.TOPIC_REPLY_PAGE_SIZE},${topicDetailWebViewJsInterface?.mReplyListSt},${topicDetailWebViewJsInterface?.mReplyListMid})"
        Log.e("TopicDetailActivity", "replyListJsBrige = $replyListJsBrige")
        lt_activity_topic_detail_reply_layout_wv_layout?.evaluateJavascript(replyListJsBrige) { }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Acts only on the request and result codes used by the reply editor. A cancelled reply
        // therefore neither reloads the page nor changes the counts.
        if(requestCode == REPLY_SUCCESS_REQUEST_CODE && resultCode == REPLY_SUCCESS_RESULT_CODE){
            Log.d("TopicDetailActivity", "onActivityResult 收到回复成功的通知")
            // Called without an argument; when reloadUrl is empty, reLoadWapPage reloads the
            // current page rather than loading a new URL.
            reLoadWapPage()
            mTopicDetailAllContent?.apply {
                // Raises the cached reply count by one and redraws the reply button, so "4"
                // becomes 5 without a new server request.
                val replyNum = this.replyNum.toIntNoException() + 1
                this.replyNum = replyNum.toString()
                init_lt_activity_topic_detail_reply_count_tv(replyNum)
            }
            EventBus.getDefault().post(EventBusReplySuccess(mTopicId))
        }
    }

    @SuppressLint("MissingPermission")
    override fun onBackPressed() = finish()

    override fun onCreate(savedInstanceState: Bundle?) {

        try {
            // Any exception from reading the SDK value is caught, and the hardware-acceleration
            // flag is then left unset.
            if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB) {
                window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)
            }
        } catch (e: Exception) {
        }

        super.onCreate(savedInstanceState)
        window.setFormat(PixelFormat.TRANSLUCENT)

        // Restores the PlayingState values from the keys that onSaveInstanceState writes. A
        // missing key gives "-1" for id and url and a fixed default name.
        savedInstanceState?.run {
            PlayingState.PLAYING_ID = getString("playId") ?: "-1"
            PlayingState.PLAYING_URL = getString("playUrl") ?: "-1"
            PlayingState.PLAYING_NAME = getString("playname") ?: "电台播放"
        }
        // Reads the web view through the synthetic accessor, so it needs the content view to exist
        // after super.onCreate.
        setUserAnget()
        mImmersionBar?.apply {
            // The immersion bar is set up here only once the guide has been shown before.
            if(alreadyshowGuideView){
                reset().titleBar(lt_topic_detail_titlle_toolbar).statusBarDarkFont(true).statusBarColor(com.evdanix.bangcore.R.color.white).init()
            }
        }
    }

    @Subscribe
    fun onDianTaiLessonedSuccess(eventBusDianTaiLessonedSuccess: EventBusDianTaiLessonedSuccess){
        // Reloads only when the event is for the topic shown on this screen.
        if(mTopicId == eventBusDianTaiLessonedSuccess.topicId){
            reLoadWapPage()
        }
    }

    @Subscribe
    fun onGiftGivingSuccess(onGiftGivingSuccessEvent: GiftGivingSuccessEvent){
        // Reloads for every gift event, whatever topic it is for.
        reLoadWapPage()
    }

    override fun onPageEnd(l: Int, t: Int, oldl: Int, oldt: Int) {
        // Reaching the bottom of the page triggers the refresh layout's load more, which runs the
        // replyListAgain JavaScript call.
        lt_activity_topic_detail_reply_layout_wv_srl.autoLoadMore()
     }

    /**
     * Reaching the top collapses the reply button (only when replies are allowed) and slides
     * xn_sdv back once.
     */
    override fun onPageTop(l: Int, t: Int, oldl: Int, oldt: Int) {
        if(positiveSequenceInReverseIng){
            return
        }
        val replyStatus = mTopicDetailAllContent?.replyStatus ?: ""
        if (replyStatus == "1") {
            get_lt_activity_topic_detail_reply_count_tv().changePackUpOrExpandStatus(TopicDetailScaleTextView.SCALE_TEXT_VIEW_PACKA_UP)
        }
        if(mXiaoNengObjectAnimatorStarted){
            mXiaoNengObjectAnimator?.reverse()
            mXiaoNengObjectAnimatorStarted = false
        }
    }

    override fun onPause() {
        lt_activity_topic_detail_reply_layout_wv_layout?.onPause()
        // Asks the page to stop its audio whenever the screen pauses.
        lt_activity_topic_detail_reply_layout_wv_layout?.evaluateJavascript(
                "javascript:detailDiantaiAudioStopClickJs()") { }
        super.onPause()
    }

    override fun onResume() {
        lt_activity_topic_detail_reply_layout_wv_layout?.onResume()
        // Pushes the login cookie to the web view before each resume, so the page sees the current
        // login.
        syncCookie()
        super.onResume()

    }

    /**
     * Stores the PlayingState values under the same keys that onCreate reads back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("playId", PlayingState.PLAYING_ID)
        outState.putString("playUrl", PlayingState.PLAYING_URL)
        outState.putString("playname", PlayingState.PLAYING_NAME)
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        if(positiveSequenceInReverseIng){
            return
        }
        // True when the vertical scroll offset grows, that is, when the content moves up.
        val isPullUp = oldt < t
        val replyStatus = mTopicDetailAllContent?.replyStatus ?: ""
        // The reply button expands only when replies are allowed, and only if it is not already
        // expanded.
        if (replyStatus == "1" && isPullUp) {
            val currentState = get_lt_activity_topic_detail_reply_count_tv().mCurrentState
            if(currentState!= TopicDetailScaleTextView.SCALE_TEXT_VIEW_EXPAND){
                get_lt_activity_topic_detail_reply_count_tv().changePackUpOrExpandStatus(TopicDetailScaleTextView.SCALE_TEXT_VIEW_EXPAND)
            }
        }

        // The xn_sdv slide starts once per scroll-up phase; onPageTop resets the flag and reverses
        // the slide.
        if(isPullUp && !mXiaoNengObjectAnimatorStarted){
            mXiaoNengObjectAnimatorStarted = true
            mXiaoNengObjectAnimator?.start()
        }
    }

    override fun onStop() {
        super.onStop()
        // Cleanup runs only when the screen is really finishing, not when it is just hidden behind
        // another activity.
        if (isFinishing) {
            // Drops the pending 1500 ms retry and any posted JS bridge work before the web view is
            // destroyed.
            mainThreadWeakHandler.removeCallbacksAndMessages(null)
            destroyWebView(lt_activity_topic_detail_reply_layout_wv_layout)
            // Posts the view count from the cached details, or 0 if details never loaded, together
            // with the topic id.
            EventBus.getDefault().post(EventBusViewSuccess(mTopicDetailAllContent?.viewNum?.toIntNoException() ?: 0,mTopicId))
            mXiaoNengObjectAnimator?.cancel()
            S_LAST_DIAN_TAI_LESSON_NUM = 0
        }
    }

    /**
     * Stores the details and redraws the bottom bar. The operation bar is shown even when the
     * details are null, but the buttons are bound only when details exist.
     */
    override fun onTopicDetailJsAllContentComplete(topicDetailAllContent: TopicDetailAllContent?) {
        this.mTopicDetailAllContent = topicDetailAllContent
        topicDetailAllContent?.let {
            updataZanState(TopicDetailObject.isPraiseWithIsPraise(it.isPraise.toIntNoException()), it.upNum.toIntNoException())
            updataCollectState(TopicDetailObject.isCollectWithIsCollect(it.isCollect.toIntNoException()))
            val replyStatus = mTopicDetailAllContent?.replyStatus ?: ""
            // Any replyStatus other than "1" hides the reply button and removes its click
            // listener.
            if (replyStatus != "1") {
                get_lt_activity_topic_detail_reply_count_tv().visibility = View.GONE
                get_lt_activity_topic_detail_reply_count_tv().setOnClickListener(null)
            } else {
                get_lt_activity_topic_detail_reply_count_tv().visibility = View.VISIBLE
                init_lt_activity_topic_detail_reply_count_tv(it.replyNum.toIntNoException())
                ViewClickUtils.clicks(get_lt_activity_topic_detail_reply_count_tv(), getViewClickLister())
                // The guide is posted so it is measured against the button after layout.
                lt_activity_topic_detail_reply_count_tv.post {
                    showGuideView()
                }
            }
            ViewClickUtils.apply {
                clicks(get_lt_activity_topic_detail_join_huodong_tv(), getViewClickLister())
                clicks(get_lt_activity_topic_detail_praise_layout(), getViewClickLister())
                clicks(get_lt_activity_topic_detail_collect_layout(), getViewClickLister())
                clicks(get_lt_activity_topic_detail_share_layout(), getViewClickLister())
                clicks(get_lt_activity_topic_detail_dashang_layout(), getViewClickLister())
            }

            // Shows xn_sdv when customer service is enabled and either VIPs are not treated
            // differently or the user is not a SKU VIP.
            if(CustomerServiceHelper.IS_NEAD_CUSTOMER_SERVICE&&(!CustomerServiceHelper.IS_DIFF_VIP || !UserHelper.USER_IS_SKUVIP)){
                lt_activity_topic_detail_xn_sdv.visibility = View.VISIBLE
            }else{
                lt_activity_topic_detail_xn_sdv.visibility = View.GONE
            }
        }

        lt_activity_topic_detail_opration_layout.visibility = View.VISIBLE
        lt_activity_topic_detail_opration_top_line.visibility = View.VISIBLE
    }

    @Subscribe
    fun onloginSuccessEvent(loginSuccess: LoginSuccessEvent) {
        // Rebuilds the URL so the page is loaded again with the new user id and password.
        reLoadWapPage(getTopicUrl())
        if (CustomerServiceHelper.IS_NEAD_CUSTOMER_SERVICE) {
            // Gets the xn_sdv visibility from the same rule as onTopicDetailJsAllContentComplete,
            // based on the new user's VIP state.
            lt_activity_topic_detail_xn_sdv.visibility = if (CustomerServiceHelper.IS_DIFF_VIP && UserHelper.USER_IS_SKUVIP) View.GONE else View.VISIBLE
            if (CustomerServiceHelper.IS_DIFF_VIP && UserHelper.USER_IS_SKUVIP) {
                //当前登陆的账号是VIP用户
                mXiaoNengObjectAnimator?.cancel()
                mXiaoNengObjectAnimator = null
                return
            }
            // Keeps an animator that already exists. Otherwise a new one is created with the same
            // half-width shift as in handleView.
            if(mXiaoNengObjectAnimator!=null){
                return
            }
            mXiaoNengObjectAnimator = ObjectAnimator.ofFloat(lt_activity_topic_detail_xn_sdv, "translationX", 0f ,(lt_activity_topic_detail_xn_sdv.layoutParams.width/2).toFloat())
        } else {
            // With customer service disabled, the view is hidden and its animator is cancelled and
            // dropped.
            lt_activity_topic_detail_xn_sdv.visibility = View.GONE
            mXiaoNengObjectAnimator?.cancel()
            mXiaoNengObjectAnimator = null
        }
    }

    /**
     * True once the page has moved mReplyListMid away from REPLY_LIST_MID_DEFAULT, which shows
     * that page one of the replies loaded.
     */
    override fun pageIndex1IsLoadSuccess(): Boolean {
        return topicDetailWebViewJsInterface?.mReplyListMid != TopicDetailJsInterface.REPLY_LIST_MID_DEFAULT
    }

    /**
     * Clears the getStatuBar guard and resets the reply cursor to REPLY_LIST_MID_DEFAULT and "0",
     * so the next finished load asks for page one again. It also scrolls back to the top.
     */
    override fun reLoadWapPage(reloadUrl: String?) {
        mAleadyTopicLinkFirstLoadProgress100Url = false
        topicDetailWebViewJsInterface?.mReplyListMid = TopicDetailJsInterface.REPLY_LIST_MID_DEFAULT
        topicDetailWebViewJsInterface?.mReplyListSt = "0"
        lt_activity_topic_detail_reply_layout_wv_layout.scrollTo(0, 0)
        // An empty or null URL reloads the current page; any other value loads that URL.
        if (TextUtils.isEmpty(reloadUrl)) {
            lt_activity_topic_detail_reply_layout_wv_layout?.reload()
        } else {
            lt_activity_topic_detail_reply_layout_wv_layout.loadUrl(reloadUrl)
        }
    }

    override fun resumeBanTouchEvent() {
        lt_activity_topic_detail_reply_layout_wv_layout?.setmIsBanTouchScreen(false)
    }

    fun setActivityStatus(activityStatus:Int){
        this.activityStatus = activityStatus
    }

    /**
     * Each call also posts EventBusJoinHuoDongSuccess(0, 0) before returning the layout resource.
     */
    override fun setLayoutRes(): Int {
        EventBus.getDefault().post(EventBusJoinHuoDongSuccess(0,0))
        return R.layout.lt_activity_topic_detail
    }

    fun setUserAnget(){
        val versionName = NumberFormatUtil.getVersionName(this)
        val appType = AppTypeHelper.APP_TYPE
        val skuId = SkuHelper.SKU_ID_CURRENT
        //添加UserAgent标识
        val extra = " forum-app$appType-skuid$skuId-version$versionName"
        val settings = lt_activity_topic_detail_reply_layout_wv_layout.settings
        val newUserAgentString = settings.userAgentString + extra
        settings.userAgentString = newUserAgentString
    }

    fun showGuideView(){
        // Counts every call, so only the first call after details arrive can show the guide or
        // open the reply editor by itself.
        showGuideViewCallNum++
        if(showGuideViewCallNum>1){
            return
        }
        // Once the guide has been seen, a screen opened with from = TO_REPLY clicks the reply
        // button once and then clears mFrom, so later calls do not open it again.
        if(alreadyshowGuideView){
            if(mFrom == TO_REPLY){
                lt_activity_topic_detail_reply_count_tv.performClick()
                mFrom = -1
            }
            return
        }
        // Highlights the reply button behind a partly transparent overlay with rounded, padded
        // corners, and blocks touches outside it.
        val builder = GuideBuilder().apply {
            setTargetView(lt_activity_topic_detail_reply_count_tv)
            setAlpha(150)
            setHighTargetCorner(ScreenUtil.dip2px(this@TopicDetailActivity, 18f))
            setHighTargetPadding(ScreenUtil.dip2px(this@TopicDetailActivity, 3f))
            setOverlayTarget(false)
            setOutsideTouchable(false)
        }
        builder.addComponent( GuideComponent().apply {
            anchor = 4
            fitPosition = 32
            xOffset = ScreenUtil.dip2px(this@TopicDetailActivity, -12f)
            yOffset = ScreenUtil.dip2px(this@TopicDetailActivity, 8f)
        })
        val guide = builder.createGuide()
        guide.setShouldCheckLocInWindow(true)
        guide.show(this)
        // Saves the flag after the guide is shown, so later screens skip the guide and apply the
        // immersion bar in onCreate.
        alreadyshowGuideView = true
    }

    override fun showToast(toastStr: String) {
        DuiaToastUtil.show(applicationContext, toastStr)
    }

    fun syncCookie() {
        val cookies = ArrayList<String>()
        // Only a logged-in user gets a cookie, "userId=<id>" on the base server URL, and it is
        // flushed so the web view can read it right away. For a guest nothing is set or cleared.
        if (LoginStateHelper.isLogin()) {
            cookies.add("userId=${LoginStateHelper.getUserId()}")
            CookieSyncManager.createInstance(this)
            val instance = CookieManager.getInstance()
            instance.setAcceptCookie(true)
            if (!cookies.isEmpty()) {
                for (i in cookies) {
                    instance.setCookie(HttpUrlUtils.duiaBangBaseServerUrl, i)
                }
            }
            instance.flush()
        }
    }

    override fun topicAlreadyDelete(){
        // Hides the whole operation bar, so no action button can be used on a deleted topic.
        lt_activity_topic_detail_opration_layout.visibility = View.GONE
    }

    /**
     * Collected and not collected differ only in color and label. The same color is applied to
     * both the text and the icon.
     */
    override fun updataCollectState(isCollect: Boolean) {
        val color: Int
        val text: String
        if (isCollect) {
            color = getMContext().resources.getColor(R.color.bang_color12)
            text = getMContext().getString(R.string.lt_detail_already_collect)
        } else {
            color = getMContext().resources.getColor(R.color.bang_color8)
            text = getMContext().getString(R.string.lt_detail_no_collect)
        }
        get_lt_activity_topic_detail_collect_count_tv().text = text
        get_lt_activity_topic_detail_collect_count_tv().setTextColor(color)
        get_lt_activity_topic_detail_collect_itv().setTextColor(color)
    }

    override fun updataZanState(isPraise: Boolean, currentPraiseNum: Int) {
        val textColor: Int = if (isPraise) {
            getMContext().resources.getColor(R.color.bang_color12)
        } else {
            getMContext().resources.getColor(R.color.bang_color8)
        }
        get_lt_activity_topic_detail_praise_count_tv().setTextColor(textColor)
        get_lt_activity_topic_detail_praise_itv().setTextColor(textColor)
        // A count of 0 or less shows the click-to-praise text instead of a number.
        val currentPraiseNumStr: String = if (currentPraiseNum > 0) {
            NumberFormatUtil().formatNumberToW(currentPraiseNum)
        } else {
            getMContext().getString(R.string.lt_list_click_zan_text)
        }
        get_lt_activity_topic_detail_praise_count_tv().text = currentPraiseNumStr
    }

    /**
     * -1 hides the join button. Statuses 0 and 2 disable it, and 1 and 3 enable it, each with its
     * own background and label. Any other value leaves it visible with its previous state.
     */
    override fun updata_lt_activity_topic_detail_join_huodong_tv(isUpdataActivityStatus: Boolean) {
        if(activityStatus == -1){
            get_lt_activity_topic_detail_join_huodong_tv().visibility = View.GONE
            return
        }
        get_lt_activity_topic_detail_join_huodong_tv().visibility = View.VISIBLE
        when(activityStatus){
            0->{
                get_lt_activity_topic_detail_join_huodong_tv().isEnabled = false
                get_lt_activity_topic_detail_join_huodong_tv().setBackgroundColor(getMContext().resources.getColor(R.color.lt_color_huodong_already_join))
                get_lt_activity_topic_detail_join_huodong_tv().text = getMContext().getString(R.string.lt_topic_detail_huodong_no_start)
            }
            1->{
                get_lt_activity_topic_detail_join_huodong_tv().isEnabled = true
                get_lt_activity_topic_detail_join_huodong_tv().setBackgroundColor(getMContext().resources.getColor(R.color.bang_color1))
                get_lt_activity_topic_detail_join_huodong_tv().text = getMContext().getString(R.string.lt_topic_detail_huodong_no_join)
            }
            2->{
                get_lt_activity_topic_detail_join_huodong_tv().isEnabled = false
                get_lt_activity_topic_detail_join_huodong_tv().setBackgroundColor(getMContext().resources.getColor(R.color.lt_color_huodong_already_join))
                get_lt_activity_topic_detail_join_huodong_tv().text = getMContext().getString(R.string.lt_topic_detail_huodong_no_end)
            }
            3->{
                get_lt_activity_topic_detail_join_huodong_tv().isEnabled = true
                get_lt_activity_topic_detail_join_huodong_tv().setBackgroundColor(getMContext().resources.getColor(R.color.lt_color_huodong_already_join))
                get_lt_activity_topic_detail_join_huodong_tv().text = getMContext().getString(R.string.lt_topic_detail_huodong_aleady_join)
            }
            else-> return
        }
    }

    /**
     * Stores the status reported by the presenter and redraws the join button straight away.
     */
    override fun updateStatus(status: Int) {
        activityStatus = status
        updata_lt_activity_topic_detail_join_huodong_tv(true)
    }

    /**
     * Scrolls the web view layout vertically by the given distance; a negative value scrolls up.
     */
    override fun webViewScroll(disY: Int) {
        lt_activity_topic_detail_reply_layout_wv_layout?.scrollBy(0, disY)
    }
}
