/*
 * Declares the topic detail presenter's calls: it loads general or featured topic content,
 * reloads, loads with a completion listener, and records a successful share with its id, user and
 * type.
 */
package unnamed

import com.evdanix.duiba.base_core.http.OnCompleteListenner
import com.evdanix.duiba.luntan.topicdetail.entity.TopicDetailAllContent

/**
 * 帖子详情页的 presenter：加载帖子内容、重新加载、分享记录
 */
interface TopicDetailContract {

    /** “聊一聊”帖子的内容（普通帖详情接口） */
    fun getLiaoYiLiaoTopicDetailAllContentByServer(listenner: OnCompleteListenner<TopicDetailAllContent>?)

    /** 精选帖的内容 */
    fun getTopicDetailSpecial(listenner: OnCompleteListenner<TopicDetailAllContent>?)

    fun reLoad()

    fun startLoad()

    /** 加载帖子内容，完成后通知 listenner */
    fun startLoadHasNotice(listenner: OnCompleteListenner<TopicDetailAllContent>?)

    /** 分享成功后记录 */
    fun shareSuccessAndRecord(shareId: Long, uid: String, type: Int)
}
