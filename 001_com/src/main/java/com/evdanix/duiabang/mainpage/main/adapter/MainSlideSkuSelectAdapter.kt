/*
 * Lists SkuInfo entries in a RecyclerView, each with an icon and a group name. The isselect flag
 * on each entry picks which icon is shown and sets the title's selected state. A tap reports the
 * bound position through itemclick. The adapter keeps no selection of its own, so the caller must
 * update isselect in datas and refresh the list.
 */
package com.evdanix.duiabang.mainpage.main.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.evdanix.duiabang.sku.bean.SkuInfo
import com.evdanix.duiba.R
import com.evdanix.duiba.base_core.api.fresco.FrescoApi
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.duiabang_core.utils.ViewClickUtils
import com.facebook.drawee.view.SimpleDraweeView

import unnamed.ViewClickListener

class MainSlideSkuSelectAdapter(val context:Context ,var  datas: MutableList<SkuInfo>,val itemclick:(position:Int)->Unit): RecyclerView.Adapter<MainSlideSkuSelectAdapter.SkuviewHold>(){
    /**
     * Caches no child views, so onBindViewHolder looks up the icon and title with findViewById on
     * every bind.
     */
    class SkuviewHold(itemview:View):RecyclerView.ViewHolder(itemview){

    }

    override fun getItemCount(): Int {
         return datas.size
    }

    override fun onBindViewHolder(holder: SkuviewHold, position: Int) {

        // When the chosen icon URL or groupName is null, that view is cleared so a recycled
        // holder does not keep what it showed before.
        val skuinfo=datas[position]
        // Selected items show the "selected" icon, others the default one
        when{
            skuinfo.isselect ->  skuinfo.icons
            else ->  skuinfo.icond
        }?.let{
            holder.itemView.findViewById<SimpleDraweeView>(R.id.sdv_mainslide_skuicon).apply {
                FrescoApi.setImageURI(this, FrescoApi.getUriByNetUrl(HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(it)))
            }
        } ?: holder.itemView.findViewById<SimpleDraweeView>(R.id.sdv_mainslide_skuicon).setImageURI(null as String?)
        holder.itemView.findViewById<TextView>(R.id.tv_mainslide_skutitle).apply {
            text=skuinfo.groupName
            // This is set on every bind, to false as well as true, so a recycled title does not
            // keep a selected state from an earlier item.
            isSelected = skuinfo.isselect
        }
        ViewClickUtils.clicks(holder.itemView, object : ViewClickListener {
            override fun click(view: View) {
                // Reports the position captured when this holder was bound, which the caller uses
                // as an index into datas.
                itemclick.invoke(position)
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SkuviewHold {
        // Inflated against the parent with attachToRoot false, so the layout params come from the
        // RecyclerView while the RecyclerView attaches the view itself.
        val viewhold= SkuviewHold(LayoutInflater.from(context).inflate(R.layout.mainslide_skuselect_item,parent,false))


        return viewhold
    }


}
