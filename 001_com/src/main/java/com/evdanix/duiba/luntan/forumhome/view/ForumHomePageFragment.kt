/*
 * Shows the forum home screen: a pull-to-refresh topic list whose header carries a search entry, a
 * horizontal label strip, a top-three list and a poster banner. handleView builds that header, and
 * business wires refresh and load-more to ForumHomePageFragmentPrecenter, which reports back
 * through the ForumHomeView callbacks implemented here (labels, ads, more-data state,
 * placeholders). The header is attached to the main list's adapter only after a load completes,
 * and the same header view is reused for the fragment's life. Login, logout and SKU events, and
 * the retry action of the failure placeholders, restart loading by calling autoRefresh on the
 * refresh layout.
 */
package com.evdanix.duiba.luntan.forumhome.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.evdanix.duiba.base_core.click.OnItemClickListenerNoDouble
import com.evdanix.duiba.base_core.divider.SpacesGridLayoutManagerItemDecoration as SpacesItemDecoration
import com.evdanix.duiba.base_core.eventbus.LoginSuccessEvent
import com.evdanix.duiba.base_core.eventbus.OutLoginSuccessEvent
import com.evdanix.duiba.base_core.eventbus.SkuChangeEvent
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.duiabang_core.baseui.BaseFragment
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.duiba.duiabang_core.utils.ViewClickUtils
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.forumhome.precenter.ForumHomePageFragmentPrecenter
import com.evdanix.duiba.luntan.label.entity.LabelLunTanHomeSearch
import com.evdanix.duiba.luntan.label.view.FiltrateLabelAdapter
import com.evdanix.duiba.luntan.topiclist.adapter.TopicListAdapter
import com.evdanix.duiba.luntan.topiclist.view.FiltrateSearchResultActivity
import com.evdanix.duiba.luntan.topiclist.view.ForumListRV
import com.evdanix.duiba.luntan.topiclist.view.UseWhereConstants
import com.evdanix.duiba.luntan.topicsearch.SearchTopicActivity
import com.evdanix.library.duia_utils.DuiaToastUtil
import com.evdanix.library.duia_utils.NetWorkUtils
import com.evdanix.library.duia_utils.ScreenUtil
import com.evdanix.posters.model.PosterBean
import com.evdanix.posters.ui.PosterBannerView
import com.lidroid.xutils.util.ToastUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tencent.mars.xlog.Log
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.lt_fragment_forum_home_page.*
import org.greenrobot.eventbus.Subscribe
import unnamed.ForumHomeView

/**
 * The lateinit view fields below point into headerView and are set only in handleView, so reading
 * them before it runs throws.
 */
class ForumHomePageFragment : BaseFragment(), ForumHomeView {

    lateinit var sq_item_fragment_forum_main_page_label_list_rv: RecyclerView
    lateinit var sq_item_fragment_forum_main_page_top3_list_rv: ForumListRV
    lateinit var sq_item_fragment_forum_main_page_search_view: FrameLayout
    lateinit var luntan_ad_sdv: ConstraintLayout
    lateinit var luntan_ad_sdv_line: View
    lateinit var posterBannerView: PosterBannerView
    /**
     * Inflated once and never rebuilt; addHeader hands this same instance to the list adapter.
     */
    lateinit var headerView: View
    /**
     * Stays null until the first non-empty label list arrives.
     */
    var filtrateLabelRecyclerViewAdapter: FiltrateLabelAdapter? = null
    /**
     * Counts refreshes that found a network; it decides between startLoad and pullRefresh.
     */
    var onRefreshNum = 0
    /**
     * Built at field initialisation with this fragment as its view, so it exists before handleView
     * runs.
     */
    private val presenter=ForumHomePageFragmentPrecenter(this)

    companion object {

        fun newInstance(): ForumHomePageFragment {
            return ForumHomePageFragment()
        }

    }

    override fun setLayoutRes(): Int {
        return R.layout.lt_fragment_forum_home_page
    }

    override fun handleView() {
        // The main list is passed as parent only for layout params; attachToRoot is false because
        // addHeader attaches the header later.
        headerView = LayoutInflater.from(this.activity).inflate(R.layout.lt_topic_header, sq_item_fragment_forum_main_page_list_rv, false)
        sq_item_fragment_forum_main_page_label_list_rv = headerView.findViewById(R.id.sq_item_fragment_forum_main_page_label_list_rv)
        sq_item_fragment_forum_main_page_top3_list_rv = headerView.findViewById(R.id.sq_item_fragment_forum_main_page_top3_list_rv)
        sq_item_fragment_forum_main_page_search_view = headerView.findViewById(R.id.sq_item_fragment_forum_main_page_search_view)
        luntan_ad_sdv = headerView.findViewById(R.id.luntan_ad_sdv)
        posterBannerView=headerView.findViewById(R.id.banner)
        luntan_ad_sdv_line=headerView.findViewById(R.id.luntan_ad_sdv_line)
        sq_item_fragment_forum_main_page_label_list_rv.layoutManager = LinearLayoutManager(ApplicationHelper.mAppContext, LinearLayoutManager.HORIZONTAL, false)
        sq_item_fragment_forum_main_page_label_list_rv.itemAnimator = DefaultItemAnimator()
        // The 5dp gap is converted to pixels for the current screen before it goes to the
        // decoration.
        sq_item_fragment_forum_main_page_label_list_rv.addItemDecoration(SpacesItemDecoration(ScreenUtil.dip2px(context, 5f), 0))
        // The top-three list sits inside the main list's header, so neither list runs nested
        // scrolling of its own.
        sq_item_fragment_forum_main_page_top3_list_rv.isNestedScrollingEnabled = false
        sq_item_fragment_forum_main_page_list_rv.isNestedScrollingEnabled = false
        sq_item_fragment_forum_main_page_list_rv.initForumListRV(this)
    }

    override fun business() {
        Log.d("ForumHomePageFragment", " business")
        // The refresh this starts is handled by the listener registered just below.
        sq_item_fragment_forum_home_page_refresh_layout?.autoRefresh()
        // 设置下拉刷新
        sq_item_fragment_forum_home_page_refresh_layout.setOnRefreshListener {
            if (NetWorkUtils.hasNetWorkConection(context)) {
                Log.d("ForumHomePageFragment", " onRefresh onRefreshNum = $onRefreshNum")
                // Clears any placeholder left by an earlier failure before the reload starts.
                dismissEmpty()
                // Only the first networked refresh runs startLoad; every later pull goes through
                // pullRefresh. Either attaches the header once its list is loaded. The ad is
                // requested alongside startLoad but only after pullRefresh completes.
                if (onRefreshNum==0) {
                    presenter.getAd()
                    presenter.startLoad {
                        Log.d("ForumHomePageFragment", " startLoad 成功")
                        addHeader()
                        sq_item_fragment_forum_home_page_refresh_layout.finishRefresh()
                    }
                }else {
                    presenter.pullRefresh {
                        addHeader()
                        presenter.getAd()
                        hasMoreDataStatu()
                        sq_item_fragment_forum_home_page_refresh_layout.finishRefresh()
                    }
                }
                // Increments as soon as the request is issued, not in its callback, so a failed
                // first startLoad still sends the next pull to pullRefresh; refreshes without
                // network are not counted.
                onRefreshNum++
            } else {
                ToastUtil.showToast(context, getString(R.string.duia_base_no_net_use))
                // Ends the spinner in the failed state; the counter is untouched, so the first
                // refresh that has a network still goes through startLoad.
                sq_item_fragment_forum_home_page_refresh_layout.finishRefresh(false)
            }

        }
        // 设置上拉加载更多
        sq_item_fragment_forum_home_page_refresh_layout.setOnLoadMoreListener {
            Log.d("ForumHomePageFragment", " onLoadMore")
            dismissEmpty()
            // The footer stays in its loading state until the presenter's callback runs.
            presenter.pullDownLoadMore {
                sq_item_fragment_forum_home_page_refresh_layout.finishLoadMore()
            }
        }

        // Clicks on the search box are routed to click(view).
        ViewClickUtils.clicks(sq_item_fragment_forum_main_page_search_view, this)
    }

    override fun click(view: View) {
        when (view) {
            sq_item_fragment_forum_main_page_search_view -> {
                // The analytics event id is the SKU group id followed by a fixed suffix.
                MobclickAgent.onEvent(context, SkuHelper.GROUP_ID.toString() + "tiezisousuo")
                // A detached fragment has no activity, in which case the search screen is not
                // opened.
                activity?.let {
                    SearchTopicActivity.open(it, UseWhereConstants.USE_WHERE_SHE_QU_MAIN_PAGE_SEARCH)
                }
            }
        }
    }

    override fun showLodding() {}

    override fun dismissLodding() {}

    /**
     * Lets the presenter drive the refresh layout's states directly.
     */
    override fun getSmartRefreshLayout(): SmartRefreshLayout {
        return sq_item_fragment_forum_home_page_refresh_layout
    }

    override fun notifyLabelRecyclerViewDataChage(labelList: List<LabelLunTanHomeSearch>?) {
        // A null or empty list hides the whole label strip instead of showing an empty row.
        if (labelList.isNullOrEmpty()) {
            sq_item_fragment_forum_main_page_label_list_rv.visibility = View.GONE
        } else {
            sq_item_fragment_forum_main_page_label_list_rv.visibility = View.VISIBLE
            // The adapter and its click listener are created only once; later label lists replace
            // the data and give the adapter to a recreated label row.
            if (filtrateLabelRecyclerViewAdapter == null) {
                filtrateLabelRecyclerViewAdapter = FiltrateLabelAdapter(labelList)
                sq_item_fragment_forum_main_page_label_list_rv.adapter = filtrateLabelRecyclerViewAdapter
                filtrateLabelRecyclerViewAdapter!!.setOnItemClickListener(object : OnItemClickListenerNoDouble() {
                    override fun itemClickListenerNoDoubleClick(
                            adapter: BaseQuickAdapter<*, *>,
                            view: View?,
                            position: Int
                    ) {
                        MobclickAgent.onEvent(
                                activity,
                                SkuHelper.GROUP_ID.toString() + "ltbiaoqian"
                        )
                        // The item is read from the adapter's current data, so it follows lists
                        // swapped in by replaceData.
                        val labelLunTanHomeSearch = adapter.data[position] as LabelLunTanHomeSearch
                        activity?.let {
                            // A null value or showLabel is passed on as an empty string.
                            FiltrateSearchResultActivity.openMe(
                                    it,
                                    UseWhereConstants.USE_WHERE_SHE_QU_MAIN_PAGE_SEARCH,
                                    labelLunTanHomeSearch.type,
                                    labelLunTanHomeSearch.value ?: "",
                                    labelLunTanHomeSearch.showLabel ?: ""
                            )
                        }
                    }
                })
            } else {
                filtrateLabelRecyclerViewAdapter!!.replaceData(labelList)
                // An identity check, so the adapter is reassigned only when the row holds a
                // different adapter.
                if (sq_item_fragment_forum_main_page_label_list_rv.adapter !== filtrateLabelRecyclerViewAdapter) {
                    sq_item_fragment_forum_main_page_label_list_rv.adapter = filtrateLabelRecyclerViewAdapter
                }
            }
        }
    }

    /**
     * Returned to the presenter, which fills the main topic list.
     */
    override fun getForumListRV(): ForumListRV {
        return sq_item_fragment_forum_main_page_list_rv
    }

    override fun getForumListTop3RV(): ForumListRV {
        return sq_item_fragment_forum_main_page_top3_list_rv
    }

    /**
     * Both the SKU event and direct calls restart loading through the refresh listener.
     */
    override fun onSkuChange() {
        sq_item_fragment_forum_home_page_refresh_layout?.autoRefresh()
    }
     /**
      * A null or empty list hides both the banner container and its divider line; otherwise the
      * banner gets a mutable copy of the posters.
      */
     fun getAd(list: List<PosterBean?>?) {
        if (!list.isNullOrEmpty()) {
            luntan_ad_sdv.visibility = View.VISIBLE
            luntan_ad_sdv_line.visibility = View.VISIBLE
            posterBannerView.adapterBannerData(list.toMutableList())
        } else {
            luntan_ad_sdv.visibility = View.GONE
            luntan_ad_sdv_line.visibility = View.GONE
        }

    }


    /**
     * The two list views are released before the base class tears the view down.
     */
    override fun onDestroyView() {
        sq_item_fragment_forum_main_page_top3_list_rv?.onDestroy()
        sq_item_fragment_forum_main_page_list_rv?.onDestroy()
        super.onDestroyView()
    }

    /**
     * 登录成功
     */
    @Subscribe
    fun onLoginSuccess(onLoginSuccessEvent: LoginSuccessEvent) {
        // Any login reloads the page, since the lists may depend on the user.
        sq_item_fragment_forum_home_page_refresh_layout?.autoRefresh()
    }

    /**
     * 退出登录成功
     */
    @Subscribe
    fun onLoginSuccess(outLoginSuccessEvent: OutLoginSuccessEvent) {
        // Shares its name with the login handler; EventBus chooses by parameter type, so logout
        // events arrive here.
        sq_item_fragment_forum_home_page_refresh_layout?.autoRefresh()
    }

    @Subscribe
    internal fun onSkuChange(skuChangeEvent: SkuChangeEvent) {
        onSkuChange()
    }

    /**
     * 添加顶部
     */
     fun addHeader() {
        // The header is added only when the adapter exists and has none yet, so repeated refreshes
        // never stack copies; if no adapter is set yet, nothing is added until a later load.
        val testAdapter = sq_item_fragment_forum_main_page_list_rv.adapter as TopicListAdapter?
        if (testAdapter != null && testAdapter.headerLayoutCount == 0) {
            testAdapter.addHeaderView(headerView)
        }
    }


    override fun hasMoreDataStatu() {
        // Re-enables load-more after a pull refresh; the refresh callback calls this.
        sq_item_fragment_forum_home_page_refresh_layout.setNoMoreData(false)
    }

    override fun noMoreDataStatu() {
        // Called by the presenter when a page comes back with no further data, which stops
        // load-more.
        sq_item_fragment_forum_home_page_refresh_layout.setNoMoreData(true)
    }

     override fun mContext(): Context {
         // Hands the presenter the context held by BaseFragment.
         return mContext
     }

     override fun showToast(toastContent: String) {
        DuiaToastUtil.show(context,toastContent)
    }

    override fun showNoDataPlaceholder(throwable: Throwable) {
        // Elvis binds tighter than the comparison: a null adapter gives 0 and the placeholder
        // shows, while a top-three list with 3 items returns early and keeps the content visible.
        if (sq_item_fragment_forum_main_page_top3_list_rv.adapter?.itemCount?:0>0) {
            return
        }
        // Unlike the other placeholders, this one has no retry action.
        showEmpty(BaseSubstituteEnum.dataEmpty)
    }

    override fun showNoNetPlaceholder(throwable: Throwable) {
        // Shown even when the top-three list has content; its retry clears the placeholder and
        // refreshes.
        showEmpty(BaseSubstituteEnum.noNet) {
            dismissEmpty()
            sq_item_fragment_forum_home_page_refresh_layout?.autoRefresh();
        }
    }

    override fun showWrongStatePlaceholder(throwable: Throwable) {
        // Same early return as the empty case: existing top-three content suppresses the failure
        // screen.
        if (sq_item_fragment_forum_main_page_top3_list_rv.adapter?.itemCount?:0>0) {
            return
        }
        showEmpty(BaseSubstituteEnum.loadingFail) {
            dismissEmpty()
            sq_item_fragment_forum_home_page_refresh_layout?.autoRefresh();
        }
    }

    override fun showOtherWrongPlaceholder(throwable: Throwable) {
        // Handled the same way as the wrong-state case, including the retry that refreshes the
        // page.
        if (sq_item_fragment_forum_main_page_top3_list_rv.adapter?.itemCount?:0>0) {
            return
        }
        showEmpty(BaseSubstituteEnum.loadingFail) {
            dismissEmpty()
            sq_item_fragment_forum_home_page_refresh_layout?.autoRefresh();
        }
    }
}
