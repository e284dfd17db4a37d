/*
 * Lists the rows of a casting panel. rows() rebuilds the row list on every call from the loading
 * flag, the stored devices and a help row, so item count, binding and getItem all read the same
 * sequence. showLoading and showDone add or drop the searching row. appendList adds new devices.
 * Each row is a padded TextView, and taps on device and help rows go to the listener.
 */
package com.evdanix.duiavideomiddle.view

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.fourthline.cling.model.meta.Device

/**
 * The TVs found for casting (landscape panel): a "searching" row while the search runs, one row per
 * TV (type 2), and a last row that explains what to do when no TV shows up (type 1).
 */
class ClingDeviceListLandAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** A row: type 1 the help row, type 2 a TV (device). */
    class SearchDevice(val type: Int, val device: Device?)

    /**
     * Holds only appended rows; the trailing help row is not stored here but added by rows().
     */
    private val devices = ArrayList<SearchDevice>()
    /**
     * While true, the searching marker comes first and every device row moves down one position.
     */
    private var loading = false
    private var onItemClick: ((View, Int) -> Unit)? = null

    fun setOnItemClickListener(listener: (view: View, position: Int) -> Unit) {
        onItemClick = listener
    }

    /**
     * Indexes rows(), so while loading, position 0 is the searching marker, not a SearchDevice;
     * callers check the type.
     */
    fun getItem(position: Int): Any = rows()[position]

    fun showLoading() {
        loading = true
        notifyDataSetChanged()
    }

    fun showDone() {
        loading = false
        notifyDataSetChanged()
    }

    /** Adds the TVs not listed yet. */
    fun appendList(list: List<SearchDevice>) {
        // A device is skipped only when the same Device object is already listed; two distinct
        // Device objects are both kept.
        list.filter { found -> devices.none { it.device === found.device } }.forEach { devices.add(it) }
        notifyDataSetChanged()
    }

    private fun rows(): List<Any> {
        val rows = ArrayList<Any>()
        if (loading) rows.add(SEARCHING)
        rows.addAll(devices)
        // The help row is made new on each call and is always last; with no devices and loading
        // off, it is the only row.
        rows.add(SearchDevice(1, null))
        return rows
    }

    override fun getItemCount(): Int = rows().size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val text = TextView(context)
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        text.setPadding(padding, padding, padding, padding)
        text.gravity = Gravity.CENTER_VERTICAL
        text.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return object : RecyclerView.ViewHolder(text) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val text = holder.itemView as TextView
        val row = rows()[position]
        text.text = when {
            row === SEARCHING -> "正在搜索可投屏设备…"
            row is SearchDevice && row.type == 2 -> row.device?.displayString ?: ""
            else -> "找不到设备？查看投屏说明"
        }
        // Tapping the searching row does nothing, since the marker is not a SearchDevice. The
        // position is read at tap time, e.g. 0 for the first device when not loading, 1 while
        // loading.
        holder.itemView.setOnClickListener { view ->
            if (row is SearchDevice) onItemClick?.invoke(view, holder.adapterPosition)
        }
    }

    companion object {
        /**
         * A bare object compared by identity, so no data row can ever equal it.
         */
        private val SEARCHING = Any()
    }
}
