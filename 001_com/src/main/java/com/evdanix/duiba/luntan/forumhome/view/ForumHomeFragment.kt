/*
 * Builds the forum home screen. handleView gives the ViewPager a ForumVPAdapter with four tab
 * titles and, for each title, adds a TextView to the tabs row that jumps the pager to its index. A
 * page-change listener and an initial selectTab(0) keep the tab row in step with the page shown.
 * business sends the back view's clicks through ViewClickUtils to click, which passes them to the
 * host activity. SKU change events go to the adapter.
 */
package com.evdanix.duiba.luntan.forumhome.view

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.evdanix.duiba.base_core.eventbus.SkuChangeEvent
import com.evdanix.duiba.duiabang_core.baseui.BaseFragment
import com.evdanix.duiba.duiabang_core.utils.ViewClickUtils
import com.evdanix.duiba.luntan.R
import org.greenrobot.eventbus.Subscribe
import unnamed.OnForumHomeFragmentClickBackListener

/**
 * 论坛首页：精选、求助、电台、晒证四个标签页（ForumVPAdapter），标题栏的返回交给宿主
 * （OnForumHomeFragmentClickBackListener）。切换 SKU 时通知已建的标签页。
 */
class ForumHomeFragment : BaseFragment() {

    var forumVPAdapter: ForumVPAdapter? = null

    private val tabViews = mutableListOf<TextView>()

    override fun setLayoutRes(): Int = R.layout.lt_fragment_forum_home

    override fun handleView() {
        val titles = listOf(
                getString(R.string.lt_forum_fm_tip_home_page),
                getString(R.string.lt_forum_fm_tip_qiu_zhu),
                getString(R.string.lt_forum_fm_tip_dian_tai),
                getString(R.string.lt_forum_fm_tip_shai_zheng))
        val viewPager = requireView().findViewById<ViewPager>(R.id.lt_forum_home_vp)
        val tabsLayout = requireView().findViewById<LinearLayout>(R.id.lt_forum_home_tabs_layout)
        forumVPAdapter = ForumVPAdapter(childFragmentManager, mContext, titles)
        viewPager.adapter = forumVPAdapter
        // Drops tabs from an earlier view so that tabViews indexes stay equal to page indexes,
        // which selectTab relies on.
        tabViews.clear()
        titles.forEachIndexed { index, title ->
            val tab = TextView(mContext)
            tab.text = title
            tab.gravity = android.view.Gravity.CENTER
            tab.setOnClickListener { viewPager.currentItem = index }
            // Width 0 with weight 1 splits the row evenly, so each of the four tabs gets a
            // quarter.
            tabsLayout.addView(tab, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f))
            tabViews.add(tab)
        }
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                selectTab(position)
            }
        })
        // The listener is added after the adapter is set and does not report the page shown at
        // start, so tab 0 is marked here.
        selectTab(0)
    }

    override fun business() {
        ViewClickUtils.clicks(requireView().findViewById(R.id.lt_forum_home_back_tv), this)
    }

    override fun click(view: View) {
        if (view.id == R.id.lt_forum_home_back_tv) {
            (activity as? OnForumHomeFragmentClickBackListener)?.onClickBack()
        }
    }

    /**
     * Marks only the tab at position as selected. For example, position 2 clears tabs 0, 1 and 3,
     * and a position outside 0..3 clears all of them.
     */
    private fun selectTab(position: Int) {
        tabViews.forEachIndexed { index, tab -> tab.isSelected = index == position }
    }

    /**
     * forumVPAdapter is null until handleView runs, so an event that arrives before then is
     * dropped.
     */
    @Subscribe
    fun onSkuChange(skuChangeEvent: SkuChangeEvent) {
        forumVPAdapter?.onSkuChange()
    }
}
