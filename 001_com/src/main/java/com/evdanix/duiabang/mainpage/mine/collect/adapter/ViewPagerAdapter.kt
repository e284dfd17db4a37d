/*
 * Serves a fixed list of BaseFragment pages to a ViewPager by position, with the page count equal
 * to the list's size.
 */
package com.evdanix.duiabang.mainpage.mine.collect.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.evdanix.duiba.duiabang_core.baseui.BaseFragment

class ViewPagerAdapter(fm: FragmentManager,
         var arrayList: ArrayList<BaseFragment>): FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        // The position must be within arrayList's bounds, or this throws
        // IndexOutOfBoundsException.
        return arrayList[position]
    }

    override fun getCount(): Int {
        return arrayList.size
    }
}
