/*
 * Scales each ViewPager page by its offset from the current page, so neighbouring pages look
 * slightly smaller; it changes only scaleX and scaleY.
 */
package com.evdanix.duiabang.mainpage.main

import android.view.View

import androidx.viewpager.widget.ViewPager

class DuiaScaleTransformer :  ViewPager.PageTransformer {
    companion object{
        private const val minScale = 0.92f
    }

    override fun transformPage(page: View, position: Float) {
        val pagerWidth=page.width
        // Pages shrink towards minScale as they move away from the centre
        val s = minScale + (1 - minScale) * (1 - Math.abs(position))
        when{
            position < 0 ->{page.scaleX = s
                page.scaleY = s
            }
            position == 0f->{
                page.scaleX = 1f
                page.scaleY = 1f
            }

            position <= 1->{
                page.scaleX = s
                page.scaleY = s
            }
        }
    }


}
