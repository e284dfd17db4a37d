/*
 * Shows the current user's collected radio items in a ForumListRV under a SmartRefreshLayout, and
 * acts as the PlaceholderView through which the list reports loading, empty and error states.
 * business() sets the list to the special radio collect use and loads it. handleView() hooks
 * refresh and load-more gestures to the list and ends each animation in the list's completion
 * callback. Full-page placeholders appear only over an empty list.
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

class CollectRadioFragment : BaseFragment(), PlaceholderView {

    override fun business() {
        val collectRv: ForumListRV? = requireView().findViewById(R.id.fragment_collect_radio_rv)
        if (collectRv != null) {
            // The use value USE_WHERE_COLLECT_SPECIAL_DIAN_TAI and the uid from
            // UserHelper.POST_PERSON_UID must be set before startLoad, which is called here with
            // no completion callback.
            collectRv.initForumListRVByCollect(this, UseWhereConstants.USE_WHERE_COLLECT_SPECIAL_DIAN_TAI, UserHelper.POST_PERSON_UID)
            collectRv.startLoad()
        }
    }

    override fun click(view: View) {

    }

    override fun handleView() {
        val collectRefreshLayout: SmartRefreshLayout? = requireView().findViewById(R.id.fragment_mine_collect_radio_refresh_layout)
        if (collectRefreshLayout != null) {
            collectRefreshLayout.setOnRefreshListener {
                // Any shown placeholder is hidden before reloading, so it does not cover the
                // refreshed rows.
                dismissEmpty()
                val collectRv: ForumListRV? = requireView().findViewById(R.id.fragment_collect_radio_rv)
                collectRv?.pullRefresh {
                    val mRl: SmartRefreshLayout? =
                            requireView().findViewById(R.id.fragment_mine_collect_radio_refresh_layout)
                    // The refresh header is closed only after the list calls back, so the spinner
                    // lasts as long as the request.
                    mRl?.finishRefresh()
                }
            }

        }
        // 下拉加载
        val refreshLayout: SmartRefreshLayout? = requireView().findViewById(R.id.fragment_mine_collect_radio_refresh_layout)
        if (refreshLayout != null) {
            refreshLayout.setOnLoadMoreListener {
                // Load-more likewise clears the placeholder first, and each lookup happens when
                // the gesture fires.
                dismissEmpty()
                val collectRv: ForumListRV? = requireView().findViewById(R.id.fragment_collect_radio_rv)
                collectRv?.pullDownLoadMore {
                    val mRl: SmartRefreshLayout? = requireView().findViewById(R.id.fragment_mine_collect_radio_refresh_layout)
                    // finishLoadMore releases the footer so the next page can be requested.
                    mRl?.finishLoadMore()
                }
            }
        }

    }

    override fun setLayoutRes(): Int {
        return R.layout.lt_fragment_collect_radio
    }

    override fun showToast(toastString: String) {
        DuiaToastUtil.show(context, toastString)
    }

    override fun mContext(): Context {
        return mContext
    }

    override fun showNoNetPlaceholder(throwable: Throwable) {
        val adapter = requireView().findViewById<ForumListRV>(R.id.fragment_collect_radio_rv).adapter
        // A list that already has rows, say three, keeps showing them on a network error; the
        // no-net page appears only when itemCount is 0 or there is no adapter.
        if (adapter != null && adapter.itemCount > 0) {
            /*列表已有数据，保留显示*/
        } else {
            showEmpty(BaseSubstituteEnum.noNet) {
                dismissEmpty()
                val collectRefreshLayout: SmartRefreshLayout? = requireView().findViewById(R.id.fragment_mine_collect_radio_refresh_layout)
                if (collectRefreshLayout != null) {
                    // A delay of 0 triggers the refresh immediately, and that goes through the
                    // refresh listener from handleView, the same path as a manual pull.
                    collectRefreshLayout.autoRefresh(0)
                }
            }
        }
    }

    override fun showNoDataPlaceholder(throwable: Throwable) {
        val adapter = requireView().findViewById<ForumListRV>(R.id.fragment_collect_radio_rv).adapter
        if (adapter != null && adapter.itemCount > 0) {
            /*列表已有数据，保留显示*/
        } else {
            // The empty-data page has no retry action, unlike the network and failure pages.
            showEmpty(BaseSubstituteEnum.dataEmpty)
        }
    }

    override fun showWrongStatePlaceholder(throwable: Throwable) {
        val adapter = requireView().findViewById<ForumListRV>(R.id.fragment_collect_radio_rv).adapter
        if (adapter != null && adapter.itemCount > 0) {
            /*列表已有数据，保留显示*/
        } else {
            showEmpty(BaseSubstituteEnum.loadingFail) {
                dismissEmpty()
                val collectRefreshLayout: SmartRefreshLayout? = requireView().findViewById(R.id.fragment_mine_collect_radio_refresh_layout)
                if (collectRefreshLayout != null) {
                    collectRefreshLayout.autoRefresh(0)
                }
            }
        }
    }

    override fun showOtherWrongPlaceholder(throwable: Throwable) {
        // This case never swaps the list for a placeholder; it only shows the server-exception
        // string as a toast.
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
        // The list is destroyed only when the activity itself is finishing, and this happens
        // before super.onDestroyView.
        if (activity!!.isFinishing){
            val collectRv: ForumListRV? = requireView().findViewById(R.id.fragment_collect_radio_rv)
            collectRv?.onDestroy()
        }

        super.onDestroyView()
    }
}
