/*
 * Shows banner entries through a BannerAdapter base class. Each page is a full-size
 * SimpleDraweeView built in code, not inflated. Its picture comes from the entry's image via
 * ImageUrlUtils, and a tap passes that entry to an optional listener.
 */
package com.android.duia.courses.adapters

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.android.duia.courses.customize.banner.adapter.BannerAdapter
import com.android.duia.courses.model.BannerBean
import com.facebook.drawee.view.SimpleDraweeView

import java.util.ArrayList

import unnamed.ImageUrlUtils

class BAdapter constructor(private val context: Context,data:ArrayList<BannerBean>) :
    BannerAdapter<BannerBean, BAdapter.HomeBannerViewHolder>(data) {
    /**
     * The click lambda reads this field when a tap happens, so it can be set or replaced after
     * pages are bound.
     */
    var listener: BannerItemClickedListener? = null
    var data:ArrayList<BannerBean> = data

    /**
     * The cast depends on onCreateHolder making the item view itself a SimpleDraweeView, which
     * holds for every holder this adapter creates.
     */
    override fun onBindView(holder: HomeBannerViewHolder?, bean: BannerBean?, position: Int, size: Int) {
        (holder?.itemView as SimpleDraweeView).let {
            it.setImageURI(ImageUrlUtils.getPicUrl(bean?.image))
            it.setOnClickListener {
                listener?.onItemClicked(bean)
            }
        }
    }

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): HomeBannerViewHolder {
        return HomeBannerViewHolder(SimpleDraweeView(context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)
        })
    }

     class HomeBannerViewHolder(itemView: SimpleDraweeView) :
        RecyclerView.ViewHolder(itemView)


    interface BannerItemClickedListener {
        fun onItemClicked(bannerBean: BannerBean?)
    }
}
