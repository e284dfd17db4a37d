/*
 * Declares what the replies-to-me list screen must do for its presenter: page the list, report
 * single and clear-all deletions, and hold request disposables; the reply count is accepted and
 * ignored.
 */
package unnamed

import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneralRelyMe
import io.reactivex.disposables.Disposable

/**
 * “回复我的”列表页
 */
interface MyReplyView : PlaceholderView, IReplyView {

    /** 请求的 Disposable，页面销毁时一起取消 */
    fun addRetrofitDisposable(disposable: Disposable)

    /** 点“清空” */
    fun clickClearAllReply()

    fun deleteAllReplySuccess()

    fun deleteAllReplyFailure()

    /** 第 position 条删除成功 */
    fun deleteReply(position: Int)

    /** 一页回复；dataList 为 null 表示请求失败 */
    fun getMyReplyList(refreshType: Int, dataList: MutableList<TopicGeneralRelyMe>?)

    /** 列表页不显示回复数 */
    override fun getMyReplyCount(count: String) {}
}
