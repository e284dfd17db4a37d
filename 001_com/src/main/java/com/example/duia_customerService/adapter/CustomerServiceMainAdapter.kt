/*
 * addData appends one ChatInfo row and notifies only that insertion. Each call also overwrites the
 * shared teacherUrl and weChatInfo. clear empties all rows. Every bind rebuilds a row as a
 * vertical LinearLayout: a TextView, then one Button per option when the content is a ChatMessage,
 * otherwise the content's toString().
 */
package com.example.duia_customerService.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.duia_customerService.model.ChatInfo
import com.example.duia_customerService.model.ChatMessage
import org.greenrobot.eventbus.EventBus
import unnamed.LoginEvent

/**
 * The chat rows of the customer-service entry entNumber: the service's messages with their options (a tap
 * posts a LoginEvent with the option's id) and the user's choices.
 */
class CustomerServiceMainAdapter(private val context: Context, var entNumber: Int) :
        RecyclerView.Adapter<CustomerServiceMainAdapter.ViewHolder>() {

    private val rows = ArrayList<ChatInfo<Any>>()
    private var teacherUrl: String? = null
    private var weChatInfo: String? = null

    fun addData(data: ChatInfo<Any>, teacherUrl: String?, weChatInfo: String?) {
        this.teacherUrl = teacherUrl
        this.weChatInfo = weChatInfo
        rows.add(data)
        // This is the index of the row just added, for example 2 after the third add, so
        // RecyclerView binds only that row.
        notifyItemInserted(rows.size - 1)
    }

    fun clear() {
        rows.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = rows.size

    /**
     * The row's type becomes the view type, yet every type gets the same empty LinearLayout
     * holder.
     */
    override fun getItemViewType(position: Int): Int = rows[position].type

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val row = LinearLayout(context)
        row.orientation = LinearLayout.VERTICAL
        row.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return ViewHolder(row)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val row = holder.itemView as LinearLayout
        // A recycled holder still has the children of its previous row, so they are removed before
        // rebuilding.
        row.removeAllViews()
        val info = rows[position]
        // This marks the row as drawn at its first bind, and nothing in this adapter sets it back.
        info.runFirst = false
        val text = TextView(context)
        row.addView(text)
        val content = info.content
        if (content is ChatMessage) {
            text.text = content.text
            content.options?.forEach { option ->
                val button = Button(context)
                button.text = option.text
                button.setOnClickListener { EventBus.getDefault().post(LoginEvent(option.id, 0)) }
                row.addView(button)
            }
        } else {
            // Null content gives null text, which the TextView shows as empty.
            text.text = content?.toString()
        }
    }

    class ViewHolder(view: LinearLayout) : RecyclerView.ViewHolder(view)
}
