/*
 * Supplies a single banner row to a VLayout DelegateAdapter. The item count of 1 and the
 * SingleLayoutHelper together place exactly one item. Its holder inflates a layout that holds a
 * PosterBannerView. Each offset-aware bind hands the adapter's current PosterBean list to that
 * view. setBanerData refills that same list object in place rather than replacing it.
 */
package com.evdanix.bang.ui.radio.adapter.vlayoutHelper

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.evdanix.bang.R
import com.evdanix.posters.model.PosterBean
import com.evdanix.posters.ui.PosterBannerView
import com.tencent.mars.xlog.Log

/**
 * 广告banner>>>VLayout
 */
class NewBannerAdapter(private val mContext: Context) :
    DelegateAdapter.Adapter<NewBannerAdapter.RecyclerViewItemHolder>() {

    /**
     * Owned by this adapter and only refilled in place, so the same list instance reaches the
     * banner view on every bind.
     */
    private var banerData: MutableList<PosterBean> = ArrayList()

    companion object {
        private const val ITEM_VIEW_TYPE1 = 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewItemHolder {
        // 创建ViewHolder
        val itemView = LayoutInflater.from(mContext).inflate(
            R.layout.newbang_item_new_banner, parent, false
        )
        return RecyclerViewItemHolder(itemView, mContext)
    }

    /**
     * Left empty because the banner data is pushed in onBindViewHolderWithOffset instead.
     */
    override fun onBindViewHolder(viewHolder: RecyclerViewItemHolder, position: Int) {

    }


    class RecyclerViewItemHolder(itemView: View,context: Context) : RecyclerView.ViewHolder(itemView) {
        var banner_view: PosterBannerView = itemView.findViewById(R.id.banner_view)
        var mContext = context
        init {
            Log.e("home_banner", "首页广告加载了")
        }
    }

    /**
     * Position and offsetTotal are ignored because the single item has only one holder to fill.
     * The let block runs on every bind since the field is never null.
     */
    override fun onBindViewHolderWithOffset(holder: RecyclerViewItemHolder, position: Int,
                                            offsetTotal: Int) {
        banerData?.let {
            updateNotify(holder)
        }
    }

    private fun updateNotify(holder: RecyclerViewItemHolder?) {
        Log.e("poster_ad","给banner设置了值"+banerData.size)
        holder?.banner_view?.adapterBannerData(banerData)
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return SingleLayoutHelper()

    }


    override fun getItemCount(): Int {
        // 与 onCreateLayoutHelper 方法中使用的 LayoutHelper 相呼应
        return 1
    }

    override fun getItemViewType(position: Int): Int {
        return ITEM_VIEW_TYPE1
    }



    /**
     * Copies the given items into the existing list rather than keeping the caller's list. An
     * empty list clears the banner data used by the next bind.
     */
    fun setBanerData(banerData: List<PosterBean>){
        this.banerData.clear()
        this.banerData.addAll(banerData)
    }
}
