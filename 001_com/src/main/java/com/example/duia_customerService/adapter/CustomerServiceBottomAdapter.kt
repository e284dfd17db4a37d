/*
 * Shows a list of ChatBean entries as labels whose background colour cycles in a group of four.
 * Tapping a label posts a ChatEntEvent carrying that entry's number on the default EventBus, and
 * repeated taps are throttled. addData replaces the whole list each time it is called.
 */
package com.example.duia_customerService.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.example.duia_customerService.R
import com.example.duia_customerService.model.ChatBean
import com.jakewharton.rxbinding2.view.RxView

import io.reactivex.functions.Consumer

import org.greenrobot.eventbus.EventBus

import unnamed.ChatEntEvent

import java.util.ArrayList
import java.util.concurrent.TimeUnit

class CustomerServiceBottomAdapter(var context: Context) : RecyclerView.Adapter<CustomerServiceBottomAdapter.ViewHolder>() {

    /**
     * The adapter keeps its own list. addData copies entries into it, so later changes to the
     * caller's list do not show up here.
     */
    private var chats: MutableList<ChatBean> = ArrayList()

    /**
     * Clears the list and then copies the new entries in, so an empty list empties the view.
     */
    fun addData(chatList: List<ChatBean>, position: String) {
        this.chats.clear()
        this.chats.addAll(chatList)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return chats.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val entName = chats.get(position).getEntName()
        val entNumber = chats.get(position).getEntNumber()
        // The background cycles by position. For example, position 5 gives 5 % 4 = 1, which
        // selects rec2.
        when (position % 4) {
            0 -> holder.tv.setBackgroundResource(R.drawable.customerservice_bg_rec1)
            1 -> holder.tv.setBackgroundResource(R.drawable.customerservice_bg_rec2)
            2 -> holder.tv.setBackgroundResource(R.drawable.customerservice_bg_rec3)
            3 -> holder.tv.setBackgroundResource(R.drawable.customerservice_bg_rec4)
        }
        holder.tv.setText(entName)
        // throttleFirst lets the first tap through and drops any further taps for 4100 ms. With
        // taps at 0 s, 2 s and 5 s, events are posted at 0 s and 5 s.
        RxView.clicks(holder.tv)
                .throttleFirst(4100, TimeUnit.MILLISECONDS)
                .subscribe(ClickEventConsumer<Any>(entNumber))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.customerservice_item_text_bottom, parent, false)
        return ViewHolder(view)
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tv: TextView
        val cl: ConstraintLayout

        init {
            tv = view.findViewById(R.id.tv)
            cl = view.findViewById(R.id.root)
        }
    }


    /**
     * Holds the entNumber captured at bind time and posts it on every click that passes the
     * throttle.
     */
    private class ClickEventConsumer<T>(private val entNumber: Int) : Consumer<Any> {
        override fun accept(o: Any) {
            EventBus.getDefault().post(ChatEntEvent(entNumber))
        }
    }
}
