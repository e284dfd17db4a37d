/*
 * Builds a popup holding a ListView of filter items and reports the type of a tapped item to the
 * listener passed in. Both builders share one cached popupWindow, so while a popup exists either
 * method returns it as is. The popup's dismiss listener clears the cache, so the next call builds
 * a new one. The two builders differ only in the item list they load.
 */
package com.evdanix.qbankbase.filter

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.WindowManager
import android.widget.ListView
import android.widget.PopupWindow

import com.evdanix.qbankbase.R
import com.evdanix.qbankbase.adpater.FilterListAdapter
import com.evdanix.qbankbase.bean.QbankListFilterVo

class FilterPopupHelper{

    /**
     * Reset on every call, even when the cached popup is returned; the item click lambdas read
     * this field, so taps go to the latest listener.
     */
    lateinit var clickListener : OnFilterPopClickListener

    private var popupWindow: PopupWindow? = null


    fun createListFilterPopup(context: Context, click: OnFilterPopClickListener): PopupWindow {
        clickListener = click
        popupWindow?.let {
            return it
        }
        val root = View.inflate(context, R.layout.qbank_pop_error_list_filter, null)
        val lvFilter = root.findViewById<View>(R.id.lv_type) as ListView
        val adapter = FilterListAdapter(context)
        adapter.setData(QbankUtils.getFilterList(context))
        lvFilter.adapter = adapter
        lvFilter.setOnItemClickListener { parent, view, position, id ->
            val item = adapter.getItem(position) as QbankListFilterVo.FilterItem
            clickListener.onClick(item.type)
        }

        val popup = PopupWindow(root, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT).apply {
            popupWindow = this
            setOnDismissListener {
                popupWindow = null
            }

            isTouchable = true
            isFocusable = true
            // A background drawable paired with outside touchability lets a tap outside the popup
            // dismiss it on older platform versions.
            setBackgroundDrawable(BitmapDrawable())
            isOutsideTouchable = true
        }

        return popup
    }

    fun createTestRecordPopup(context: Context, click: OnFilterPopClickListener): PopupWindow {
        clickListener = click

        popupWindow?.let {
            return  it
        }

        val root = View.inflate(context, R.layout.qbank_pop_error_list_filter, null)
        val lvFilter = root.findViewById<View>(R.id.lv_type) as ListView
        val adapter = FilterListAdapter(context)
        adapter.setData(QbankUtils.getTestRecordFilterList(context))
        lvFilter.adapter = adapter
        lvFilter.setOnItemClickListener { parent, view, position, id ->
            val item = adapter.getItem(position) as QbankListFilterVo.FilterItem
            clickListener.onClick(item.type)
        }
        val popup = PopupWindow(root, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT).apply {
            popupWindow = this
            setOnDismissListener {
                popupWindow = null
            }
            isTouchable = true
            isFocusable = true
            setBackgroundDrawable(BitmapDrawable())
            isOutsideTouchable = true
        }

        return popup
    }

    companion object {

        //筛选项
        var typeOne = 1
            private set
        var typeTwo = 2
            private set
        var typeThree = 3
            private set
        var typeFive = 5
            private set
        var typeEight = 8
            private set
        var typeNine = 9
            private set
        var typeTen = 10
            private set
        var typeTwelve = 12
            private set

        var typeMinusThree = -3
            private set

        /**
         * Joins the listed types with commas, giving "2,3,5,8,9,10,12"; typeOne and typeMinusThree
         * are left out.
         */
        private val filterTypeIds = typeTwo.toString() + "," + typeThree + "," + typeFive + "," + typeEight + "," + typeNine + "," + typeTen + "," + typeTwelve


    }
}
