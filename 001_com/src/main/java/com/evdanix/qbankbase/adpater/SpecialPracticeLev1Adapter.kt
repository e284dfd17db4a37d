/*
 * Feeds an ExpandableListView. Each first-level entry is a group row inflated from
 * qbank_item_special_practice, and a group whose children are loaded gets exactly one child, a
 * RecyclerView that lists all of them. Children are filled in later, group by group, through
 * updateChildData, which writes into the held entry itself.
 */
package com.evdanix.qbankbase.adpater

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseExpandableListAdapter
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.qbankbase.R
import com.evdanix.qbankbase.bean.PaperList
import com.evdanix.qbankbase.bean.SpecialPracticeLev0

/**
 * Special practice: one group per first-level entry; an opened group shows its second-level papers
 * in one child row, listed by QbankSpecialPracticeLev2Adapter.
 */
class SpecialPracticeLev1Adapter(private val context: Context) : BaseExpandableListAdapter() {

    private var mData: List<SpecialPracticeLev0> = ArrayList()

    fun setmData(data: List<SpecialPracticeLev0>) {
        // Keeps the caller's list by reference, not a copy.
        mData = data
        notifyDataSetChanged()
    }

    fun getData(): List<SpecialPracticeLev0> = mData

    fun updateChildData(groupPosition: Int, children: List<PaperList.PaperListItem>?) {
        // Out-of-range positions are ignored; null or empty children leave the group with no child
        // row.
        if (groupPosition < mData.size) {
            mData[groupPosition].children = children
            notifyDataSetChanged()
        }
    }

    override fun getGroupCount(): Int = mData.size

    override fun getChildrenCount(groupPosition: Int): Int =
            if (mData[groupPosition].children.isNullOrEmpty()) 0 else 1

    override fun getGroup(groupPosition: Int): Any = mData[groupPosition]

    /**
     * Returns the whole child list whatever childPosition is, since the group has only that one
     * child.
     */
    override fun getChild(groupPosition: Int, childPosition: Int): Any = mData[groupPosition].children

    override fun getGroupId(groupPosition: Int): Long = groupPosition.toLong()

    override fun getChildId(groupPosition: Int, childPosition: Int): Long = childPosition.toLong()

    override fun hasStableIds(): Boolean = false

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.qbank_item_special_practice, parent, false)
        val item = mData[groupPosition].specialPracticealVo
        view.findViewById<TextView>(R.id.qbank_tv_specal_name).text = item.paperName
        val hot = item.paramC?.toLongOrNull() ?: 0L
        // paramC is read as a number: "123456" shows "99999", and null or non-numeric text shows
        // "0".
        view.findViewById<TextView>(R.id.qbank_tv_hot).text = if (hot > 99999) "99999" else hot.toString()
        view.findViewById<TextView>(R.id.qbank_tv_test_part).text = item.specalPart ?: "0"
        view.findViewById<TextView>(R.id.qbank_tv_right_part).text = item.rigthPart ?: "0"
        return view
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup): View {
        // convertView is reused only if it is a RecyclerView; a new one gets
        // AbsListView.LayoutParams, the kind that rows of this list view carry.
        val list = convertView as? RecyclerView ?: RecyclerView(context).apply {
            layoutParams = AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutManager = LinearLayoutManager(context)
        }
        // A fresh adapter is built on every bind, so the row always shows this group's current
        // children.
        val adapter = QbankSpecialPracticeLev2Adapter()
        adapter.setNewData(mData[groupPosition].children as List<Any>?)
        list.adapter = adapter
        return list
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean = true
}
