package unnamed

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.qbank.adpater.wrongset.QbankWrongNewsetRecyclerViewAdapter
import com.evdanix.qbank.ui.wrongset.view.QbankWrongLoadingFooter

/**
 * The loading footer of a paged question-bank list (whose adapter is a
 * QbankWrongNewsetRecyclerViewAdapter): sets its state, adding it on first use, with an optional tap
 * (e.g. retry on a network error).
 */
object FooterStateHelper {

    @JvmStatic
    fun setFooterViewState(activity: Activity?, recyclerView: RecyclerView, pageSize: Int,
                           state: QbankWrongLoadingFooter.State, errorListener: View.OnClickListener?) {
        val adapter = recyclerView.adapter as? QbankWrongNewsetRecyclerViewAdapter ?: return
        // A first page shorter than a page needs no footer, unless it reports an error.
        if (adapter.getInnerItemCount() < pageSize && state != QbankWrongLoadingFooter.State.NetWorkError
            && state != QbankWrongLoadingFooter.State.Loading) {
            adapter.setFooterView(null)
            return
        }
        val footer = adapter.footerView as? QbankWrongLoadingFooter
            ?: QbankWrongLoadingFooter(activity ?: recyclerView.context).also { adapter.setFooterView(it) }
        footer.setState(state)
        footer.setOnClickListener(if (state == QbankWrongLoadingFooter.State.NetWorkError) errorListener else null)
    }

    @JvmStatic
    fun setFooterViewState(recyclerView: RecyclerView, state: QbankWrongLoadingFooter.State) {
        val adapter = recyclerView.adapter as? QbankWrongNewsetRecyclerViewAdapter ?: return
        (adapter.footerView as? QbankWrongLoadingFooter)?.setState(state)
    }

    @JvmStatic
    fun getFooterViewState(recyclerView: RecyclerView): QbankWrongLoadingFooter.State {
        val adapter = recyclerView.adapter as? QbankWrongNewsetRecyclerViewAdapter
        return (adapter?.footerView as? QbankWrongLoadingFooter)?.state ?: QbankWrongLoadingFooter.State.Normal
    }
}
