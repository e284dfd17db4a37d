/*
 * Feeds the emoji pages to a ViewPager. Each getItem call builds a new FaceFragment, tells it its
 * page through the "facePageIndex" argument and hands it the listener when one is set. With
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page is resumed.
 */
package com.evdanix.duiba.luntan.sendtopic.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.evdanix.duiba.luntan.topiclist.ui.fragment.FaceFragment

/**
 * 表情面板的分页：每页一个 FaceFragment（参数 facePageIndex），点中的表情交给 listener
 */
class MyFacePagerAdapter(
    fm: FragmentManager,
    private val listener: FaceFragment.FaceFragmentListener?
) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Five pages hold 120 slots: 103 emoji fill four pages of 24 (96) and put 7 on the last page.
     */
    companion object {
        /** 103 个表情，每页 24 个 */
        const val PAGE_COUNT = 5
    }

    override fun getCount(): Int = PAGE_COUNT

    override fun getItem(position: Int): Fragment {
        val fragment = FaceFragment()
        // The page index goes in the arguments bundle, which the fragment manager keeps when it
        // recreates the fragment.
        fragment.arguments = Bundle().apply { putInt("facePageIndex", position) }
        listener?.let { fragment.setFaceFragmentListener(it) }
        return fragment
    }
}
