/*
 * Runnable that casts the fragment's parent to CoursesMainFragment and resets its initial index to
 * zero when run.
 */
package com.android.duia.courses.ui

import android.content.Context

import com.android.duia.courses.model.GoodsBean

internal class ResetInitialIndexTask(
    context: Context,
    private val fragment: SpecialCoursesFragment,
    bean: GoodsBean
) :
    Runnable {
    override fun run() {
        (fragment.parentFragment as CoursesMainFragment).setInitialIndex(0)
    }

}
