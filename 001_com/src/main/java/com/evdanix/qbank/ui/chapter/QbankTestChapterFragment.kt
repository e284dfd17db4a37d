/*
 * Builds a plain scrolling column of paper names in code and asks the shared history/bet view
 * model for the chapter papers. The column is rebuilt each time that view model's papers live data
 * changes. A tap on a row passes the paper's source, state, id and user copy to the transfer
 * helper.
 */
package com.evdanix.qbank.ui.chapter

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.evdanix.qbank.bean.list.PapersEntity
import com.evdanix.qbank.listener.QbankHomeNotDataListener
import com.evdanix.qbank.ui.list.viewmodel.QbankHistoryAnBetViewModel
import com.evdanix.qbank_transfer.QbankTransferHelper
import unnamed.AppConfig

/**
 * The chapter module (code 2): the subject's chapter papers (paper type 2), each opened on the answer
 * page as a chapter practice (source 5), or its report when finished. With no chapter, the home's
 * "flistener" is told (noData).
 */
class QbankTestChapterFragment : Fragment() {

    private lateinit var list: LinearLayout

    /**
     * Sets the arguments on this same instance and returns it, so callers can chain it after the
     * constructor. showPapers later reads "flistener" from these arguments.
     */
    fun getInstance(bundle: Bundle): QbankTestChapterFragment {
        arguments = bundle
        return this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val scroll = ScrollView(inflater.context)
        list = LinearLayout(inflater.context)
        list.orientation = LinearLayout.VERTICAL
        scroll.addView(list)
        // The view model is scoped to this fragment, so it lives as long as the fragment and is
        // kept across view rebuilds.
        val viewModel = ViewModelProviders.of(this).get(QbankHistoryAnBetViewModel::class.java)
        // Observed with the view's lifecycle, so updates stop when the view is destroyed. A null
        // page is handled as no papers.
        viewModel.getPapersListLiveData().observe(viewLifecycleOwner, Observer { showPapers(it?.papers) })
        // Runs each time the view is created, so coming back to this fragment loads the list
        // again.
        viewModel.getPapersList(AppConfig.subjectId, PAPER_TYPE_CHAPTER, 0, 100, 1, true)
        return scroll
    }

    private fun showPapers(papers: List<PapersEntity.Papers>?) {
        // Clears the old rows first, so each new result replaces the list and does not add to it.
        list.removeAllViews()
        if (papers.isNullOrEmpty()) {
            (arguments?.getParcelable<Parcelable>("flistener") as? QbankHomeNotDataListener)?.noData()
            return
        }
        for (paper in papers) {
            val row = TextView(list.context)
            row.text = paper.paperName
            row.setPadding(32, 24, 32, 24)
            // Each click uses the paper of its own row. userPaperId is added only when it is not
            // null, so a paper that was never started sends no copy id.
            row.setOnClickListener {
                val map = HashMap<String, Any>()
                map["source"] = SOURCE_CHAPTER
                map["state"] = paper.state
                map["id"] = paper.paperId
                paper.userPaperId?.let { map["userPaperId"] = it }
                QbankTransferHelper.toAnswerPage(map)
            }
            list.addView(row)
        }
    }

    companion object {
        const val PAPER_TYPE_CHAPTER = 2
        const val SOURCE_CHAPTER = 5
    }
}
