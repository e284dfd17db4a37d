package com.evdanix.qbank.adpater.wrongset

import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.answer.TitleEntity
import unnamed.ItemClickListener2
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Rows of the wrong set (source -100) or the collect set (-101): the title's number, type and stem, and
 * when it went into the set; a tap on a row goes to the listener with its position.
 */
class QbankWrongNewsetAdapter(
    private val data: List<TitleEntity>,
    private val source: Int,
    private val listener: ItemClickListener2
) : RecyclerView.Adapter<QbankWrongNewsetAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val type: TextView = view.findViewById(R.id.qbank_wrong_item_type)
        val des: TextView = view.findViewById(R.id.qbank_wrong_item_des)
        val time: TextView = view.findViewById(R.id.qbank_wrong_item_time)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.nqbank_item_wrong_newset, parent, false))

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val title = data[position]
        holder.type.text = "${position + 1}. ${title.typeName}"
        @Suppress("DEPRECATION")
        holder.des.text = Html.fromHtml(title.des).toString().trim()
        val day = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date(title.addTime))
        holder.time.text = if (source == -101) "收藏于 $day" else "错于 $day"
        holder.itemView.setOnClickListener { listener.onClick(holder.adapterPosition) }
    }
}
