/*
 * Shows a list of image URLs full screen in a ViewPager built in code, starting at a given page.
 * open() packs the list and the index into the Intent. onCreate reads them back and builds one
 * PhotoDraweeView per page as it is needed, passing each entry through
 * HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion first. Tapping any image finishes the activity.
 */
package com.evdanix.duiba.duiabang_core.ShowBigImage

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.duiabang_core.view.PhotoVraiewDraweeview.PhotoDraweeView

/**
 * 多图查看：左右滑动浏览一组网络图片，点图片关闭
 */
class ShowImageArrayActivity : AppCompatActivity() {

    companion object {
        const val EXTRA_IMAGES = "images"
        const val EXTRA_INDEX = "index"

        fun open(context: Context, images: ArrayList<String>, index: Int) {
            val intent = Intent(context, ShowImageArrayActivity::class.java)
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
            // startActivity throws.
            if (context !is Activity) intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putStringArrayListExtra(EXTRA_IMAGES, images)
            intent.putExtra(EXTRA_INDEX, index)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing list becomes an empty one, which gives a pager with no pages; a missing index
        // reads as 0.
        val images = intent.getStringArrayListExtra(EXTRA_IMAGES) ?: arrayListOf()
        val index = intent.getIntExtra(EXTRA_INDEX, 0)
        val pager = ViewPager(this)
        pager.setBackgroundColor(android.graphics.Color.BLACK)
        pager.adapter = object : PagerAdapter() {
            override fun getCount(): Int = images.size

            // instantiateItem returns the page view itself, so identity is the test for a match.
            override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val imageView = PhotoDraweeView(container.context)
                imageView.setImageURI(HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(images[position]))
                imageView.setOnClickListener { finish() }
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                return imageView
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                container.removeView(obj as View)
            }
        }
        setContentView(pager)
        // An index outside the list is ignored and the pager stays on page 0; with 3 images, index
        // 5 shows the first image.
        if (index in 0 until images.size) pager.currentItem = index
    }
}
