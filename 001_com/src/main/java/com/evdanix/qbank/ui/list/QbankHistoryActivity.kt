/*
 * Shows a paged list of past exam papers (paper type 3) for the current subject, filtered by a
 * region picked in a popup, and saves that region in preferences per subject. Every request goes
 * through historyBetViewMode, and answers come back through three LiveData observers that fill the
 * adapters and switch views. The shared fields pageNum, isLoadmore, lastPosition and data decide
 * how papersObserver merges each answer, so every reset path sets them together. initBeforeView
 * needs historyBetViewMode already assigned by initViewModel, and initListener needs terrainPop
 * already created by initView.
 */
package com.evdanix.qbank.ui.list

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.NetworkUtils
import com.evdanix.onlineconfig.api.OnlineConfigAgent
import com.evdanix.qbank.R
import com.evdanix.qbank.adpater.list.QbankHistoryAndBetAdapter
import com.evdanix.qbank.adpater.wrongset.QbankWrongNewsetRecyclerViewAdapter
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.list.PapersEntity
import com.evdanix.qbank.bean.list.TerrainEntity
import com.evdanix.qbank.listener.EndlessRecyclerOnScrollListener
import com.evdanix.qbank.ui.list.viewmodel.QbankHistoryAnBetViewModel
import com.evdanix.qbank.ui.wrongset.view.QbankWrongLoadingFooter
import kotlinx.android.synthetic.main.nqbank_activity_historyandbet.*
import unnamed.AppConfig
import unnamed.FooterStateHelper
import unnamed.PreferenceStore
import unnamed.TerrainPopup

/**
 * 历年真题列表
 */
class QbankHistoryActivity : QbankBaseActivity() {

    lateinit var historyBetViewMode: QbankHistoryAnBetViewModel
    lateinit var historyAndBetAdapter: QbankHistoryAndBetAdapter
    /**
     * Set as the RecyclerView's adapter; it wraps historyAndBetAdapter, and list redraws are
     * triggered on this wrapper.
     */
    lateinit var historyPullAdapter: QbankWrongNewsetRecyclerViewAdapter
    lateinit var terrainPop: TerrainPopup
    /**
     * Holds every paper page loaded since the last reset to page 1; its size gates loading the
     * next page.
     */
    lateinit var data: ArrayList<PapersEntity.Papers>
    var cityName: String? = null
    /**
     * Defaults to 0 when no region is saved; sent as the region filter on every papers request.
     */
    var cityCode: Int = 0
    /**
     * True when the pending request is a next page or a footer retry; papersObserver then shows
     * all of data instead of only the new page.
     */
    var isLoadmore = false
    /**
     * Flipped when the popup opens and again on confirm, and passed to clickPull together with the
     * arrow view.
     */
    var boo: Boolean = false
    /**
     * Index of the item the user last tapped, or -1; a value of 0 or more makes onResume reload
     * the list and makes papersObserver update a single row.
     */
    var lastPosition = -1
    var pageNum: Int = 1
    var pageSize: Int = 10

    override fun getBaseLayoutId(): Int {
        return R.layout.nqbank_fragment_not_title
    }

    override fun getLayoutId(): Int {
        return R.layout.nqbank_activity_historyandbet
    }

    /**
     * The region selector stays hidden until terrainObserver receives more than one region.
     */
    override fun initAfterView() {
        qbank_tv_history_title.text = baseContext.getString(R.string.qbank_list_zt_title)
        qbank_fl_history_terrain.visibility = View.GONE
        qbank_tv_history_terrainname.text = cityName
        val linearLayoutManager = LinearLayoutManager(baseContext, LinearLayoutManager.VERTICAL, false)
        qbank_rv_history_list.layoutManager = linearLayoutManager
        qbank_rv_history_list.adapter = historyPullAdapter
        //模考提示
        val configTip = OnlineConfigAgent.getInstance()
                .getConfigParams(this, "simulatedTipsSkus")
        //是否显示
        val strnum = configTip.split(",")
        // The tip shows when the current sku code is one entry of the comma-separated config
        // value, e.g. "12,34" with skuCode 34.
        strnum.forEach {
            if (it == AppConfig.skuCode.toString()) {
                qbank_tv_history_tips.visibility = View.VISIBLE

            }
        }
    }

    override fun initBeforeView(savedInstanceState: Bundle?) {
        data = ArrayList()
        // Preference keys are the subject id plus a suffix, e.g. subject 5 reads "5historyterrain"
        // and "5historyterrainCode".
        cityName = PreferenceStore.getInstance("qbank-setting")
                .getString(
                        AppConfig.subjectId.toString() + "historyterrain",
                        baseContext.getString(R.string.qbank_list_terrain_default)
                )
        cityCode = PreferenceStore.getInstance("qbank-setting")
                .getInt(AppConfig.subjectId.toString() + "historyterrainCode", 0)
        //历年真题
        historyAndBetAdapter = QbankHistoryAndBetAdapter()
        historyPullAdapter = QbankWrongNewsetRecyclerViewAdapter(historyAndBetAdapter)
        historyAndBetAdapter.setPaperType(3)
        // Requests the region list and then the first page, with the loading view shown.
        historyBetViewMode.getPapersCities(AppConfig.subjectId, 3)
        getHistroyData(true)
    }

    override fun initListener() {
        qbank_fl_history_back.setOnClickListener {
            finish()
        }
        qbank_fl_history_terrain.setOnClickListener {
            terrainPop.show(qbank_fl_history_terrain, qbank_tv_history_terrainname.text.toString())
            boo = !boo
            historyBetViewMode.clickPull(qbank_iv_history_arrow, boo)
            qbank_v_terrain_popbg.visibility = View.VISIBLE
        }

        // On confirm the backdrop is hidden; when online and a region was chosen, paging is reset
        // to page 1, that region is requested with loading shown and then saved. The arrow is
        // toggled back in every case, even when offline or when nothing was chosen.
        terrainPop.setSureClick(object : TerrainPopup.TerrainSureListener {
            override fun onClickListener(terrainEntity: TerrainEntity?) {
                qbank_v_terrain_popbg.visibility = View.GONE
                if (NetworkUtils.isConnected()) {
                    if (terrainEntity != null) {
                        qbank_tv_history_terrainname.text = terrainEntity.cityName
                        pageNum = 1
                        lastPosition = -1
                        data.clear()
                        isLoadmore = false
                        cityCode = terrainEntity.cityCode
                        historyBetViewMode.getPapersList(
                                AppConfig.subjectId, 3,
                                terrainEntity.cityCode, pageSize, pageNum, true
                        )
                        PreferenceStore.getInstance("qbank-setting")
                                .put(
                                        AppConfig.subjectId.toString() + "historyterrain",
                                        terrainEntity.cityName
                                )
                        PreferenceStore.getInstance("qbank-setting")
                                .put(
                                        AppConfig.subjectId.toString() + "historyterrainCode",
                                        terrainEntity.cityCode
                                )
                    }
                } else {
                    Toast.makeText(baseContext, getString(R.string.qbank_nonetwork_toast), Toast.LENGTH_SHORT).show()
                }
                boo = !boo
                historyBetViewMode.clickPull(qbank_iv_history_arrow, boo)
            }
        })

        qbank_rv_history_list.addOnScrollListener(object : EndlessRecyclerOnScrollListener() {
            override fun onLoadNextPage(view: View) {
                super.onLoadNextPage(view)
                val footerViewState = FooterStateHelper.getFooterViewState(qbank_rv_history_list)
                // Skips the request while a page is already loading or the end has been reached.
                if (footerViewState == QbankWrongLoadingFooter.State.Loading
                        || footerViewState == QbankWrongLoadingFooter.State.TheEnd) {
                    return
                }
                //加载更多
                if (NetworkUtils.isConnected()) {
                    // A next page is only asked for once at least one full page is loaded; e.g. 7
                    // papers with pageSize 10 means the first page was short, so no request is
                    // made.
                    if (data.size >= pageSize) {
                        FooterStateHelper.setFooterViewState(
                                this@QbankHistoryActivity,
                                qbank_rv_history_list,
                                pageSize,
                                QbankWrongLoadingFooter.State.Loading,
                                null
                        )
                        //页码+1
                        pageNum++
                        lastPosition = -1
                        //加载更多
                        isLoadmore = true
                        requestData()
                    }
                } else {
                    // When offline, the footer shows an error state whose click runs mFooterClick.
                    FooterStateHelper.setFooterViewState(
                            this@QbankHistoryActivity,
                            qbank_rv_history_list,
                            pageSize,
                            QbankWrongLoadingFooter.State.NetWorkError,
                            mFooterClick
                    )
                }
            }
        })

        //刷新
        qbank_srl_betandhistroy.setOnRefreshListener {
            // Pull-to-refresh resets to page 1 and empties data so the answer replaces the list.
            pageNum = 1
            lastPosition = -1
            data.clear()
            isLoadmore = false
            requestData()
        }

        historyAndBetAdapter.setItemListener(object : QbankHistoryAndBetAdapter.ItemListener {
            override fun onItemListener(position: Int) {
                Log.e("papersObserver", "position:$position")
                // Recording the tap lets onResume reload the list when the user returns from that
                // item.
                lastPosition = position
            }
        })
    }

    override fun initView(view: View?) {
        terrainPop = TerrainPopup(this,AppConfig.subjectId, 3)
    }

    override fun initViewModel(): QbankBaseViewModel {
        historyBetViewMode = ViewModelProviders.of(this).get(QbankHistoryAnBetViewModel::class.java)
        historyBetViewMode.getPapersListLiveData().observe(this, papersObserver)
        historyBetViewMode.getCityListLiveData().observe(this, terrainObserver)
        historyBetViewMode.getViewShowLiveData().observe(this, viewShowObserver)
        return historyBetViewMode
    }

    override fun onDestroy() {
        super.onDestroy()
        if (data != null) {
            data.clear()
        }
    }

    override fun onResume() {
        super.onResume()
        // Only runs after an item was tapped. lastPosition is reset before the request, so page 1
        // replaces the whole list without the loading view.
        if (NetworkUtils.isConnected() && lastPosition >= 0) {
            if (qbank_srl_betandhistroy.visibility == View.GONE) {
                qbank_srl_betandhistroy.visibility = View.VISIBLE
            }
            /**重置数据*/
            pageNum = 1
            lastPosition = -1
            data.clear()
            isLoadmore = false
            historyPullAdapter.notifyDataSetChanged()
            getHistroyData(false)
        }

    }

    /**
     * Reloads page 1 and the regions when online; otherwise shows the network error view again.
     */
    override fun onRetry() {
        super.onRetry()
        if (NetworkUtils.isConnected()) {
            pageNum = 1
            data.clear()
            getHistroyData(true)
            historyBetViewMode.getPapersCities(AppConfig.subjectId, 3)
        } else {
            historyBetViewMode.showNetErrorView()
        }
    }

    /**
     * Footer retry after a failure: requests the current pageNum again as a load-more, with the
     * footer set to Loading.
     */
    var mFooterClick: View.OnClickListener = View.OnClickListener {
        if (NetworkUtils.isConnected()) {
            FooterStateHelper.setFooterViewState(
                    this, qbank_rv_history_list, pageSize,
                    QbankWrongLoadingFooter.State.Loading, null
            )
            isLoadmore = true
            lastPosition = -1
            requestData()
        }
    }

    /**
     * First-page path: clearing isLoadmore makes papersObserver replace the list instead of
     * showing the accumulated data.
     */
    private fun getHistroyData(isShowloading: Boolean) {
        isLoadmore = false
        historyBetViewMode.getPapersList(
                AppConfig.subjectId,
                3, cityCode, pageSize, pageNum, isShowloading
        )
    }

    /**
     * Sent without the loading view; the refresh animation stops right after sending, not when the
     * answer arrives.
     */
    fun requestData() {
        historyBetViewMode.getPapersList(AppConfig.subjectId, 3, cityCode, pageSize, pageNum,false)
        qbank_srl_betandhistroy.finishRefresh()
    }

    /**
     * Handles three kinds of answer: null papers (failed request), an empty page (no more data),
     * or papers to merge.
     */
    var papersObserver: Observer<PapersEntity> = Observer {
        if (it != null) {
            qbank_rv_history_list.visibility = View.VISIBLE
            if (it.papers == null) {
                FooterStateHelper.setFooterViewState(
                        this, qbank_rv_history_list, pageSize,
                        QbankWrongLoadingFooter.State.NetWorkError, mFooterClick
                )
                // The empty view replaces the list only when this was a first-page request and
                // nothing has been loaded yet.
                if (!isLoadmore && data.size == 0) {
                    qbank_srl_betandhistroy.visibility = View.GONE
                    historyBetViewMode.showEmptyView()
                }
                Log.e("papersObserver", "pa null")
            } else if (it.papers.size == 0) {
                FooterStateHelper.setFooterViewState(
                        this, qbank_rv_history_list, pageSize,
                        QbankWrongLoadingFooter.State.TheEnd, null
                )
                if (!isLoadmore && data.size == 0) {
                    qbank_srl_betandhistroy.visibility = View.GONE
                    historyBetViewMode.showEmptyView()
                }
                // Steps the counter back so it points at the last page that had data, e.g. an
                // empty page 3 leaves pageNum at 2.
                pageNum--
            } else {
                // Nothing is appended while a single row is being refreshed, so data does not gain
                // duplicates.
                if (lastPosition < 0) {
                    data.addAll(it.papers)
                }
                if (isLoadmore) {
                    historyAndBetAdapter.setNewData(data)
                } else {
                    if (lastPosition >= 0) {
                        // When an item was tapped after the request was sent, only that row is
                        // updated from the answer, if getPaperByPosition finds a match.
                        val paperByPosition = historyBetViewMode.getPaperByPosition(
                                lastPosition,
                                historyAndBetAdapter.data,
                                it.papers
                        )
                        paperByPosition?.run {
                            historyAndBetAdapter.setData(lastPosition, this)
                        }
                    } else {
                        // On a first-page load data holds only this page, so showing it.papers
                        // directly matches data.
                        historyAndBetAdapter.setNewData(it.papers)
                    }
                }
                historyPullAdapter.notifyDataSetChanged()
                FooterStateHelper.setFooterViewState(
                        qbank_rv_history_list,
                        QbankWrongLoadingFooter.State.Normal
                )
            }
        }
    }


    /**
     * The region picker shows only when there are at least two regions; one or none hides it.
     */
    var terrainObserver: Observer<List<TerrainEntity>> = Observer {
        if (it != null && it.size > 1) {
            qbank_fl_history_terrain.visibility = View.VISIBLE
            terrainPop.setTerrainData(it)
        } else {
            qbank_fl_history_terrain.visibility = View.GONE
        }
    }

    /**
     * true hides the refreshable list and false shows it; a null value leaves it unchanged.
     */
    var viewShowObserver: Observer<Boolean> = Observer {
        if (it != null) {
            if (it) {
                qbank_srl_betandhistroy.visibility = View.GONE
            } else {
                qbank_srl_betandhistroy.visibility = View.VISIBLE
            }

        }
    }
}
