/*
 * Inflates the mock-report share layout and fills its five text fields from a TitlesReport. Scores
 * are formatted by QbankUtils.formatDoubleString and suffixed with 分.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.evdanix.qbankbase.R
import com.evdanix.qbankbase.bean.TitlesReport
import com.evdanix.qbankbase.filter.QbankUtils

/**
 * Builds the share card of a mock-contest report: the paper, the user's score and place, the highest and the
 * average score.
 */
class ReportShareView(private val context: Context?) {

    fun getMockReportShareView(report: TitlesReport, classifyId: String?): View {
        // The layout is inflated without a parent, so the card comes back detached and unmeasured
        // for the caller to lay out.
        val view = LayoutInflater.from(context).inflate(R.layout.qbank_share_mock_report, null)
        view.findViewById<TextView>(R.id.qbank_tv_share_title).text = report.paperName
        view.findViewById<TextView>(R.id.qbank_tv_share_score).text = QbankUtils.formatDoubleString(report.scoreOrRate) + "分"
        // The place is the bare allRank number, with no total.
        view.findViewById<TextView>(R.id.qbank_tv_share_rank).text = report.allRank.toString()
        view.findViewById<TextView>(R.id.qbank_tv_share_high).text = QbankUtils.formatDoubleString(report.allHighScore) + "分"
        view.findViewById<TextView>(R.id.qbank_tv_share_avg).text = QbankUtils.formatDoubleString(report.allAverageScoreOrRate) + "分"
        return view
    }
}
