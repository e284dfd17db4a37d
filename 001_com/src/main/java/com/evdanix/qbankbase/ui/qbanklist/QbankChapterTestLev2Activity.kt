/*
 * Shows the papers under one chapter in a two-column grid. The parent id and title are read from
 * the launching intent once in onCreate. Each onResume then asks the presenter for papers with the
 * parent id as "d", so the list is fetched again whenever the screen returns to the foreground.
 * Results arrive in showPaperDetails, which either replaces the grid data or shows the empty
 * layout.
 */
package com.evdanix.qbankbase.ui.qbanklist

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.evdanix.qbankbase.R
import com.evdanix.qbankbase.adpater.QbankChapterTestLev2Adapter
import com.evdanix.qbankbase.bean.PaperList
import com.evdanix.qbankbase.ui.base.QbankBaseActivity
import com.evdanix.qbankbase.ui.qbanklist.presenter.PaperListPresenter
import com.evdanix.qbankbase.ui.qbanklist.contract.PaperListContract.PaperListView
import com.evdanix.qbankbase.manager.UserManager

/**
 * 章节卷子二级页面
 */

class QbankChapterTestLev2Activity : QbankBaseActivity(), View.OnClickListener, PaperListView {
    private lateinit var fatherId: String
    private lateinit var title: String

    /**
     * The getters return the private constants, so callers such as QbankChapterTestActivity use
     * the extra names without spelling the strings.
     */
    companion object ExtraKeys {
        val EXTRAL_FATHERID: String
            get() = FATHERID_KEY
        val EXTRAL_TITLE: String
            get() = TITLE_KEY
        private val FATHERID_KEY = "fatherid"
        private val TITLE_KEY = "title"
    }

    /**
     * The adapter and presenter are both built when the object is constructed, so the presenter
     * receives this before onCreate runs.
     */
    private val adapter = QbankChapterTestLev2Adapter()

    private val presenter = PaperListPresenter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.qbank_activity_chapter_test_lev2)
        // Both values are read once here and kept for every reload in getList.
        fatherId = intent.getStringExtra(QbankSpecialPracticeLiv2Activity.EXTRAL_FATHERID)
        title = intent.getStringExtra(QbankSpecialPracticeLiv2Activity.EXTRAL_TITLE)
        initView()
        initListener()
    }

    /**
     * Loading here rather than in onCreate refreshes the grid each time the user comes back from a
     * paper.
     */
    override fun onResume() {
        initDate()
        super.onResume()
    }

    private fun initView() {
        findViewById<TextView>(R.id.bar_title).text = "章节试卷"
        findViewById<RecyclerView>(R.id.qbank_rc_chapter_test_lev2).layoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.qbank_rc_chapter_test_lev2).adapter = adapter

    }

    private fun initListener() {
        findViewById<LinearLayout>(R.id.action_bar_back).setOnClickListener(this)
    }

    /**
     * Only the back button is registered with this listener, so the when has a single branch.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.action_bar_back -> finish()
        }
    }

    private fun initDate() {
        getList()
    }

    private fun getList() {
        val map = hashMapOf<String, Any>()
        map["a"] = UserManager.getVersionInfo().skuCode
        map["b"] = UserManager.getVersionInfo().subjectCode
        map["c"] = 2
        // fatherId must be a decimal integer string, because toInt throws NumberFormatException
        // otherwise. For example, "12" is sent as 12.
        map["d"] = fatherId.toInt()
        presenter.loadPaperListDetail(this, map)
    }

    override fun showPaperDetails(paperList: PaperList) {
        // Only a null list shows the empty layout. An empty but non-null list replaces the data
        // with nothing and attaches no empty view here.
        if (paperList?.paperList != null) {
            adapter.setNewData(paperList.paperList as List<Any>)
        } else {
            adapter.setEmptyView(R.layout.qbank_list_empty_view, findViewById<RecyclerView>(R.id.qbank_rc_chapter_test_lev2).parent as ViewGroup)
        }
    }

}
