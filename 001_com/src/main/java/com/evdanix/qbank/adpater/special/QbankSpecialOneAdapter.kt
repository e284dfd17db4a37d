/*
 * Lists special practice groups with their progress. At most one group, tracked by adapter
 * position, is expanded to show its practices as rows inflated into the group's inner layout.
 * Tapping a group toggles it and, only when it opens, asks the listener to load that group's
 * practices; they come back through setTwoData and are drawn on the next bind. Tapping a practice
 * builds the answer page's parameters and hands them to QbankTransferHelper. When modelVipState is
 * true, it only shows a toast.
 */
package com.evdanix.qbank.adpater.special

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.special.SpecialListEntity
import com.evdanix.qbank_transfer.QbankTransferHelper
import unnamed.ItemClickListener

/**
 * Special practice groups (level 1); tapping one asks the listener for its practices, which then show
 * under it (setTwoData). Tapping a practice opens it on the answer page (source 1), where the user
 * left off or its report when finished. A VIP-only module lets nobody without VIP in.
 */
class QbankSpecialOneAdapter(
    private val data: ArrayList<SpecialListEntity>,
    private val listener: ItemClickListener?,
    private val modelVipState: Boolean,
    private val fragmentManager: FragmentManager?
) : RecyclerView.Adapter<QbankSpecialOneAdapter.Holder>() {

    /**
     * Position of the expanded group, or -1 when none is expanded.
     */
    private var openPosition = -1
    private var twoData: List<SpecialListEntity> = emptyList()

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.qbank_tv_special_name)
        val progress: TextView = view.findViewById(R.id.qbank_tv_special_progress)
        val children: LinearLayout = view.findViewById(R.id.qbank_ll_special_children)
    }

    /** The practices of the opened group, and that group's accuracy. */
    fun setTwoData(list: List<SpecialListEntity>, accuracy: Int) {
        // Held for the expanded group's next bind.
        twoData = list
    }

    override fun getItemCount(): Int = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.nqbank_item_special_one, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = data[position]
        holder.name.text = item.name
        // toInt drops any fraction, so an accuracy of 87.6 shows as 87.
        holder.progress.text = "${item.doCount}/${item.titleCount}  正确率${item.accuracy.toInt()}%"
        holder.itemView.setOnClickListener {
            // The position is read at tap time because the holder may stand at a different
            // position than when it was bound.
            val clicked = holder.adapterPosition
            openPosition = if (openPosition == clicked) -1 else clicked
            twoData = emptyList()
            notifyDataSetChanged()
            if (openPosition >= 0) listener?.OneItemClick(data[clicked].id, clicked)
        }
        // Cleared on every bind because a recycled holder keeps the rows added for an earlier
        // group.
        holder.children.removeAllViews()
        if (position == openPosition) {
            for (child in twoData) {
                val row = LayoutInflater.from(holder.itemView.context).inflate(R.layout.nqbank_item_special_two, holder.children, false)
                row.findViewById<TextView>(R.id.qbank_tv_special_two_name).text = child.name
                row.findViewById<TextView>(R.id.qbank_tv_special_two_progress).text = "${child.doCount}/${child.titleCount}"
                row.setOnClickListener { open(it, child) }
                holder.children.addView(row)
            }
        }
    }

    private fun open(view: View, item: SpecialListEntity) {
        if (modelVipState) {
            Toast.makeText(view.context, "开通会员后可练习", Toast.LENGTH_SHORT).show()
            return
        }
        val map = HashMap<String, Any>()
        map["source"] = 1
        map["state"] = item.state
        // The id is passed to the answer page as a string, and userPaperId is added only when it
        // is non-null.
        map["id"] = item.id.toString()
        item.userPaperId?.let { map["userPaperId"] = it }
        map["paperName"] = item.name
        QbankTransferHelper.toAnswerPage(map)
    }
}
