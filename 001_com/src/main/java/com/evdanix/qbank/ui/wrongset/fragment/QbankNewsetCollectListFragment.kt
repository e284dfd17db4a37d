/*
 * Shows a paged list of collected questions, ten per page, fetched through a view model that is
 * shared with the host activity. requestData publishes the current page to the ListLiveDataManager
 * singleton and asks the view model for it. newestObserver then appends each result, switches
 * between the list, empty and network-error views, and sets the footer state. Scrolling to the
 * bottom advances pageNum and loads the next page, while onResume and the delete observers go back
 * to page one. Tapping an item posts the whole loaded list through the singleton before opening
 * the answer screen; backDataObserver takes a list back only when the receiver flag is 1.
 */
package com.evdanix.qbank.ui.wrongset.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.NetworkUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.adpater.wrongset.QbankWrongNewsetAdapter
import com.evdanix.qbank.adpater.wrongset.QbankWrongNewsetRecyclerViewAdapter
import com.evdanix.qbank.base.QbankBaseFragment
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.answer.TitleEntity
import com.evdanix.qbank.bean.answer.WrongTopicNewsetEntity
import com.evdanix.qbank.bean.livedata.ListLiveDataManager
import com.evdanix.qbank.listener.EndlessRecyclerOnScrollListener
import com.evdanix.qbank.ui.wrongset.QbankCollectSetActivity
import com.evdanix.qbank.ui.wrongset.view.QbankWrongLoadingFooter
import com.evdanix.qbank.ui.wrongset.viewmodel.QbankWrongTopicSetViewModel
import unnamed.AnswerJumper
import unnamed.AppConfig
import unnamed.FooterStateHelper
import unnamed.ItemClickListener2

class QbankNewsetCollectListFragment : QbankBaseFragment() {
    /**
     * The adapter built in initView holds this same list, so it is only changed in place with
     * clear and addAll and never reassigned; it holds every page loaded so far.
     */
    lateinit var data: ArrayList<TitleEntity>
    lateinit var adapter: QbankWrongNewsetAdapter
    lateinit var rvAdapter: QbankWrongNewsetRecyclerViewAdapter
    /**
     * Read from the activity's intent extras and passed unchanged to every request and to the
     * answer screen.
     */
    var type: Int = 0
    val pageSize = 10
    /**
     * One-based index of the page most recently requested; requestData copies it into
     * ListLiveDataManager.mPageNum.
     */
    var pageNum = 1
    lateinit var newsetRv: RecyclerView
    lateinit var notData: View
    lateinit var netError: ConstraintLayout
    lateinit var retry: TextView
    lateinit var backView: View
    /**
     * Replaced by each non-empty page or synced list; its titleCount is reused when an item is
     * clicked.
     */
    lateinit var entity: WrongTopicNewsetEntity
    var mId: Long = AppConfig.subjectId//科目id
    var info = hashMapOf<String, Any>()

    override fun getTitleLayoutId(): Int = R.layout.nqbank_fragment_not_title

    override fun getLayoutId(): Int {
        return R.layout.nqbank_fragment_wrong_newset
    }

    override fun initBeforeView(savedInstanceState: Bundle?) {
        try {
            // Any failure while reading extras, including a missing activity, is caught and
            // printed, leaving the defaults declared above.
            val bundle = activity!!.intent.extras
            if (bundle != null) {
                type = bundle.getInt("type", 0)
                mId = bundle.getLong("mId", AppConfig.subjectId)//科目id
                if (bundle.getSerializable("info") != null) {
                    info = bundle.getSerializable("info") as HashMap<String, Any>
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        ListLiveDataManager.getInstance().resetData()
        // Observed with this fragment as lifecycle owner, so delivery stops once the fragment is
        // destroyed.
        ListLiveDataManager.getInstance().mListLiveData.observe(this, backDataObserver)
    }

    /**
     * Acts only when the singleton's receiver flag is 1; the item click sets it to 2 first, so the
     * fragment's own post is ignored. When accepted, the list is replaced wholesale, pageNum is
     * taken from the singleton, and the view scrolls toward the position equal to the list size.
     */
    private val backDataObserver = Observer<WrongTopicNewsetEntity> { entity ->
        if (1 == ListLiveDataManager.getInstance().mReceiver) {
            data.clear()
            data.addAll(entity!!.titles)
            this@QbankNewsetCollectListFragment.entity = entity
            pageNum = ListLiveDataManager.getInstance().mPageNum
            rvAdapter.notifyDataSetChanged()
            smoothMoveToPosition(newsetRv, entity.titles.size)
        }
    }

    override fun initAfterView() {}

    override fun initListener() {
        retry.setOnClickListener {
            if (NetworkUtils.isConnected()) {
                netError.visibility = View.GONE
                backView.visibility = View.GONE
                requestData()
            } else {
                netError.visibility = View.VISIBLE
                backView.visibility = View.VISIBLE
            }
        }
        newsetRv.addOnScrollListener(object : EndlessRecyclerOnScrollListener() {
            override fun onLoadNextPage(view: View) {
                super.onLoadNextPage(view)
                //底部加载更多
                val state = FooterStateHelper.getFooterViewState(newsetRv)
                // Returns while a load is in flight or after the last page, so repeated scroll
                // callbacks do not send duplicate requests.
                if (state === QbankWrongLoadingFooter.State.Loading || state === QbankWrongLoadingFooter.State.TheEnd) {
                    return
                }
                if (NetworkUtils.isConnected()) {
                    // Fewer than pageSize items means the first page was already short and there
                    // is nothing more; for example, 7 items with pageSize 10 returns here.
                    if (data.size < pageSize) {
                        return
                    }
                    FooterStateHelper.setFooterViewState(activity, newsetRv!!, pageSize, QbankWrongLoadingFooter.State.Loading, null)
                    // Advanced before the request and rolled back on failure. The footer retry
                    // advances it again to send that same page.
                    pageNum += 1
                    requestData()
                } else {
                    // Offline: the footer shows a network error with mFooterClick as its retry
                    // handler, and pageNum is left unchanged.
                    FooterStateHelper.setFooterViewState(activity, newsetRv!!, pageSize, QbankWrongLoadingFooter.State.NetWorkError, mFooterClick)
                }
            }
        })
    }

    /**
     * Does nothing while still offline; otherwise it advances pageNum again, because a failed page
     * was rolled back in newestObserver.
     */
    var mFooterClick: View.OnClickListener = View.OnClickListener {
        if (NetworkUtils.isConnected()) {
            FooterStateHelper.setFooterViewState(activity, newsetRv!!, pageSize, QbankWrongLoadingFooter.State.Loading, null)
            pageNum += 1
            requestData()
        }
    }


    override fun initView(view: View) {
        data = ArrayList()
        newsetRv = view.findViewById(R.id.qbank_wrong_newset_rv)
        newsetRv.layoutManager = LinearLayoutManager(activity)
        adapter = QbankWrongNewsetAdapter(data, -101, intemClickListener)
        rvAdapter = QbankWrongNewsetRecyclerViewAdapter(adapter)
        newsetRv.adapter = rvAdapter
        notData = view.findViewById(R.id.qbank_not_data_wrong_set)
        netError = view.findViewById(R.id.qbank_net_error_wrong_set)
        retry = view.findViewById(R.id.qbank_status_retry)
        backView = view.findViewById(R.id.qbank_fragment_back_view)
        // The first page is requested as soon as the views exist; requestData needs
        // qbankWrongViewModel, which initViewModel assigns.
        requestData()


    }

    private lateinit var qbankWrongViewModel: QbankWrongTopicSetViewModel


    override fun onResume() {
        super.onResume()
        // When the singleton reports a change, the list is emptied and reloaded from page one.
        if (ListLiveDataManager.getInstance().isChange) {
            data.clear()
            rvAdapter.notifyDataSetChanged()
            pageNum = 1
            ListLiveDataManager.getInstance().mPageNum = pageNum
            requestData()
        }
    }


    override fun initViewModel(): QbankBaseViewModel? {
        // Scoped to the activity, so every fragment of that activity gets the same view model and
        // LiveData instances.
        qbankWrongViewModel = ViewModelProviders.of(activity!!).get(QbankWrongTopicSetViewModel::class.java)
        qbankWrongViewModel.qbankCollectNewsetLivaData.observe(this, newestObserver)
        qbankWrongViewModel.qbankCollectAllCloseLiveData.observe(this, allCloseObserver)
        qbankWrongViewModel.qbankCollectOneCloseLiveData.observe(this, oneCloseObserver)
        qbankWrongViewModel.qbankCollectTwoCloseLiveData.observe(this, twoCloseObserver)
        qbankWrongViewModel.qbankCollectThreeCloseLiveData.observe(this, threeCloseObserver)
        return qbankWrongViewModel
    }

    private val newestObserver = Observer<WrongTopicNewsetEntity?> { entity ->
        if (entity == null) {//请求发生错误
            // A failed later page rolls pageNum back (for example 3 to 2) and shows a footer error
            // with retry. A failed first page shows the full-screen error instead.
            if (pageNum > 1) {
                pageNum -= 1
                netError.visibility = View.GONE
                backView.visibility = View.GONE
                FooterStateHelper.setFooterViewState(activity, newsetRv, pageSize, QbankWrongLoadingFooter.State.NetWorkError, mFooterClick)
            } else {
                netError.visibility = View.VISIBLE
                backView.visibility = View.VISIBLE
                (activity as QbankCollectSetActivity).emptyData()
            }
        } else {
            val list = entity.titles
            if (list.size != 0) {
                // The activity's refreshView runs only for the first page of results.
                if (pageNum == 1) {
                    (activity as QbankCollectSetActivity).refreshView()
                }
                data.addAll(list)
                this@QbankNewsetCollectListFragment.entity = entity
                rvAdapter?.notifyDataSetChanged()
                FooterStateHelper.setFooterViewState(newsetRv, QbankWrongLoadingFooter.State.Normal)
                newsetRv.visibility = View.VISIBLE
                notData.visibility = View.GONE
                backView.visibility = View.GONE
            } else if (pageNum > 1) {//不是第一次加载，没有更多了
                notData.visibility = View.GONE
                backView.visibility = View.GONE
                // The TheEnd state makes onLoadNextPage return early from now on, so no further
                // pages are requested.
                FooterStateHelper.setFooterViewState(activity, newsetRv, pageSize, QbankWrongLoadingFooter.State.TheEnd, null)
            } else {
                // An empty first page means there is nothing collected, so the empty view shows
                // and the activity is told.
                notData.visibility = View.VISIBLE
                backView.visibility = View.VISIBLE
                (activity as QbankCollectSetActivity).emptyData()
            }
        }
    }

    /**
     * On the success message the list is cleared and the empty view shown without reloading. Any
     * other string shows a failure toast.
     */
    private val allCloseObserver = Observer<String> { s ->
        if ("删除成功" == s) {
            data.clear()
            try {
                rvAdapter?.notifyDataSetChanged()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            newsetRv.visibility = View.GONE
            netError.visibility = View.GONE
            notData.visibility = View.VISIBLE
            backView.visibility = View.VISIBLE
        } else {
            showToast("删除失败")
        }
    }

    /**
     * The one, two and three close observers behave alike: on success they empty the list and
     * reload from page one.
     */
    private val oneCloseObserver = Observer<String> { s ->
        if ("删除成功" == s) {
            data.clear()
            rvAdapter?.notifyDataSetChanged()
            pageNum = 1
            requestData()
        } else {
            showToast("删除失败")
        }
    }

    private val threeCloseObserver = Observer<String> { s ->
        if ("删除成功" == s) {
            data.clear()
            rvAdapter?.notifyDataSetChanged()
            pageNum = 1
            requestData()
        } else {
            showToast("删除失败")
        }
    }

    private val twoCloseObserver = Observer<String> { s ->
        if ("删除成功" == s) {
            data.clear()
            rvAdapter?.notifyDataSetChanged()
            pageNum = 1
            requestData()
        } else {
            showToast("删除失败")
        }
    }

    fun requestData() {
        // The page number is published to the singleton before the request. Results arrive through
        // newestObserver, not as a return value.
        ListLiveDataManager.getInstance().mPageNum = pageNum
        qbankWrongViewModel.getCollectData(mId, pageNum, pageSize, type, info)
    }

    private val intemClickListener = object : ItemClickListener2 {
        override fun onClick(position: Int) {
            // Flag 2 keeps this fragment's backDataObserver from handling the value posted next.
            // The posted entity wraps the full loaded list across all pages, not just the tapped
            // page.
            ListLiveDataManager.getInstance().mReceiver = 2
            ListLiveDataManager.getInstance().mListLiveData.setValue(WrongTopicNewsetEntity(entity.titleCount, data))

            AnswerJumper(activity as Context, -101, -1)
                    .setId(mId.toString() + "")
                    .setClassInfo(info)
                    .setType(type)
                    .setSyncData(true)
                    .setCurrentTitleId(data!![position]?.titleId)
                    .goToAnswer()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    private fun notifyDataSetChanged() {
        rvAdapter.notifyDataSetChanged()
    }

    private fun smoothMoveToPosition(mRecyclerView: androidx.recyclerview.widget.RecyclerView, position: Int) {
        // Layout positions of the first and last attached children bound the range that is
        // currently laid out.
        val firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0))
        val lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.childCount - 1))
        if (position < firstItem) {
            // 第一种可能:跳转位置在第一个可见位置之前
            mRecyclerView.smoothScrollToPosition(position)
        } else if (position <= lastItem) {
            // 第二种可能:跳转位置在第一个可见位置之后
            val movePosition = position - firstItem
            // The target's child index is its offset from the first visible item; for example,
            // target 12 with first visible 9 uses child 3.
            if (movePosition >= 0 && movePosition < mRecyclerView.childCount) {
                val top = mRecyclerView.getChildAt(movePosition).top

                // Scrolling by that child's top offset brings the target to the top edge of the
                // list.
                mRecyclerView.smoothScrollBy(0, top)
            }
        } else {
            // 第三种可能:跳转位置在最后可见项之后
            mRecyclerView.smoothScrollToPosition(position)
        }
    }


}
