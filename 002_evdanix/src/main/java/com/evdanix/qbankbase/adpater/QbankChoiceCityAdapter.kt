/*
 * Backs an Android list of city names. setData swaps in the list reference and triggers a refresh,
 * and the BaseAdapter overrides read from it, treating a null list as empty. Rows reuse the
 * year-choice row layout and cache its TextView in a holder kept in the view tag.
 */
package com.evdanix.qbankbase.adpater

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.evdanix.qbankbase.R
import com.evdanix.qbankbase.bean.CityList

import java.util.ArrayList

class QbankChoiceCityAdapter(private var context: Context) :BaseAdapter() {

    /**
     * Null until setData is called; the adapter keeps the caller's list instance, so later changes
     * to it appear only after another notifyDataSetChanged.
     */
    private var cities: ArrayList<CityList.City>?= null

    fun setData(mData:ArrayList<CityList.City>){
        cities=mData
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
       return if(cities==null) 0 else cities!!.size
    }

    override fun getItem(position: Int): Any? {
        return if(cities==null) null else cities!![position]
    }

    override fun getItemId(position: Int): Long {
        return if(cities==null) 0 else position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A fresh holder is built on every call, but on the recycle path it is replaced by the one
        // stored in the tag.
        var viewHolder= ViewHolder()
        var convertView=convertView
        if(convertView==null){
            convertView = View.inflate(context,R.layout.qbank_item_choice_year,null)
            var textView:TextView= convertView.findViewById(R.id.qbank_tv_year)
            viewHolder.textView=textView
            convertView.tag=viewHolder
        }else{
            viewHolder= convertView.tag as ViewHolder
        }
        if(viewHolder.textView!=null){
            // A null city entry shows the text "null", because toString is called on the null
            // name.
            viewHolder.textView!!.text=if(cities==null) "null" else cities!![position]?.name.toString()
        }



        return convertView!!
    }

    inner class ViewHolder{
        var textView:TextView?=null
    }
}
