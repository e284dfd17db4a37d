/*
 * Splits the goods list into pages of eight and serves each page to the ViewPager as a
 * RecyclerView grid. All page views are inflated up front in init and kept in
 * giftPagerAdapterViews, so instantiateItem only attaches the stored view and destroyItem only
 * detaches it. A gift click stores the gift in GiftGivingBottomSheetDialog.SELECTED_GIFT and calls
 * notifyDataSetChanged on every page's grid, so all pages redraw after the choice changes.
 */
package com.evdanix.duiba.luntan.giftgiving.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import com.evdanix.duiba.base_core.divider.SpacesGridLayoutManagerItemDecoration
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.giftgiving.entity.GoodsDetail
import com.tencent.mars.xlog.Log

class GiftPagerAdapter(val mContext: Context,
                       val goodsDetails: MutableList<GoodsDetail>?) : PagerAdapter(){

    /**
     * Holds one view per page, in page order, so the index equals the pager position.
     */
    var giftPagerAdapterViews: MutableList<View> = ArrayList()

    init {
        goodsDetails?.let { goodsDetails->
            for (i in 0 until goodsDetails.size step 8){

                Log.e("GiftPagerAdapter", "init goodsDetails.size = ${goodsDetails.size} , step = 8 current i = $i")

                // The last page is clamped to the list end. For 19 gifts, i runs 0, 8, 16, giving
                // toIndex 8, 16, 19 and pages of 8, 8 and 3.
                val toIndex = if ((i + 8) <= goodsDetails.size){
                    (i + 8)
                } else{goodsDetails.size}
                // subList is a view backed by goodsDetails, not a copy.
                val subList = goodsDetails.subList(i, toIndex)

                val mCurrentView = LayoutInflater.from(mContext).inflate(R.layout.lt_vp_item_gift, null, false)
                val ltVpItemGiftRv = mCurrentView.findViewById<RecyclerView>(R.id.lt_vp_item_gift_rv)
                ltVpItemGiftRv.addItemDecoration(SpacesGridLayoutManagerItemDecoration(
                        GiftRecyclerViewAdapter.LAYOUT_MARGIN / 2,
                        GiftRecyclerViewAdapter.LAYOUT_MARGIN
                )
                )
                ltVpItemGiftRv.layoutManager = GridLayoutManager(mContext, GiftRecyclerViewAdapter.GRID_ROW_NUM)

                val giftRecyclerViewAdapter = GiftRecyclerViewAdapter(subList)
                ltVpItemGiftRv.adapter = giftRecyclerViewAdapter
                // position indexes this page's own sublist, so data[position] is the gift in this
                // grid, not an index into the full list.
                giftRecyclerViewAdapter.setOnItemClickListener { adapter, view, position ->
                    GiftGivingBottomSheetDialog.SELECTED_GIFT = giftRecyclerViewAdapter.data[position]
                    giftPagerAdapterViews.forEach {
                        val adapter = it.findViewById<RecyclerView>(R.id.lt_vp_item_gift_rv).adapter
                        adapter?.notifyDataSetChanged()
                    }
                }

                giftPagerAdapterViews .add(mCurrentView)
            }
        }
    }

    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
        container.removeView(any as View)
    }

    /**
     * Rounds up to match the number of views built in init: 16 gifts gives 2 pages, 19 gives 3, an
     * empty list gives 0, and a null list gives 0.
     */
    override fun getCount(): Int {
        goodsDetails?.let {
            if (it.size%8 == 0){
                return it.size / 8
            }else{
                return it.size / 8 +1
            }

        } ?:let {
            return 0
        }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {

        // Views are never re-created; a page removed by destroyItem is added back from this list.
        val mCurrentView = giftPagerAdapterViews[position]
        container.addView(mCurrentView)
        return mCurrentView
    }

    override fun isViewFromObject(view: View, any: Any): Boolean {
        return view == any
    }

    companion object
}
