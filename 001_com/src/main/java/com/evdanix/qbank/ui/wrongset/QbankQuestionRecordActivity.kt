/*
 * Shows a paged list of question records with pull-to-refresh and load-more on scroll. Every
 * request goes through recordViewModel.getQuestionRecords with the current pageNum and pageSize,
 * and results come back through recordObserver. The observer fills data, updates both adapters and
 * sets the list footer through FooterStateHelper. pageNum, isLoadMore and data are shared by the
 * observer, the scroll, refresh and footer listeners, onResume and onRetry, so each caller sets
 * them before calling requestData. getRecordData uses recordViewModel, so initViewModel must run
 * before initBeforeView.
 */
package com.evdanix.qbank.ui.wrongset

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.NetworkUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.adpater.QbankQuestionRecordAdapter
import com.evdanix.qbank.adpater.wrongset.QbankWrongNewsetRecyclerViewAdapter
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.QuestionRecordEntity
import com.evdanix.qbank.listener.EndlessRecyclerOnScrollListener
import com.evdanix.qbank.ui.wrongset.view.QbankWrongLoadingFooter
import com.evdanix.qbank.ui.wrongset.viewmodel.QbankQuestionRecordViewModel
import kotlinx.android.synthetic.main.nqbank_activity_questionrecord.*
import unnamed.FooterStateHelper

class QbankQuestionRecordActivity : QbankBaseActivity() {
    /**
     * Page index sent with each request; it starts at 1 and is reset to 1 by every full reload.
     */
    var pageNum: Int = 1
    var pageSize: Int = 10
    lateinit var data: ArrayList<QuestionRecordEntity>
    /**
     * Tells the observer whether a result is an extra page to append or a fresh first page.
     */
    var isLoadMore: Boolean = false
    lateinit var recordViewModel: QbankQuestionRecordViewModel
    lateinit var recordAdapter: QbankQuestionRecordAdapter
    /**
     * Wraps recordAdapter and is the adapter actually set on the RecyclerView, so it is notified
     * after each data change.
     */
    lateinit var recordPullAdapter: QbankWrongNewsetRecyclerViewAdapter

    override fun initViewModel(): QbankBaseViewModel {
        recordViewModel =
            ViewModelProviders.of(this).get(QbankQuestionRecordViewModel::class.java)
        recordViewModel.getRecordLiveData().observe(this, recordObserver)
        return recordViewModel
    }

    /**
     * A null result means the request failed, and the footer then offers a retry through
     * mFooterClick. The empty view is shown only when a first-page load fails and no records are
     * held.
     */
    var recordObserver = Observer<List<QuestionRecordEntity>?> { value ->
        if (value == null) {
            FooterStateHelper.setFooterViewState(
                this,
                qbank_rv_recordlist, pageSize,
                QbankWrongLoadingFooter.State.NetWorkError,
                mFooterClick
            )
            if (!isLoadMore && data.size == 0) {
                recordViewModel.showEmptyView()
            }
        } else if (value.isEmpty()) {
            /*数据请求为空 显示尾部TheEnd*/
            FooterStateHelper.setFooterViewState(
                this,
                qbank_rv_recordlist, pageSize,
                QbankWrongLoadingFooter.State.TheEnd,
                null
            )
            if (!isLoadMore && data.size == 0) {
                recordViewModel.showEmptyView()
            }
            // Undoes the page step made before a load-more request. The footer stays at TheEnd, so
            // scrolling asks for no further pages.
            pageNum--
        } else {
            // data keeps every page fetched so far. With pageSize 10, after two full pages it
            // holds 20 records.
            data.addAll(value)
            // A load-more passes the whole accumulated list to the adapter. A first-page load was
            // preceded by data.clear(), so value alone already equals data.
            if (isLoadMore) {
                recordAdapter.setNewData(data)
            } else {
                recordAdapter.setNewData(value)
            }
            recordPullAdapter.notifyDataSetChanged()
            FooterStateHelper.setFooterViewState(
                qbank_rv_recordlist,
                QbankWrongLoadingFooter.State.Normal
            )
        }
    }

    /**
     * Retries without changing pageNum, so the page whose request failed is asked for again.
     */
    var mFooterClick = View.OnClickListener {
        if (NetworkUtils.isConnected()) {
            FooterStateHelper.setFooterViewState(
                this,
                qbank_rv_recordlist, pageSize,
                QbankWrongLoadingFooter.State.Loading,
                null
            )
            isLoadMore = true
            requestData()
        }
    }

    override fun initBeforeView(savedInstanceState: Bundle?) {
        data = ArrayList()
        recordAdapter = QbankQuestionRecordAdapter()
        recordPullAdapter = QbankWrongNewsetRecyclerViewAdapter(recordAdapter)
        // Starts the first load during setup, with the loading indicator shown.
        getRecordData(true)
    }

    private fun getRecordData(isShowloading: Boolean) {
        // Resets paging state for a full reload from page 1.
        isLoadMore = false
        pageNum = 1
        data.clear()
        recordViewModel.getQuestionRecords(pageNum, pageSize, isShowloading)
    }

    override fun getLayoutId(): Int = R.layout.nqbank_activity_questionrecord

    override fun getBaseLayoutId(): Int = R.layout.nqbank_fragment_not_title

    override fun initAfterView() {

    }

    override fun initView(view: View?) {
        val layoutManager = LinearLayoutManager(baseContext, RecyclerView.VERTICAL, false)
        qbank_rv_recordlist.layoutManager = layoutManager
        qbank_rv_recordlist.adapter = recordPullAdapter
    }

    override fun initListener() {
        qbank_rv_recordlist.addOnScrollListener(object : EndlessRecyclerOnScrollListener() {
            override fun onLoadNextPage(view: View) {
                super.onLoadNextPage(view)
                val currentState =
                    FooterStateHelper.getFooterViewState(qbank_rv_recordlist)
                // Ignores scroll events while a page is in flight or after the last page, which
                // prevents duplicate requests.
                if (currentState == QbankWrongLoadingFooter.State.Loading || currentState == QbankWrongLoadingFooter.State.TheEnd) {
                    return
                } else {
                    if (NetworkUtils.isConnected()) {
                        // Pages past the first are fetched only if at least one full page is held.
                        // If the first page returned 7 records and pageSize is 10, no more are
                        // requested.
                        if (data.size >= pageSize) {
                            FooterStateHelper.setFooterViewState(
                                this@QbankQuestionRecordActivity,
                                qbank_rv_recordlist, pageSize,
                                QbankWrongLoadingFooter.State.Loading,
                                null
                            )
                            pageNum += 1
                            isLoadMore = true
                            requestData()
                        }
                    } else {
                        FooterStateHelper.setFooterViewState(
                            this@QbankQuestionRecordActivity,
                            qbank_rv_recordlist, pageSize,
                            QbankWrongLoadingFooter.State.NetWorkError,
                            mFooterClick
                        )
                    }
                }
            }
        })
        // Pull-to-refresh drops all held records and reloads from page 1.
        qbank_srl_record.setOnRefreshListener {
            pageNum = 1
            isLoadMore = false
            data.clear()
            requestData()
        }
        qbank_fl_record_back.setOnClickListener {
            finish()
        }

        recordAdapter.setOnItemClickListener { adapter, view, position ->
            val item = recordAdapter.getItem(position)
            recordViewModel.jumpItemClick(baseContext, item!!)
        }
    }

    /**
     * 数据请求
     */
    fun requestData() {
        recordViewModel.getQuestionRecords(pageNum, pageSize, false)
        // Ends the refresh animation as soon as the request is issued, without waiting for the
        // result.
        qbank_srl_record.finishRefresh()
    }

    /**
     * Reloads from page 1 with the loading indicator, but only when a network is available.
     */
    override fun onRetry() { //重试
        super.onRetry()
        if (NetworkUtils.isConnected()) {
            getRecordData(true)
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on return to the screen only when records are already shown. The first load
        // comes from initBeforeView, and this reload runs without the loading indicator.
        if (NetworkUtils.isConnected() && data.size > 0) {
            if (qbank_rv_recordlist.getVisibility() == View.GONE) {
                qbank_rv_recordlist.setVisibility(View.VISIBLE)
            }
            getRecordData(false)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (data != null) {
            data.clear()
        }
        System.gc()
    }
}
