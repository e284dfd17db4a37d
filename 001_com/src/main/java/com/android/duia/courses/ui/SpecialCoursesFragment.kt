/*
 * Shows a list of special courses under a banner carousel, fed by a GoodsViewModel and a
 * BannerViewModel that are both built for the member's SKU id, with a pull-to-refresh header on
 * top. onViewCreated creates the adapters and the PayViewModel before initAction subscribes,
 * because the observers and click callbacks use those lateinit fields. A tap on an item either
 * starts a payment, opens the matching class screen, or sends a local broadcast carrying a bundle
 * for a detail page or a banner target. refresh writes the current SKU id into both view models
 * and reloads them. It is reached from pull-to-refresh, from the retry button after a network
 * failure and after a successful payment.
 */
package com.android.duia.courses.ui

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.duia.courses.BaseFragment
import com.android.duia.courses.R
import com.android.duia.courses.adapters.BAdapter
import com.android.duia.courses.adapters.SpecialCourseAdapter
import com.android.duia.courses.model.BannerBean
import com.android.duia.courses.model.BroadCastEvent
import com.android.duia.courses.model.GoodsBean
import com.android.duia.courses.model.Result
import com.android.duia.courses.net.Status
import com.android.duia.courses.viewmodel.BannerViewModel
import com.android.duia.courses.viewmodel.GoodsViewModel
import com.android.duia.courses.viewmodel.PayViewModel
import com.evdanix.ai_class.frame.AiClassFrameHelper
import com.evdanix.ai_class.frame.ClassListBean
import com.evdanix.frame.UserHelper as LoginHelper
import unnamed.MemberLevelUtils
import com.google.gson.GsonBuilder
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.ssx_course_fragment_banner_recycler.*

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import unnamed.ViewModelFactories

class SpecialCoursesFragment : BaseFragment(),
    SpecialCourseAdapter.OnSpecialClassItemClickedListener, BAdapter.BannerItemClickedListener,
    OnRefreshListener {

    /**
     * Created in onViewCreated; the data getter and every observer read it, so touching either
     * before the view exists throws UninitializedPropertyAccessException.
     */
    private lateinit var adapter: SpecialCourseAdapter

    private lateinit var bAdapter: BAdapter

    private lateinit var payViewModel: PayViewModel

    /**
     * The factory runs once, on first access, so the SKU id is fixed at that moment; later changes
     * reach the model only through refresh, which assigns skuId.
     */
    private val model: GoodsViewModel by viewModels {
        ViewModelFactories
            .provideSystemClassViewModelFactory(MemberLevelUtils.getSkuId(context).toInt(), 1) }

    /**
     * Uses the same SKU id plus the special-class ad position from CoursesMainFragment to choose
     * which banners to load.
     */
    private val bannerModel: BannerViewModel by viewModels {
        ViewModelFactories
            .provideBannerViewModelFactory(MemberLevelUtils.getSkuId(context).toInt(), CoursesMainFragment.specialClassAdPosition) }

    /**
     * Called once from onViewCreated; every observer is bound to viewLifecycleOwner, so all of
     * them are dropped when the view is destroyed.
     */
    private fun initAction() {
        // The list is replaced whole, and the refresh spinner is stopped both here and on any
        // network state but LOADING.
        model.goodsList.observe(viewLifecycleOwner, Observer {
            ssx_course_refresh.finishRefresh()
            adapter.data = it
            adapter.notifyDataSetChanged()
        })
        bannerModel.bannerList.observe(viewLifecycleOwner, Observer {
            // A null or empty banner list hides both the carousel and its indicator instead of
            // leaving an empty slider on screen.
            if (it.isNullOrEmpty()) {
                ssx_course_bn.visibility = View.GONE
                ssx_course_indicator.visibility = View.GONE
            } else {
                ssx_course_bn.visibility = View.VISIBLE
                ssx_course_indicator.visibility = View.VISIBLE
                // Each non-empty list builds a fresh BAdapter in place of the placeholder and
                // restarts the carousel; the block is skipped while context is null.
                context?.let { ctx ->
                    bAdapter = BAdapter(ctx, it)
                    bAdapter.listener = this
                    ssx_course_bn.setAdapter(bAdapter)
                    bAdapter.notifyDataSetChanged()
                    ssx_course_bn.start()
                }

            }
        })
        model.networkState.observe(viewLifecycleOwner, Observer {
            if (it.status != Status.LOADING) ssx_course_refresh.finishRefresh()
            when (it.status) {
                // On failure the list is hidden and the empty view shows a retry button that calls
                // refresh.
                Status.FAILED -> {
                    ssx_course_rv.visibility = View.GONE
                    displayEmpty(R.drawable.ssx_course_net_error, R.string.ssx_course_net_error,
                        R.drawable.ssx_course_click_retry, View.OnClickListener { refresh() })
                }
                Status.LOADING -> {

                }
                else -> {
                    ssx_course_rv.visibility = View.VISIBLE
                    hideEmpty()
                }
            }
        })
        // Success reloads both lists so the enrolled course is shown with fresh data; any other
        // result shows the message and only redraws the existing rows.
        payViewModel.payStatus.observe(viewLifecycleOwner, Observer {
            when (it.result) {
                Result.SUCCESS -> {
                    Toast.makeText(context, "报名成功!", Toast.LENGTH_SHORT).show()
                    refresh()
                }
                else -> {
                    Toast.makeText(context, it.message, Toast.LENGTH_SHORT).show()
                    adapter.notifyDataSetChanged()
                }
            }
        })

    }

    /**
     * Returns the adapter's current list, which is the instance the goods observer last assigned.
     */
    val data: ArrayList<GoodsBean>
        get() = adapter.data

    /**
     * A payment starts only when no disposable is held or the held one is already disposed, so a
     * tap while a request is still pending is ignored; a logged-out user instead causes a
     * COURSE_LOGIN_ACTION broadcast.
     */
    override fun getDirectly(position: Int, data: GoodsBean) {
        val login = LoginHelper.isLogin()
        if (login) {

            if (payViewModel.disposable != null) {
                if (payViewModel.disposable!!.isDisposed) {
                    payViewModel.payDirectly(data.id, data)
                }
            } else {
                payViewModel.payDirectly(data.id, data)
            }

        } else {
            if (!login) {
                val intent = Intent("COURSE_LOGIN_ACTION")
                context?.let {
                    LocalBroadcastManager.getInstance(it).sendBroadcast(intent)
                }

            }
        }
    }

    /**
     * Scans the user's classes for the first one with courseType 1 and the same classTypeId, then
     * returns. For classTypeId 12 and the list [(courseType 2, id 12), (courseType 1, id 12, type
     * 6)], the first entry is skipped and the second shows the expired toast. With no match or a
     * null list, nothing happens.
     */
    override fun go2ClassStudy(position: Int, data: GoodsBean) {

        context?.let { ctx ->
            (model.userClasses.value as ArrayList<ClassListBean>?)?.forEach {
                if (it.courseType == 1 && it.classTypeId == data.classTypeId) {
                    if (it.type != 6) {
                        AiClassFrameHelper.jumpAiClassActivity(ctx, it)
                        // One second after the class screen opens, ResetInitialIndexTask sets the
                        // parent's initial index back to 0.
                        Handler().postDelayed(ResetInitialIndexTask(ctx, this, data), 1000)
                    } else {
                        Toast.makeText(requireContext(), "该课程已过期", Toast.LENGTH_SHORT).show()
                    }
                    return
                }
            }
        }


    }

    override fun goDetailPage(position: Int, data: GoodsBean) {

        // The bundle is nested under COURSE_BUNDLE_NAME, and its event type selects the pay-detail
        // jump for data.id.
        val intent = Intent("COURSE_ACTION")
        val bundle = Bundle().apply {
            //区分是否是专题课
            putBoolean("COURSE_TYPE", true)
            putInt("COURSE_JUMP_DETAIL", data.id)
            putInt("COURSE_EVENT_TYPE", BroadCastEvent.CourseEventType.PAY_DETAIL.type)
        }
        intent.putExtra("COURSE_BUNDLE_NAME", bundle)

        context?.let {
            LocalBroadcastManager.getInstance(it).sendBroadcast(intent)
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.ssx_course_fragment_banner_recycler,
            container, false
        )
    }

    override fun onItemClicked(bean: BannerBean?) {
        val intent = Intent("COURSE_ACTION")
        val bundle = Bundle().apply {
            // A default Gson turns the bean into a JSON string; a null bean becomes the text null.
            putString(
                "COURSE_JUMP_BANNER",
                GsonBuilder().create().toJson(bean, BannerBean::class.java)
            )
            putInt("COURSE_EVENT_TYPE", BroadCastEvent.CourseEventType.BANNER.type)
            // Records which ad slot the tapped banner came from.
            putInt("COURSE_BANNER_POSITION", CoursesMainFragment.specialClassAdPosition)

        }
        intent.putExtra("COURSE_BUNDLE_NAME", bundle)


        context?.let {
            LocalBroadcastManager.getInstance(it).sendBroadcast(intent)
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        refresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHintContainer(R.id.ssx_course_cl_content)
        // When no header is supplied, the layout keeps its default refresh header.
        getRefreshHeader()?.let {
            ssx_course_refresh.setRefreshHeader(it)
        }
        payViewModel = ViewModelProvider(this).get(PayViewModel::class.java)
        ssx_course_refresh.setOnRefreshListener(this)
        ssx_course_rv.layoutManager =
            LinearLayoutManager(view.context, RecyclerView.VERTICAL, false)
        adapter = SpecialCourseAdapter(view.context, arrayListOf())
        adapter.listener = this
        ssx_course_rv.adapter = adapter
        ssx_course_rv.adapter = adapter

        // This placeholder lets the carousel have an adapter until the first non-empty banner list
        // replaces it.
        bAdapter = BAdapter(view.context, arrayListOf())
        bAdapter.listener = this
        ssx_course_bn
            .setIndicator(ssx_course_indicator, false)
        initAction()

        // Only the banner model is asked to load at this point.
        bannerModel.refresh()

    }

    /**
     * Re-reads the SKU id for both models before reloading, so a changed member level takes
     * effect; banners are requested before goods.
     */
    override fun refresh() {
        model.skuId = MemberLevelUtils.getSkuId(context).toInt()
        bannerModel.skuId = MemberLevelUtils.getSkuId(context).toInt()

        bannerModel.refresh()
        model.refresh()
    }

    /**
     * Fixed tab title for this page.
     */
    override fun getTitle(): String {
        return "专题课"
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
