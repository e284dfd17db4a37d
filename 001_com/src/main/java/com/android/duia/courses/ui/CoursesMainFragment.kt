package com.android.duia.courses.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.android.duia.courses.BaseFragment
import com.android.duia.courses.R
import com.android.duia.courses.widget.tab.IconTextView

/**
 * The courses module's host of the system-class and special-course tabs: a strip of their titles over a pager of
 * the two, opening on [initialIndex]. It refreshes each tab when the tab's view is made (a tab loads its goods
 * only then); the tabs read the ad positions of their banners here and reset the tab the host opens on.
 */
class CoursesMainFragment : Fragment() {

    /** The tab shown first when the host is (re)built. */
    var initialIndex = 0
        private set

    fun setInitialIndex(index: Int) {
        initialIndex = index
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        childFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                (f as? BaseFragment)?.refresh()
            }
        }, false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.ssx_course_fragment_main, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tabs = listOf<BaseFragment>(SystemClassFragment(), SpecialCoursesFragment())
        val strip = view.findViewById<LinearLayout>(R.id.ssx_course_ll_tabs)
        val pager = view.findViewById<ViewPager>(R.id.ssx_course_vp)
        pager.adapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getItem(position: Int): Fragment = tabs[position]
            override fun getCount() = tabs.size
        }
        tabs.forEachIndexed { i, tab ->
            strip.addView(IconTextView(view.context).apply {
                setTitle(tab.getTitle())
                setOnClickListener { pager.currentItem = i }
            })
        }
        val select = { position: Int ->
            for (i in 0 until strip.childCount) (strip.getChildAt(i) as IconTextView).setSelect(i == position)
        }
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = select(position)
        })
        pager.currentItem = initialIndex
        select(initialIndex)
    }

    companion object {
        @JvmField
        var systemClassAdPosition = 6
        @JvmField
        var specialClassAdPosition = 7
    }
}
