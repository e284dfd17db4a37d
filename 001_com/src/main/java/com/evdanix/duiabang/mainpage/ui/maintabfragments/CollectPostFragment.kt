/*
 * Shows the current user's collected general posts in a ForumListRV inside a SmartRefreshLayout,
 * and answers the list's loading and error callbacks through the PlaceholderView methods.
 * business() sets up the list and starts the first load. handleView() wires pull-to-refresh and
 * load-more so that each gesture clears any placeholder, asks the list for data and then closes
 * its animation. Every view lookup uses requireView(), so it needs the fragment's view to exist.
 */
package com.evdanix.duiabang.mainpage.ui.maintabfragments

import android.content.Context
import android.view.View
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.duiabang_core.baseui.BaseFragment
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.topiclist.view.ForumListRV
import com.evdanix.duiba.luntan.topiclist.view.UseWhereConstants
import com.evdanix.library.duia_utils.DuiaToastUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import unnamed.PlaceholderView

class CollectPostFragment : BaseFragment(), PlaceholderView {

    override fun business() {
        // The list is set up with the collect-general use value and UserHelper.POST_PERSON_UID
        // before loading; startLoad gets an empty callback, so nothing here reacts when the first
        // load ends.
        val collectRv: ForumListRV? = requireView().findViewById(R.id.fragment_collect_other_rv)
        if (collectRv != null) {
            collectRv.initForumListRVByCollect(this, UseWhereConstants.USE_WHERE_COLLECT_GENERAL, UserHelper.POST_PERSON_UID)
            collectRv.startLoad { }
        }
    }

    override fun click(view: View) {

    }

    override fun handleView() {
        val collectRefreshLayout: SmartRefreshLayout? = requireView().findViewById(R.id.fragment_mine_collect_other_refresh_layout)
        if (collectRefreshLayout != null) {
            // The views are looked up again inside each callback, when it fires, and are not
            // captured here.
            collectRefreshLayout.setOnRefreshListener {
                dismissEmpty()
                val collectRv: ForumListRV? = requireView().findViewById(R.id.fragment_collect_other_rv)
                collectRv?.pullRefresh {
                    val mRl: SmartRefreshLayout? =
                            requireView().findViewById(R.id.fragment_mine_collect_other_refresh_layout)
                    // Without finishRefresh, the header would stay in its refreshing state after
                    // the list has answered.
                    mRl?.finishRefresh()
                }
            }

        }
        // 下拉加载
        val refreshLayout: SmartRefreshLayout? = requireView().findViewById(R.id.fragment_mine_collect_other_refresh_layout)
        if (refreshLayout != null) {
            refreshLayout.setOnLoadMoreListener {
                dismissEmpty()
                val collectRv: ForumListRV? = requireView().findViewById(R.id.fragment_collect_other_rv)
                collectRv?.pullDownLoadMore {
                    val mRl: SmartRefreshLayout? = requireView().findViewById(R.id.fragment_mine_collect_other_refresh_layout)
                    // This closes the footer once the next page has been handled.
                    mRl?.finishLoadMore()
                }
            }
        }

    }

    override fun setLayoutRes(): Int {
        return R.layout.lt_fragment_collect_post
    }

    override fun showToast(toastString: String) {
        DuiaToastUtil.show(context, toastString)
    }

    override fun mContext(): Context {
        return mContext
    }

    override fun showNoNetPlaceholder(throwable: Throwable) {
        val adapter = requireView().findViewById<ForumListRV>(R.id.fragment_collect_other_rv).adapter
        // If rows are already shown, for example five items followed by a lost connection, a
        // failure leaves them untouched; only an empty list or a missing adapter gets the
        // full-page state.
        if (adapter != null && adapter.itemCount > 0) {
            /*列表已有数据，保留显示*/
        } else {
            showEmpty(BaseSubstituteEnum.noNet) {
                dismissEmpty()
                val collectRefreshLayout: SmartRefreshLayout? = requireView().findViewById(R.id.fragment_mine_collect_other_refresh_layout)
                if (collectRefreshLayout != null) {
                    // autoRefresh(0) starts a refresh at once, which runs the refresh listener set
                    // in handleView, so a retry tap behaves like a pull.
                    collectRefreshLayout.autoRefresh(0)
                }
            }
        }
    }

    override fun showNoDataPlaceholder(throwable: Throwable) {
        val adapter = requireView().findViewById<ForumListRV>(R.id.fragment_collect_other_rv).adapter
        if (adapter != null && adapter.itemCount > 0) {
            /*列表已有数据，保留显示*/
        } else {
            // Unlike the network and failure states, the empty-data state offers no retry action.
            showEmpty(BaseSubstituteEnum.dataEmpty)
        }
    }

    override fun showWrongStatePlaceholder(throwable: Throwable) {
        val adapter = requireView().findViewById<ForumListRV>(R.id.fragment_collect_other_rv).adapter
        if (adapter != null && adapter.itemCount > 0) {
            /*列表已有数据，保留显示*/
        } else {
            showEmpty(BaseSubstituteEnum.loadingFail) {
                dismissEmpty()
                val collectRefreshLayout: SmartRefreshLayout? = requireView().findViewById(R.id.fragment_mine_collect_other_refresh_layout)
                if (collectRefreshLayout != null) {
                    collectRefreshLayout.autoRefresh(0)
                }
            }
        }
    }

    override fun showOtherWrongPlaceholder(throwable: Throwable) {
        // Other errors only show a toast, whatever the list holds.
        val wrongMessage = getString(R.string.mobile_wrong_server_exception)
        showToast(wrongMessage)
    }

    override fun showLodding() {
        showEmpty(BaseSubstituteEnum.loading)
    }

    override fun dismissLodding() {
        dismissEmpty()
    }

    override fun onDestroyView() {
        // The list's onDestroy runs only when the hosting activity is finishing; if the view is
        // torn down while the activity lives, the list is left as it is.
        if (activity!!.isFinishing){
            val collectRv: ForumListRV? = requireView().findViewById(R.id.fragment_collect_other_rv)
            collectRv?.onDestroy()
        }
        super.onDestroyView()
    }
}
