/*
 * Keeps its own copy of course goods and shows them as SystemClassHolder rows followed by a
 * no-more row, or a single empty-hint row when the copy is empty. Callers change the content only
 * through submitList, which refreshes the whole list.
 */
package com.android.duia.courses.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.android.duia.courses.R
import com.android.duia.courses.holder.SystemClassHolder
import com.android.duia.courses.model.GoodsBean

import java.util.ArrayList

class SystemClassAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object{
        const val VIEW_TYPE_EMPTY = -1
        const val VIEW_TYPE_ITEM = 1
        const val VIEW_TYPE_NO_MORE = 2
    }

    /**
     * This list is private and filled only by submitList, so its size always matches the positions
     * getItemViewType reports.
     */
    private val data: ArrayList<GoodsBean> = ArrayList()
    override fun getItemCount(): Int {
        return if (data.size == 0) {
            1
        } else {
            data.size + 1
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            position == 0 && data.size == 0 -> {
                VIEW_TYPE_EMPTY
            }
            position == data.size -> {
                VIEW_TYPE_NO_MORE
            }
            else -> {
                VIEW_TYPE_ITEM
            }
        }
    }

    /**
     * Binding dispatches on holder class, not view type. The no-more row matches neither check and
     * is left unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SystemClassHolder) {
            holder.update(data[position])
        }

        if (holder is PublicClassListAdapter.EmptyHolder) {
            holder.render()
        }
    }

    /**
     * Any unmatched type, which here means VIEW_TYPE_NO_MORE, gets the no-more layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_EMPTY -> {
                PublicClassListAdapter.EmptyHolder(LayoutInflater.from(parent.context).inflate(R.layout.ssx_course_layout_empty_hint, parent, false))
            }
            VIEW_TYPE_ITEM -> {
                SystemClassHolder.newInstance(parent.context)
            }
            else -> {
                PublicClassListAdapter.NoMoreHolder(LayoutInflater.from(parent.context).inflate(R.layout.ssx_course_item_no_more,parent,false))
            }
        }
    }

    /**
     * Copies the elements, so later changes to the caller's list do not show until the next
     * submitList. notifyDataSetChanged then rebinds every row.
     */
    fun submitList(list:ArrayList<GoodsBean>) {
        data.clear()
        data.addAll(list)
        notifyDataSetChanged()
    }
}
