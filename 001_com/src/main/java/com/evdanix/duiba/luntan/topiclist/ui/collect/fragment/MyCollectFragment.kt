/*
 * Shows a four-tab pager of favourites for one user, whose id arrives in the arguments under
 * MyCollectActivity.OTHER_USER_ID. business first writes the chosen id to the shared
 * UserHelper.POST_PERSON_UID, then attaches the lazily built adapter and links the tab strip to
 * the pager. handleView supplies the tab titles. The layout depends on whether the host is
 * MyCollectActivity.
 */
package com.evdanix.duiba.luntan.topiclist.ui.collect.fragment

import android.view.View
import androidx.fragment.app.Fragment
import com.evdanix.duiabang.mainpage.mine.collect.adapter.ViewPagerAdapter
import com.evdanix.duiabang.mainpage.ui.maintabfragments.CollectExerciseFragment
import com.evdanix.duiabang.mainpage.ui.maintabfragments.CollectNewsFragment
import com.evdanix.duiabang.mainpage.ui.maintabfragments.CollectRadioFragment
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.duiabang_core.baseui.BaseFragment
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.topiclist.ui.collect.MyCollectActivity
import com.evdanix.module_frame.wulivideo.TSpeakExportHelper
import kotlinx.android.synthetic.main.lt_fragment_my_collect.*
import unnamed.DFuncUtils

class MyCollectFragment : BaseFragment() {
    override fun business() {
        val otherId = arguments?.getLong(MyCollectActivity.OTHER_USER_ID)
        // getLong gives 0 for a missing key, and otherId is null only when there are no arguments.
        // For example, 0 or -1 fall back to the signed-in user's id, while 42 is used as is.
        if (otherId != null && otherId > 0) {
            UserHelper.POST_PERSON_UID = otherId
        } else {
            UserHelper.POST_PERSON_UID = UserHelper.USERID.toLong()
        }
        fragent_mine_collect_vp?.adapter = collectAdapter
        // A limit of 5 exceeds the four pages, so every page fragment stays alive once created.
        fragent_mine_collect_vp?.offscreenPageLimit = 5
        if (fragent_mine_collect_vp != null) {
            fragent_mine_collect_navigationtabstrip?.setViewPager(
                    fragent_mine_collect_vp
            )
        }
    }

    override fun click(view: View) {
    }

    override fun handleView() {
        // Four titles, in the same order as the pages in collectFragments.
        fragent_mine_collect_navigationtabstrip?.setTitles(arrayOf("帖子", "活动", "辅材", "电台"))
    }

    override fun setLayoutRes(): Int {
        return if (activity is MyCollectActivity) {
            R.layout.lt_fragment_my_collect
        } else {
            R.layout.lt_fragment_my_collect_not_lt_collectactivity
        }
    }

    /**
     * Built on first access in business, which also forces collectFragments and its four page
     * fragments to be created.
     */
    private val collectAdapter by lazy {
        ViewPagerAdapter(
                childFragmentManager, collectFragments
        )
    }
    private val collectPostFragment: BaseFragment by lazy { buildCollectPostFragment() }
    private val collectExerciseFragment: CollectExerciseFragment by lazy { buildCollectExerciseFragment() }
    private val collectNewsFragment: CollectNewsFragment by lazy { buildCollectNewsFragment() }
    private val collectRadioFragment: CollectRadioFragment by lazy { buildCollectRadioFragment() }
    private val collectTSpeakFragment: Fragment by lazy { TSpeakExportHelper.getInstance().getTSCollectFragment(DFuncUtils.getUserId())}
    private val collectFragments by lazy { arrayListOf<BaseFragment>(collectPostFragment,collectExerciseFragment,collectNewsFragment,collectRadioFragment) }
}
