/*
 * Shows a forum topic list inside a pull-to-refresh layout, with a search entry and placeholders
 * for empty, failed and offline states. handleView sets the list up, starts its first load, and
 * wires refresh and load-more to the list's pullRefresh and pullDownLoadMore callbacks. Login,
 * logout and sku changes all reload by calling autoRefresh(0), which runs the same refresh
 * listener. Most placeholders offer a retry that clears itself and calls autoRefresh, so every
 * reload takes the same path, including its network check.
 */
package com.evdanix.duiba.luntan.forumhome.view

import android.content.Context
import android.view.View
import androidx.core.widget.NestedScrollView
import com.evdanix.duiba.base_core.eventbus.LoginSuccessEvent
import com.evdanix.duiba.base_core.eventbus.OutLoginSuccessEvent
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.duiabang_core.baseui.BaseFragment
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.duiba.duiabang_core.utils.ViewClickUtils
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.topiclist.view.ForumListRV
import com.evdanix.duiba.luntan.topiclist.view.UseWhereConstants
import com.evdanix.duiba.luntan.topicsearch.SearchTopicActivity
import com.evdanix.library.duia_utils.DuiaToastUtil
import com.evdanix.library.duia_utils.NetWorkUtils
import com.lidroid.xutils.util.ToastUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.umeng.analytics.MobclickAgent
import org.greenrobot.eventbus.Subscribe
import unnamed.ContentView

class ForumDianTaiFragment : BaseFragment(), ContentView {
    override fun setLayoutRes(): Int = R.layout.lt_fragment_forum_dian_tai
    override fun handleView() {
        requireView().findViewById<ForumListRV>(R.id.item_fragment_forum_dian_tai_list_rv).apply {
            this.isNestedScrollingEnabled = false
            // initForumListRV gets this fragment before startLoad, so the list is bound to this
            // screen before its first request.
            initForumListRV(this@ForumDianTaiFragment)
            startLoad()
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.item_fragment_forum_dian_tai_refresh_layout)
                .apply {
                    setOnRefreshListener {
                        // With no network the list is never asked to load: a toast is shown and
                        // finishRefresh(false) closes the header as a failed refresh.
                        if (NetWorkUtils.hasNetWorkConection(this@ForumDianTaiFragment.context)) {
                            dismissEmpty()
                            requireView().findViewById<ForumListRV>(R.id.item_fragment_forum_dian_tai_list_rv)
                                    .pullRefresh {
                                        // Clears the no-more-data flag that an empty load-more
                                        // page may have set, so paging works again after a
                                        // refresh; finishRefresh(0) then closes the header with no
                                        // delay.
                                        requireView().findViewById<SmartRefreshLayout>(R.id.item_fragment_forum_dian_tai_refresh_layout)
                                                .setNoMoreData(false)
                                        requireView().findViewById<SmartRefreshLayout>(R.id.item_fragment_forum_dian_tai_refresh_layout)
                                                .finishRefresh(0)
                                    }
                        } else {
                            ToastUtil.showToast(this@ForumDianTaiFragment.context, getString(R.string.duia_base_no_net_use))
                            requireView().findViewById<SmartRefreshLayout>(R.id.item_fragment_forum_dian_tai_refresh_layout)
                                    .finishRefresh(false)
                        }
                    }
                    setOnLoadMoreListener {
                        dismissEmpty()
                        requireView().findViewById<ForumListRV>(R.id.item_fragment_forum_dian_tai_list_rv)
                                .pullDownLoadMore {
                                    // A null or empty page means the end of the data, and the
                                    // footer stays in no-more-data state until the next successful
                                    // refresh resets it.
                                    if (it == null || it.isEmpty()) {
                                        requireView().findViewById<SmartRefreshLayout>(R.id.item_fragment_forum_dian_tai_refresh_layout)
                                                .setNoMoreData(true)
                                    }
                                    // Runs whether or not the page was empty, so the footer never
                                    // stays in its loading state.
                                    requireView().findViewById<SmartRefreshLayout>(R.id.item_fragment_forum_dian_tai_refresh_layout)
                                            .finishLoadMore()
                                }
                    }
                }
        // Clicks on the search view go to this fragment's click method below.
        ViewClickUtils.clicks(requireView().findViewById(R.id.sq_item_fragment_forum_dian_tai_search_view), this)
    }

    override fun business() {

    }

    override fun mContext(): Context = mContext

    @Subscribe
    fun onLoginSuccess(onLoginSuccessEvent: LoginSuccessEvent){
        // autoRefresh(0) starts the refresh listener at once, so a login reloads the list through
        // the network-checked path.
        view?.findViewById<SmartRefreshLayout>(R.id.item_fragment_forum_dian_tai_refresh_layout)?.autoRefresh(0)
    }

    @Subscribe
    fun onLoginSuccess(outLoginSuccessEvent: OutLoginSuccessEvent){
        view?.findViewById<SmartRefreshLayout>(R.id.item_fragment_forum_dian_tai_refresh_layout)?.autoRefresh(0)
    }

    override fun onDestroyView() {
        // The list is torn down while the fragment's view still exists, before super clears it.
        view?.findViewById<ForumListRV>(R.id.item_fragment_forum_dian_tai_list_rv)?.onDestroy()
        super.onDestroyView()
    }

    override fun onSkuChange() {
        // Scrolls back to the top first, so the reloaded list for the new sku is shown from its
        // start.
        view?.findViewById<NestedScrollView>(R.id.sq_item_fragment_forum_dian_tai_nsv)?.scrollTo(0,0)
        view?.findViewById<SmartRefreshLayout>(R.id.item_fragment_forum_dian_tai_refresh_layout)?.autoRefresh(0)
    }

    override fun click(view: View) {
        when(view){
            requireView().findViewById<View>(R.id.sq_item_fragment_forum_dian_tai_search_view)->{
                // The event id is SkuHelper.GROUP_ID followed by a fixed suffix, so each group
                // reports under its own id.
                MobclickAgent.onEvent(context, "${SkuHelper.GROUP_ID}diantaisousuo")
                this.activity?.apply { SearchTopicActivity.open(this, UseWhereConstants.USE_WHERE_SHE_QU_DIAN_TAI_SEARCH) }
            }
            else->{}
        }
    }
    override fun showNoDataPlaceholder(throwable: Throwable) {
        // The empty state gets no retry action, unlike the failure and no-network states.
        showEmpty(BaseSubstituteEnum.dataEmpty)
    }

    /**
     * Loading indicators do nothing here, and neither does dismissLodding below.
     */
    override fun showLodding() {
    }

    override fun dismissLodding() {
    }

    override fun showWrongStatePlaceholder(throwable: Throwable) {
        // The retry hides the placeholder first, then autoRefresh re-runs the refresh listener and
        // its network check.
        showEmpty(BaseSubstituteEnum.loadingFail){
            dismissEmpty()
            view?.findViewById<SmartRefreshLayout>(R.id.item_fragment_forum_dian_tai_refresh_layout)
                    ?.autoRefresh(0)
        }
    }

    override fun showNoNetPlaceholder(throwable: Throwable) {
        showEmpty(BaseSubstituteEnum.noNet){
            dismissEmpty()
            view?.findViewById<SmartRefreshLayout>(R.id.item_fragment_forum_dian_tai_refresh_layout)
                    ?.autoRefresh(0)
        }
    }

    override fun showOtherWrongPlaceholder(throwable: Throwable) {
        showEmpty(BaseSubstituteEnum.loadingFail){
            dismissEmpty()
            view?.findViewById<SmartRefreshLayout>(R.id.item_fragment_forum_dian_tai_refresh_layout)
                    ?.autoRefresh(0)
        }
    }

    override fun showToast(toastString: String) {
        DuiaToastUtil.show(context, toastString)
    }
}
