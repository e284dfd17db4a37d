/*
 * Loads the wrong-question list through ErrorListRepository and keeps one ErrorListVo in
 * errorLiveData: a first fetch replaces that object, a load-more fetch appends to its list, and
 * removing one question deletes from it in place. Each non-empty page records the request map as
 * paging info in PaperDataManager and caches every title held so far as one Paper.
 * getErrorList4Cache either pushes cached removals to the server and returns, or refills the held
 * list from cached titles and posts the cached page number. errorLiveData must hold a value from a
 * first fetch before load-more or single removal can change anything.
 */
package com.evdanix.qbankbase.ui.qbanklist.viewmodle

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.evdanix.qbankbase.bean.EmptyVo
import com.evdanix.qbankbase.bean.ErrorListVo
import com.evdanix.qbankbase.bean.Paper
import com.evdanix.qbankbase.bean.Title
import com.evdanix.qbankbase.bean.TitleGroup
import com.evdanix.qbankbase.ui.base.QbankBaseViewModel
import com.evdanix.qbankbase.filter.PaperDataManager
import unnamed.CollectListState
import com.evdanix.qbankbase.manager.QbankNavigator
import com.evdanix.qbankbase.ui.qbanklist.model.ErrorListRepository
import unnamed.QbankObserver

/**
 * Keeps the wrong-question list in errorLiveData. Pages are merged in place, and each non-empty
 * page is cached through PaperDataManager.
 */
class QbankErrorListViewModle(application: Application) : QbankBaseViewModel(application) {
    /**
     * Gets request states of the list fetch via value, which needs the main thread; page data
     * itself is posted with postValue.
     */
    var errorListLiveData: MutableLiveData<CollectListState> = MutableLiveData()
    val modle = ErrorListRepository()


    /**
     * moreDataSize is the last page's size, 0 when a page came back empty, and -1 after one
     * question was removed.
     */
    var errorLiveData: MutableLiveData<ErrorListVo> = MutableLiveData()
    var removeErrorLiveData: MutableLiveData<CollectListState> = MutableLiveData()
    var removeErrorsLiveData: MutableLiveData<CollectListState> = MutableLiveData()
    /**
     * Page number read back by getErrorList4Cache; -1 when reading the stored paging info throws
     * NullPointerException.
     */
    var changePageInfoLivewData: MutableLiveData<Int> = MutableLiveData()

    /**
     * 取错题列表
     */
    fun getErrorList(jsonMap: HashMap<String, Any>, loadMore: Boolean = false, paperSource: Int = -1) {
        getErrorList4Net(jsonMap, loadMore, paperSource)

    }


    private fun getErrorList4Net(c: HashMap<String, Any>, loadMore: Boolean, paperSource: Int) {

        modle.getErrorList(c, object : QbankObserver<ErrorListVo>() {
            override fun onStateChange(state: CollectListState) {
                errorListLiveData?.value = state
            }

            override fun onSuccess(data: ErrorListVo?) {
                if (data != null) {
                    if (loadMore) {
                        val old = errorLiveData!!.value
                        old?.isLoadMore = true

                        if (data.list != null && data.list.size > 0) {
                            // Example: 15 held plus 5 fetched leaves 20 in the list, moreDataSize
                            // 5, and a cached Paper whose titleSum is 20 and pageIndex is the
                            // request's "d".
                            old?.list?.addAll(data.list)
                            old?.moreDataSize = data.list.size // 加载更多的条数
                            errorLiveData.postValue(old)
                            PaperDataManager.getInstance().setmPagingInfo(c)
                            // "d" must be present and integer-valued, since a missing key turns
                            // into "null" and toInt throws.
                            cacheData(old?.list!!, c["d"].toString().toInt())
                        } else {
                            old?.moreDataSize = 0//没有数据
                            errorLiveData.postValue(old) // 通知没有更多了刷新布局
                        }
                    } else {
                        data.isLoadMore = false // 非加载更多
                        if (data.list != null && data.list.size > 0) {//有数据
                            data.moreDataSize = data.list.size
                            // Paging info is stored only for pages that returned titles, so an
                            // empty reply keeps the previous page in the cache.
                            PaperDataManager.getInstance().setmPagingInfo(c)
                            cacheData(data.list, c["d"].toString().toInt())
                        } else {
                            data.moreDataSize = 0//没有数据
                        }
                        errorLiveData.postValue(data)

                    }
                }

            }

        }, paperSource)
    }

    /**
     * 取缓存的错题列表
     */
    fun getErrorList4Cache() {
        //有缓存的已取消题目时先通知服务器
        val list = PaperDataManager.getInstance().cancelList
        if (list != null && !list.isEmpty()) {
            val titles = ArrayList<HashMap<String, Any>>()
            // Keys of cancelList are ignored and every value must be non-null for value!! to pass.
            for ((_, value) in list) {
                titles.add(value!!)
            }
            removeErrorsCollection(titles)
            // No local refill or page-number post happens on this path.
            return
        }

        val old = errorLiveData!!.value
        // The refill edits the held object without reposting errorLiveData.
        old?.list?.clear()
        old?.list?.addAll(PaperDataManager.getInstance().titles)
        old?.isLoadMore = false
        old?.moreDataSize = PaperDataManager.getInstance().titles.size
        try {
            changePageInfoLivewData!!.postValue(PaperDataManager.getInstance().getmPagingInfo()["d"].toString().toInt())
        } catch (ex: NullPointerException) {
            changePageInfoLivewData!!.postValue(-1)
        }

    }

    /**
     * 移除单个错题
     * @param position 该题目的索引
     */
    fun removeEerror(jsonMap: HashMap<String, Any>, position: Int) {
        modle.removeTitleError(jsonMap, object : QbankObserver<EmptyVo>() {
            override fun onStateChange(state: CollectListState) {
                removeErrorLiveData?.value = state
            }

            override fun onSuccess(data: EmptyVo?) {
                val old = errorLiveData!!.value
                old?.isLoadMore = true
                // -1 separates a removal from a page load; position must be a valid index in the
                // current list.
                old?.moreDataSize = -1
                old?.list?.removeAt(position)
                errorLiveData.postValue(old)
            }
        })
    }

    /**
     * 移除多个错题
     * @param titles 需要移出错题本的题目
     */
    fun removeErrorsCollection(titles: List<HashMap<String, Any>>) {
        modle.removeTitlesError(titles, object : QbankObserver<EmptyVo>() {
            override fun onStateChange(state: CollectListState) {
                removeErrorsLiveData.value = state
            }

            // The list is left as is; callers see the result only through removeErrorsLiveData.
            override fun onSuccess(data: EmptyVo?) {

            }
        })
    }

    /**
     * 列表数据缓存
     * @param titles 需要缓存的题目列表
     * @param page 需要缓存的页码
     */

    fun cacheData(titles: List<Title>, page: Int) {
        //错题集缓存
        val paper = Paper<TitleGroup>()
        // Id 6 is matched with getPaperType(6), and all titles share one TitleGroup whose size
        // becomes titleSum.
        paper.paperId = 6.toString()
        paper.paperType = QbankNavigator.getPaperType(6)
        paper.paperName = "错题集"
        paper.paperState = 0
        paper.pageIndex = page
        paper.titleSum = titles.size
        val groups = ArrayList<TitleGroup>()
        val titleGroup = TitleGroup()
        titleGroup.setTitles(titles)
        groups.add(titleGroup)
        paper.titleGroups = groups
        PaperDataManager.getInstance().setPaper(paper)
    }
}
