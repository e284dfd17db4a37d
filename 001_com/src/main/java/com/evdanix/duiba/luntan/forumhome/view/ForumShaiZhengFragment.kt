/*
 * Shows the shai-zheng forum tab: a topic list inside a pull-to-refresh layout, plus a search
 * entry. The presenter does the loading and reaches the layout and the list through
 * getSmartRefreshLayout and getForumListRV. It reports results back through the placeholder and
 * toast methods. Pull-to-refresh goes through the presenter, while load-more goes straight to the
 * list. Retry actions, login, logout and sku changes all go back through the same refresh path by
 * calling autoRefresh on the layout.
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
import com.evdanix.duiba.luntan.forumhome.precenter.ForumShaiZhenguFragmentPrecenter
import com.evdanix.duiba.luntan.topiclist.view.ForumListRV
import com.evdanix.duiba.luntan.topiclist.view.UseWhereConstants
import com.evdanix.duiba.luntan.topicsearch.SearchTopicActivity
import com.evdanix.library.duia_utils.DuiaToastUtil
import com.evdanix.library.duia_utils.NetWorkUtils
import com.lidroid.xutils.util.ToastUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tencent.mars.xlog.Log
import com.umeng.analytics.MobclickAgent
import org.greenrobot.eventbus.Subscribe
import unnamed.ForumShaiZhengView

class ForumShaiZhengFragment : BaseFragment(), ForumShaiZhengView {

    /**
     * Created with the fragment as its view, so the presenter calls back into the placeholder,
     * toast and accessor methods below.
     */
    private val presenter = ForumShaiZhenguFragmentPrecenter(this)

    override fun setLayoutRes(): Int = R.layout.lt_fragment_forum_shai_zheng

    override fun business() {
        Log.d("ForumShaiZhengFragment", " business")
        // The first load starts before the listeners are attached; later loads come from the
        // refresh and load-more listeners.
        presenter.startLoad()
        requireView().findViewById<SmartRefreshLayout>(R.id.item_fragment_forum_shai_zheng_refresh_layout)
                .setOnRefreshListener {
                    // With no network the refresh is ended as failed at once and a toast is shown,
                    // so the header does not keep spinning.
                    if (NetWorkUtils.hasNetWorkConection(context)) {
                        Log.d("ForumShaiZhengFragment", " onRefresh")
                        dismissEmpty()
                        // When the presenter is done, the no-more-data flag left by an earlier
                        // load-more is cleared so paging works again, and the header closes with
                        // no delay.
                        presenter.pullRefresh {
                            requireView().findViewById<SmartRefreshLayout>(R.id.item_fragment_forum_shai_zheng_refresh_layout).setNoMoreData(
                                false)
                            requireView().findViewById<SmartRefreshLayout>(R.id.item_fragment_forum_shai_zheng_refresh_layout)
                                    .finishRefresh(0)
                        }
                    } else {
                        ToastUtil.showToast(context, getString(R.string.duia_base_no_net_use))
                        requireView().findViewById<SmartRefreshLayout>(R.id.item_fragment_forum_shai_zheng_refresh_layout).finishRefresh(false)
                    }
                }
        requireView().findViewById<SmartRefreshLayout>(R.id.item_fragment_forum_shai_zheng_refresh_layout).setOnLoadMoreListener {
            Log.d("ForumShaiZhengFragment", " onLoadMore")
            dismissEmpty()
            requireView().findViewById<ForumListRV>(R.id.item_fragment_forum_shai_zheng_list_rv)
                    .pullDownLoadMore {
                        requireView().findViewById<SmartRefreshLayout>(R.id.item_fragment_forum_shai_zheng_refresh_layout)
                                .finishLoadMore(0)
                        // A null or empty page marks the end of the list: a load that returns 0
                        // items switches the footer to no-more-data until the next refresh clears
                        // it.
                        if (null == it || it.isEmpty()) {
                            requireView().findViewById<SmartRefreshLayout>(R.id.item_fragment_forum_shai_zheng_refresh_layout).setNoMoreData(true)
                        }
                    }
        }
        ViewClickUtils.clicks(requireView().findViewById<View>(R.id.sq_item_fragment_forum_shai_zheng_search_view), this)
    }

    override fun handleView() {
        // The list's own nested scrolling is off so that scrolling stays with the NestedScrollView
        // that onSkuChange scrolls.
        requireView().findViewById<ForumListRV>(R.id.item_fragment_forum_shai_zheng_list_rv).isNestedScrollingEnabled = false
        requireView().findViewById<ForumListRV>(R.id.item_fragment_forum_shai_zheng_list_rv).initForumListRV(this)
        // The event key joins the group id with a fixed suffix; a GROUP_ID of 5 gives
        // "5shaizheng".
        MobclickAgent.onEvent(activity, SkuHelper.GROUP_ID.toString() + "shaizheng")
    }

    override fun mContext(): Context = mContext

    override fun showNoDataPlaceholder(throwable: Throwable) {
        showEmpty(BaseSubstituteEnum.dataEmpty)
    }

    override fun showNoNetPlaceholder(throwable: Throwable) {
        // The retry action hides the placeholder and fires the same refresh listener as a manual
        // pull. Because of view?., it does nothing once the view is gone.
        showEmpty(BaseSubstituteEnum.noNet) {
            dismissEmpty()
            view?.findViewById<SmartRefreshLayout>(R.id.item_fragment_forum_shai_zheng_refresh_layout)?.autoRefresh(0)
        }
    }

    override fun showOtherWrongPlaceholder(throwable: Throwable) {
        showEmpty(BaseSubstituteEnum.loadingFail) {
            dismissEmpty()
            view?.findViewById<SmartRefreshLayout>(R.id.item_fragment_forum_shai_zheng_refresh_layout)?.autoRefresh(0)
        }
    }

    override fun showWrongStatePlaceholder(throwable: Throwable) {
        showEmpty(BaseSubstituteEnum.loadingFail) {
            dismissEmpty()
            view?.findViewById<SmartRefreshLayout>(R.id.item_fragment_forum_shai_zheng_refresh_layout)?.autoRefresh(0)
        }
    }

    override fun dismissLodding() {
    }

    override fun showToast(toastContent: String) {
        DuiaToastUtil.show(context, toastContent)
    }

    override fun showLodding() {
    }

    /**
     * Both accessors use requireView, so they throw if they are called while the fragment has no
     * view.
     */
    override fun getSmartRefreshLayout(): SmartRefreshLayout = requireView().findViewById(R.id.item_fragment_forum_shai_zheng_refresh_layout)

    override fun getForumListRV(): ForumListRV = requireView().findViewById(R.id.item_fragment_forum_shai_zheng_list_rv)

    override fun onDestroyView() {
        // The list is released before super, while its view can still be found.
        view?.findViewById<ForumListRV>(R.id.item_fragment_forum_shai_zheng_list_rv)?.onDestroy()
        super.onDestroyView()
    }

    override fun click(view: View) {
        // Matches by identity with the search view. If no activity is attached, nothing opens.
        if (view == requireView().findViewById<View>(R.id.sq_item_fragment_forum_shai_zheng_search_view)) {
            activity?.let {
                SearchTopicActivity.open(it, UseWhereConstants.USE_WHERE_SHE_QU_SHAI_ZHENG_SEARCH)
            }
        }
    }

    /**
     * Two overloads share this name, and the event bus picks one by parameter type. Login and
     * logout both reload the list for the new account state.
     */
    @Subscribe
    fun onLoginSuccess(onLoginSuccessEvent: LoginSuccessEvent) {
        view?.findViewById<SmartRefreshLayout>(R.id.item_fragment_forum_shai_zheng_refresh_layout)?.autoRefresh(0)
    }

    @Subscribe
    fun onLoginSuccess(outLoginSuccessEvent: OutLoginSuccessEvent) {
        view?.findViewById<SmartRefreshLayout>(R.id.item_fragment_forum_shai_zheng_refresh_layout)?.autoRefresh(0)
    }

    override fun onSkuChange() {
        // Scrolls back to the top before reloading, so the new sku's content is seen from its
        // start.
        view?.findViewById<NestedScrollView>(R.id.sq_item_fragment_forum_shai_zheng_nsv)?.scrollTo(0, 0)
        view?.findViewById<SmartRefreshLayout>(R.id.item_fragment_forum_shai_zheng_refresh_layout)?.autoRefresh(0)
    }

}
