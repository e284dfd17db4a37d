/*
 * Shows topic categories as a single-choice list and keeps the chosen category id in cid. Binding
 * sets each row's name, hides rows whose type is 1, and picks the open or close drawable from the
 * item's isSelect flag. A throttled click first clears every isSelect. It then either selects the
 * tapped item and stores its id, or leaves nothing selected with cid 0 if that item was already
 * selected. notifyDataSetChanged then rebinds every row so the icons match the flags.
 */
package com.evdanix.duiba.luntan.topiclist.adapter

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.duiba.base_core.api.fresco.FrescoApi
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.sendtopic.entity.TopicCates
import com.facebook.drawee.view.SimpleDraweeView
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.Observer
import io.reactivex.annotations.NonNull
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * The row count comes from itemCount, not from the list, so itemCount must not exceed cate.size or
 * binding will index past the end of cates.
 */
class TopicChooseAdapter(cate: List<TopicCates>, private var itemCount: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var cates: List<TopicCates>? = cate

    /**
     * Stays 0 while no category is selected; only the click handler in onBindViewHolder changes
     * it.
     */
    var cid = 0
        private set

    override fun getItemCount(): Int {
        return this.itemCount
    }

    /**
     * Returning the position gives each position its own view type, so RecyclerView only hands a
     * holder back to the same position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun onBindViewHolder(viewHolder1: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder1 as ViewHolder
        holder.lt_choose_text.text=cates?.get(position)?.cateName
        val hidden = cates?.get(position)?.type == 1
        holder.contentView.visibility = if (hidden) View.GONE else View.VISIBLE
        val uri: Uri
        if (cates!![position].isSelect) {
            uri = Uri.parse("res:///" + R.drawable.lt_type_open)
        } else {
            uri = Uri.parse("res:///" + R.drawable.lt_type_close)
        }
        FrescoApi.setImageURI(holder.lt_choose_img,uri)
        // throttleFirst lets through only the first click in each 1000 ms window, so a quick
        // double tap cannot select and then deselect.
        RxView.clicks(holder.contentView)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(object :Observer<Any>{
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onComplete() {
                    }

                    override fun onNext(o: Any) {
                        val selected = cates?.get(position)?.isSelect
                        // Example: if item 2 is selected and tapped again, every flag is cleared
                        // and cid becomes 0. Tapping item 3 instead clears item 2, selects item 3
                        // and sets cid to item 3's id.
                        if (selected!!) {
                            cates!!.indices.forEach {
                                cates!![it].isSelect = false
                            }
                            this@TopicChooseAdapter.cid = 0
                        } else {
                            cates!!.indices.forEach {
                                cates!![it].isSelect = false
                            }
                            cid = cates!![position].id
                            cates!![position].isSelect = true
                        }
                        // A full refresh is needed because the previously selected row's icon
                        // changes as well as the tapped one.
                        this@TopicChooseAdapter.notifyDataSetChanged()
                    }

                    override fun onError(@NonNull e: Throwable) {
                    }
                })
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.lt_item_choose, viewGroup, false)
        return ViewHolder(view)
    }

    inner class ViewHolder(val contentView: View) : RecyclerView.ViewHolder(contentView) {
        val lt_choose_img: SimpleDraweeView = contentView.findViewById(R.id.lt_choose_img)


        val lt_choose_text: TextView = contentView.findViewById(R.id.lt_choose_text)

    }
}
