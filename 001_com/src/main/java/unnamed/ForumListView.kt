/*
 * Contract between the forum post list control and its presenter. The presenter starts loads
 * through the entry points, each of which takes a callback for a page of rows. It builds requests
 * from the getters and delivers each page through onDataChange. The isAddOrReplace flag tells
 * fresh server data apart from cache read after a failure.
 */
package unnamed

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.evdanix.duiba.luntan.topiclist.entity.TopicPublic
import io.reactivex.disposables.CompositeDisposable

/**
 * 帖子列表控件（ForumListRV）：加载入口、请求参数、数据回填
 */
interface ForumListView : PlaceholderView {

    /** 当前是否在加载第一页（首次加载或刷新） */
    val isFirstOrRefreshLoad: Boolean

    /**
     * The default callback ignores the page, so a first load can start without passing one.
     */
    fun startLoad(function: (List<MultiItemEntity>) -> Unit = {})

    fun pullRefresh(function: (List<MultiItemEntity>) -> Unit)

    fun pullDownLoadMore(function: (List<MultiItemEntity>) -> Unit)

    fun reLoad(function: (List<MultiItemEntity>) -> Unit)

    fun clearAllData()

    /**
     * 一页数据到了
     * @param isAddOrReplace true：接口成功的数据；false：失败时读到的缓存
     */
    fun onDataChange(datas: List<MultiItemEntity>, isAddOrReplace: Boolean)

    fun getSpecialType(): Long

    fun getLunTanHomePageSearchType(): Long

    fun getTopicKeyword(): String?

    fun getLabelId(): Long

    fun getExampleId(): Long

    fun getLastMinTopicId(): Long

    fun getLastInsertMinId(): Long

    fun getLastMinCollectId(): Long

    fun getPageIndex(): Int

    fun getQiuZhuFixedNoFixType(): Int

    fun getDianTaiSearchTopicKeyWord(): String

    fun getCategoryId(): Long

    fun getUseWhere(): Int

    fun getDisposables(): CompositeDisposable

    fun getWillSelectedUserId(): Long

    fun getDatas(): List<TopicPublic>

    /** 是否是收藏列表 */
    fun useWhereIsCollect(): Boolean
}
