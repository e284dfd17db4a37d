/*
 * Bridges the topic-detail web page to the native screen: the page's JavaScript calls these
 * annotated methods, which parse or store what the page sends and then drive TopicDetailActivity
 * through posts to the main-thread WeakHandler. Reply paging state (the last reply id and the sort
 * flag) is written by getId, getIdAgain and getst and read by replyEmpty, while the activity's
 * positiveSequenceInReverseIng flag links getst, allContent and getId into one sort-switch cycle.
 * Most click handlers drop a repeat that comes within 500 ms of the last accepted one, each with
 * its own timestamp. The nested callback classes receive network results for delete, report,
 * accept and copy, and report back through the activity or the reported-id list.
 */
package com.evdanix.duiba.luntan.topicdetail.view

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.webkit.JavascriptInterface
import com.badoo.mobile.util.WeakHandler
import com.evdanix.duiabang.webivew.promotion.PromotionWebviewActivity
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner
import com.evdanix.duiba.base_core.kt.ext.toIntNoException
import com.evdanix.duiba.base_core.kt.ext.toLongNoException
import com.evdanix.duiba.duiabang_core.ShowBigImage.ShowImageArrayActivity
import com.evdanix.duiba.duiabang_core.baseui.WebViewUtilActivity
import com.evdanix.duiba.duiabang_core.view.ActionSheetDialog
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.sendtopic.ui.activity.SendTopicActivity
import com.evdanix.duiba.luntan.topicdetail.entity.TopicReplyDetailObject
import com.evdanix.duiba.luntan.topiclist.ui.activity.OtherPersionPageActivity
import com.evdanix.duiba.luntan.voiceplay.DuiaVoicePlayer
import com.evdanix.duiba.luntan.voiceplay.view.VoicePlayActivity
import com.evdanix.library.duia_utils.DuiaToastUtil
import com.evdanix.library.duia_utils.NetWorkUtils
import com.tencent.mars.xlog.Log
import duia.duiaapp.login.core.helper.LoginUserInfoHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.Calendar
import pay.freelogin.WapJumpUtils
import unnamed.LoginDialogHelper
import unnamed.LoginStateHelper
import unnamed.LunTanTopicApi
import unnamed.PlayingState
import unnamed.RxBus
import unnamed.TopicDetailModel
import unnamed.TopicForumModuleImpl

/**
 * Js注入类
 */
class TopicDetailJsInterface constructor(
        val mTopicDetailActivity: TopicDetailActivity
        , val mainThreadWeakHandler: WeakHandler) {

    /**
     * Flags the page sends as strings; handlers parse them with toIntNoException and compare the
     * result with these values.
     */
    companion object TopicDetailConstants {
        //回复未举报 0
        val TOPIC_REPLY_IS_INFORM_NO = 0
        //回复已举报 1
        val TOPIC_REPLY_IS_INFORM_ALREADY = 1
        //楼主未认可此条回复 0
        val TOPIC_REPLY_LZ_NOT_RECOMMEND = 0
        /**
         * Defined next to the report and recommend flags, but no handler shown here compares
         * against it.
         */
        val TOPIC_REPLY_ALREADY_REPLY = 1
        //楼主已认可此条回复 1
        val TOPIC_REPLY_LZ_RECOMMEND=1
        //管理员推荐此条回复 2
        val TOPIC_REPLY_ADMIN_RECOMMEND = 2
        //每页评论总数
        val TOPIC_REPLY_PAGE_SIZE = 10
        /**
         * The page passes JavaScript undefined as this literal text, so getId compares the reply
         * id against it as a string.
         */
        val JS_UNDEFINED = "undefined"
        //默认评论号码
        val REPLY_LIST_MID_DEFAULT = "null"
    }

    /**
     * model
     */
    val iTopicDetailActivityModule: TopicDetailModel = TopicForumModuleImpl()

    /** 最后点击回复图片的时间*/
    private var lastReplyClickImgs = 0L
    /** 最后点击对话页图片的时间*/
    private var lastDetailClickImgs = 0L
    /** 最后点击对话页评论的时间*/
    private var lastDetailClickComment = 0L
    /** 最后点击对话页头像的时间*/
    private var lastClickHeadTime = 0L
    /** 最后点击对话页跳转广告的时间*/
    private var lastJumpAdClickTime = 0L
    /** 点击对话页评论 可以去回复的时间*/
    private var lastGoReplyTime = 0L
    /** 最后点击点台音频播放按钮的时间*/
    private var lastDetailDiantaiAudioPlayClickTime = 0L

    /**
     * 评论 列表id
     */
    var mReplyListMid: String = REPLY_LIST_MID_DEFAULT

    /**
     * 评论列表正序倒序标识
     */
    var mReplyListSt: String = "0"

    /**
     * 这次已举报的回复id
     */
    var alreayInformReplyIdList = arrayOf<Long>()


    /**
     * 页面所有内容
     */
    @JavascriptInterface
    fun allContent(content:String?) {
        // Runs on the WebView's JavaScript bridge thread, not the UI thread, which is why the work
        // that touches the UI is posted through mainThreadWeakHandler.
        Log.e("TopicDetailWebViewJsInterface","allContent() content = $content")
        // getst sets this flag when the sort order changes and getId clears it, so page content
        // that arrives during a re-sort is ignored and the content already shown stays.
        if (mTopicDetailActivity.positiveSequenceInReverseIng){
            Log.e("TopicDetailWebViewJsInterface","allContent() 当前是正在切换正序倒序，其实点正序倒序的时候并不需要回调这个方法，没办法，前端那边已经设计成这样了")
            return
        }
        content?.let {
            // Gson maps the JSON text onto TopicDetailAllContent; text that is not valid JSON
            // makes fromJson throw on the bridge thread before anything is posted.
            val allContent = com.google.gson.Gson().fromJson(it, com.evdanix.duiba.luntan.topicdetail.entity.TopicDetailAllContent::class.java)
            // The parsed object is handed to the activity on the main thread, which is where
            // mTopicDetailAllContent (checked later by goReply and the audio handler) gets its
            // data.
            mainThreadWeakHandler.post { mTopicDetailActivity.onTopicDetailJsAllContentComplete(allContent) }
        }
    }

    /**
     * 回复及评论内容
     */
    @JavascriptInterface
    fun allDatas( allDatasWithObjects: String?,allDatasWithString: String?,userName: String) {
        // Only logs what arrives; the reply data it carries is not stored or used here.
        Log.e("TopicDetailWebViewJsInterface","allDatas() allDatasWithObjects = $allDatasWithObjects")
    }//allDatas();

    /**
     * 点击评论
     * frId    当前发帖或回复的Id
     * userId   当前帖子或者回复是用户Id用来判断是否是自己的
     * recommendMark   认可标记
     * isInform         举报标记 0 未举报 1 已举报
     */

    @JavascriptInterface
    fun detailClickComment(
            frId: String,
            userId: String,
            recommendMark: String,
            isInform: String,
            userName: String) {
        // The four log lines record the raw strings exactly as the page passed them, before any
        // parsing.
        Log.e("TopicDetailWebViewJsInterface","clickReply() frId = $frId")
        Log.e("TopicDetailWebViewJsInterface","clickReply() userId = $userId")
        Log.e("TopicDetailWebViewJsInterface","clickReply() recommendMark = $recommendMark")
        Log.e("TopicDetailWebViewJsInterface","clickReply() isInform = $isInform")

        // Debounce: a click is accepted only if more than 500 ms have passed since the last
        // accepted one. With an accepted tap at 1000 ms, a tap at 1300 is dropped (300 ms) and one
        // at 1600 is accepted (600 ms).
        val currentTime = Calendar.getInstance().timeInMillis
        if (currentTime - lastDetailClickComment > 500) {
            lastDetailClickComment=currentTime

            // A USERID of zero or below means nobody is logged in, so the page gets a login prompt
            // instead of the action sheet.
            if (UserHelper.USERID <= 0) {
                Log.e("TopicDetailWebViewJsInterface","clickReply() 未登录 ${Thread.currentThread().name}")
                //点击评论没登录 弹出登录弹框
                mainThreadWeakHandler.post {
                    // The login dialog is requested through a helper broadcast, posted so it runs
                    // on the main thread.
                    LoginDialogHelper().sendBroadShowLoginDialog(mTopicDetailActivity)
                }
                // This return comes after the timestamp update, so a second tap within 500 ms of
                // this one is still dropped.
                return
            }

                //如果举报列表里角的id带的举报的id 等于这次点的id   那这条回复就是举报的
            val info = if (alreayInformReplyIdList.contains(frId.toLongNoException())) TOPIC_REPLY_IS_INFORM_ALREADY.toString() else isInform

            // info is 1 if this reply's id was reported earlier in this session, even if the page
            // still sends 0; any value other than 0 or 1 leaves the report label empty.
            var informString = ""
            if (info.toIntNoException() == TOPIC_REPLY_IS_INFORM_ALREADY) {
                informString = "已举报"
            } else if (info.toIntNoException() == TOPIC_REPLY_IS_INFORM_NO) {
                informString = "举报"
            }

            // The sheet is built and shown on the main thread, with items in this order: reply,
            // the accept option for the poster, delete or report, and copy.
            mainThreadWeakHandler.post {
                // Cancelable and canceled-on-touch-outside let the user dismiss the sheet without
                // picking an item.
                val dialogButtons = ActionSheetDialog(mTopicDetailActivity)
                        .builder()
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                // Reply is offered only when the loaded content has replyStatus "1"; if content
                // has not loaded yet, the safe call yields null and the item is left out.
                if (mTopicDetailActivity.mTopicDetailAllContent?.replyStatus == "1") {
                    dialogButtons.addSheetItem("回复", ActionSheetDialog.SheetItemColor.Blue) { which ->
                        Log.e("TopicDetailWebViewJsInterface","clickReply() 去回复")
                        // The special-topic flag comes from the topic type name and selects which
                        // reply endpoint SendTopicActivity uses; mode 3 and the request code let
                        // the activity handle the result.
                        val isSpecialTopic = mTopicDetailActivity.getIsSpecialTopic(mTopicDetailActivity.getTopicTypeName())
                        SendTopicActivity.open(
                                mTopicDetailActivity
                                , 3
                                , isSpecialTopic
                                , TopicDetailActivity.REPLY_SUCCESS_REQUEST_CODE
                                , mTopicDetailActivity.getTopicId()
                                , frId.toLongNoException()
                                , userName)
                    }
                }

                //如果是楼主   提示是否认可
                val topicPublisherUserId = mTopicDetailActivity.getTopicPublisherUserId()
                // The accept option appears only when the logged-in user posted this topic and the
                // topic is a help-request (QiuZhu) topic.
                if ( topicPublisherUserId == UserHelper.USERID.toLong()  && mTopicDetailActivity.isQiuZhuTopic()) {
                    // Reached only when both the poster check and the topic type check pass.
                    Log.d("TopicDetailWebViewJsInterface","该帖是当前用户发的")

                    // The label follows the reply's recommend state: 0 invites acceptance, 1 shows
                    // the poster already accepted it, 2 shows an admin did; any other value gives
                    // an empty label.
                    dialogButtons.addSheetItem(
                            when (recommendMark.toIntNoException()) {
                                // State 0 is the only label whose tap leads to a request.
                                TOPIC_REPLY_LZ_NOT_RECOMMEND -> "认可他的答案"
                                TOPIC_REPLY_LZ_RECOMMEND-> "已认可他的答案"
                                TOPIC_REPLY_ADMIN_RECOMMEND -> "管理员认可他的答案"
                                else -> ""
                            }
                            , ActionSheetDialog.SheetItemColor.Blue) { which ->
                        if (recommendMark.toIntNoException() == TOPIC_REPLY_LZ_NOT_RECOMMEND) {
                            // Tapping the item in states 1 or 2 does nothing, because only state 0
                            // reaches this request.
                            Log.e("TopicDetailWebViewJsInterface","clickReply() 去认可这条回复")
                            // On success, LouZhuAcceptCallback reloads the web part so the page
                            // shows the new recommend state.
                            iTopicDetailActivityModule.louZhuAccept(UserHelper.USERID, frId.toLongNoException(), mTopicDetailActivity, LouZhuAcceptCallback(this))
                        }
                    }
                }
                //如果是自己评论  提示删除
                if (userId.toIntNoException().toLong() == UserHelper.USERID.toLong()) {
                    // Reached only for the logged-in user's own reply.
                    Log.d("TopicDetailWebViewJsInterface","本条回复是当前用户回复的")
                    // Deletion never calls report; the two items exclude each other for a given
                    // reply.
                    dialogButtons.addSheetItem("删除", ActionSheetDialog.SheetItemColor.Blue) { which ->
                        val isSpecialTopic = mTopicDetailActivity.getIsSpecialTopic(mTopicDetailActivity.getTopicTypeName())
                        // Reuses the shared model instance held by this bridge.
                        val mTopicDetailActivityModule = iTopicDetailActivityModule
                        if (isSpecialTopic) {
                            // Special and general topics use separate delete endpoints;
                            // DeleteReplyCallback reloads the page after a successful delete.
                            mTopicDetailActivityModule.deleteTopicReplySpecial(UserHelper.USERID, frId.toLongNoException(), mTopicDetailActivity, DeleteReplyCallback(this))
                        } else {
                            mTopicDetailActivityModule.deleteTopicReplyGeneral(UserHelper.USERID, frId.toLongNoException(), mTopicDetailActivity, DeleteReplyCallback(this))
                        }
                    }
                } else {
                    //举报
                    dialogButtons.addSheetItem(informString, ActionSheetDialog.SheetItemColor.Blue) { which ->
                        Log.e("TopicDetailWebViewJsInterface","clickReply() 去举报")

                        // Reporting a reply twice is blocked here: the user sees a toast and the
                        // labeled return leaves only this item's click lambda.
                        if (info.toIntNoException() == TOPIC_REPLY_IS_INFORM_ALREADY) {
                            // The toast text comes from the lt_list_already_infrom string
                            // resource.
                            mTopicDetailActivity.showToast(mTopicDetailActivity.getString(R.string.lt_list_already_infrom))
                            return@addSheetItem
                        }

                       // From here on the reply is known to be unreported for this session.
                       Log.e("TopicDetailWebViewJsInterface","clickReply() 去举报")
                        // The report action string depends on the topic kind, in the same way as
                        // the delete endpoints above.
                        val reportType = when {
                            mTopicDetailActivity.getIsSpecialTopic(mTopicDetailActivity.getTopicTypeName()) -> LunTanTopicApi.CONSTANTS.getHTTP_ACTION_TOPIC_REPORT_REPORT_SPECIAL_TOPIC_REPLY()
                            else -> LunTanTopicApi.CONSTANTS.getHTTP_ACTION_TOPIC_REPORT_REPORT_GENERAL_TOPIC_REPLY()
                        }
                        // ReportReplyCallback keeps frId so that a successful report adds the id
                        // to alreayInformReplyIdList, which the next tap on this reply reads.
                        iTopicDetailActivityModule.reportTopicOrReply(UserHelper.USERID, reportType, frId.toLongNoException(), mTopicDetailActivity, ReportReplyCallback(this, frId))
                    }
                }

                // Copy does not use text from the page: it fetches the reply detail from the
                // server and CopyReplyCallback puts its content on the clipboard.
                dialogButtons.addSheetItem("复制", ActionSheetDialog.SheetItemColor.Blue) { which ->
                    Log.e("TopicDetailWebViewJsInterface","clickReply() 复制")
                    // A fresh model instance is created here for the detail request, instead of
                    // using iTopicDetailActivityModule.
                    val mTopicDetailActivityModule: TopicDetailModel = TopicForumModuleImpl()
                    // These values are read from activity fields directly, where the other items
                    // use the getters.
                    val isSpecialTopic = mTopicDetailActivity.getIsSpecialTopic(mTopicDetailActivity.mTopicTypeName)
                    val replyId = frId.toLongNoException()
                    val topicId = mTopicDetailActivity.mTopicId
                    val userId = UserHelper.USERID
                    // Special and general topics fetch the reply detail from different endpoints;
                    // the empty string is passed as the fourth argument in both.
                    if (isSpecialTopic) {
                        mTopicDetailActivityModule.getTopicReplyDetailSpecial(replyId, topicId, userId, "", mTopicDetailActivity, CopyReplyCallback(this))
                    } else {
                        mTopicDetailActivityModule.getTopicReplyDetailGeneral(replyId, topicId, userId, "", mTopicDetailActivity, CopyReplyCallback(this))
                    }
                }
                // Shown only after every applicable item has been added, so the sheet never shows
                // a partial list.
                dialogButtons.show()
            }
        }
    }//detailClickComment();

    /**
     * 点击头像
     * @param userId 用户id
     * @param imgAddress 头像地址
     * @param userName 用户名
     */
    @JavascriptInterface
    fun detailClickHead(
            userId: String,
            imgAddress: String,
            userName: String) {
        // Logs the raw values the page passed.
        Log.e("TopicDetailWebViewJsInterface","detailClickHead()  userId = $userId , imgAddress = $imgAddress  , userName = $userName")
        // Uses the same 500 ms debounce pattern, with its own timestamp so a head tap does not
        // block a comment tap.
        val currentTime = Calendar.getInstance().timeInMillis
        if (currentTime - lastClickHeadTime > 500){
            lastClickHeadTime=currentTime
            // The user id string is parsed to Long and the profile screen is opened directly from
            // this call, with no post to the handler.
            OtherPersionPageActivity.open(mTopicDetailActivity, userId.toLongNoException())
        }
    }//detailClickHead();

    /**
     * 点击图片
     */
    @JavascriptInterface
    fun detailClickImgs(imageList: Array<String>? , clickIndex: String) {
        // Logs the raw values the page passed.
        Log.e("TopicDetailWebViewJsInterface","detailClickImgs()  imageList = $imageList , clickIndex = $clickIndex")

        // Debounced on lastDetailClickImgs, separate from the reply-image timestamp.
        val currentTime = Calendar.getInstance().timeInMillis
        if (currentTime - lastDetailClickImgs > 500) {
            lastDetailClickImgs=currentTime

            // The JavaScript array is copied into an ArrayList because ShowImageArrayActivity.open
            // takes that type.
            val imgArrayList = arrayListOf<String>()
            // A null list opens nothing, but the timestamp above is already updated, so a retry
            // within 500 ms is still dropped.
            if (imageList != null) {
                for (index in 0 until imageList.size) {
                    imgArrayList.add(imageList[index])
                }
                // clickIndex arrives as text, for example "2", and is parsed to the starting image
                // position.
                ShowImageArrayActivity.open(mTopicDetailActivity, imgArrayList, clickIndex.toIntNoException())
            }
        }
    }//detailClickImgs();
    /* 点台音频播放按钮 */
    @JavascriptInterface
    fun detailDiantaiAudioPlayClick(dianTaiAudioUrl: String, dianTaiAudioPicUrl: String) {
        // Logs each call, including ones dropped by the guards below.
        Log.e("TopicDetailWebViewJsInterface","detailDiantaiAudioPlayClick()")
        // The player needs the topic title from the loaded content, so taps that arrive before
        // allContent has delivered it are ignored, and the debounce timestamp is left unchanged.
        if (mTopicDetailActivity.mTopicDetailAllContent==null){
            return//如果静态内容为空，说明点击过早，不允许点击
        }
        // Same 500 ms debounce, with its own timestamp.
        val currentTime = Calendar.getInstance().timeInMillis
        if (currentTime - lastDetailDiantaiAudioPlayClickTime > 500) {
            lastDetailDiantaiAudioPlayClickTime=currentTime

            // With no connection, only a toast is shown: the player is not opened and PlayingState
            // is left as it was.
            if (!NetWorkUtils.hasNetWorkConection(mTopicDetailActivity.applicationContext)) {//首先判断没网络连接，客户端提示
                mainThreadWeakHandler.post {
                    DuiaToastUtil.show(mTopicDetailActivity.applicationContext, "无网络链接")
                }
                return
            }
            // Tells the activity that the user is leaving for the player screen.
            mTopicDetailActivity.isClickGoToDianTaiPlayPage = true
            // The shared playing state is set to this topic id and URL before the player opens, so
            // code that reads PlayingState sees the new track.
            PlayingState.PLAYING_ID = mTopicDetailActivity.getTopicId().toString()
            PlayingState.PLAYING_URL = dianTaiAudioUrl
            mainThreadWeakHandler.post {
                // Opens the player with the activity's stored lesson number, the picture URL
                // passed through HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion, the audio URL
                // and the topic title.
                VoicePlayActivity.open(
                        mTopicDetailActivity
                        , TopicDetailActivity.S_LAST_DIAN_TAI_LESSON_NUM
                        , HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(dianTaiAudioPicUrl)
                        , dianTaiAudioUrl
                        , mTopicDetailActivity.mTopicDetailAllContent?.title
                )
            }

        }
    }

    /**
     * 获取回复及评论列表mid
     */
    @JavascriptInterface
    fun getId(mid: String , loginUserId: String , st: String) {
        // The page calls this after it renders a page of replies, passing the id of the last reply
        // shown and the sort flag.
        Log.e("TopicDetailWebViewJsInterface","getId() 获取最后一条评论mid=$mid 用户id=$loginUserId  正序倒序st=$st")
        // The stored id and sort flag are what the activity's load-more request sends next, and
        // replyEmpty reads the id.
        mReplyListMid = mid
        mReplyListSt = st
        // Load more stays on only for a real id: "0" or "undefined" turns it off, while an id such
        // as "12345" turns it on.
        mainThreadWeakHandler.post {
            //mid 有效时才允许加载更多
            mTopicDetailActivity.loadMoreEnable(mid != "0" && mid != JS_UNDEFINED)
        }
        //如果是聊一聊，直接结束加载更多
        if (mTopicDetailActivity.isLiaoYiLiaoTopic()) {
            // Unlike the other activity calls in this method, this one and the two below run
            // directly on the bridge thread.
            mTopicDetailActivity.finishLoadMore()
        }
        // Touch was blocked by getst during a re-sort; a list arriving here means the re-sort
        // finished, so touch is given back.
        if (mTopicDetailActivity.isBanTouchiTouchEvent()) {
            Log.d("TopicDetailWebViewJsInterface","当前屏幕禁止touch，需要恢复touch事件")
            mTopicDetailActivity.resumeBanTouchEvent()
        }
        // Clearing the flag lets allContent apply page content again.
        mTopicDetailActivity.positiveSequenceInReverseIng = false
    }//getId();

    /**
     * 获取回复列表mid和正序倒序标识，并结束加载更多
     */
    @JavascriptInterface
    fun getIdAgain(mid: String,
                   loginUserId: String,
                   st: String,
                   setReplyImgs: Array<String>?) {
        // Logs the values, including the image list, which is not used further here.
        Log.e("TopicDetailWebViewJsInterface","getIdAgain() 获取最后一条评论mid=" + mid + " 用户id=" + loginUserId + "  正序倒序st=" + st+"  setReplyImgs = $setReplyImgs")
        // Stores the same paging state as getId, but leaves the load-more switch and the touch
        // state alone.
        mReplyListMid = mid
        mReplyListSt = st
        mainThreadWeakHandler.post {
            // Ends the pending load-more animation on the main thread.
            mTopicDetailActivity.finishLoadMore()
        }
    }//getIdAgain();

    /** 点击正序倒序按钮(连点禁用)  */
    @JavascriptInterface
    fun getst(st: String) {
        // Logs the new sort flag from the page.
        Log.e("TopicDetailWebViewJsInterface","getSt() st = $st")

        // Switching the sort order starts the list over, so the last-reply id goes back to its
        // default.
        mReplyListSt = st
        // Because of this reset, an empty first page in the new order does not trigger the
        // no-more-data toast in replyEmpty.
        mReplyListMid = REPLY_LIST_MID_DEFAULT
        mainThreadWeakHandler.post {
            // Logs the reason touch is blocked next.
            Log.d("TopicDetailWebViewJsInterface","当前屏幕可能可以touch，需禁止。因为前端那边在正序倒序时没做处理，可以无限点")
            // Touch stays blocked, and content from allContent is ignored, until getId reports the
            // first page of the new order.
            mTopicDetailActivity.banTouchEvent()
            mTopicDetailActivity.positiveSequenceInReverseIng = true
            // Load more is turned off until getId confirms a valid last-reply id.
            mTopicDetailActivity.loadMoreEnable(false)
            // Requests page one of the replies in the new order.
            mTopicDetailActivity.loadReplyListPageIndex1()
        }
    }//getst();

    /**
     * 点击去回复
     */
    @JavascriptInterface
    fun goReply(topicId: String) {
        // Logs the topic id the page passed.
        Log.e("TopicDetailWebViewJsInterface","goReply() 去回复 topicId = $topicId")
        // Same 500 ms debounce, on lastGoReplyTime.
        val currentTime = Calendar.getInstance().timeInMillis
        if (currentTime - lastGoReplyTime > 500){
            lastGoReplyTime=currentTime
            // Checked before login: if replies are closed, or the content has not loaded, the user
            // sees a toast and is not asked to log in.
            if (mTopicDetailActivity.mTopicDetailAllContent?.replyStatus != "1") {
                // The toast text comes from the lt_click_comment_not_ban_toast string resource.
                mTopicDetailActivity.showToast(mTopicDetailActivity.getString(R.string.lt_click_comment_not_ban_toast))
                return
            }
            //如果没有登录，弹出登录弹框
            if (UserHelper.USERID <= 0) {
                // The second argument is passed to the login dialog broadcast; it is not used
                // here.
                LoginDialogHelper().sendBroadShowLoginDialog(mTopicDetailActivity.applicationContext, "r_plzc_bbsregister")
                return
            }

            // Resolved the same way as in the sheet's reply item.
            val isSpecialTopic = mTopicDetailActivity.getIsSpecialTopic(mTopicDetailActivity.getTopicTypeName())
            // Same editor as the sheet's reply item, but with the API's default parent id, so the
            // post is a reply to the topic and not to one reply.
            SendTopicActivity.open(mTopicDetailActivity, 3, isSpecialTopic, TopicDetailActivity.REPLY_SUCCESS_REQUEST_CODE, mTopicDetailActivity.getTopicId(), LunTanTopicApi.CONSTANTS.getHTTP_ACTION_TOPIC_REPLY_FIRID_DEFAULT())
        }
    }//goReply();

    /**
     * 跳转广告页
     *
     * @param adType type:0 帖子详情,1 小能客服,2 网页,3 商品详情,4 点台,5 资讯,6 活动,7 商品列表,8 图书详情,9/10 活动页
     */
    @JavascriptInterface
    fun jumpAd(adType: String, adVal: String) {
        // Logs the raw type and value.
        Log.e("TopicDetailWebViewJsInterface","jumpAd() 广告 adType = $adType , adVal = $adVal")

        // Same 500 ms debounce, on lastJumpAdClickTime.
        val currentTime = Calendar.getInstance().timeInMillis
        if (currentTime - lastJumpAdClickTime > 500) {
            lastJumpAdClickTime=currentTime

            // Types that open a screen directly return inside the when. Only 1, 3, 7 and unknown
            // types fall through to the broadcast below.
            val type = adType.toIntNoException()
            val intent = Intent()
            when (type) {
                // Type 0 opens another topic detail from the id in adVal.
                0 -> {
                    TopicDetailActivity.open(mTopicDetailActivity, adVal.toLongNoException())
                    return
                }
                // The value is passed unparsed, as the xnId extra.
                1 -> {//小能
                    intent.action = mTopicDetailActivity.packageName + ".topicdetail.ad.open.xiaoneng"
                    intent.putExtra("xnId", adVal)
                }
                2 -> {//网页
                    WebViewUtilActivity.open(mTopicDetailActivity, adVal)
                    return
                }
                // Example: adType "3" with adVal "42" sends the action ending in
                // ".topicdetail.ad.open.goodsdetail" with goodsId 42.
                3 -> {//商品详情页
                    intent.action = mTopicDetailActivity.packageName + ".topicdetail.ad.open.goodsdetail"
                    intent.putExtra("goodsId", adVal.toIntNoException())
                }
                // Types 4, 5 and 6 open a topic detail too, each with the type name read from a
                // string resource.
                4 -> {//点台
                    TopicDetailActivity.open(mTopicDetailActivity, adVal.toLongNoException(), mTopicDetailActivity.getString(R.string.lt_topic_type_diantai))
                    return
                }
                5 -> {//跳转资讯详情
                    TopicDetailActivity.open(mTopicDetailActivity, adVal.toLongNoException(), mTopicDetailActivity.getString(R.string.lt_topic_type_zixun))
                    return
                }
                6 -> {//跳转活动详情
                    TopicDetailActivity.open(mTopicDetailActivity, adVal.toLongNoException(), mTopicDetailActivity.getString(R.string.lt_topic_type_huodong))
                    return
                }
                // adVal is not put on this intent; only the action is sent.
                7 -> {//跳转商品页
                    intent.action = mTopicDetailActivity.packageName + ".topicdetail.ad.open.goodslist"
                }
                // The empty string is passed as the last argument.
                8 -> {//跳转图书详情
                    WapJumpUtils.jumpToBookDetail(mTopicDetailActivity, adVal, "")
                    return
                }
                9 -> {//跳转活动页
                    PromotionWebviewActivity.startPromotionWeb(mTopicDetailActivity, adVal)
                    return
                }
                // Type 10 checks login first; a logged-out user is sent to login and the promotion
                // page is not opened after that.
                10 -> {//跳转活动页，未登录时先登录
                    // This check uses LoginUserInfoHelper, while h5AdLogin checks
                    // LoginStateHelper.
                    if (LoginUserInfoHelper.getInstance().isLogin()) {
                        PromotionWebviewActivity.startPromotionWeb(mTopicDetailActivity, adVal)
                    } else {
                        // Both extra arguments to the login screen are empty.
                        UserHelper.startDuiaLoginActivity(mTopicDetailActivity, "", "")
                    }
                    return
                }
                else -> {
                    //其他类型发广播
                    intent.action = mTopicDetailActivity.packageName + ".topicdetail.ad.open.other"
                }
            }
            // Setting the package limits delivery to receivers in this app.
            intent.setPackage(mTopicDetailActivity.packageName)
            // Only reached for the broadcast types; the rest returned earlier.
            mTopicDetailActivity.sendBroadcast(intent)
        }
    }//jumpAd();

    /**
     * 点击回复图片
     */
    @JavascriptInterface
    fun replyClickImgs(imageList: Array<String>?, clickIndex: String) {
        // Logs the raw values the page passed.
        Log.e("TopicDetailWebViewJsInterface","replyClickImgs()  imageList = $imageList , clickIndex = $clickIndex")

        // Same flow as detailClickImgs, but for images in replies, with its own timestamp.
        val currentTime = Calendar.getInstance().timeInMillis
        if (currentTime - lastReplyClickImgs > 500){
            lastReplyClickImgs=currentTime
            // The JavaScript array is copied into the ArrayList type the viewer takes.
            val imgArrayList = arrayListOf<String>()
            // A null list opens nothing, but the timestamp is already updated.
            if (imageList != null) {
                for (index in 0 until imageList.size) {
                    imgArrayList.add(imageList[index])
                }
                // The text index is parsed to the starting image position.
                ShowImageArrayActivity.open(mTopicDetailActivity, imgArrayList, clickIndex.toIntNoException())
            }
        }
    }//replyClickImgs();

    /**
     *
     * 没有更多回复了
     */
    @JavascriptInterface
    fun replyEmpty() {
        // The page calls this when a request returns no replies.
        Log.e("TopicDetailWebViewJsInterface","replyEmpty() 没评论更多评论了 mReplyListMid = $mReplyListMid")
        // An id still at its default means the very first page was empty, so no toast is shown and
        // the load-more state is left as it is.
        if (mReplyListMid.equals(REPLY_LIST_MID_DEFAULT)) {
            Log.e("TopicDetailWebViewJsInterface","replyEmpty() mReplyListMid = 初始值，也就是说加载第一页的时候就没评论")
            // Exits before anything is posted to the main thread.
            return
        }
        // Otherwise a later page came back empty: the user sees the no-more-data toast and the
        // load-more state is finished.
        mainThreadWeakHandler.post {
            mTopicDetailActivity.showToast(mTopicDetailActivity.getString(R.string.duia_base_no_more_data))
            mTopicDetailActivity.finishLoadMore()
        }
    }//replyEmpty();

    /**
     * 帖子被删除了
     */
    @JavascriptInterface
    fun htmlEmpty(nonsensicalParameter:String) {
        // The parameter is ignored; the call alone means the topic no longer exists.
        Log.e("TopicDetailWebViewJsInterface","htmlEmpty() ")
        // topicAlreadyDelete runs on the main thread.
        mainThreadWeakHandler.post {
            mTopicDetailActivity.topicAlreadyDelete()
        }
    }

    /**
     * 调取音频
     */
    @JavascriptInterface
    fun startAudio() {
        // Logs each request from the page.
        Log.e("TopicDetailWebViewJsInterface","startAudio() 开始播放帖子里的音频")
        // Run on the main thread so pausing the player and sending the broadcast happen in order.
        mainThreadWeakHandler.post {
            //如果点台音频正在播放，先暂停
            if (DuiaVoicePlayer.instance != null) {
                if (DuiaVoicePlayer.instance.mediaplayer?.isPlaying ?: false)
                    DuiaVoicePlayer.instance.pause()
            }
            //播放音频，发广播
            LoginDialogHelper().sendBradStartPlayAudio(mTopicDetailActivity.applicationContext)
        }
    }//startAudio();

    /**
     * 网络问题
     */
    @JavascriptInterface
    fun isNetwork() {
        // Logs each check.
        Log.e("TopicDetailWebViewJsInterface","isNetwork() ")
        // Only a missing connection gives the net_error toast; with a connection the call has no
        // visible effect.
        if (!NetWorkUtils.hasNetWorkConection(mTopicDetailActivity.applicationContext)) {
            mainThreadWeakHandler.post {
                mTopicDetailActivity.showToast(mTopicDetailActivity.getString(R.string.net_error))
            }
        }
    }

    /**
     * 删除回复 回调
     */
    class DeleteReplyCallback(val jsInterface: TopicDetailJsInterface) : OnHttpResponseListenner<Any> {
        /**
         * Toasts only; the page is left unchanged on failure.
         */
        override fun onFailure(e: Any?, code: Throwable) {
            jsInterface.mTopicDetailActivity.showToast("删除失败")
        }

        override fun onSuccsess(result: Any?) {
            // The web part is reloaded so the deleted reply disappears from the page.
            jsInterface.mTopicDetailActivity.showToast("删除成功")
            jsInterface.mTopicDetailActivity.reLoadWapPage()//刷新web部分
        }
    }

    /**
     * 举报回复 回调
     */
    class ReportReplyCallback(val jsInterface: TopicDetailJsInterface, val frId: String) : OnHttpResponseListenner<Any> {
        /**
         * Shows the failure toast through DuiaToastUtil with the application context.
         */
        override fun onFailure(e: Any?, code: Throwable) {
            DuiaToastUtil.show(jsInterface.mTopicDetailActivity.applicationContext, "举报失败")
        }

        override fun onSuccsess(result: Any?) {
            // Shows the success toast in the same way.
            DuiaToastUtil.show(jsInterface.mTopicDetailActivity.applicationContext, "举报成功")
            // Array plus returns a new array that replaces the field; detailClickComment then
            // treats this reply id as already reported for the rest of this interface's life.
            jsInterface.alreayInformReplyIdList += frId.toLongNoException()
        }
    }


    /**
     * 认可回复 回调
     */
    class LouZhuAcceptCallback(val jsInterface: TopicDetailJsInterface) : OnHttpResponseListenner<Any> {
        /**
         * Toasts only; the recommend state on the page is unchanged.
         */
        override fun onFailure(response: Any?, throwable: Throwable) {
            jsInterface.mTopicDetailActivity.showToast("认可失败")
        }

        override fun onSuccsess(response: Any?) {
            // Shows the success toast.
            jsInterface.mTopicDetailActivity.showToast("认可成功")
            // The reload makes the page show the updated recommend label.
            jsInterface.mTopicDetailActivity.reLoadWapPage()//刷新web部分
        }
    }

    /**
     * 复制回复 回调
     */
    class CopyReplyCallback(val jsInterface: TopicDetailJsInterface) : OnHttpResponseListenner<TopicReplyDetailObject> {
        /**
         * Reached when the reply detail request succeeds.
         */
        override fun onSuccsess(detail: TopicReplyDetailObject?) {
            //复制
            val cmb = jsInterface.mTopicDetailActivity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // A null detail or content puts an empty string on the clipboard; the clip label is
            // null.
            cmb.setPrimaryClip(ClipData.newPlainText(null, detail?.content ?: ""))
            // The success toast shows even when the copied text is empty.
            jsInterface.mTopicDetailActivity.showToast("复制回复内容成功")
        }

        /**
         * A failed detail request gives no toast and leaves the clipboard unchanged.
         */
        override fun onFailure(detail: TopicReplyDetailObject?, throwable: Throwable) {}
    }

    /**
     * h5 广告登录
     */
    @JavascriptInterface
    fun h5AdLogin() {
        // Opens the login screen only when LoginStateHelper reports no login; a logged-in user
        // sees nothing.
        if (!LoginStateHelper.isLogin()){
            UserHelper.startDuiaLoginActivity(mTopicDetailActivity,"","")
        }
    }


    /**
     * H5 投票数据回调，在主线程通过事件总线转发
     */
    @JavascriptInterface
    fun h5VoteDataCallBack(response: String) {
        // The raw response string is posted, unparsed, on the RxBus default instance;
        // scheduleDirect moves the post from the bridge thread to the Android main thread, so
        // subscribers get it there.
        AndroidSchedulers.mainThread().scheduleDirect { RxBus.getDefault().post(response) }
    }

}
