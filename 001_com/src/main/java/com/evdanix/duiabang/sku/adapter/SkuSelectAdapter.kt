/*
 * Shows a list of SkuInfo records as rows inflated from skuselect_item, each with a Fresco-loaded
 * icon, a group name and an English name. A tap on a row passes only its index to the itemclick
 * callback, so the caller looks up the record in datas itself.
 */
package com.evdanix.duiabang.sku.adapter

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

class SkuSelectAdapter(val context: Context, var datas: List<SkuInfo>, val itemclick: (Int) -> Unit) : RecyclerView.Adapter<SkuSelectAdapter.SkuviewHold>() {

    override fun getItemCount(): Int {
        return datas.size
    }

    override fun onBindViewHolder(holder: SkuviewHold,  position: Int) {
        val skuInfo = datas.get(position)
        // The icon path goes through HttpUrlUtils before it becomes a Fresco URI; a null icon
        // leaves the image view as it was.
        skuInfo.icon?.let { FrescoApi.setImageURI(holder.itemView.findViewById<SimpleDraweeView>(R.id.sdv_skuicon), FrescoApi.getUriByNetUrl(HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(it))) }
        skuInfo.groupName?.let { holder.itemView.findViewById<TextView>(R.id.sku_tv_title).text = it }
        skuInfo.enName?.let { holder.itemView.findViewById<TextView>(R.id.sku_tv_title_en).text = it }
        ViewClickUtils.clicks(holder.itemView, object : ViewClickListener {
            override fun click(v: View) {
                // position is the index captured when this row was bound, because a new listener
                // is set on each bind.
                itemclick.invoke(position)
            }
        })

    }

    override fun onCreateViewHolder(parent: ViewGroup,  viewType: Int): SkuviewHold {
        var itemView = LayoutInflater.from(context).inflate(R.layout.skuselect_item, parent, false)
        return SkuviewHold(itemView)
    }

    class SkuviewHold(itemview: View) : RecyclerView.ViewHolder(itemview){

    }
}
