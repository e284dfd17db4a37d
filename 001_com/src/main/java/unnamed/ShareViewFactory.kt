/*
 * Inflates the mock-ranking share layout without a parent. It puts the contest's name in the title
 * and the rows of vo.bs in a vertical list through the share adapter. The view it returns is not
 * laid out, so it must be measured before drawing, as ShareImgHelper does for zero-sized views.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.qbankbase.R
import com.evdanix.qbankbase.adpater.QbankMockRankListShareAdapter
import com.evdanix.qbankbase.bean.MockRankVo

/**
 * Builds the share card of a mock contest's ranking: the contest's name and its top rows.
 */
class ShareViewFactory(private val context: Context) {

    fun getShareView(vo: MockRankVo, classifyId: String?): View {
        val view = LayoutInflater.from(context).inflate(R.layout.qbank_share_mock_rank, null)
        view.findViewById<TextView>(R.id.qbank_tv_share_title).text = vo.name
        val list = view.findViewById<RecyclerView>(R.id.qbank_rv_share_rank)
        list.layoutManager = LinearLayoutManager(context)
        val adapter = QbankMockRankListShareAdapter()
        list.adapter = adapter
        adapter.setNewData(vo.bs as List<Any>?)
        return view
    }
}
