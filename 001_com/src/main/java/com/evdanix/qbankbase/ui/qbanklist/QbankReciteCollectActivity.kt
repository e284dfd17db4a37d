/*
 * Shows a list of recite-mode items, either the collected ones or the ones marked as remembered,
 * chosen by the KEY_RECITE_LIST_TYPE extra. onCreate reads the page type and the
 * QBANK_AI_POINT_IDS extra, binds the views and wires the click handlers. onResume then asks
 * ReciteCollectPresenter for the matching list. The ReciteCollectView callbacks either fill the
 * adapter or show the empty layout. Tapping a row opens QbankRecitePageActivity for that item's
 * threePointId, carrying the same page type.
 */
package com.evdanix.qbankbase.ui.qbanklist

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.evdanix.qbankbase.R
import com.evdanix.qbankbase.adpater.QbankReciteCollectListAdapter
import com.evdanix.qbankbase.bean.AiCollectListVo
import com.evdanix.qbankbase.bean.ReciteCollectListItemVo
import com.evdanix.qbankbase.ui.answer.QbankRecitePageActivity
import com.evdanix.qbankbase.ui.base.QbankBaseActivity

import java.util.HashMap

import unnamed.ReciteCollectContract
import unnamed.ReciteCollectPresenter

/**
 * 背诵模式收藏列表页
 */

class QbankReciteCollectActivity : QbankBaseActivity(), View.OnClickListener, ReciteCollectContract.ReciteCollectView{

    /**
     * COLLECT_TYPE is also the fallback when the intent carries no list type.
     */
    companion object {
        val COLLECT_TYPE = 1
        val REMBER_TYPE = 2
        val KEY_RECITE_LIST_TYPE = "recite_list_type"
    }

    lateinit var action_bar_back:LinearLayout
    lateinit var bar_title:TextView
    lateinit var rc_recitec_collect_list: RecyclerView

    lateinit var reciteCollectAdapter: QbankReciteCollectListAdapter

    /**
     * Built with this activity, which implements ReciteCollectView.
     */
    private val presenter = ReciteCollectPresenter(this)
    var pageType = COLLECT_TYPE
    lateinit var aiPointIds:String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qbank_recite_collect)

        // Any value other than COLLECT_TYPE is treated as the remembered list by every branch
        // below, including the title, the row click and the data request.
        pageType = intent.getIntExtra(KEY_RECITE_LIST_TYPE, COLLECT_TYPE)
        aiPointIds = intent.getStringExtra("QBANK_AI_POINT_IDS")

        initView()
        initListener()
    }

    override fun onResume() {
        // Loading here rather than in onCreate re-fetches the list each time the page returns to
        // the foreground, for example after coming back from QbankRecitePageActivity.
        initData()
        super.onResume()
    }

    private fun initView() {
        action_bar_back = findViewById(R.id.action_bar_back) as LinearLayout
        bar_title = findViewById(R.id.bar_title) as TextView
        if (pageType == COLLECT_TYPE)
            bar_title.text = "收藏列表"
        else
            bar_title.text = "已牢记"

        rc_recitec_collect_list = findViewById(R.id.rc_recitec_collect_list) as RecyclerView
        rc_recitec_collect_list.layoutManager = LinearLayoutManager(this)

        reciteCollectAdapter = QbankReciteCollectListAdapter()
        rc_recitec_collect_list.adapter = reciteCollectAdapter
    }

    private fun initListener() {
        action_bar_back.setOnClickListener(this@QbankReciteCollectActivity)

        reciteCollectAdapter.setOnItemClickListener { adapter, _, position ->
            val intent = Intent(this@QbankReciteCollectActivity, QbankRecitePageActivity::class.java)
            if (pageType == COLLECT_TYPE){
                // Page type 1 is sent for the collected list and 2 for any other, matching the
                // values of COLLECT_TYPE and REMBER_TYPE.
                intent.putExtra("QBANK_RECITE_PAGE_TYPE", 1)
            } else {
                intent.putExtra("QBANK_RECITE_PAGE_TYPE", 2)
            }
            // Rows come from the list passed to setNewData in getCollectSuccess, so each one is
            // cast to ReciteCollectListItemVo.
            var item = adapter!!.data[position] as ReciteCollectListItemVo
            intent.putExtra("QBANK_AI_POINT_ID", item.threePointId)
            startActivity(intent)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.action_bar_back -> finish()
            else -> {

            }
        }
    }

    private fun initData() {
        var params = HashMap<String, Any>()
        // The ids string is passed through unchanged as the request's only parameter.
        params["aiPointIds"] = aiPointIds

        if (pageType == COLLECT_TYPE)
            presenter.getCollectList(this@QbankReciteCollectActivity,params)
        else
            presenter.getRemberList(this@QbankReciteCollectActivity,params)
    }

    override fun getCollectSuccess(t: AiCollectListVo?) {
        val reciteCollectList = t?.reciteCollectList
        // A null response, a null list and an empty list all fall through to the empty-view
        // branch.
        if (reciteCollectList != null && reciteCollectList.size > 0){
            reciteCollectAdapter.setNewData(reciteCollectList as List<Any>)
        } else {
            // The empty view is attached to the RecyclerView's parent group. setNewData(null) then
            // clears any rows left from an earlier load so that only the empty layout shows.
            reciteCollectAdapter.setEmptyView(R.layout.qbank_list_empty_view,rc_recitec_collect_list.parent as ViewGroup)
            reciteCollectAdapter.setNewData(null)
        }
    }

    override fun getCollectFail() {
        // A failed request is shown the same way as an empty result.
        reciteCollectAdapter.setEmptyView(R.layout.qbank_list_empty_view,rc_recitec_collect_list.parent as ViewGroup)
        reciteCollectAdapter.setNewData(null)
    }

}
