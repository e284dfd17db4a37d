/*
 * Shows the first level of chapter tests as a vertical list. onCreate builds the presenter, sets
 * up the list and its listeners, and then asks the presenter for papers. The answer comes back
 * through showPaperDetails, which fills the adapter. Tapping a row opens
 * QbankChapterTestLev2Activity with that row's paperNumber and paperName, so the second level
 * lists the papers under it.
 */
package com.evdanix.qbankbase.ui.qbanklist

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.evdanix.qbankbase.R
import com.evdanix.qbankbase.adpater.QbankChapterTestAdapter
import com.evdanix.qbankbase.bean.PaperList
import com.evdanix.qbankbase.ui.base.QbankBaseActivity
import com.evdanix.qbankbase.ui.qbanklist.presenter.PaperListPresenter
import com.evdanix.qbankbase.ui.qbanklist.contract.PaperListContract.PaperListView
import com.evdanix.qbankbase.manager.UserManager

/**
 * 章节题库
 */
class QbankChapterTestActivity : QbankBaseActivity(), PaperListView {
    private lateinit var presenter: PaperListPresenter
    private lateinit var qbankChapterTestAdapter: QbankChapterTestAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.qbank_activity_chapter_test)

        // The presenter takes this activity as its PaperListView, so results come back through
        // showPaperDetails.
        presenter = PaperListPresenter(this)

        // initView must run before initListener, because initListener uses the adapter that
        // initView creates. Reading the lateinit adapter before it is set would throw.
        initView()
        initListener()
        initDate()

    }

    private fun initDate() {
        val map = hashMapOf<String, Any>()
        // These are the request parameters for the list, with version info read from UserManager.
        // Here "d" is 0, while the second level sends the tapped item's paperNumber as an Int in
        // the same key.
        map["a"] = UserManager.getVersionInfo().skuCode
        map["b"] = UserManager.getVersionInfo().subjectCode
        map["c"] = 2
        map["d"] = 0
        presenter.loadPaperListDetail(this, map)
    }

    private fun initView() {
        findViewById<TextView>(R.id.bar_title).text = "章节测试"

        findViewById<RecyclerView>(R.id.qbank_rc_chapter_test).layoutManager = LinearLayoutManager(this)
        qbankChapterTestAdapter = QbankChapterTestAdapter()
        findViewById<RecyclerView>(R.id.qbank_rc_chapter_test).adapter = qbankChapterTestAdapter

    }

    private fun initListener() {
        findViewById<LinearLayout>(R.id.action_bar_back).setOnClickListener { finish() }

        // The adapter returns an untyped item, so it is cast to PaperList.PaperListItem; any other
        // type in the data would throw ClassCastException.
        qbankChapterTestAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as PaperList.PaperListItem
            startActivity(Intent(this@QbankChapterTestActivity, QbankChapterTestLev2Activity::class.java).apply {
                putExtra(QbankChapterTestLev2Activity.EXTRAL_FATHERID, item.paperNumber)
                putExtra(QbankChapterTestLev2Activity.EXTRAL_TITLE, item.paperName)
            })
        }
    }

    override fun showPaperDetails(paperList: PaperList) {
        // The empty layout is attached on every result, before the data is replaced. A null
        // paperList passes null to setNewData.
        qbankChapterTestAdapter.setEmptyView(R.layout.qbank_list_empty_view, findViewById<RecyclerView>(R.id.qbank_rc_chapter_test)?.parent as ViewGroup)
        qbankChapterTestAdapter.setNewData(paperList?.paperList as List<Any>?)
    }
}
