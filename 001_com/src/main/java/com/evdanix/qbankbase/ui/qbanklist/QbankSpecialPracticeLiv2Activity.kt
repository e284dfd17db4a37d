/*
 * Lists the papers under one parent whose number and title arrive as intent extras. Each onResume
 * requests the details again, so returning to the screen refreshes the list. showPaperDetails puts
 * the result into a RecyclerView adapter and writes the total count.
 */
package com.evdanix.qbankbase.ui.qbanklist

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.evdanix.qbankbase.R
import com.evdanix.qbankbase.adpater.QbankSpecialPracticeLev2Adapter
import com.evdanix.qbankbase.bean.PaperList
import com.evdanix.qbankbase.ui.base.QbankBaseActivity
import java.util.HashMap
import com.evdanix.qbankbase.ui.qbanklist.presenter.PaperListPresenter
import com.evdanix.qbankbase.ui.qbanklist.contract.PaperListContract
import com.evdanix.qbankbase.manager.UserManager

class QbankSpecialPracticeLiv2Activity : QbankBaseActivity(), View.OnClickListener,
        PaperListContract.PaperListView {

    private val presenter: PaperListPresenter = PaperListPresenter(this)
    private lateinit var fatherId: String
    private lateinit var title: String
    private lateinit var adapter: QbankSpecialPracticeLev2Adapter

    companion object {
        private val fatherIdKey: String = "fatherid"
        private val titleKey: String = "title"

        /**
         * Public names for the extra keys, so callers can build the intent. The getters return the
         * private constants.
         */
        val EXTRAL_FATHERID: String
            get() = fatherIdKey


        val EXTRAL_TITLE: String
            get() = titleKey

    }

    /**
     * Only delegates to the inherited method. This screen is filled solely through
     * showPaperDetails.
     */
    override fun showPapers(list: PaperList) {
        super.showPapers(list)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.qbank_activity_special_practice_lev2)
        // Both extras are required, because a missing one cannot be stored in these non-null
        // lateinit fields.
        fatherId = intent.getStringExtra(fatherIdKey)
        title = intent.getStringExtra(titleKey)
        initView()
        initListener()
    }

    private fun initView() {
        val barTitle = findViewById(R.id.bar_title) as TextView
        barTitle.text = title
        val mRecyclerView = findViewById(R.id.qbank_rc_special_practice_lev2) as RecyclerView
        val linearLayoutManager = LinearLayoutManager(this)
        mRecyclerView.layoutManager = linearLayoutManager
        adapter = QbankSpecialPracticeLev2Adapter()
        mRecyclerView.adapter = adapter
    }


    private fun initListener() {
        val actionBarBack = findViewById(R.id.action_bar_back) as LinearLayout
        actionBarBack.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.action_bar_back) {
            finish()
        }
    }

    override fun onResume() {
        // initDate runs before super.onResume on every resume, not only after onCreate.
        initDate()
        super.onResume()
    }

    private fun initDate() {
        val map = HashMap<String, Any>()
        map["a"] = UserManager.getVersionInfo().skuCode
        map["b"] = UserManager.getVersionInfo().subjectCode
        map["c"] = 8
        // The parent number must parse as an integer. "12" becomes 12, and non-numeric text throws
        // NumberFormatException.
        map["d"] = fatherId.toInt()
        presenter.loadPaperListDetail(this, map)
    }

    override fun showPaperDetails(paperList: PaperList) {
        // A null list clears the adapter and shows "共0篇". Three papers show "共3篇".
        adapter.setNewData(paperList?.paperList as List<Any>?)
        (findViewById(R.id.qbank_tv_all_num) as TextView).text = if(paperList?.paperList!= null) "共"+paperList?.paperList?.size+"篇" else  "共0篇"
    }

}
