/*
 * Supplies the forum tab pages to a ViewPager and picks each page's fragment from its title text.
 * Every fragment it creates, or gets back from the fragment manager, is kept in
 * forumVPAdapterFragmentList. onSkuChange walks that list and tells each known page type to
 * reload.
 */
package com.evdanix.duiba.luntan.forumhome.view

import android.content.Context
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.evdanix.duiba.duiabang_core.baseui.BaseFragment
import com.evdanix.duiba.luntan.R
import com.tencent.mars.xlog.Log

class ForumVPAdapter(val fm: FragmentManager, private val context: Context, private val titlesStr: List<String>) : FragmentPagerAdapter(fm) {

    var forumVPAdapterFragmentList: MutableList<Fragment> = mutableListOf()

    override fun getCount(): Int {
        return titlesStr.size
    }

    override fun getItem(position: Int): Fragment {
        val title = titlesStr[position]
        // Titles are compared with string resources, so a title that matches none of them gets a
        // home page fragment.
        val item: BaseFragment = when (title) {
            context.getString(R.string.lt_forum_fm_tip_home_page) -> {
                ForumHomePageFragment()
            }
            context.getString(R.string.lt_forum_fm_tip_qiu_zhu) -> {
                ForumQiuZhuFragment()
            }
            context.getString(R.string.lt_forum_fm_tip_dian_tai) -> {
                ForumDianTaiFragment()
            }
            context.getString(R.string.lt_forum_fm_tip_shai_zheng) -> {
                ForumShaiZhengFragment()
            }
            else -> {
                ForumHomePageFragment()
            }
        }
        // Every created page is recorded here; pages restored by the fragment manager are
        // recorded in instantiateItem.
        forumVPAdapterFragmentList.add(item)
        return item
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The base adapter hands back a fragment the manager already holds for this position
        // without calling getItem. The contains check keeps a fragment that getItem has already
        // added from being recorded twice.
        val item = super.instantiateItem(container, position)
        if (item is Fragment && !forumVPAdapterFragmentList.contains(item)) {
            forumVPAdapterFragmentList.add(item)
        }
        return item
    }

    fun onSkuChange() {
        forumVPAdapterFragmentList.forEach {
            when (it) {
                is ForumHomePageFragment -> {
                    it.onSkuChange()
                }
                is ForumQiuZhuFragment -> {
                    it.onSkuChange()
                }
                is ForumDianTaiFragment -> {
                    it.onSkuChange()
                }
                is ForumShaiZhengFragment -> {
                    it.onSkuChange()
                }
                else -> {
                    // A recorded fragment of any other type is only logged and skipped.
                    Log.e("ForumVPAdapter", "onSkuChange时未匹配到adapter中的Fragment")
                }
            }
        }
    }
}
