/*
 * Binds ranking rows to text views: place, user name, right rate with a percent sign, and time
 * used split into minutes and seconds. The list is fixed at construction.
 */
package com.evdanix.duiabang.mainpage.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.duiabang.bean.PriticeRank
import com.evdanix.duiba.R

/**
 * The daily-practice ranking rows of the study tab: place, user, right rate and time used.
 */
class RankAdapter(private val list: List<PriticeRank>) : RecyclerView.Adapter<RankAdapter.Holder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_learn_rank, parent, false))

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val row = list[position]
        holder.rank.text = row.rank.toString()
        holder.name.text = row.username ?: ""
        // A missing rate shows as 0; the value is printed as given, followed by a percent sign.
        holder.rate.text = "正确率${row.rightRate ?: "0"}%"
        // Seconds are split by integer division and remainder: useTime 135 gives 2 minutes and 15
        // seconds.
        holder.time.text = "用时${row.useTime / 60}分${row.useTime % 60}秒"
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val rank: TextView = view.findViewById(R.id.tv_rank_num)
        val name: TextView = view.findViewById(R.id.tv_rank_name)
        val rate: TextView = view.findViewById(R.id.tv_rank_rate)
        val time: TextView = view.findViewById(R.id.tv_rank_time)
    }
}
