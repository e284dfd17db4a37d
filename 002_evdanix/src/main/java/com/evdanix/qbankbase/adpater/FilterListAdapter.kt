/*
 * ListView adapter that shows the name of each filter item and reuses row views through a holder
 * stored in each view's tag.
 */
package com.evdanix.qbankbase.adpater

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.evdanix.qbankbase.R
import com.evdanix.qbankbase.bean.QbankListFilterVo

/**
 * 筛选适配器
 */
class FilterListAdapter(context: Context) : BaseAdapter() {

    private val mContext = context

    /**
     * Null until setData is called, and until then the list reports zero rows.
     */
    private var mData: ArrayList<QbankListFilterVo.FilterItem>? = null

    fun setData(data: ArrayList<QbankListFilterVo.FilterItem>) {
        this.mData = data
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return mData?.size ?: 0
    }

    override fun getItem(position: Int): Any? {
        return mData?.get(position)
    }

    /**
     * The id is the position itself, or 0 before any data is set.
     */
    override fun getItemId(position: Int): Long {
        return (mData?.let { position } ?: 0).toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        var view: View
        var holder: ViewHolder

        // A row is inflated only when none is offered for reuse; a recycled row already carries
        // its holder in its tag, which skips the findViewById lookup.
        if (null == convertView) {
            holder = ViewHolder()
            view = View.inflate(mContext, R.layout.qbank_item_list_filter_pop, null)
            holder.tvName = view.findViewById<View>(R.id.qbank_tv_filter_name) as TextView
            view.tag = holder
        } else {
            view = convertView
            holder = (view.tag as ViewHolder)
        }

        holder.tvName?.text = mData?.get(position)?.name

        return view
    }

    inner class ViewHolder {
        var tvName: TextView? = null
    }
}
