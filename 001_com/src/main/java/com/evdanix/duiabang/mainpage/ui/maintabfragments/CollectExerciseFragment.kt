/*
 * Shows the current user's collected activity posts in a pull-to-refresh list, and implements
 * PlaceholderView, whose methods draw loading, empty and error states over that list. business
 * sets the list up for the activity collect mode with the posting user's id and starts the first
 * load. handleView maps the refresh and load-more gestures onto the list. The empty, no-network
 * and failure placeholders appear only while the list has no rows, and their retry actions rerun
 * the refresh through the refresh layout.
 */
package com.evdanix.duiabang.mainpage.ui.maintabfragments

import android.content.Context
import android.view.View

import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.duiabang_core.baseui.BaseFragment
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.topiclist.view.UseWhereConstants
import com.evdanix.library.duia_utils.DuiaToastUtil
import kotlinx.android.synthetic.main.lt_fragment_collect_exercise.*
import unnamed.PlaceholderView

/**
 * desc   : 我的 收藏 活动
 */
class CollectExerciseFragment : BaseFragment(),PlaceholderView {
    override fun showToast(toastString: String) {
        DuiaToastUtil.show(context,toastString)
    }

    override fun mContext(): Context {
        return mContext
    }

    override fun setLayoutRes(): Int = R.layout.lt_fragment_collect_exercise

    /**
     * The list is configured for the activity collect mode under UserHelper.POST_PERSON_UID before
     * startLoad; the safe call skips both if the view is not inflated.
     */
    override fun business() {
        fragment_collect_exercise_rv?.let {
            it.initForumListRVByCollect(
                this,
                UseWhereConstants.USE_WHERE_COLLECT_SPECIAL_HUO_DONG,
                UserHelper.POST_PERSON_UID
            )
            //数据加载
            it.startLoad()
        }
    }

    override fun handleView() {
        // Each gesture first clears any placeholder so it does not hide incoming rows; the lambda
        // handed to the list closes the layout's refresh or load-more state.
        fragment_mine_collect_exercise_refresh_layoutf?.setOnRefreshListener {
            dismissEmpty()
            fragment_collect_exercise_rv?.pullRefresh {
                fragment_mine_collect_exercise_refresh_layoutf?.finishRefresh()
            }
        }
        fragment_mine_collect_exercise_refresh_layoutf?.setOnLoadMoreListener {
            dismissEmpty()
            fragment_collect_exercise_rv?.pullDownLoadMore {
                fragment_mine_collect_exercise_refresh_layoutf?.finishLoadMore()
            }
        }
    }

    override fun click(view: View) {

    }

    override fun showNoDataPlaceholder(throwable: Throwable) {
        // Rows already on screen win over the placeholder: itemCount 3 returns here, while a null
        // adapter counts as 0 and the empty state shows.
        if(fragment_collect_exercise_rv.adapter?.itemCount ?: 0 > 0) return
        showEmpty(BaseSubstituteEnum.dataEmpty)

    }

    override fun showNoNetPlaceholder(throwable: Throwable) {
        if(fragment_collect_exercise_rv.adapter?.itemCount ?: 0 > 0) return
        // Retry clears the placeholder and calls autoRefresh(0), which starts a refresh with no
        // delay through the listener set in handleView.
        showEmpty(BaseSubstituteEnum.noNet, {
            dismissEmpty()
            fragment_mine_collect_exercise_refresh_layoutf?.autoRefresh(0)
        })
    }

    override fun showOtherWrongPlaceholder(throwable: Throwable) {
        // Only a toast, with no row check, so anything already listed stays visible.
        showToast(getString(R.string.mobile_wrong_server_exception))
    }

    override fun showWrongStatePlaceholder(throwable: Throwable) {
        if(fragment_collect_exercise_rv.adapter?.itemCount ?: 0 > 0) return
        showEmpty(BaseSubstituteEnum.loadingFail, {
            dismissEmpty()
            fragment_mine_collect_exercise_refresh_layoutf?.autoRefresh(0)
        })
    }

    override fun showLodding() {
        showEmpty(BaseSubstituteEnum.loading)
    }

    override fun dismissLodding() {
        dismissEmpty()
    }

    override fun onDestroyView() {
        // The list's onDestroy runs only when the hosting activity is finishing; if only this view
        // is torn down, it is skipped.
        if(activity!!.isFinishing){
            fragment_collect_exercise_rv?.onDestroy()
        }
        super.onDestroyView()
    }
}
