/*
 * Shows a pull-to-refresh page with a rotating banner above a vertical list of goods, fed by two
 * view models (GoodsViewModel for the list, BannerViewModel for the banner). Both view models are
 * keyed by the current SKU id from MemberLevelUtils. onViewCreated wires the views and then calls
 * initAction, whose LiveData observers push results into the adapters and toggle the error view. A
 * pull gesture or the retry button calls refresh, which reloads both view models. Banner taps are
 * sent out as a local broadcast, not handled here.
 */
package com.android.duia.courses.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.duia.courses.BaseFragment
import com.android.duia.courses.R
import com.android.duia.courses.adapters.BAdapter
import com.android.duia.courses.adapters.SystemClassAdapter
import com.android.duia.courses.customize.RectAngleIndicator
import com.android.duia.courses.customize.banner.Banner
import com.android.duia.courses.model.BannerBean
import com.android.duia.courses.model.BroadCastEvent
import com.android.duia.courses.model.GoodsBean
import com.android.duia.courses.net.Status
import com.android.duia.courses.viewmodel.BannerViewModel
import com.android.duia.courses.viewmodel.GoodsViewModel
import unnamed.MemberLevelUtils
import com.google.gson.GsonBuilder
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import unnamed.ViewModelFactories

class SystemClassFragment : BaseFragment(), OnRefreshListener,
    BAdapter.BannerItemClickedListener {
    /**
     * The factory runs on first access of model, so the SKU id used at creation is whatever
     * MemberLevelUtils returns at that moment.
     */
    private val modelLazy = viewModels<GoodsViewModel> {
        // The second factory argument is fixed at 0; only the SKU id varies.
        ViewModelFactories.provideSystemClassViewModelFactory(MemberLevelUtils.getSkuId(context).toInt(), 0)
    }
    /**
     * Uses the same ad position that onItemClicked puts into the broadcast, so the banner loaded
     * and the banner reported share one slot.
     */
    private val bannerModelLazy = viewModels<BannerViewModel> {
        ViewModelFactories.provideBannerViewModelFactory(
            MemberLevelUtils.getSkuId(context).toInt(),
            CoursesMainFragment.systemClassAdPosition
        )
    }
    private val bannerViewModel by bannerModelLazy
    private val model by modelLazy
    private lateinit var bannerAdapter: BAdapter
    /**
     * Null until onViewCreated creates it, so the goods observer skips updates through ?.let
     * instead of failing.
     */
    private var classAdapter: SystemClassAdapter? = null
    private fun initAction() {
        // Every emission stops the refresh spinner, even one that arrives without a pull gesture.
        model.goodsList.observe(viewLifecycleOwner, Observer<ArrayList<GoodsBean>> {
            requireView().findViewById<SmartRefreshLayout>(R.id.ssx_course_refresh).finishRefresh()
            classAdapter?.let { adapter ->
                adapter.submitList(ArrayList(it))
                // Forces a full rebind after the submit, whatever the adapter's own diffing does.
                adapter.notifyDataSetChanged()
            }

        })
        // Any status other than LOADING stops the spinner, so a failed load also ends the pull
        // gesture.
        model.networkState.observe(viewLifecycleOwner, {
            if (it.status != Status.LOADING) requireView().findViewById<SmartRefreshLayout>(R.id.ssx_course_refresh).finishRefresh()
            when (it.status) {
                Status.LOADING -> {
                }
                // Hides the list and shows the network-error hint; its retry action runs the same
                // refresh as a pull gesture.
                Status.FAILED -> {
                    requireView().findViewById<RecyclerView>(R.id.ssx_course_rv).visibility = View.GONE
                    displayEmpty(
                        R.drawable.ssx_course_net_error,
                        R.string.ssx_course_net_error,
                        R.drawable.ssx_course_click_retry,
                        {
                            refresh()
                        })

                }
                else -> {
                    requireView().findViewById<RecyclerView>(R.id.ssx_course_rv).visibility = View.VISIBLE
                    hideEmpty()
                }
            }
        })
        bannerViewModel.bannerList.observe(viewLifecycleOwner, Observer<ArrayList<BannerBean>> {
            // A null or empty list hides both the banner and its indicator, so no blank slider is
            // left on screen.
            if (it == null || it.isEmpty()) {
                requireView().findViewById<Banner>(R.id.ssx_course_bn).visibility = View.GONE
                requireView().findViewById<RectAngleIndicator>(R.id.ssx_course_indicator).visibility = View.GONE
                return@Observer
            }
            requireView().findViewById<Banner>(R.id.ssx_course_bn).visibility = View.VISIBLE
            requireView().findViewById<RectAngleIndicator>(R.id.ssx_course_indicator).visibility = View.VISIBLE
            // A new BAdapter is built on every emission and the banner is restarted. Without a
            // context the banner is still made visible but gets no adapter.
            context?.let { ctx ->
                bannerAdapter = BAdapter(ctx, it)
                // Routes banner taps back to onItemClicked.
                bannerAdapter.listener = this
                requireView().findViewById<Banner>(R.id.ssx_course_bn).setAdapter(bannerAdapter)
                bannerAdapter.notifyDataSetChanged()
                requireView().findViewById<Banner>(R.id.ssx_course_bn).start()
            }
        })
    }

    override fun getTitle() = "系统班"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.ssx_course_fragment_banner_recycler, container, false)
    }

    /**
     * Serialises the tapped banner to JSON with Gson and sends it, with the event type and ad
     * position, in a nested bundle over LocalBroadcastManager. A receiver registered for
     * "COURSE_ACTION" must read these keys.
     */
    override fun onItemClicked(item: BannerBean?) {
        context?.let {
            LocalBroadcastManager.getInstance(it).sendBroadcast(Intent("COURSE_ACTION").apply {
                putExtra("COURSE_BUNDLE_NAME", Bundle().apply {
                    putString("COURSE_JUMP_BANNER", GsonBuilder().create().toJson(item, BannerBean::class.java))
                    putInt("COURSE_EVENT_TYPE", BroadCastEvent.CourseEventType.BANNER.type)
                    putInt("COURSE_BANNER_POSITION", CoursesMainFragment.systemClassAdPosition)
                })
            })
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        refresh()
    }

    /**
     * The list adapter is set before initAction so the goods observer finds it. The indicator is
     * attached before any banner data arrives. Only the banner view model is asked to load here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (getRefreshHeader() != null) {
            requireView().findViewById<SmartRefreshLayout>(R.id.ssx_course_refresh).setRefreshHeader(getRefreshHeader()!!)
        }
        setHintContainer(R.id.ssx_course_cl_content)
        classAdapter = SystemClassAdapter()
        requireView().findViewById<RecyclerView>(R.id.ssx_course_rv).apply {
            adapter = classAdapter
            layoutManager = LinearLayoutManager(context).apply {
                orientation = LinearLayoutManager.VERTICAL
            }
        }
        // Only pull-down refresh is used; paging is switched off.
        requireView().findViewById<SmartRefreshLayout>(R.id.ssx_course_refresh).setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.ssx_course_refresh).setOnRefreshListener(this)
        requireView().findViewById<Banner>(R.id.ssx_course_bn)
            .setIndicator(requireView().findViewById<RectAngleIndicator>(R.id.ssx_course_indicator), false)
        initAction()
        bannerViewModel.refresh()
    }

    /**
     * Reads the SKU id again before reloading, so a change since the view models were created is
     * used for both requests.
     */
    override fun refresh() {
        model.skuId = MemberLevelUtils.getSkuId(context).toInt()
        bannerViewModel.skuId = MemberLevelUtils.getSkuId(context).toInt()
        bannerViewModel.refresh()
        model.refresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
