/*
 * Wraps another adapter and adds one footer row after its rows. Counts, view types and holders
 * pass through to the wrapped adapter, except at the last position when a footer is set. Changes
 * the wrapped adapter reports are re-sent as full refreshes, because the footer's position moves
 * with the wrapped row count.
 */
package com.evdanix.qbank.adpater.wrongset

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Wraps a list adapter and adds a footer row after its rows (the loading footer).
 */
class QbankWrongNewsetRecyclerViewAdapter(adapter: RecyclerView.Adapter<*>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The cast lets holders created by the wrapped adapter be passed back to its own bind method.
     */
    @Suppress("UNCHECKED_CAST")
    private val inner = adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>

    var footerView: View? = null
        private set

    init {
        inner.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() = notifyDataSetChanged()
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = notifyDataSetChanged()
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = notifyDataSetChanged()
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = notifyDataSetChanged()
        })
    }

    fun setFooterView(view: View?) {
        footerView = view
        notifyDataSetChanged()
    }

    fun getInnerItemCount(): Int = inner.itemCount

    /**
     * For example, 20 wrapped rows plus a footer give 21 rows, and position 20 is the footer.
     */
    override fun getItemCount(): Int = inner.itemCount + if (footerView != null) 1 else 0

    override fun getItemViewType(position: Int): Int =
        if (footerView != null && position == inner.itemCount) TYPE_FOOTER else inner.getItemViewType(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == TYPE_FOOTER) {
            (footerView!!.parent as? ViewGroup)?.removeView(footerView)
            object : RecyclerView.ViewHolder(footerView!!) {}
        } else {
            inner.onCreateViewHolder(parent, viewType)
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) != TYPE_FOOTER) inner.onBindViewHolder(holder, position)
    }

    companion object {
        /**
         * Must differ from every view type the wrapped adapter returns; otherwise
         * onCreateViewHolder would build a footer holder for those rows.
         */
        const val TYPE_FOOTER = Int.MIN_VALUE + 1
    }
}
