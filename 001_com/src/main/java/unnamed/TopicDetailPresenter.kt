/*
 * Runs the forum topic detail screen's actions (collect or uncollect, join an activity, praise)
 * and loads the topic content. Requests go through a TopicDetailModel, and results come back to
 * the TopicDetailView. Each click handler first runs its early checks, then detaches the button's
 * click listener and sends the request. Both the success and the failure callback restore the
 * listener with ViewClickUtils.clicks, so one click sends one request. Whether a topic is
 * "special" picks the endpoint each time. Successful praise and join results are also posted on
 * EventBus, and loaded details are flattened into a string-based TopicDetailAllContent.
 */
package unnamed

import com.evdanix.duiba.base_core.api.xlog.XlogApi
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.base_core.http.OnCompleteListenner
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import com.evdanix.duiba.base_core.kt.ext.applySchedulersWithLifeCycle
import com.evdanix.duiba.duiabang_core.utils.ViewClickUtils
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.http.ForumHttpServer
import com.evdanix.duiba.luntan.topicdetail.entity.PraiseTopicResInfo
import com.evdanix.duiba.luntan.topicdetail.entity.TopicDetailAllContent
import com.evdanix.duiba.luntan.topicdetail.entity.TopicGeneralDetail
import com.evdanix.duiba.luntan.topicdetail.entity.TopicSpecialDetail
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailView
import com.evdanix.duiba.luntan.topiclist.entity.EventBusJoinHuoDongSuccess
import com.evdanix.duiba.luntan.topiclist.entity.EventBusZanSuccess
import com.evdanix.library.duia_utils.DuiaToastUtil
import com.evdanix.library.duia_utils.NetWorkUtils
import com.tencent.mars.xlog.Log
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus

class TopicDetailPresenter(iTopicDetailActivityView: TopicDetailView) : TopicDetailContract {

    /**
     * The view that every handler reads from and writes to. The nested praise callbacks reach it
     * through their topicPresenter reference.
     */
    val iTopicDetailActivityView: TopicDetailView  //话题主体展示

    /**
     * Despite its name, this holds the model that performs every network request. It is assigned
     * only in init and never reassigned in this class.
     */
    private var presenter: TopicDetailModel? = null

    init {
        this.iTopicDetailActivityView = iTopicDetailActivityView

        presenter = TopicForumModuleImpl()

    }

    /**
     * 收藏

     * @param isColloct 是否已经收藏
     */
    fun click_lt_activity_topic_detail_collect_layout(isColloct: Boolean) {

        // The network check comes before the listener is detached, so when offline the button
        // stays clickable and only a toast is shown.
        if (!NetWorkUtils.hasNetWorkConection(iTopicDetailActivityView.getMContext())) {
            DuiaToastUtil.show(iTopicDetailActivityView.getMContext(), R.string.net_error)
            return
        }



        // The listener stays detached until one of the four success or failure callbacks below
        // restores it, which blocks a second collect request while one is pending.
        iTopicDetailActivityView.get_lt_activity_topic_detail_collect_layout().setOnClickListener(null)//收藏失败之前禁止点击


        // Computed once, before the request, so the branch is fixed even if the view's topic type
        // changes while the request is in flight.
        val isSpecialTopic = iTopicDetailActivityView.getIsSpecialTopic(iTopicDetailActivityView.getTopicTypeName())
        // Four branches: collected and special calls cancelCollectTopicSpecial; collected and
        // general calls cancelCollectTopic; uncollected and special calls collectTopicSpecial;
        // uncollected and general calls collectTopic.
        if (isColloct) { //已经收藏，取消收藏
            if (isSpecialTopic) {

                presenter?.cancelCollectTopicSpecial(UserHelper.USERID, iTopicDetailActivityView.getTopicId(), iTopicDetailActivityView.getSuperActivity(), object : OnHttpResponseListenner<Any> {
                    // On failure the collect state is left as it was; only a toast is shown and
                    // the click listener is restored.
                    override fun onFailure(integer: Any?, throwable: Throwable) {
                        iTopicDetailActivityView.showToast(iTopicDetailActivityView.getMContext().getString(R.string.lt_detail_click_cancel_collect_fail))
                        ViewClickUtils.clicks(iTopicDetailActivityView.get_lt_activity_topic_detail_collect_layout(), iTopicDetailActivityView.getViewClickLister())
                    }

                    override fun onSuccsess(datas: Any?) {
                        iTopicDetailActivityView.showToast(iTopicDetailActivityView.getMContext().getString(R.string.lt_detail_click_cancel_collect_success))
                        // !isColloct is the new state, passed to both view updates. For example,
                        // isColloct = true becomes false after a successful cancel.
                        iTopicDetailActivityView.clickCollectSuccess(!isColloct)
                        iTopicDetailActivityView.updataCollectState(!isColloct)
                        ViewClickUtils.clicks(iTopicDetailActivityView.get_lt_activity_topic_detail_collect_layout(), iTopicDetailActivityView.getViewClickLister())

                    }

                })
            } else {
                presenter?.cancelCollectTopic(UserHelper.USERID, iTopicDetailActivityView.getTopicId(), iTopicDetailActivityView.getSuperActivity(), object : OnHttpResponseListenner<Any> {
                    override fun onFailure(integer: Any?, throwable: Throwable) {
                        iTopicDetailActivityView.showToast(iTopicDetailActivityView.getMContext().getString(R.string.lt_detail_click_cancel_collect_fail))
                        ViewClickUtils.clicks(iTopicDetailActivityView.get_lt_activity_topic_detail_collect_layout(), iTopicDetailActivityView.getViewClickLister())
                    }

                    override fun onSuccsess(datas: Any?) {
                        iTopicDetailActivityView.showToast(iTopicDetailActivityView.getMContext().getString(R.string.lt_detail_click_cancel_collect_success))
                        iTopicDetailActivityView.clickCollectSuccess(!isColloct)
                        iTopicDetailActivityView.updataCollectState(!isColloct)
                        ViewClickUtils.clicks(iTopicDetailActivityView.get_lt_activity_topic_detail_collect_layout(), iTopicDetailActivityView.getViewClickLister())

                    }

                })
            }
        } else { //未收藏，则收藏
            if (isSpecialTopic) {

                presenter?.collectTopicSpecial(UserHelper.USERID, iTopicDetailActivityView.getTopicId(), iTopicDetailActivityView.getSuperActivity(), object : OnHttpResponseListenner<Any> {
                    override fun onFailure(integer: Any?, throwable: Throwable) {
                        iTopicDetailActivityView.showToast(iTopicDetailActivityView.getMContext().getString(R.string.lt_detail_click_collect_fail))
                        ViewClickUtils.clicks(iTopicDetailActivityView.get_lt_activity_topic_detail_collect_layout(), iTopicDetailActivityView.getViewClickLister())
                    }

                    override fun onSuccsess(datas: Any?) {
                        iTopicDetailActivityView.showToast(iTopicDetailActivityView.getMContext().getString(R.string.lt_detail_click_collect_success))
                        iTopicDetailActivityView.clickCollectSuccess(!isColloct)
                        iTopicDetailActivityView.updataCollectState(!isColloct)
                        ViewClickUtils.clicks(iTopicDetailActivityView.get_lt_activity_topic_detail_collect_layout(), iTopicDetailActivityView.getViewClickLister())
                    }
                })


            } else {
                presenter?.collectTopic(UserHelper.USERID, iTopicDetailActivityView.getTopicId(), iTopicDetailActivityView.getSuperActivity(), object : OnHttpResponseListenner<Any> {
                    override fun onFailure(datas: Any?, throwable: Throwable) {
                        iTopicDetailActivityView.showToast(iTopicDetailActivityView.getMContext().getString(R.string.lt_detail_click_collect_fail))
                        ViewClickUtils.clicks(iTopicDetailActivityView.get_lt_activity_topic_detail_collect_layout(), iTopicDetailActivityView.getViewClickLister())

                    }

                    override fun onSuccsess(datas: Any?) {
                        iTopicDetailActivityView.showToast(iTopicDetailActivityView.getMContext().getString(R.string.lt_detail_click_collect_success))
                        iTopicDetailActivityView.clickCollectSuccess(!isColloct)
                        iTopicDetailActivityView.updataCollectState(!isColloct)
                        ViewClickUtils.clicks(iTopicDetailActivityView.get_lt_activity_topic_detail_collect_layout(), iTopicDetailActivityView.getViewClickLister())

                    }

                })


            }
        }


    }

    /**
     * 加入活动
     * @param joinStatus 参加活动状态：3为已报名
     */
    fun click_lt_activity_topic_detail_join_huodong_tv(joinStatus: Int) {

        // Status 3 means already signed up. This check returns before the network check, so the
        // "already joined" toast appears even offline.
        if (joinStatus == 3) {
            iTopicDetailActivityView.showToast(iTopicDetailActivityView.getMContext().getString(R.string.lt_topic_detail_huodong_aleady_join_toast_alert))
            return
        }
        if(!NetWorkUtils.hasNetWorkConection(iTopicDetailActivityView.getMContext())){
            DuiaToastUtil.show(iTopicDetailActivityView.getMContext(), R.string.net_error)
            return
        }


        // Blocks repeat taps until joinHuoDong answers, and each callback restores the listener.
        iTopicDetailActivityView.get_lt_activity_topic_detail_join_huodong_tv().setOnClickListener(null)

        // The model reports an Int on success, and that value is forwarded in the EventBus event
        // below.
        presenter?.joinHuoDong(UserHelper.USERID, iTopicDetailActivityView.getTopicId(), iTopicDetailActivityView.getSuperActivity(), object : OnHttpResponseListenner<Int> {
            override fun onFailure(integer: Int?, throwable: Throwable) {
                iTopicDetailActivityView.showToast(iTopicDetailActivityView.getMContext().getString(R.string.lt_topic_detail_huodong_join_fail))
                ViewClickUtils.clicks(iTopicDetailActivityView.get_lt_activity_topic_detail_join_huodong_tv(), iTopicDetailActivityView.getViewClickLister())
            }

            override fun onSuccsess(integer: Int?) {
                iTopicDetailActivityView.showToast(iTopicDetailActivityView.getMContext().getString(R.string.lt_topic_detail_huodong_join_success))
                // The embedded web page is reloaded before the status changes, so its content
                // matches the new joined state.
                iTopicDetailActivityView.reLoadWapPage()
                // Sets the status to 3, the same value the early return above treats as already
                // joined.
                iTopicDetailActivityView.updateStatus(3)
                ViewClickUtils.clicks(iTopicDetailActivityView.get_lt_activity_topic_detail_join_huodong_tv(), iTopicDetailActivityView.getViewClickLister())

                // A null Int from the model becomes 0 in the event. The topic id tells subscribers
                // which topic was joined.
                EventBus.getDefault().post(EventBusJoinHuoDongSuccess(integer?:0,iTopicDetailActivityView.getTopicId()))
            }
        })


    }

    /**
     * 加入活动
     * @param isJoined 是否参加了活动
     */
    fun click_lt_activity_topic_detail_join_huodong_tv(isJoined: Boolean) {

        // Boolean variant of the join handler. The request and flow match the Int variant, but
        // success updates the button through updata_lt_activity_topic_detail_join_huodong_tv(true)
        // instead of updateStatus(3).
        if (isJoined) {
            iTopicDetailActivityView.showToast(iTopicDetailActivityView.getMContext().getString(R.string.lt_topic_detail_huodong_aleady_join_toast_alert))
            return
        }

        if(!NetWorkUtils.hasNetWorkConection(iTopicDetailActivityView.getMContext())){
            DuiaToastUtil.show(iTopicDetailActivityView.getMContext(), R.string.net_error)
            return
        }

        iTopicDetailActivityView.get_lt_activity_topic_detail_join_huodong_tv().setOnClickListener(null)

        presenter?.joinHuoDong(UserHelper.USERID, iTopicDetailActivityView.getTopicId(), iTopicDetailActivityView.getSuperActivity(),
                object : OnHttpResponseListenner<Int> {
                    override fun onFailure(integer: Int?, throwable: Throwable) {
                        iTopicDetailActivityView.showToast(iTopicDetailActivityView.getMContext().getString(R.string.lt_topic_detail_huodong_join_fail))
                        ViewClickUtils.clicks(iTopicDetailActivityView.get_lt_activity_topic_detail_join_huodong_tv(), iTopicDetailActivityView.getViewClickLister())
                    }

                    override fun onSuccsess(integer: Int?) {

                        iTopicDetailActivityView.showToast(iTopicDetailActivityView.getMContext().getString(R.string.lt_topic_detail_huodong_join_success))
                        iTopicDetailActivityView.reLoadWapPage()
                        iTopicDetailActivityView.updata_lt_activity_topic_detail_join_huodong_tv(!isJoined)
                        ViewClickUtils.clicks(iTopicDetailActivityView.get_lt_activity_topic_detail_join_huodong_tv(), iTopicDetailActivityView.getViewClickLister())
                        // Posts the same join event as the Int variant, with a null result also
                        // mapped to 0.
                        EventBus.getDefault().post(EventBusJoinHuoDongSuccess(integer?:0,iTopicDetailActivityView.getTopicId()))
                    }

                })

    }

    /**
     * 点赞

     * @param isPraised     是否已经点赞
     * @param currentUpNum  当前的点赞数
     */
    fun click_lt_activity_topic_detail_praise_layout(isPraised: Boolean, currentUpNum: Int) {

        // Praise is one-way: an already-praised topic only gets a toast, and no unpraise request
        // exists here.
        if (isPraised) {
            iTopicDetailActivityView.showToast(iTopicDetailActivityView.getMContext().getString(R.string.lt_list_click_zan_already_zan))
            return
        }

        if(!NetWorkUtils.hasNetWorkConection(iTopicDetailActivityView.getMContext())){
            DuiaToastUtil.show(iTopicDetailActivityView.getMContext(), R.string.net_error)
            return
        }

        // Restored by PraiseSpecialCallback or PraiseGeneralCallback in both onSuccsess and
        // onFailure.
        iTopicDetailActivityView.get_lt_activity_topic_detail_praise_layout().setOnClickListener(null)

        if (iTopicDetailActivityView.getIsSpecialTopic(iTopicDetailActivityView.getTopicTypeName())) {

            // currentUpNum is passed to the callback so it can compute a count locally when the
            // server returns no body.
            presenter?.praiseTopicSpecial(UserHelper.USERID, iTopicDetailActivityView.getTopicId(), iTopicDetailActivityView.getSuperActivity(), PraiseSpecialCallback(currentUpNum, this@TopicDetailPresenter))


        } else {

            presenter?.praiseTopic(UserHelper.USERID, iTopicDetailActivityView.getTopicId(), iTopicDetailActivityView.getSuperActivity(), PraiseGeneralCallback(currentUpNum, this@TopicDetailPresenter))

        }


    }

    /**
     * 抓去少量数据(仅仅针对通用帖子)
     */
    override fun getLiaoYiLiaoTopicDetailAllContentByServer(listenner: OnCompleteListenner<TopicDetailAllContent>?) {

        // Always uses the general endpoint, even for special topics. GeneralDetailCallback
        // notifies the listener with null on failure and reports a fixed replyStatus.
        presenter?.getTopicDetailGeneral(UserHelper.USERID, iTopicDetailActivityView.getTopicId(), iTopicDetailActivityView.getSuperActivity(), GeneralDetailCallback(listenner))

    }


    /**
     * Special主题帖
     */
    override fun getTopicDetailSpecial(listenner: OnCompleteListenner<TopicDetailAllContent>?) {
        presenter?.getTopicDetailSpecial(UserHelper.USERID, iTopicDetailActivityView.getTopicId(), iTopicDetailActivityView.getSuperActivity(), SpecialDetailCallback(listenner))

    }

    override fun reLoad() {
    }

    /**
     * 开始加载
     */
    override fun startLoad() {
        // With a null listener the callbacks still build the content object. Because every
        // callback calls listener?.onComplete, no result is delivered.
        startLoadHasNotice(null)
    }

    override fun startLoadHasNotice(listenner: OnCompleteListenner<TopicDetailAllContent>?) {
        // Special topics go to SpecialDetailCallback. General topics use
        // GeneralDetailSimpleCallback, which, unlike GeneralDetailCallback, copies viewNum and the
        // server's replyStatus.
        if (iTopicDetailActivityView.getIsSpecialTopic(iTopicDetailActivityView.getTopicTypeName())) {
            getTopicDetailSpecial(listenner)
        } else {
            presenter?.getTopicDetailGeneral(UserHelper.USERID, iTopicDetailActivityView.getTopicId(), iTopicDetailActivityView.getSuperActivity(),GeneralDetailSimpleCallback(listenner))
        }
    }


    /**
     * 分享帖子的请求发送
     */
    override fun shareSuccessAndRecord(shareId: Long, uid: String, type: Int) {
        // A record-only call: success and error are only logged, and nothing is shown to the user
        // or changed in the view. Scheduling is tied to the hosting activity through
        // applySchedulersWithLifeCycle.
        ForumHttpServer.forumSendTopicApi.shareSuccessAndRecord(shareId, uid, type)
                .applySchedulersWithLifeCycle(iTopicDetailActivityView.getSuperActivity())
                .subscribe({ res -> XlogApi.d("分享记录", "成功") }
                ) { e -> XlogApi.d("分享记录", "失败") }

    }


    /**
     * A nested, not inner, class, so it reaches the view through the topicPresenter passed in. Its
     * Disposable from onSubscribe is ignored.
     */
    class PraiseSpecialCallback(val currentUpNum: Int,val topicPresenter: TopicDetailPresenter): OnHttpResponseListenner2<PraiseTopicResInfo> {
        override fun onSubscribe(d: Disposable) {
        }

        /**
         * A failed praise changes neither the count nor the praised state; it only shows a toast
         * and restores the click listener.
         */
        override fun onFailure(integer: PraiseTopicResInfo?, throwable: Throwable) {
            topicPresenter.iTopicDetailActivityView.showToast(topicPresenter.iTopicDetailActivityView.getMContext().getString(R.string.lt_list_click_zan_fail))

            ViewClickUtils.clicks(topicPresenter.iTopicDetailActivityView.get_lt_activity_topic_detail_praise_layout(), topicPresenter.iTopicDetailActivityView.getViewClickLister())

        }

        override fun onSuccsess(praiseTopicResInfo: PraiseTopicResInfo?) {

            Log.e("TopicDetailPrecenter", "praiseTopicSpecial onSuccsess 新点赞数 = " + praiseTopicResInfo?.upNum)
            val newUpNum: Int

            // The server count wins when a body arrives, and otherwise the count is guessed
            // locally. For example, with currentUpNum = 12: a null body gives 13, while a body
            // with upNum = 15 gives 15.
            if (null != praiseTopicResInfo) {
                newUpNum = praiseTopicResInfo.upNum
            } else {
                newUpNum = currentUpNum + 1
            }
            // Both view updates receive the same newUpNum, and updataZanState also marks the topic
            // as praised.
            topicPresenter.iTopicDetailActivityView.clickZanSuccess(newUpNum)
            topicPresenter.iTopicDetailActivityView.updataZanState(true, newUpNum)
            topicPresenter.iTopicDetailActivityView.showToast(topicPresenter.iTopicDetailActivityView.getMContext().getString(R.string.lt_list_click_zan_success))


            // Subscribers receive the new count and the topic id, so they can update their own
            // copy of this topic's praise count.
            EventBus.getDefault().post(EventBusZanSuccess(newUpNum, topicPresenter.iTopicDetailActivityView.getTopicId()))
            Log.e("TopicDetailPrecenter", "praiseTopic onSuccsess 新点赞数 = " + newUpNum)

            // The listener is restored last, after all view updates and the event post.
            ViewClickUtils.clicks(topicPresenter.iTopicDetailActivityView.get_lt_activity_topic_detail_praise_layout(), topicPresenter.iTopicDetailActivityView.getViewClickLister())

        }
    }

    /**
     * Matches PraiseSpecialCallback step for step; only the request it answers and its logging
     * differ.
     */
    class PraiseGeneralCallback(val currentUpNum: Int, val topicPresenter: TopicDetailPresenter): OnHttpResponseListenner2<PraiseTopicResInfo> {

        override fun onSubscribe(d: Disposable) {
        }
        override fun onFailure(integer: PraiseTopicResInfo?, throwable: Throwable) {

            topicPresenter.iTopicDetailActivityView.showToast(topicPresenter.iTopicDetailActivityView.getMContext().getString(R.string.lt_list_click_zan_fail))

            ViewClickUtils.clicks(topicPresenter.iTopicDetailActivityView.get_lt_activity_topic_detail_praise_layout(), topicPresenter.iTopicDetailActivityView.getViewClickLister())

        }

        override fun onSuccsess(praiseTopicResInfo: PraiseTopicResInfo?) {

            Log.e("TopicDetailPrecenter", "praiseTopic onSuccsess 新点赞数 = " + praiseTopicResInfo?.upNum)
            val newUpNum: Int

            // Same derivation as the special callback: with no body, currentUpNum + 1, e.g. 7
            // becomes 8; otherwise the server's upNum.
            if (null != praiseTopicResInfo) {
                newUpNum = praiseTopicResInfo.upNum
            } else {
                newUpNum = currentUpNum + 1
            }
            topicPresenter.iTopicDetailActivityView.clickZanSuccess(newUpNum)
            topicPresenter.iTopicDetailActivityView.updataZanState(true, newUpNum)
            topicPresenter.iTopicDetailActivityView.showToast(topicPresenter.iTopicDetailActivityView.getMContext().getString(R.string.lt_list_click_zan_success))


            EventBus.getDefault().post(EventBusZanSuccess(newUpNum, topicPresenter.iTopicDetailActivityView.getTopicId()))

            ViewClickUtils.clicks(topicPresenter.iTopicDetailActivityView.get_lt_activity_topic_detail_praise_layout(), topicPresenter.iTopicDetailActivityView.getViewClickLister())

        }
    }

    /**
     * Maps a general topic response to TopicDetailAllContent for
     * getLiaoYiLiaoTopicDetailAllContentByServer.
     */
    class GeneralDetailCallback(val listener: OnCompleteListenner<TopicDetailAllContent>?): OnHttpResponseListenner<TopicGeneralDetail> {
        override fun onFailure(topicGeneralDetail: TopicGeneralDetail?, throwable: Throwable) {

            // Failure is reported as onComplete(null), so the listener must handle a null content
            // object.
            listener?.onComplete(null)
        }

        override fun onSuccsess(topicGeneralDetail: TopicGeneralDetail?) {
            var  mDatas = TopicDetailAllContent()
            // Kotlin's toString on a nullable value yields the text "null" for null. A null
            // response therefore fills every field below with "null" instead of skipping them.
            mDatas.topicCreator = topicGeneralDetail?.creator.toString()
            mDatas.upNum = topicGeneralDetail?.upNum.toString()
            mDatas.praise =topicGeneralDetail?.isPraise.toString()
            mDatas.collect =topicGeneralDetail?.isCollect.toString()

            mDatas.title = topicGeneralDetail?.title.toString()
            mDatas.replyNum =topicGeneralDetail?.replyNum.toString()
            // replyStatus is fixed at "1" here instead of read from the response, and viewNum is
            // not set.
            mDatas.replyStatus="1"
            mDatas.topicContent= topicGeneralDetail?.content.toString()

            listener?.onComplete(mDatas)

        }
    }



    /**
     * Maps a special topic response, adding the join flag, activity status, view count and server
     * reply status to the fields copied for general topics.
     */
    class SpecialDetailCallback(val listener: OnCompleteListenner<TopicDetailAllContent>?): OnHttpResponseListenner<TopicSpecialDetail> {
        override fun onFailure(topicSpecialDetail: TopicSpecialDetail?, throwable: Throwable) {

        }

        override fun onSuccsess(topicSpecialDetail: TopicSpecialDetail?) {
            var  mDatas = TopicDetailAllContent()
            // The first three fields use ?. and become "null" if the response is null. Each field
            // is stored as text except activityStatus, which is assigned directly.
            mDatas.topicCreator = topicSpecialDetail?.creator.toString()
            mDatas.join  = topicSpecialDetail?.isJoin.toString()
            mDatas.upNum = topicSpecialDetail?.upNum.toString()
            mDatas.activityStatus =topicSpecialDetail!!.activityStatus
            mDatas.praise =topicSpecialDetail.isPraise.toString()
            mDatas.collect =topicSpecialDetail.isCollect.toString()

            mDatas.title = topicSpecialDetail.title.toString()
            mDatas.replyNum =topicSpecialDetail.replyNum.toString()
            mDatas.viewNum = topicSpecialDetail.viewNum.toString()
            mDatas.replyStatus=topicSpecialDetail.replyStatus.toString()
            mDatas.topicContent=topicSpecialDetail.content.toString()
            listener?.onComplete(mDatas)

        }
    }




    /**
     * Used by startLoadHasNotice for general topics. It copies viewNum and the server's
     * replyStatus, which GeneralDetailCallback does not.
     */
    class GeneralDetailSimpleCallback(val listener: OnCompleteListenner<TopicDetailAllContent>?): OnHttpResponseListenner<TopicGeneralDetail> {
        override fun onFailure(topicGeneralDetail: TopicGeneralDetail?, throwable: Throwable) {


        }

        override fun onSuccsess(topicGeneralDetail: TopicGeneralDetail?) {
            // As in the other mappers, a new content object is built for each response, and null
            // fields become the string "null" through toString.
            var  mDatas = TopicDetailAllContent()
            mDatas.topicCreator = topicGeneralDetail?.creator.toString()
            mDatas.upNum = topicGeneralDetail?.upNum.toString()
            mDatas.praise =topicGeneralDetail?.isPraise.toString()
            mDatas.collect =topicGeneralDetail?.isCollect.toString()

            mDatas.title = topicGeneralDetail?.title.toString()
            mDatas.replyNum =topicGeneralDetail?.replyNum.toString()
            mDatas.viewNum = topicGeneralDetail?.viewNum.toString()
            mDatas.replyStatus= topicGeneralDetail?.replyStatus.toString()
            mDatas.topicContent= topicGeneralDetail?.content.toString()

            listener?.onComplete(mDatas)
        }
    }




}
