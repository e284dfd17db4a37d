/*
 * Shows a forum-style list inside a pull-to-refresh container, where the list view does the actual
 * loading and the refresh layout only signals start and end. Pull-to-refresh and load-more
 * gestures are forwarded to the list's pullRefresh and pullDownLoadMore, whose callbacks close the
 * matching spinner, and an empty next page switches the footer to its no-more-data state. The
 * fragment also serves as the list's ContentView, turning its error callbacks into placeholders
 * whose retry clears the placeholder and starts an automatic refresh. A join-success event and a
 * SKU change both make the list reload.
 */
package com.evdanix.duiabang.mainpage.ui.maintabfragments

import android.content.Context
import android.view.View
import com.evdanix.duiba.duiabang_core.baseui.BaseFragment
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.duiba.luntan.topiclist.entity.EventBusJoinHuoDongSuccess
import com.evdanix.duiba.luntan.topiclist.view.ForumListRV
import com.evdanix.library.duia_utils.DuiaToastUtil
import com.evdanix.library.duia_utils.NetWorkUtils
import com.lidroid.xutils.util.ToastUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import kotlinx.android.synthetic.main.fragment_exsercise.*
import org.greenrobot.eventbus.Subscribe
import unnamed.ContentView

class ExerciseFragment : BaseFragment(), ContentView {
    override fun mContext(): Context {
        return activity!!
    }

    override fun setLayoutRes(): Int {
        return com.evdanix.duiba.R.layout.fragment_exsercise
    }

    override fun handleView() {
        // With auto load-more off, the next page is fetched only when the user pulls up past the
        // end.
        ecsercisefragment_srl?.setEnableAutoLoadMore(false)
        ecsercisefragment_srl?.setOnRefreshListener {
            // state is true when there is no connection; the refresh then ends as failed without
            // asking the list for data.
            val state = NetWorkUtils.hasNetWorkConection(context).not()
            if (state) {
                ToastUtil.showToast(context, getString(com.evdanix.bang.R.string.duia_base_no_net_use))
                ecsercisefragment_srl.finishRefresh(false)
            } else {
                excersicefragment_rcv?.pullRefresh {
                    // Clearing no-more-data after a fresh first page lets load-more work again
                    // even if an earlier load reached the end.
                    ecsercisefragment_srl?.setNoMoreData(false)
                    ecsercisefragment_srl.finishRefresh()
                }
            }
        }

        ecsercisefragment_srl?.setOnLoadMoreListener {
            // The callback gets the fetched page; finishLoadMore always runs, and a null or empty
            // page marks that there are no further pages.
            excersicefragment_rcv?.pullDownLoadMore(function = {
                ecsercisefragment_srl.finishLoadMore()
                if (it.isNullOrEmpty()) {
                    ecsercisefragment_srl.setNoMoreData(true)
                }
            })
        }
    }

    override fun business() {
        excersicefragment_rcv?.let {
            // The list is initialised with this fragment as its ContentView before startLoad, so
            // its loads can report to the placeholder methods below.
            it.initForumListRV(this)
            it.startLoad {}
        }

    }

    override fun click(view: View) {

    }

    /**
     * Reloads the list from the start whenever a join-success event is posted to this subscriber.
     */
    @Subscribe
    fun onEventBusJoinHuoDongSuccess(joinSuccess: EventBusJoinHuoDongSuccess) {
        excersicefragment_rcv?.let {
            it.startLoad {}
        }
    }

    override fun onSkuChange() {
        // On a SKU change the placeholder is cleared and the list jumps to the top before
        // refreshing; the refresh layout's spinner is not involved, so no finishRefresh is needed.
        dismissEmpty()
        excersicefragment_rcv?.scrollToPosition(0)
        excersicefragment_rcv?.pullRefresh {
            ecsercisefragment_srl?.setNoMoreData(false)
        }
    }


    override fun onDestroyView() {
        // The list is released before the base class tears down the view it lives in.
        excersicefragment_rcv?.onDestroy()
        super.onDestroyView()
    }

    /**
     * 显示提示
     */
    override fun showToast(toastString: String) {
        DuiaToastUtil.show(context, toastString)
    }

    /**
     * 显示滚动条
     */
    override fun showLodding() {
    }

    /**
     * 隐藏滚动条
     */
    override fun dismissLodding() {
    }

    /**
     * 显示数据为NULL的问题
     */
    override fun showNoDataPlaceholder(throwable: Throwable) {
        // The empty-data placeholder is shown without a retry action.
        showEmpty(BaseSubstituteEnum.dataEmpty)
    }

    /**
     * 显示无网络问题
     */
    override fun showNoNetPlaceholder(throwable: Throwable) {
        // Retry uses autoRefresh(0), which starts a refresh without delay and runs the same
        // listener as a manual pull, network check included.
        showEmpty(BaseSubstituteEnum.noNet) {
            dismissEmpty()
            ecsercisefragment_srl?.autoRefresh(0)
        }
    }

    /**
     * 显示网络状态异常
     */
    override fun showWrongStatePlaceholder(throwable: Throwable) {
        showEmpty(BaseSubstituteEnum.loadingFail) {
            dismissEmpty()
            ecsercisefragment_srl?.autoRefresh(0)
        }
    }

    /**
     * 显示其他问题
     */
    override fun showOtherWrongPlaceholder(throwable: Throwable) {
        // Other errors share the loading-fail placeholder and retry used for a wrong state.
        showEmpty(BaseSubstituteEnum.loadingFail) {
            dismissEmpty()
            ecsercisefragment_srl?.autoRefresh(0)
        }
    }
}
