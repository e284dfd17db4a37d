package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.evdanix.qbankbase.R
import com.evdanix.qbankbase.bean.MockBigDataVo
import com.evdanix.qbankbase.filter.QbankUtils

/**
 * Builds the share card of a mock contest's figures: the user's score and place among the entrants, the average
 * score and the share of entrants beaten; and the share card of a paper report.
 */
class ReportShareFactory(private val context: Context) {

    fun getMockReportShareView(vo: MockBigDataVo, classifyId: String?, mockType: Int): View {
        val view = LayoutInflater.from(context).inflate(R.layout.qbank_share_mock_big_data, null)
        view.findViewById<TextView>(R.id.qbank_tv_share_title).text = vo.name
        view.findViewById<TextView>(R.id.qbank_tv_share_score).text = QbankUtils.formatDoubleString(vo.score) + "分"
        view.findViewById<TextView>(R.id.qbank_tv_share_rank).text = vo.rank.toString() + "/" + vo.total
        view.findViewById<TextView>(R.id.qbank_tv_share_avg).text = QbankUtils.formatDoubleString(vo.avgScore) + "分"
        view.findViewById<TextView>(R.id.qbank_tv_share_beat).text = QbankUtils.formatDoubleString(vo.beatRate) + "%"
        return view
    }

    /** The share card of a paper report: the paper, the user's right rate, right titles and the best and average rate. */
    fun getReportShareView(report: com.evdanix.qbank.bean.report.ReportEntity, paperSource: Int): View {
        val view = LayoutInflater.from(context).inflate(R.layout.nqbank_share_report, null)
        view.findViewById<TextView>(R.id.qbank_tv_share_title).text = report.name
        view.findViewById<TextView>(R.id.qbank_tv_share_score).text = AccuracyUtils.mathAccuracy(report.correct) + "%"
        view.findViewById<TextView>(R.id.qbank_tv_share_rank).text = report.rightCount.toString() + "/" + report.count
        view.findViewById<TextView>(R.id.qbank_tv_share_high).text = AccuracyUtils.mathAccuracy(report.maxCorrect) + "%"
        view.findViewById<TextView>(R.id.qbank_tv_share_avg).text = AccuracyUtils.mathAccuracy(report.avgCorrect) + "%"
        return view
    }
}
