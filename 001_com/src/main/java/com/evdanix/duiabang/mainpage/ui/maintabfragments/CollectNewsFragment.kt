/*
 * Shows the current user's collected news posts in a pull-to-refresh list, and implements
 * PlaceholderView to paint loading, empty and error states over it. business configures the list
 * for the news collect mode with the posting user's id and loads it, and handleView routes the
 * refresh and load-more gestures to the list. The empty, no-network and failure placeholders show
 * only when the list is empty, and their retries trigger the refresh layout again.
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
import kotlinx.android.synthetic.main.lt_fragment_collect_news.*
import unnamed.PlaceholderView

/**
 * desc   : 我的 收藏 资讯
 */
class CollectNewsFragment : BaseFragment(), PlaceholderView {
    override fun showToast(toastString: String) {
        DuiaToastUtil.show(context, toastString)
    }

    override fun mContext(): Context {
        return mContext
    }

    override fun setLayoutRes(): Int = R.layout.lt_fragment_collect_news

    /**
     * The collect mode and user id are set on the list before startLoad, so the first request uses
     * the news collect mode; nothing runs if the view is absent.
     */
    override fun business() {
        fragment_collect_news_rv?.let {
            it.initForumListRVByCollect(
                this,
                UseWhereConstants.USE_WHERE_COLLECT_SPECIAL_ZI_XUN,
                UserHelper.POST_PERSON_UID
            )
            //数据加载
            it.startLoad()
        }
    }

    override fun handleView() {
        // Any placeholder is dismissed before loading, and the callback passed to the list ends
        // the matching refresh or load-more state of the layout.
        fragment_mine_collect_news_refresh_layout?.setOnRefreshListener {
            dismissEmpty()
            fragment_collect_news_rv?.pullRefresh {
                fragment_mine_collect_news_refresh_layout?.finishRefresh()
            }
        }
        fragment_mine_collect_news_refresh_layout?.setOnLoadMoreListener {
            dismissEmpty()
            fragment_collect_news_rv?.pullDownLoadMore {
                fragment_mine_collect_news_refresh_layout?.finishLoadMore()
            }
        }
    }

    override fun click(view: View) {

    }

    override fun showNoDataPlaceholder(throwable: Throwable) {
        // A list that already holds rows, e.g. itemCount 5, keeps them instead of the empty state;
        // a missing adapter counts as 0.
        if(fragment_collect_news_rv.adapter?.itemCount ?: 0 > 0) return
        showEmpty(BaseSubstituteEnum.dataEmpty)
    }

    override fun showNoNetPlaceholder(throwable: Throwable) {
        if(fragment_collect_news_rv.adapter?.itemCount ?: 0 > 0) return
        // The retry lambda hides the placeholder and calls autoRefresh(0) to start a refresh at
        // once, which reaches pullRefresh through the listener above.
        showEmpty(BaseSubstituteEnum.noNet, {
            dismissEmpty()
            fragment_mine_collect_news_refresh_layout?.autoRefresh(0)
        })
    }

    override fun showOtherWrongPlaceholder(throwable: Throwable) {
        // Shown as a toast only, so no check on existing rows is needed.
        showToast(getString(R.string.mobile_wrong_server_exception))
    }

    override fun showWrongStatePlaceholder(throwable: Throwable) {
        if(fragment_collect_news_rv.adapter?.itemCount ?: 0 > 0) return
        showEmpty(BaseSubstituteEnum.loadingFail, {
            dismissEmpty()
            fragment_mine_collect_news_refresh_layout?.autoRefresh(0)
        })
    }

    override fun showLodding() {
        showEmpty(BaseSubstituteEnum.loading)
    }

    override fun dismissLodding() {
        dismissEmpty()
    }
    override fun onDestroyView() {
        // onDestroy on the list is called only when the activity is finishing, not when just this
        // fragment's view goes away.
        if(activity!!.isFinishing){
            fragment_collect_news_rv?.onDestroy()
        }
        super.onDestroyView()
    }
}
