/*
 * Shows a paged list of wrong-answer titles loaded through the activity's
 * QbankWrongTopicSetViewModel, asking for pageSize titles per page and appending each page to data
 * behind the rvAdapter wrapper. Every request goes through requestData, which stores pageNum in
 * ListLiveDataManager and calls getRandomData. The reply arrives on requestRandomLivaData, which
 * picks between the list, the empty view, the network-error view and the footer states. Scrolling
 * to the end raises pageNum and requests again, and a failed later page steps it back so the
 * footer retry asks for the same page. ListLiveDataManager also links this list to the answer
 * screen: a tap publishes the list with mReceiver 2, and a list published with mReceiver 1
 * replaces this one. requestData needs qbankWrongViewModel, which initViewModel assigns, before it
 * can run.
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
import unnamed.AppConfig
import unnamed.FooterStateHelper as FooterStateHelperImpl
import unnamed.ItemClickListener2

class QbankRandomWrongListFragment : QbankBaseFragment() {
    override fun getTitleLayoutId() = R.layout.nqbank_fragment_not_title
    /**
     * Read from the intent extras, 0 if absent, and passed unchanged to getRandomData and
     * AnswerJumper.
     */
    var type = 0
    lateinit var adapter: QbankWrongNewsetAdapter

    lateinit var newsetRv: RecyclerView
    /**
     * The adapter gets this list by reference, so screen updates come from clear or addAll on it
     * followed by a notify on rvAdapter.
     */
    lateinit var data: ArrayList<TitleEntity>
    //适配器包装器
    lateinit var rvAdapter: QbankWrongNewsetRecyclerViewAdapter
    private lateinit var qbankWrongViewModel: QbankWrongTopicSetViewModel

    lateinit var notData: View
    lateinit var netError: View
    lateinit var retry: TextView

    lateinit var backView: View

    /**
     * Latest non-empty reply, or the one taken from the shared live data; a tap passes its
     * titleCount on.
     */
    lateinit var entity: WrongTopicNewsetEntity
    //查询条数默认10条
    val pageSize = 10
    //当前页码
    var pageNum = 1
    var mId: Long = AppConfig.subjectId
    var info =  HashMap<String,Any>()


    override fun getLayoutId(): Int {
        return R.layout.nqbank_fragment_wrong_newset
    }

    /**
     * Missing extras keep the defaults above, and any exception while reading them is only logged.
     * The shared list state is reset before the observer is registered.
     */
    override fun initBeforeView(savedInstanceState: Bundle?) {
        try {
            val bundle = activity!!.intent.extras

            if (null != bundle) {
                type = bundle.getInt("type", 0)
                mId = bundle.getLong("mId", AppConfig.subjectId)
                if (null != bundle.getSerializable("info")) {
                    // The cast is unchecked, so a serializable of another type throws here, is
                    // caught below, and leaves info as the empty map.
                    info = bundle.getSerializable("info") as HashMap<String, Any>
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        //初始化值
        ListLiveDataManager.getInstance().resetData()
        ListLiveDataManager.getInstance().mListLiveData.observe(this, backDataLivaData)
    }


    override fun initView(view: View) {
        newsetRv = view.findViewById(R.id.qbank_wrong_newset_rv)
        newsetRv.layoutManager = LinearLayoutManager(activity)
        data = ArrayList()
        adapter = QbankWrongNewsetAdapter(data, -100, itemClickListener)
        rvAdapter = QbankWrongNewsetRecyclerViewAdapter(adapter)
        newsetRv.adapter = rvAdapter

        notData = view.findViewById(R.id.qbank_not_data_wrong_set)
        netError = view.findViewById(R.id.qbank_net_error_wrong_set)
        backView = view.findViewById(R.id.qbank_fragment_back_view)

        retry = view.findViewById(R.id.qbank_status_retry)

        // Loads page 1 as soon as the views exist.
        requestData()
    }

    override fun initListener() {
        // When online, the retry button hides the error overlay and reloads the current pageNum.
        // When offline, it keeps the overlay shown.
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
                // The footer state doubles as the in-flight flag, so repeated end-of-list
                // callbacks during a load or after the last page send no duplicate requests.
                val state = FooterStateHelperImpl.getFooterViewState(newsetRv)
                //正在加载 或者 已经到底了
                if (state == QbankWrongLoadingFooter.State.Loading || state == QbankWrongLoadingFooter.State.TheEnd) {
                    return
                }
                if (NetworkUtils.isConnected()) {
                    // Paging starts only once at least one full page is held. For example, 7
                    // titles with pageSize 10 means the first page was short, so no request is
                    // made. With 20 titles the check still passes, and it keeps passing until an
                    // empty page sets the footer to TheEnd.
                    if (data.size >= pageSize) {
                        FooterStateHelperImpl.setFooterViewState(activity, newsetRv, pageSize, QbankWrongLoadingFooter.State.Loading, null)
                        pageNum++
                        requestData()
                    }
                } else {
                    // Offline, pageNum is left alone and the footer shows a network error whose
                    // tap runs mFooterClick.
                    FooterStateHelperImpl.setFooterViewState(activity, newsetRv, pageSize, QbankWrongLoadingFooter.State.NetWorkError, mFooterClick)
                }
            }
        })
    }

    override fun initAfterView() {}

    override fun initViewModel(): QbankBaseViewModel {
        val binder = activity!!
        // The ViewModel is scoped to the activity, so its live data is shared with everything else
        // in that activity. The observers use the fragment as owner, so they stop with it.
        qbankWrongViewModel = ViewModelProviders.of(binder).get(QbankWrongTopicSetViewModel::class.java)
        qbankWrongViewModel.qbankWrongRandomLivaData.observe(this, requestRandomLivaData)
        qbankWrongViewModel.qbankWrongTopicSetAllCloseLiveData.observe(this, closeAllLiveData)
        qbankWrongViewModel.qbankWrongTopicSetOneCloseLiveData.observe(this, closeOneLiveData)
        qbankWrongViewModel.qbankWrongTopicSetTwoCloseLiveData.observe(this, closeTwoLiveData)
        qbankWrongViewModel.qbankWrongTopicSetThreeCloseLiveData.observe(this, closeThreeLiveData)
        return qbankWrongViewModel
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Acts only when mReceiver is 1. It replaces the whole list with the published titles, takes
     * over the page number the other screen reached, and scrolls. A tap here sets mReceiver to 2,
     * so this fragment's own published value is ignored.
     */
    private val backDataLivaData = Observer<WrongTopicNewsetEntity> { entity ->
        if (1 == ListLiveDataManager.getInstance().mReceiver) {
            data.clear()
            data.addAll(entity.titles)
            this@QbankRandomWrongListFragment.entity = entity
            pageNum = ListLiveDataManager.getInstance().mPageNum
            rvAdapter.notifyDataSetChanged()

            //跳转到指定位置
            val index = entity.titles.size

            smoothMoveToPosition(newsetRv, index)
        }
    }

    override fun onResume() {
        super.onResume()
        // When the shared data reports a change, the list is rebuilt from page 1. mPageNum is
        // reset as well, so both screens agree on the page.
        if (ListLiveDataManager.getInstance().isChange) {
            data.clear()
            rvAdapter.notifyDataSetChanged()
            pageNum = 1
            ListLiveDataManager.getInstance().mPageNum = pageNum
            requestData()
        }
    }

    private val requestRandomLivaData = Observer<WrongTopicNewsetEntity> { entity ->
        if (entity == null) {
            if (pageNum > 1) {
                pageNum--
                netError.visibility = View.GONE
                backView.visibility = View.GONE
                // pageNum is stepped back here, and the footer's retry raises it again to ask for
                // the same page.
                FooterStateHelperImpl.setFooterViewState(activity, newsetRv, pageSize, QbankWrongLoadingFooter.State.NetWorkError, mFooterClick)
            } else {
                netError.visibility = View.VISIBLE
                backView.visibility = View.VISIBLE
                (activity as QbankWrongTopicSetActivity).emptyData()
            }
        } else {
            // An empty page after page 1 means the end of the list. An empty page 1 means there is
            // nothing to show at all.
            if (entity.titles.size == 0) {
                if (pageNum > 1) {
                    notData.visibility = View.GONE
                    backView.visibility = View.GONE
                    FooterStateHelperImpl.setFooterViewState(activity, newsetRv, pageSize, QbankWrongLoadingFooter.State.TheEnd, null)
                } else {
                    notData.visibility = View.VISIBLE
                    backView.visibility = View.VISIBLE
                    (activity as QbankWrongTopicSetActivity).emptyData()
                }
            } else {
                // The activity refreshes only for the first page. Replies are always appended, so
                // any restart from page 1 must clear data first, as onResume and the close
                // observers do.
                if (pageNum == 1) {
                    (activity as QbankWrongTopicSetActivity).refreshView()
                }
                data.addAll(entity.titles)
                this@QbankRandomWrongListFragment.entity = entity
                rvAdapter.notifyDataSetChanged()
                FooterStateHelperImpl.setFooterViewState(newsetRv, QbankWrongLoadingFooter.State.Normal)
                newsetRv.visibility = View.VISIBLE
                notData.visibility = View.GONE
                backView.visibility = View.GONE
            }
        }
    }

    /**
     * Success is detected by comparing with a fixed text. On success the list is emptied and the
     * empty view is shown without any new request. Any other text shows a failure toast.
     */
    private val closeAllLiveData = Observer<String> { s ->
        if (s == "删除成功") {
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
     * On success this reloads from page 1, clearing first because replies are appended. The next
     * two observers do the same.
     */
    private val closeOneLiveData = Observer<String> { s ->
        if (s == "删除成功") {
            data.clear()
            rvAdapter.notifyDataSetChanged()
            pageNum = 1
            requestData()
        } else {
            showToast("删除失败")
        }
    }

    private val closeTwoLiveData = Observer<String> { s ->
        if (s == "删除成功") {
            data.clear()
            rvAdapter.notifyDataSetChanged()
            pageNum = 1
            requestData()
        } else {
            showToast("删除失败")
        }
    }

    private val closeThreeLiveData = Observer<String> { s ->
        if (s == "删除成功") {
            data.clear()
            rvAdapter.notifyDataSetChanged()
            pageNum = 1
            requestData()
        } else {
            showToast("删除失败")
        }
    }

    private fun notifyDataSetChanged() {
        rvAdapter.notifyDataSetChanged()
    }

    /**
     * Compares the target with the layout positions of the first and last attached children.
     * Outside that range, RecyclerView scrolls to it. Inside, the list scrolls by the child's top
     * offset so it lands at the top; for example, first visible 3 and target 5 uses child index 2.
     */
    private fun smoothMoveToPosition(mRecyclerView: RecyclerView, position: Int) {

        val firstVisible = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0))
        val lastVisible = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.childCount - 1))
        if (position < firstVisible || position > lastVisible) {
            mRecyclerView.smoothScrollToPosition(position)
        } else {
            //目标在可见区域内，滚动到其顶部
            val movePosition = position - firstVisible
            if (movePosition >= 0 && movePosition < mRecyclerView.childCount) {
                mRecyclerView.smoothScrollBy(0, mRecyclerView.getChildAt(movePosition).top)
            }
        }

    }


    /**
     * 获取数据
     */
    fun requestData() {
        // Stored before the request so the answer screen can read which page is loaded.
        ListLiveDataManager.getInstance().mPageNum = pageNum
        qbankWrongViewModel.getRandomData(mId, pageNum, pageSize,type,info)
    }

    /**
     * Pairs with the step-back in requestRandomLivaData: raising pageNum again retries the same
     * page. When offline, the tap does nothing.
     */
    var mFooterClick = View.OnClickListener {
        if (NetworkUtils.isConnected()) {
            FooterStateHelperImpl.setFooterViewState(activity, newsetRv, pageSize, QbankWrongLoadingFooter.State.Loading, null)
            pageNum++
            requestData()
        }
    }


    private val itemClickListener = object : ItemClickListener2 {
        override fun onClick(position: Int) {
            // Marks the value as coming from this list, so backDataLivaData here skips it.
            ListLiveDataManager.getInstance().mReceiver = 2
            val entity = WrongTopicNewsetEntity(
                    this@QbankRandomWrongListFragment.entity.titleCount, data)
            ListLiveDataManager.getInstance().mListLiveData.value = entity

            // Opens the answer screen at the tapped title's id, with the same subject id, class
            // info and type used for loading.
            if (data.isNotEmpty()) {
                AnswerJumper(activity!!, -100, -1)
                        .setId(mId.toString())
                        .setClassInfo(info)
                        .setType(type)
                        .setSyncData(true)
                        .setCurrentTitleId(data[position]?.titleId)
                        .goToAnswer()
            }
        }
    }
}
