/*
 * Shows level-1 testing points with their progress; at most one row at a time is unfolded to show
 * its level-2 children in a nested list. Unfolding records the row's id, clears the held children
 * and hands the row's inner list to the listener. The listener passes the children back through
 * setTwoData or setTwoAdapterData, and the next bind of the open row wraps them in a fresh
 * TwoAdapter. Taps on rows and info in both levels go to the same listener.
 */
package com.evdanix.qbank.adpater.points

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.points.TestingPointsEntity
import unnamed.QbankPointClickListener

/**
 * Level-1 testing points; unfolding one asks the listener for its children (level 2, shown in the
 * row's inner list by setTwoData), whose taps go to the same listener.
 */
class QbankPointOneAdapter(
    private var data: ArrayList<TestingPointsEntity>,
    private val listener: QbankPointClickListener
) : RecyclerView.Adapter<QbankPointOneAdapter.Holder>() {

    /**
     * Id of the unfolded row, or -1 when none is open. Keying by id rather than position keeps the
     * same point open after the list is replaced.
     */
    private var openId = -1L
    /**
     * Children shown under the open row; one list is enough because only one row is open at a
     * time.
     */
    private var twoData: List<TestingPointsEntity> = emptyList()

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.qbank_tv_point_name)
        val info: TextView = view.findViewById(R.id.qbank_tv_point_info)
        val unfold: TextView = view.findViewById(R.id.qbank_tv_point_unfold)
        val children: RecyclerView = view.findViewById(R.id.qbank_rv_point_children)
    }

    /** New level-1 rows (after a reload). */
    fun setOneAdapterData(list: ArrayList<TestingPointsEntity>) {
        // Does not notify, so the new rows appear on the next refresh, such as the one
        // setTwoAdapterData triggers.
        data = list
    }

    /** Fresh children of the open row (after a reload). */
    fun setTwoAdapterData(list: ArrayList<TestingPointsEntity>) {
        twoData = list
        notifyDataSetChanged()
    }

    /** Children of the row just unfolded. */
    fun setTwoData(list: ArrayList<TestingPointsEntity>, clickListener: QbankPointClickListener) {
        // Kept for the open row's next bind.
        twoData = list
    }

    override fun getItemCount(): Int = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.nqbank_item_point_one, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = data[position]
        holder.name.text = item.name
        holder.info.text = "${item.doCount}/${item.titleCount}  正确率${item.accuracy}%"
        holder.itemView.setOnClickListener { listener.OneItemClick(item) }
        holder.info.setOnClickListener { listener.OneInfoClick(item) }
        // The unfold tap toggles against this value, captured when the row was bound.
        val open = item.id == openId
        holder.unfold.visibility = if (item.hasChild) View.VISIBLE else View.GONE
        holder.unfold.text = if (open) "收起" else "展开"
        holder.unfold.setOnClickListener {
            // Tapping the open row closes it; tapping another row moves the opening there and
            // closes the former row.
            openId = if (open) -1L else item.id
            // Cleared so the former row's children do not show under the newly opened row before
            // the listener delivers the new ones.
            twoData = emptyList()
            listener.OneUnfoldClick(item.id, holder.children, !open)
            notifyDataSetChanged()
        }
        // Set in both cases because a recycled holder may still carry the visibility it had for
        // another row.
        holder.children.visibility = if (open) View.VISIBLE else View.GONE
        if (open) {
            holder.children.layoutManager = LinearLayoutManager(holder.itemView.context)
            holder.children.adapter = TwoAdapter(twoData)
        }
    }

    private inner class TwoAdapter(val rows: List<TestingPointsEntity>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int = rows.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.nqbank_item_point_two, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = rows[position]
            holder.itemView.findViewById<TextView>(R.id.qbank_tv_point_two_name).text = item.name
            val info = holder.itemView.findViewById<TextView>(R.id.qbank_tv_point_two_info)
            info.text = "${item.doCount}/${item.titleCount}"
            holder.itemView.setOnClickListener { listener.TwoItemClick(item) }
            info.setOnClickListener { listener.TwoInfoClick(item) }
        }
    }
}
