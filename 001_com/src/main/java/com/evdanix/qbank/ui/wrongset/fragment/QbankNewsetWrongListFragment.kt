/*
 * Shows the newest wrong-question list as a paged RecyclerView, requesting pageSize items per page
 * through QbankWrongTopicSetViewModel.getNewsetData and appending each non-empty result in
 * newestObserver. requestData writes pageNum into the shared ListLiveDataManager before every
 * request, and scroll-to-end, footer retry, resume and the delete observers all set pageNum first
 * and then call it. FooterStateHelper's footer state keeps a new load from starting while one is
 * Loading or after TheEnd. An item click publishes the current list into ListLiveDataManager and
 * opens the answer screen, and listObserver accepts a list from that holder only when its receiver
 * flag is 1, replacing the rows and the page number.
 */
package com.evdanix.qbank.ui.wrongset.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView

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
import com.evdanix.qbank.ui.wrongset.QbankWrongTopicSetActivity
import com.evdanix.qbank.ui.wrongset.view.QbankWrongLoadingFooter
import com.evdanix.qbank.ui.wrongset.viewmodel.QbankWrongTopicSetViewModel

import unnamed.AnswerJumper
import unnamed.FooterStateHelper
import unnamed.ItemClickListener2
import unnamed.AppConfig

/**
 * 错题集最新列表页面
 */
class QbankNewsetWrongListFragment : QbankBaseFragment() {
    lateinit var newsetRv: RecyclerView//recyclerView
    lateinit var data: ArrayList<TitleEntity>//recyclerView数据
    lateinit var adapter: QbankWrongNewsetAdapter//recyclerView的Adapter
    lateinit var rvAdapter: QbankWrongNewsetRecyclerViewAdapter//接入headerAndFooter的Adapter
    lateinit var notData: View//无数据布局
    lateinit var netError: View//无网络布局
    lateinit var retry: TextView//重试
    lateinit var backView: View//背景
    /**
     * Last page result taken in by newestObserver or listObserver; item clicks read its title
     * count from here.
     */
    lateinit var entity: WrongTopicNewsetEntity
    val pageSize = 10//页容量
    var pageNum = 1//页码
    /**
     * type, mId and info come from the host activity's intent extras and are passed unchanged to
     * every page request and to AnswerJumper; mId falls back to AppConfig.subjectId when the extra
     * is absent.
     */
    var type: Int = 0
    var mId: Long = AppConfig.subjectId
    var info = HashMap<String, Any>()
    private lateinit var qbankWrongViewModel: QbankWrongTopicSetViewModel

    override fun getNoTitleLayoutId(): Int = R.layout.nqbank_fragment_not_title

    override fun getLayoutId(): Int = R.layout.nqbank_fragment_wrong_newset

    override fun initBeforeView(savedInstanceState: Bundle?) {
        // Any failure while reading the extras, such as an info extra that is not a HashMap, is
        // printed and leaves the defaults in place.
        try {
            val bundle = activity!!.intent.extras
            if (bundle != null) {
                type = bundle.getInt("type", 0)
                mId = bundle.getLong("mId", AppConfig.subjectId)
                if (bundle.getSerializable("info") != null) {
                    info = bundle.getSerializable("info") as HashMap<String, Any>
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        ListLiveDataManager.getInstance().resetData()
        // The observer is bound to this fragment's lifecycle and receives lists posted to the
        // singleton holder.
        ListLiveDataManager.getInstance().mListLiveData.observe(this, listObserver)
    }

    private val listObserver = Observer<WrongTopicNewsetEntity> {
        // A click here sets mReceiver to 2 before posting, so this fragment's own post is skipped
        // and only values tagged 1 replace the list.
        if (1 == ListLiveDataManager.getInstance().mReceiver) {
            data.clear()
            data.addAll(it.getTitles())
            entity = it
            // The page number is taken from the holder, so the next scroll load continues from the
            // page stored there rather than from this fragment's count.
            pageNum = ListLiveDataManager.getInstance().mPageNum
            rvAdapter.notifyDataSetChanged()
            // The target position equals the number of titles received, e.g. 23 titles scrolls
            // toward position 23.
            smoothMoveToPosition(newsetRv, it.getTitles().size)
        }
    }

    override fun initAfterView() {
    }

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
                val state = FooterStateHelper.getFooterViewState(newsetRv)
                // While a page is Loading or after the last page was reached, further
                // scroll-to-end events are ignored.
                if (state == QbankWrongLoadingFooter.State.Loading || state == QbankWrongLoadingFooter.State.TheEnd) {
                    return
                }
                if (NetworkUtils.isConnected()) {
                    // Paging starts only once at least one full page is shown: a first page of 7
                    // items never triggers a next-page load.
                    if (data.size >= pageSize) {
                        FooterStateHelper.setFooterViewState(activity, newsetRv, pageSize, QbankWrongLoadingFooter.State.Loading, null)

                        // pageNum is raised before the request and rolled back on failure. The
                        // footer retry raises it again to request that same page.
                        pageNum++

                        requestData()
                    }
                } else {
                    // Offline, the footer shows the network error and its click handler
                    // mFooterClick retries the same page.
                    FooterStateHelper.setFooterViewState(activity, newsetRv, pageSize, QbankWrongLoadingFooter.State.NetWorkError, mFooterClick)
                }

            }
        })
    }

    override fun initView(view: View) {
        newsetRv = view.findViewById(R.id.qbank_wrong_newset_rv)
        newsetRv.layoutManager = LinearLayoutManager(activity)
        data = ArrayList()
        //正常条目点击跳转回调
        adapter = QbankWrongNewsetAdapter(data, -100, itemClickListener)
        rvAdapter = QbankWrongNewsetRecyclerViewAdapter(adapter)
        newsetRv.adapter = rvAdapter
        notData = view.findViewById(R.id.qbank_not_data_wrong_set)
        netError = view.findViewById(R.id.qbank_net_error_wrong_set)
        backView = view.findViewById(R.id.qbank_fragment_back_view)
        retry = view.findViewById(R.id.qbank_status_retry)
        // requestData uses qbankWrongViewModel, so initViewModel must have run before this point.
        requestData()
    }

    override fun initViewModel(): QbankBaseViewModel {
        // Scoped to the activity, so the same ViewModel instance is returned to anything asking
        // the activity's provider.
        qbankWrongViewModel = ViewModelProviders.of(activity!!).get(QbankWrongTopicSetViewModel::class.java)
        qbankWrongViewModel.getQbankWrongNewsetLivaData().observe(this, newestObserver)
        qbankWrongViewModel.getQbankWrongTopicSetAllCloseLiveData().observe(this, allCloseObserver)
        qbankWrongViewModel.getQbankWrongTopicSetOneCloseLiveData().observe(this, oneCloseObserver)
        qbankWrongViewModel.getQbankWrongTopicSetTwoCloseLiveData().observe(this, twoCloseObserver)
        qbankWrongViewModel.getQbankWrongTopicSetThreeCloseLiveData().observe(this, threeCloseObserver)
        return qbankWrongViewModel
    }

    private val newestObserver = Observer<WrongTopicNewsetEntity> {
        // A null result marks a failed request.
        if (it == null) {
            if (pageNum > 1) {//上拉加载 请求失败
                // Example: a failed request for page 3 sets pageNum back to 2, and the footer
                // retry raises it to 3 again.
                pageNum--
                netError.visibility = View.GONE
                backView.visibility = View.GONE
                FooterStateHelper.setFooterViewState(activity, newsetRv, pageSize, QbankWrongLoadingFooter.State.NetWorkError, mFooterClick)
            } else {
                netError.visibility = View.VISIBLE
                backView.visibility = View.VISIBLE
                (activity as QbankWrongTopicSetActivity).emptyData()
            }
            return@Observer
        }
        if (0 != it.getTitles().size) {
            // Only a successful first page makes the host activity refresh its view.
            if (pageNum == 1) {
                (activity as QbankWrongTopicSetActivity).refreshView()
            }
            newsetRv.visibility = View.VISIBLE
            notData.visibility = View.GONE
            netError.visibility = View.GONE
            backView.visibility = View.GONE
            data.addAll(it.getTitles())
            entity = it
            rvAdapter.notifyDataSetChanged()
            FooterStateHelper.setFooterViewState(newsetRv, QbankWrongLoadingFooter.State.Normal)
        } else {
            // An empty page after the first marks the footer TheEnd, which stops all further
            // scroll loads.
            if (pageNum > 1) {//没数据 上拉加载
                notData.visibility = View.GONE
                backView.visibility = View.GONE
                FooterStateHelper.setFooterViewState(activity, newsetRv, pageSize, QbankWrongLoadingFooter.State.TheEnd, null)
            } else {
                //请求第一页的时候 没数据
                notData.visibility = View.VISIBLE
                backView.visibility = View.VISIBLE
                (activity as QbankWrongTopicSetActivity).emptyData()
            }
        }
    }

    /**
     * Clearing everything leaves the empty-state view up without a new request, whereas the three
     * observers below reset to page 1 and reload.
     */
    private val allCloseObserver = Observer<String> {
        if (it == "删除成功") {
            data.clear()
            try {
                rvAdapter.notifyDataSetChanged()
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
     * On success the list is emptied and reloaded from page 1; any other message just shows the
     * failure toast.
     */
    private val oneCloseObserver = Observer<String> {
        if (it == "删除成功") {
            data.clear()
            rvAdapter.notifyDataSetChanged()
            pageNum = 1
            requestData()
        } else {
            showToast("删除失败")
        }
    }

    private val twoCloseObserver = Observer<String> {
        if (it == "删除成功") {
            data.clear()
            rvAdapter.notifyDataSetChanged()
            pageNum = 1
            requestData()
        } else {
            showToast("删除失败")
        }
    }

    private val threeCloseObserver = Observer<String> {
        if (it == "删除成功") {
            data.clear()
            rvAdapter.notifyDataSetChanged()
            pageNum = 1
            requestData()
        } else {
            showToast("删除失败")
        }
    }

    private val itemClickListener = object : ItemClickListener2 {
        override fun onClick(position: Int) {
            // Receiver 2 keeps listObserver from acting on the value posted on the next line.
            ListLiveDataManager.getInstance().mReceiver = 2
            ListLiveDataManager.getInstance().mListLiveData.value = WrongTopicNewsetEntity(entity.getTitleCount(), data)
            if (data.isNotEmpty()) {
                // The answer screen is opened at the clicked title's id, with sync enabled and the
                // same id, info and type used for the list request.
                AnswerJumper(activity!!, -100, -1)
                        .setId(mId.toString())
                        .setClassInfo(info)
                        .setType(type)
                        .setSyncData(true)
                        .setCurrentTitleId(data[position]?.getTitleId())
                        .goToAnswer()
            }
        }
    }

    /**
     * Raises pageNum again after a failure had lowered it; when offline the click does nothing and
     * the footer keeps its error state.
     */
    var mFooterClick: View.OnClickListener = View.OnClickListener {
        if (NetworkUtils.isConnected()) {
            FooterStateHelper.setFooterViewState(activity, newsetRv, pageSize, QbankWrongLoadingFooter.State.Loading, null)
            pageNum++
            requestData()
        }
    }

    override fun onResume() {
        super.onResume()
        // When the holder reports a change, the list is rebuilt from page 1.
        if (ListLiveDataManager.getInstance().isChange) {
            data.clear()
            rvAdapter.notifyDataSetChanged()
            pageNum = 1
            ListLiveDataManager.getInstance().setMPageNum(pageNum)
            requestData()
        }
    }

    fun requestData() {
        // The page number is stored in the holder before each request, which is where listObserver
        // later reads it back.
        ListLiveDataManager.getInstance().setMPageNum(pageNum)
        qbankWrongViewModel.getNewsetData(mId, pageNum, pageSize, type, info)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun notifyDataSetChanged() {
        rvAdapter.notifyDataSetChanged()
    }

    private fun smoothMoveToPosition(mRecyclerView: RecyclerView, position: Int) {
        // Compares the target with the first and last visible layout positions: outside that range
        // it scrolls normally, inside it scrolls by the target child's top offset so the item
        // lands at the top.
        val firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0))
        val lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.childCount - 1))
        if (position < firstItem || position > lastItem) {
            mRecyclerView.smoothScrollToPosition(position)
        } else {
            // Example: with positions 3 to 8 visible and a target of 5, child index 2 is used and
            // the list scrolls by that child's top.
            val movePosition = position - firstItem
            if (movePosition >= 0 && movePosition < mRecyclerView.childCount) {
                mRecyclerView.smoothScrollBy(0, mRecyclerView.getChildAt(movePosition).top)
            }
        }
    }
}
