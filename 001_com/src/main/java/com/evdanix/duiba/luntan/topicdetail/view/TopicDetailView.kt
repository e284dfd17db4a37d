/*
 * Contract between the topic detail screen and the code that drives it. The implementer exposes
 * its context, activity and topic identity, and accepts updates to praise, collect, activity-join
 * and reply-count state. It also controls touch blocking and load-more paging, and hands out its
 * bottom-bar views. Callers push results in through the update and success methods, and read state
 * through queries such as getTopicId and pageIndex1IsLoadSuccess.
 */
package com.evdanix.duiba.luntan.topicdetail.view

import android.content.Context
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.evdanix.duiba.duiabang_core.view.IconFontTextView
import com.evdanix.duiba.luntan.topicdetail.entity.TopicDetailAllContent
import com.example.liangchi.animation.TopicDetailScaleTextView
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import unnamed.ViewClickListener

interface TopicDetailView {

    /** 获取上下文 */
    fun getMContext(): Context

    /**
     * 获取此页面对应的RxAppCompatActivity
     */
    fun getSuperActivity(): RxAppCompatActivity

    /**
     * 更新帖子各种信息
     */
    fun updateStatus(onlineStatus: Int)

    /**
     * 更新帖子点赞相关信息
     */
    fun updataZanState(isZan: Boolean, zanCount: Int)

    /**
     * 更新参加活动状态
     */
    fun updata_lt_activity_topic_detail_join_huodong_tv(isJoin: Boolean)

    /**
     * 更新帖子收藏相关信息
     */
    fun updataCollectState(isCollect: Boolean)

    /**
     * 初始化设置帖子回帖数量
     */
    fun init_lt_activity_topic_detail_reply_count_tv(replyCount: Int)

    /**
     * 获取帖子所在板块的typeName
     */
    fun getTopicTypeName(): String?

    /**
     * 获取是否是特殊板块帖子
     */
    fun getIsSpecialTopic(typeName: String?): Boolean

    /**
     * 是否是聊一聊帖子
     */
    fun isLiaoYiLiaoTopic(): Boolean

    /**
     * 是否是帖子求助帖
     */
    fun isQiuZhuTopic(): Boolean

    /**
     * 获取帖子id
     */
    fun getTopicId(): Long

    /**
     * 获取帖子publisherUserId
     */
    fun getTopicPublisherUserId(): Long

    /**
     * 帖子url
     */
    fun getTopicUrl(): String

    /**
     * 重新加载帖子的h5页面
     */
    fun reLoadWapPage(url: String? = null)

    /**
     * 获取ViewClickListener
     */
    fun getViewClickLister(): ViewClickListener

    /**
     * 恢复点击事件
     */
    fun resumeBanTouchEvent()

    /**
     * 是否禁止了touch事件
     */
    fun isBanTouchiTouchEvent() : Boolean

    /**
     * 禁用点击事件
     */
    fun banTouchEvent()

    /**
     * 弹出toast提示
     */
    fun showToast(toast: String)

    /**
     * 加载更多是否有效
     */
    fun loadMoreEnable(isSuccess: Boolean)

    /**
     * 完成加载更多
     */
    fun finishLoadMore()

    /**
     * 是否正序翻转
     */
    var positiveSequenceInReverseIng : Boolean

    /**
     * 点赞成功，更新页面状态
     */
    fun clickZanSuccess(zanStatus: Int)

    /**
     * 点击收藏成功，更新页面状态
     */
    fun clickCollectSuccess(isPraise: Boolean)
    /**
     * Called when the topic turns out to be deleted; what the screen then shows is up to the
     * implementer.
     */
    fun topicAlreadyDelete()

    /**
     * 第一页回帖是否加载成功
     */
    fun pageIndex1IsLoadSuccess() : Boolean

    /**
     * 加载第一页回帖列表
     */
    fun loadReplyListPageIndex1()
    /**
     * Receives the full content gathered from the page's JavaScript; content may be null, so
     * implementers must handle a missing result.
     */
    fun onTopicDetailJsAllContentComplete(content: TopicDetailAllContent?)

    /**
     * Still abstract despite the deprecation, so every implementer must provide a body for it.
     */
    @Deprecated("有bug")
    fun webViewScroll(scrollY: Int)
    /**
     * Accessors for the bottom-bar views, letting callers change them directly instead of going
     * through the update methods above.
     */
    fun get_lt_activity_topic_detail_collect_layout(): LinearLayout
    fun get_lt_activity_topic_detail_share_layout(): LinearLayout
    fun get_lt_activity_topic_detail_praise_layout(): LinearLayout
    fun get_lt_activity_topic_detail_praise_itv(): IconFontTextView
    fun get_lt_activity_topic_detail_praise_count_tv(): TextView
    fun get_lt_activity_topic_detail_join_huodong_tv(): TextView
    fun get_lt_activity_topic_detail_collect_itv(): IconFontTextView
    fun get_lt_activity_topic_detail_collect_count_tv(): TextView
    fun get_lt_activity_topic_detail_dashang_layout(): FrameLayout
    /**
     * Typed as TopicDetailScaleTextView rather than plain TextView, so callers get that class's
     * own members without casting.
     */
    fun get_lt_activity_topic_detail_reply_count_tv(): TopicDetailScaleTextView

}
