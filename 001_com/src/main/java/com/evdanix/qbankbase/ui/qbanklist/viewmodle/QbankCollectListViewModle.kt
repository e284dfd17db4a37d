/*
 * Loads the favorites list through CollectListRepository and keeps one CollectListVo in
 * collectLiveData: a first fetch replaces it, while load-more and single removal edit its list in
 * place. Each non-empty page also stores the request map as paging info and caches the accumulated
 * titles as one Paper in PaperDataManager. getCollectList4Cache reads that cache back, but first
 * sends any cached cancellations to the server and stops there. Because load-more and removal
 * change the value already held, a first fetch must have filled collectLiveData before them.
 */
package com.evdanix.qbankbase.ui.qbanklist.viewmodle

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.evdanix.qbankbase.bean.CollectListVo
import com.evdanix.qbankbase.bean.Paper
import com.evdanix.qbankbase.bean.Title
import com.evdanix.qbankbase.bean.TitleGroup
import com.evdanix.qbankbase.ui.base.QbankBaseViewModel
import com.evdanix.qbankbase.filter.PaperDataManager
import unnamed.CollectListState
import com.evdanix.qbankbase.ui.qbanklist.model.CollectListRepository
import com.evdanix.qbankbase.manager.QbankNavigator
import unnamed.QbankObserver

/**
 * Keeps the favorites list in collectLiveData. Results are merged in place, and each page that
 * returns items is also cached through PaperDataManager.
 */
class QbankCollectListViewModle(application: Application) : QbankBaseViewModel(application) {
    /**
     * Receives request states of the list fetch; it is set through value, so state callbacks must
     * arrive on the main thread.
     */
    var collectListLiveData: MutableLiveData<CollectListState> = MutableLiveData()
    val modle = CollectListRepository()


    /**
     * moreDataSize holds the size of the last fetched page, 0 for an empty page, or -1 after a
     * single removal.
     */
    var collectLiveData: MutableLiveData<CollectListVo> = MutableLiveData()
    var removeCollectionLiveData: MutableLiveData<CollectListState> = MutableLiveData()
    var removeCollectionsLiveData: MutableLiveData<CollectListState> = MutableLiveData()
    /**
     * Page number restored by getCollectList4Cache, or -1 when reading the stored paging info
     * throws NullPointerException.
     */
    var changePageInfoLivewData: MutableLiveData<Int> = MutableLiveData()

    /**
     * 取收藏列表
     */
    fun getCollectList(jsonMap: HashMap<String, Any>, loadMore: Boolean = false, paperSource: Int = -1) {
        getCollectList4Net(jsonMap, loadMore, paperSource)

    }

    private fun getCollectList4Net(c: HashMap<String, Any>, loadMore: Boolean, paperSource: Int) {
        modle.getCollectList(c, object : QbankObserver<CollectListVo>() {
            override fun onStateChange(state: CollectListState) {
                collectListLiveData?.value = state
            }

            override fun onSuccess(data: CollectListVo?) {
                if (data != null) {
                    if (loadMore) {
                        val old = collectLiveData!!.value
                        old?.isLoadMore = true
                        if (data.list != null && data.list.size > 0) {
                            // Example: with 20 items held and a page of 10 returned, the list
                            // grows to 30, moreDataSize is 10, and the cached Paper gets titleSum
                            // 30.
                            old?.list?.addAll(data.list)
                            old?.moreDataSize = data.list.size // 加载更多的条数
                            collectLiveData.postValue(old)
                            PaperDataManager.getInstance().setmPagingInfo(c)
                            // The request map must hold "d" as an integer value; a missing key
                            // becomes "null" and toInt throws.
                            cacheData(old?.list!!, c["d"].toString().toInt())
                        } else {
                            old?.moreDataSize = 0
                            collectLiveData.postValue(old)
                        }
                    } else {
                        data.isLoadMore = false
                        if (data.list != null && data.list.size > 0) {
                            data.moreDataSize = data.list.size
                            PaperDataManager.getInstance().setmPagingInfo(c)
                            cacheData(data.list, c["d"].toString().toInt())
                        } else {
                            data.moreDataSize = 0
                        }
                        collectLiveData.postValue(data)

                    }
                }

            }

        }, paperSource)

    }

    /**
     * 取缓存的收藏列表
     */
    fun getCollectList4Cache() {
        //有缓存的已取消题目时先通知服务器
        val list = PaperDataManager.getInstance().cancelList
        if (list != null && !list.isEmpty()) {
            val titles = ArrayList<HashMap<String, Any>>()
            // Only the values of cancelList are sent, and each must be non-null for value!! to
            // pass.
            for ((_, value) in list) {
                titles.add(value!!)
            }
            removeTitlesCollection(titles)
            // This path posts neither collectLiveData nor changePageInfoLivewData.
            return
        }

        val old = collectLiveData!!.value
        // The held object is refilled in place and collectLiveData is not reposted, so observers
        // only hear about the page number posted below.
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

    fun removeTitleCollection(jsonMap: HashMap<String, Any>, position: Int) {
        modle.removeTitleCollection(jsonMap, object : QbankObserver<Any>() {
            override fun onStateChange(state: CollectListState) {
                removeCollectionLiveData.value = state
            }

            override fun onSuccess(data: Any?) {
                val old = collectLiveData!!.value
                old?.isLoadMore = true
                // -1 marks a removal rather than a page load; position must still index the
                // current list or removeAt throws.
                old?.moreDataSize = -1
                old?.list?.removeAt(position)
                collectLiveData.postValue(old)
            }
        })
    }

    fun removeTitlesCollection(titles: List<HashMap<String, Any>>) {
        modle.removeTitlesCollection(titles, object : QbankObserver<Any>() {
            override fun onStateChange(state: CollectListState) {
                removeCollectionsLiveData.value = state
            }

            // Nothing changes locally; the result shows only through removeCollectionsLiveData.
            override fun onSuccess(data: Any?) {

            }
        })
    }

    fun cacheData(titles: List<Title>, page: Int) {
        //收藏夹缓存
        val paper = Paper<TitleGroup>()
        // Id 7 is paired with getPaperType(7); all titles go into one TitleGroup, so titleSum
        // counts every loaded title and not just the last page.
        paper.paperId = 7.toString()
        paper.paperType = QbankNavigator.getPaperType(7)
        paper.paperName = "收藏夹"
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
