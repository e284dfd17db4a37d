/*
 * Shows a list inside a pull-to-refresh layout and serves as the ContentView that the list reports
 * its loading states to. business hands this fragment to the list and starts the first load.
 * handleView connects the refresh and load-more gestures to the list's pullRefresh and
 * pullDownLoadMore, and their callbacks close the layout's indicators. The error placeholders
 * retry through autoRefresh, which runs the same refresh listener again.
 */
package com.evdanix.duiabang.mainpage.ui.maintabfragments

import android.content.Context
import android.view.View

import com.evdanix.duiba.duiabang_core.baseui.BaseFragment
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.library.duia_utils.DuiaToastUtil
import com.evdanix.library.duia_utils.NetWorkUtils
import com.lidroid.xutils.util.ToastUtil
import kotlinx.android.synthetic.main.fragment_consultation.*

import unnamed.ContentView

class ConsultationFragment : BaseFragment(), ContentView {

    override fun mContext(): Context = mContext

    override fun setLayoutRes(): Int = com.evdanix.duiba.R.layout.fragment_consultation

    override fun handleView() {
        // Load-more runs only when the user pulls up, never automatically at the list end.
        consultationfragment_srl?.setEnableAutoLoadMore(false)
        consultationfragment_srl?.setOnRefreshListener {
            // Offline, the list is not asked to reload; the refresh ends as failed right away.
            if (NetWorkUtils.hasNetWorkConection(context)) {
                consultationfragment_rcv?.pullRefresh {
                    // Clearing the flag lets load-more work again after an earlier page ended the
                    // data.
                    consultationfragment_srl!!.setNoMoreData(false)
                    consultationfragment_srl!!.finishRefresh()
                }
            } else {
                // 提醒用户刷新网络状态
                ToastUtil.showToast(context, getString(com.evdanix.bang.R.string.duia_base_no_net_use))
                consultationfragment_srl!!.finishRefresh(false)
            }
        }

        consultationfragment_srl?.setOnLoadMoreListener {
            consultationfragment_rcv?.pullDownLoadMore { list ->
                consultationfragment_srl!!.finishLoadMore()
                // A null or empty page ends paging until the next refresh clears the flag.
                if (list.isNullOrEmpty()) {
                    consultationfragment_srl!!.setNoMoreData(true)
                }
            }
        }
    }

    override fun click(view: View) {

    }

    override fun business() {
        consultationfragment_rcv?.let {
            // Passing this fragment lets the list send placeholders and toasts back here.
            it.initForumListRV(this)
            it.startLoad { }
        }
    }

    /**
     * This reloads from the top and clears the refresh layout's no-more-data flag.
     */
    override fun onSkuChange() {
        dismissEmpty()
        consultationfragment_rcv?.scrollToPosition(0)
        consultationfragment_rcv?.pullRefresh { consultationfragment_srl?.setNoMoreData(false) }
    }

    override fun showNoNetPlaceholder(throwable: Throwable) {
        showEmpty(BaseSubstituteEnum.noNet) {
            dismissEmpty()
            // autoRefresh(0) starts the refresh at once, so the network check in handleView
            // applies to the retry.
            consultationfragment_srl?.autoRefresh(0)
        }
    }

    override fun showOtherWrongPlaceholder(throwable: Throwable) {
        showEmpty(BaseSubstituteEnum.loadingFail) {
            dismissEmpty()
            consultationfragment_srl?.autoRefresh(0)
        }
    }

    override fun showWrongStatePlaceholder(throwable: Throwable) {
        showEmpty(BaseSubstituteEnum.loadingFail) {
            dismissEmpty()
            consultationfragment_srl?.autoRefresh(0)
        }
    }

    override fun showNoDataPlaceholder(throwable: Throwable) {
        // Unlike the error placeholders, the empty-data one offers no retry action.
        showEmpty(BaseSubstituteEnum.dataEmpty)
    }

    override fun showLodding() {

    }

    override fun dismissLodding() {

    }

    override fun showToast(toastString: String) {
        DuiaToastUtil.show(context, toastString)
    }

    override fun onDestroyView() {
        consultationfragment_rcv?.onDestroy()
        super.onDestroyView()
    }


}
