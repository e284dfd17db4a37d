/*
 * Shows one advertisement image per entry of datas in a ViewPager. instantiateItem inflates the
 * image view, adds it to the container and returns it as the page key; isViewFromObject compares
 * by that identity, and destroyItem removes the same view.
 */
package com.evdanix.duiabang.mainpage.main.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter

import com.evdanix.duiba.R
import com.evdanix.duiba.base_core.api.fresco.FrescoApi
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.duiabang_core.bean.HottestAdvertiseInfo
import com.facebook.drawee.view.SimpleDraweeView

class HottesAdvPageAdapter(val context: Activity,var  datas:MutableList<HottestAdvertiseInfo>): PagerAdapter() {
    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view==obj

    }

    override fun getCount(): Int {

        // datas is a var, so after replacing or changing it the pager needs notifyDataSetChanged
        // to pick up the new count.
        return datas.size
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Inflated with a null parent, so the layout's root must itself be a SimpleDraweeView for
        // the cast below to succeed.
        val inflate=LayoutInflater.from(container.context).inflate(R.layout.item_mainadv_layout,null)
        FrescoApi.setImageURI(inflate as SimpleDraweeView, FrescoApi.getUriByNetUrl(HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(datas[position].adImgUrl)))
        container.addView(inflate)
        return inflate
    }
}
