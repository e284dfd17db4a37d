package unnamed

import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneral
import io.reactivex.disposables.Disposable

/**
 * “我的发布”列表页
 */
interface PostView : PlaceholderView {
    fun showPullDownRefresh()

    fun finishPullDownRefresh()

    /** 请求的 Disposable，页面销毁时一起取消 */
    fun addRetrofitDisposable(disposable: Disposable)

    /** 一页帖子；list 为 null 表示请求失败 */
    fun getMyPostList(requestType: Int, list: List<TopicGeneral>?)

    /** 第 position 条删除成功 */
    fun deleteMyPost(position: Int)
}
