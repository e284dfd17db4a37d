/*
 * Builds a scrolling list of bet-paper names in code, fed by QbankHistoryAnBetViewModel. onCreate
 * registers the observer before asking for the first page, so the answer reaches the list. Each
 * emission wipes the rows and rebuilds them, and a tap hands a map to
 * QbankTransferHelper.toAnswerPage.
 */
package com.evdanix.qbank.ui.list

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.evdanix.qbank.ui.list.viewmodel.QbankHistoryAnBetViewModel
import com.evdanix.qbank_transfer.QbankTransferHelper
import unnamed.AppConfig

/**
 * The predicted ("押题", bet) papers of the subject (paper type 5), each opened on the answer page as
 * source 11, or its report when finished.
 */
class QbankBetActivity : AppCompatActivity() {

    private lateinit var list: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "押题"
        val scroll = ScrollView(this)
        list = LinearLayout(this)
        list.orientation = LinearLayout.VERTICAL
        scroll.addView(list)
        setContentView(scroll)
        val viewModel = ViewModelProviders.of(this).get(QbankHistoryAnBetViewModel::class.java)
        viewModel.getPapersListLiveData().observe(this, Observer { page ->
            list.removeAllViews()
            // A failed page arrives with papers null, which leaves the list empty.
            for (paper in page?.papers ?: emptyList()) {
                val row = TextView(this)
                row.text = paper.paperName
                row.setPadding(32, 24, 32, 24)
                row.setOnClickListener {
                    val map = HashMap<String, Any>()
                    map["source"] = 11
                    map["state"] = paper.state
                    map["id"] = paper.paperId
                    // The key is left out entirely when userPaperId is null.
                    paper.userPaperId?.let { map["userPaperId"] = it }
                    QbankTransferHelper.toAnswerPage(map)
                }
                list.addView(row)
            }
        })
        // Asks for one page of up to 100 papers with city code 0. Because isShowLoading is true
        // and this is page 1, a failed request also switches the view model to its network-error
        // view.
        viewModel.getPapersList(AppConfig.subjectId, PAPER_TYPE_BET, 0, 100, 1, true)
    }

    companion object {
        const val PAPER_TYPE_BET = 5
    }
}
