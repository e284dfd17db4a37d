/*
 * Fragment for the help-request forum tab, with a horizontal row of label chips above a topic
 * list, both inside a pull-to-refresh layout. handleView sets up the two lists. business then asks
 * the presenter to start loading and wires up refresh, load-more and the search click. The
 * presenter reports back through the ForumQiuZhuView callbacks, which switch placeholders, the
 * no-more-data flag and the label row. SKU changes, login and logout events, and retry taps on
 * placeholders all call autoRefresh(0), which starts a refresh through the listener set in
 * business.
 */
package com.evdanix.duiba.luntan.forumhome.view

import android.view.View

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.evdanix.duiba.base_core.click.OnItemClickListenerNoDouble
import com.evdanix.duiba.base_core.divider.SpacesGridLayoutManagerItemDecoration as SpacesItemDecoration
import com.evdanix.duiba.base_core.eventbus.LoginSuccessEvent
import com.evdanix.duiba.base_core.eventbus.OutLoginSuccessEvent
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.duiabang_core.baseui.BaseFragment
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.duiba.duiabang_core.utils.ViewClickUtils
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.forumhome.precenter.ForumQiuZhuFragmentPrecenter
import com.evdanix.duiba.luntan.label.entity.LabelLunTanHomeSearch
import com.evdanix.duiba.luntan.label.view.FiltrateLabelAdapter
import com.evdanix.duiba.luntan.topiclist.view.FiltrateSearchResultActivity
import com.evdanix.duiba.luntan.topiclist.view.ForumListRV
import com.evdanix.duiba.luntan.topiclist.view.UseWhereConstants
import com.evdanix.duiba.luntan.topicsearch.SearchTopicActivity
import com.evdanix.library.duia_utils.DuiaToastUtil
import com.evdanix.library.duia_utils.ScreenUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tencent.mars.xlog.Log
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.lt_fragment_forum_qiu_zhu.*

import org.greenrobot.eventbus.Subscribe

import unnamed.ForumQiuZhuView

/*
*论坛求助view
*/
class ForumQiuZhuFragment : BaseFragment() , ForumQiuZhuView {

    /**
     * Created once per fragment instance with this fragment as its view, so presenter results
     * reach the views only through the callbacks below.
     */
    private val presenter : ForumQiuZhuFragmentPrecenter = ForumQiuZhuFragmentPrecenter(this)

    /**
     * This field outlives onDestroyView, so the adapter can survive while the label RecyclerView
     * is recreated, which is why notifyLabelRecyclerViewDataChage reattaches it.
     */
    private var labelAdapter: FiltrateLabelAdapter? = null // 求助标签列表

    override fun setLayoutRes() = R.layout.lt_fragment_forum_qiu_zhu

    override fun handleView() {
        MobclickAgent.onEvent(activity, SkuHelper.GROUP_ID.toString() + "qzbiaoqian")


        // Nested scrolling is off so the label row does not scroll on its own inside the outer
        // scroll view that onSkuChange resets.
        item_fragment_forum_qiu_zhu_label_list_rv.isNestedScrollingEnabled = false
        item_fragment_forum_qiu_zhu_label_list_rv.layoutManager = LinearLayoutManager(ApplicationHelper.mAppContext, LinearLayoutManager.HORIZONTAL, false)
        item_fragment_forum_qiu_zhu_label_list_rv.itemAnimator = DefaultItemAnimator()
        // dip2px turns the 5dp gap into pixels for the current screen, for example 15px at density
        // 3.
        item_fragment_forum_qiu_zhu_label_list_rv.addItemDecoration(SpacesItemDecoration(ScreenUtil.dip2px(context, 5f), 0))



        // Nested scrolling is off here as well, so the topic list moves with the outer scroll
        // view.
        item_fragment_forum_qiu_zhu_list_rv.isNestedScrollingEnabled = false
        item_fragment_forum_qiu_zhu_list_rv.initForumListRV(this)
    }

    override fun business() {
        Log.d("ForumQiuZhuFragment" , " business")
        presenter.startLoad()

        // dismissEmpty runs first so an old placeholder does not cover the new page. The callback
        // clears the no-more-data flag so load-more works again after an earlier end.
        // finishRefresh(0) closes the header with no delay.
        item_fragment_forum_qiu_zhu_refresh_layout.setOnRefreshListener {
            Log.d("ForumQiuZhuFragment" , " onRefresh")
            dismissEmpty()
            presenter.pullRefresh {
                hasMoreDataStatu()
                item_fragment_forum_qiu_zhu_refresh_layout.finishRefresh(0)
            }
        }

        // Load-more leaves the no-more-data flag alone; it is set only when the presenter calls
        // noMoreDataStatu.
        item_fragment_forum_qiu_zhu_refresh_layout.setOnLoadMoreListener {
            Log.d("ForumQiuZhuFragment" , " onLoadMore")
            dismissEmpty()
            presenter.pullDownLoadMore{
                item_fragment_forum_qiu_zhu_refresh_layout.finishLoadMore()
            }
        }

        // Sends clicks on the search view to click() below.
        ViewClickUtils.clicks(sq_item_fragment_forum_qiu_zhu_search_view, this)
    }

    /**
     * Scrolls to the top before refreshing so the new SKU's content is shown from its start.
     */
    override fun onSkuChange() {
        sq_item_fragment_forum_qiu_zhu_nsv?.scrollTo(0,0)
        item_fragment_forum_qiu_zhu_refresh_layout?.autoRefresh(0)
    }

    override fun getForumListRV(): ForumListRV = item_fragment_forum_qiu_zhu_list_rv

    override fun getSmartRefreshLayout(): SmartRefreshLayout = item_fragment_forum_qiu_zhu_refresh_layout

    override fun mContext() = mContext

    fun getFiltrateLabelRecyclerViewAdapter(): FiltrateLabelAdapter? = labelAdapter

    fun setFiltrateLabelRecyclerViewAdapter(adapter: FiltrateLabelAdapter?) {
        this.labelAdapter = adapter
    }

    override fun showLodding() {

    }

    /**
     * The three error placeholders share one retry action: hide the placeholder and start the same
     * refresh as a pull-down.
     */
    override fun showNoNetPlaceholder(throwable: Throwable) {
        // 显示网络异常
        showEmpty(BaseSubstituteEnum.noNet) {
            // 重新点击网络重新加载
            dismissEmpty()
            item_fragment_forum_qiu_zhu_refresh_layout?.autoRefresh(0)
        }
    }

    override fun showWrongStatePlaceholder(throwable: Throwable) {
        // 显示状态异常加载失败
        showEmpty(BaseSubstituteEnum.loadingFail) {
            // 重新点击网络重新加载
            dismissEmpty()
            item_fragment_forum_qiu_zhu_refresh_layout?.autoRefresh(0)
        }
    }

    override fun showOtherWrongPlaceholder(throwable: Throwable) {
        // 显示其他异常加载失败
        showEmpty(BaseSubstituteEnum.loadingFail) {
            // 重新点击网络重新加载
            dismissEmpty()
            item_fragment_forum_qiu_zhu_refresh_layout?.autoRefresh(0)
        }
    }

    /**
     * The empty-data placeholder has no retry action, so only a later refresh or a reload event
     * clears it.
     */
    override fun showNoDataPlaceholder(throwable: Throwable) {
        // 显示暂无数据
        showEmpty(BaseSubstituteEnum.dataEmpty)
    }

    override fun dismissLodding() {

    }

    override fun showToast(toastContent: String) {
        DuiaToastUtil.show(context, toastContent)
    }

    override fun hasMoreDataStatu() {
        item_fragment_forum_qiu_zhu_refresh_layout.setNoMoreData(false)
    }

    override fun noMoreDataStatu() {
        item_fragment_forum_qiu_zhu_refresh_layout.setNoMoreData(true)
    }


    /**
     * Both a null list and an empty list hide the row. For example, a list of three labels shows
     * three chips, and a later empty list sets the row to GONE.
     */
    override fun notifyLabelRecyclerViewDataChage(list: List<LabelLunTanHomeSearch>?) {
        if (list!=null && !list.isEmpty()){
            item_fragment_forum_qiu_zhu_label_list_rv?.visibility = View.VISIBLE
            // The adapter and its click listener are set up only once; later lists replace the
            // data and give the adapter to a recreated label row.
            if (labelAdapter == null) {
                labelAdapter = FiltrateLabelAdapter(list)
                item_fragment_forum_qiu_zhu_label_list_rv?.adapter = labelAdapter
                labelAdapter?.setOnItemClickListener(object : OnItemClickListenerNoDouble() {
                    override fun itemClickListenerNoDoubleClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
                        // position indexes the adapter's current data, which replaceData keeps up
                        // to date, so a click always maps to the label being shown.
                        val labelInfo = adapter.data[position] as LabelLunTanHomeSearch

                        activity?.let {
                            // A null showLabel is passed as an empty string.
                            FiltrateSearchResultActivity.openMe(it, UseWhereConstants.USE_WHERE_SHE_QU_QIU_ZHU_FIXED_NOFIX, labelInfo.type, labelInfo.showLabel ?: "")
                        }
                    }
                })
            } else {
                labelAdapter?.replaceData(list)
                // The identity check skips resetting an adapter that is already attached. A
                // recreated RecyclerView starts with no adapter, so it receives the kept one here.
                if (item_fragment_forum_qiu_zhu_label_list_rv?.adapter !== labelAdapter) {
                    item_fragment_forum_qiu_zhu_label_list_rv?.adapter = labelAdapter
                }
            }
        }else{
            item_fragment_forum_qiu_zhu_label_list_rv?.visibility = View.GONE
        }
    }

    override fun click(view: View) {
        when (view) {
            sq_item_fragment_forum_qiu_zhu_search_view -> {
                activity?.let {
                    SearchTopicActivity.open(it, UseWhereConstants.USE_WHERE_SHE_QU_QIU_ZHU_SEARCH)
                }
            }
        }
    }

    /**
     * The list is released before super so it is cleaned up while the views are still present.
     */
    override fun onDestroyView() {
        item_fragment_forum_qiu_zhu_list_rv?.onDestroy()
        super.onDestroyView()
    }

    /**
     * Runs when a LoginSuccessEvent is posted to a bus this fragment is registered with, and
     * reloads the content.
     */
    @Subscribe
    fun onLoginSuccess(onLoginSuccessEvent: LoginSuccessEvent) {
        item_fragment_forum_qiu_zhu_refresh_layout?.autoRefresh(0)
    }

    /**
     * This shares the name onLoginSuccess, but EventBus picks the handler by parameter type, so it
     * runs for OutLoginSuccessEvent and reloads the content as well.
     */
    @Subscribe
    fun onLoginSuccess(outLoginSuccessEvent: OutLoginSuccessEvent) {
        item_fragment_forum_qiu_zhu_refresh_layout?.autoRefresh(0)
    }
}
