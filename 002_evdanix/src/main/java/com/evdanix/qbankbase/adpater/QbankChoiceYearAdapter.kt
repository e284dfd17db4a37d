/*
 * Feeds a list of year values to an Android list widget, with the same null-as-empty handling and
 * view-holder recycling as the city adapter. Each row shows the year number, except the value -1,
 * which is shown as the label 全部 (all).
 */
package com.evdanix.qbankbase.adpater

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.evdanix.qbankbase.R
import com.evdanix.qbankbase.bean.ListYearVo

import java.util.ArrayList

class QbankChoiceYearAdapter(private var context: Context) :BaseAdapter() {

    private var years: ArrayList<ListYearVo.Year>?= null

    fun setData(mData:ArrayList<ListYearVo.Year>){
        years=mData
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return if(years==null) 0 else years!!.size
    }

    override fun getItem(position: Int): Any? {
        return if(years==null) null else years!![position]
    }

    override fun getItemId(position: Int): Long {
        return if(years==null) 0 else position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val viewHolder: ViewHolder
        var convert = convertView
        // Inflate only when no recycled row is offered; otherwise the holder attached to the tag
        // when that row was first inflated comes back.
        if(null == convert){
            viewHolder= ViewHolder()
            convert = View.inflate(context,R.layout.qbank_item_choice_year,null)
            val textView:TextView= convert.findViewById(R.id.qbank_tv_year)
            viewHolder.textView=textView
            convert.tag=viewHolder
        }else{
            viewHolder= convert.tag as ViewHolder
        }

        // The value is nullable. A null value falls to the else branch and shows "null". For
        // example, 2019 shows "2019" and -1 shows 全部.
        val integer1: Int? = years?.get(position)?.value
        if (integer1 == -1) {
            viewHolder.textView?.setText("全部")
        } else {
            viewHolder.textView?.setText(years?.get(position)?.value.toString())
        }


        return convert!!
    }

    inner class ViewHolder{
        var textView:TextView?=null
    }
}
