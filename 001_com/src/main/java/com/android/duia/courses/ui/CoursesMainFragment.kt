package com.android.duia.courses.ui

import androidx.fragment.app.Fragment

/**
 * The courses module's host of the system-class and special-course tabs; the tabs read the ad
 * positions of their banners here and reset the tab the host opens on.
 */
class CoursesMainFragment : Fragment() {

    /** The tab shown first when the host is (re)built. */
    var initialIndex = 0
        private set

    fun setInitialIndex(index: Int) {
        initialIndex = index
    }

    companion object {
        @JvmField
        var systemClassAdPosition = 6
        @JvmField
        var specialClassAdPosition = 7
    }
}
