/*
 * Every entry point runs the same load. It reads view.isFirstOrRefreshLoad once, shows loading
 * only for a first page, subscribes to request() on the io scheduler and delivers on the main
 * thread. The disposable goes into the view's set. On success the page goes to the view and then
 * to the caller's function. On failure a placeholder is chosen by the failure cause and function
 * gets an empty list, so the caller hears back on both paths.
 */
package unnamed

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.base_core.http.ApiObserver
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.kt.ext.HttpApiWrongState
import com.evdanix.duiba.base_core.kt.ext.getHttpApiFailureCause
import com.evdanix.duiba.luntan.http.ForumHttpServer
import com.evdanix.duiba.luntan.label.entity.LabelLunTanHomeSearch
import com.evdanix.duiba.luntan.topiclist.entity.TopicSpecial
import com.evdanix.duiba.luntan.topiclist.view.UseWhereConstants
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * 帖子列表的加载：按 ForumListView 的使用场景选接口，请求参数（分页游标、搜索词、用户）都从 view 读，
 * 一页结果交给 view.onDataChange 和调用方的回调。
 */
class TopicListLoaderImpl(val view: ForumListView) {

    /**
     * Sent as the page size to every paged endpoint; the two top-three lists take no size.
     */
    companion object {
        /** 每页条数 */
        const val PAGE_SIZE = 20
    }

    /**
     * The three entry points differ only in name. Whether the first page or the next one comes
     * back depends on view.isFirstOrRefreshLoad and on the cursors the view returns at call time.
     */
    fun startLoad(function: (List<MultiItemEntity>) -> Unit) {
        load(function)
    }

    fun pullRefresh(function: (List<MultiItemEntity>) -> Unit) {
        load(function)
    }

    fun pullDownLoadMore(function: (List<MultiItemEntity>) -> Unit) {
        load(function)
    }

    private fun load(function: (List<MultiItemEntity>) -> Unit) {
        // Captured before the request, so both callbacks judge the first page by the state at the
        // start, even if the view's flag changes while the request runs.
        val isFirstPage = view.isFirstOrRefreshLoad
        if (isFirstPage) view.showLodding()
        request().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiObserver<BaseModle<out List<MultiItemEntity>>>(false) {
                override fun onSubscribe(d: Disposable) {
                    // Adding the disposable to the view's set lets the view dispose of this
                    // request along with its other subscriptions.
                    view.getDisposables().add(d)
                }

                override fun onSuccess(t: BaseModle<out List<MultiItemEntity>>) {
                    view.dismissLodding()
                    // A null resInfo counts as an empty page. For example, a first page with null
                    // data shows the no-data placeholder, and the caller receives an empty list.
                    val datas = t.resInfo ?: emptyList()
                    // Called even for an empty list and before any placeholder, so the view sees
                    // every successful result.
                    view.onDataChange(datas, true)
                    // An empty later page shows nothing extra; only a first or refresh page gets
                    // the no-data placeholder.
                    if (isFirstPage && datas.isEmpty()) {
                        view.showNoDataPlaceholder(Throwable("data is empty"))
                    }
                    function(datas)
                }

                override fun onFailure(t: BaseModle<out List<MultiItemEntity>>?, throwable: Throwable) {
                    view.dismissLodding()
                    when (throwable.getHttpApiFailureCause()) {
                        // 接口成功但没有数据：第一页显示无数据，翻页即没有更多
                        HttpApiWrongState.FAILURE_CAUSE_NO_INFO -> if (isFirstPage) view.showNoDataPlaceholder(throwable)
                        // No-net and wrong-state failures get their own placeholders on any page,
                        // and any other cause gets the generic one.
                        HttpApiWrongState.FAILURE_CAUSE_NO_NET -> view.showNoNetPlaceholder(throwable)
                        HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE -> view.showWrongStatePlaceholder(throwable)
                        else -> view.showOtherWrongPlaceholder(throwable)
                    }
                    // Runs on failure as well, so the caller's continuation is not left waiting
                    // after an error.
                    function(emptyList())
                }

                override fun onComplete() {
                }
            })
    }

    /** 按使用场景选接口 */
    private fun request(): Observable<out BaseModle<out List<MultiItemEntity>>> {
        val api = ForumHttpServer.forumHttpApi
        // The user id comes from UserHelper, not from the view. The collect lists also send
        // view.getWillSelectedUserId() ahead of it.
        val lguid = UserHelper.USERID.toLong()
        val gid = SkuHelper.GROUP_ID
        val useWhere = view.getUseWhere()
        // Any use-where value not listed falls through to the home-page list, which also sends
        // getLastInsertMinId() and a fixed 0L.
        return when (useWhere) {
            // Collect lists page by the view's last minimum collect id, the other lists by its
            // last minimum topic id, and the searches by its page index.
            UseWhereConstants.USE_WHERE_COLLECT_GENERAL ->
                api.getTopicListThisUserCellectGeneral(view.getWillSelectedUserId(), lguid, view.getLastMinCollectId(), PAGE_SIZE)
            // The three collect-special cases share one call, with the special type derived by
            // TopicSpecial.getTypeByUseWhere from the same use-where value.
            UseWhereConstants.USE_WHERE_COLLECT_SPECIAL_DIAN_TAI,
            UseWhereConstants.USE_WHERE_COLLECT_SPECIAL_HUO_DONG,
            UseWhereConstants.USE_WHERE_COLLECT_SPECIAL_ZI_XUN ->
                api.getTopicListThisUserCellectSpecial(view.getWillSelectedUserId(), lguid, TopicSpecial.getTypeByUseWhere(useWhere),
                    view.getLastMinCollectId(), PAGE_SIZE)
            UseWhereConstants.USE_WHERE_SHE_QU_DIAN_TAI ->
                api.getTopicListSpecial(lguid, gid, TopicSpecial.getTypeByUseWhere(useWhere), view.getLastMinTopicId(), PAGE_SIZE)
            UseWhereConstants.USE_WHERE_USER_JOIN_HUO_DONG ->
                api.getTopicListUserJoinHuoDong(lguid, view.getLastMinTopicId(), PAGE_SIZE)
            UseWhereConstants.USE_WHERE_HOME_PAGE_TOT3 ->
                api.getTopicListMainPageTop3(lguid, gid)
            UseWhereConstants.USE_WHERE_SHE_QU_MAIN_PAGE_TOP3 ->
                api.getTopicListTop(lguid, gid)
            UseWhereConstants.USE_WHERE_SHE_QU_QIU_ZHU_FIXED_NOFIX ->
                api.getTopicListQiuZhuFixedNoFie(lguid, gid, view.getLastMinTopicId(), PAGE_SIZE, view.getQiuZhuFixedNoFixType())
            // A null keyword is sent as an empty string; the radio search below reads its keyword
            // from its own getter.
            UseWhereConstants.USE_WHERE_SHE_QU_QIU_ZHU_SEARCH ->
                api.getTopicListLunTanHomeMainSearchKeyWord(lguid,
                    LunTanTopicApi.CONSTANTS.getGET_TOPIC_LIST_LUN_TAN_HOME_MAIN_SEARCH_TYPE_QIU_ZHU(), gid,
                    view.getTopicKeyword() ?: "", view.getPageIndex(), PAGE_SIZE)
            UseWhereConstants.USE_WHERE_SHE_QU_DIAN_TAI_SEARCH ->
                api.getTopicListLunTanHomeMainSearchKeyWord(lguid,
                    LunTanTopicApi.CONSTANTS.getGET_TOPIC_LIST_LUN_TAN_HOME_MAIN_SEARCH_TYPE_ALL(), gid,
                    view.getDianTaiSearchTopicKeyWord(), view.getPageIndex(), PAGE_SIZE)
            UseWhereConstants.USE_WHERE_SHE_QU_SHAI_ZHENG_SEARCH ->
                api.getTopicListShaiZheng(lguid, gid, view.getLastMinTopicId(), PAGE_SIZE)
            // Main-page search branches again in searchRequest, on the view's search type.
            UseWhereConstants.USE_WHERE_SHE_QU_MAIN_PAGE_SEARCH -> searchRequest(lguid, gid)
            else ->
                api.getTopicListLunTanHomeMain(lguid, gid, view.getLastMinTopicId(), PAGE_SIZE,
                    LunTanTopicApi.CONSTANTS.getGET_TOPIC_LIST_LUN_TAN_HOME_MAIN_SEARCH_TYPE_ALL(), view.getLastInsertMinId(), 0L)
        }
    }

    /** 社区主页的搜索 / 标签筛选 */
    private fun searchRequest(lguid: Long, gid: Long): Observable<out BaseModle<out List<MultiItemEntity>>> {
        val api = ForumHttpServer.forumHttpApi
        val all = LunTanTopicApi.CONSTANTS.getGET_TOPIC_LIST_LUN_TAN_HOME_MAIN_SEARCH_TYPE_ALL()
        return when (view.getLunTanHomePageSearchType()) {
            // Keyword search sends the user id and the all type. The NewBang variant sends
            // neither, and any other search type filters by the view's label id.
            LabelLunTanHomeSearch.TYPE_KEY_WORD ->
                api.getTopicListLunTanHomeMainSearchKeyWord(lguid, all, gid, view.getTopicKeyword() ?: "", view.getPageIndex(), PAGE_SIZE)
            LabelLunTanHomeSearch.TYPE_KEY_WORD_NEW_BANG ->
                api.getTopicListLunTanHomeMainSearchKeyWordNewBang(gid, view.getTopicKeyword() ?: "", view.getPageIndex(), PAGE_SIZE)
            else ->
                api.getTopicListLunTanHomeMainFiltrateLabel(lguid, all, gid, view.getLabelId(), view.getPageIndex(), PAGE_SIZE)
        }
    }
}
