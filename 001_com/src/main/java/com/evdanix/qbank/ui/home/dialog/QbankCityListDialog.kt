/*
 * Wraps a platform single-choice AlertDialog over the city names and keeps the chosen index in a
 * local variable until a button is pressed.
 */
package com.evdanix.qbank.ui.home.dialog

import android.app.AlertDialog
import android.content.Context
import com.evdanix.qbank.bean.home.HomeExamInfosEntity

/** Picks the city whose exam countdown the home shows; the confirmed choice goes to the listener. */
class QbankCityListDialog(
    private val context: Context,
    private val cities: List<HomeExamInfosEntity>,
    private val listener: OnCityListListener
) {
    interface OnCityListListener {
        fun onConfirm(index: Int)
        fun onCancel()
    }

    fun show() {
        // The first city starts checked. A confirm with no tap reports index 0, and a city with no
        // name shows as a blank row.
        var checked = 0
        AlertDialog.Builder(context)
            .setSingleChoiceItems(cities.map { it.cityName ?: "" }.toTypedArray(), checked) { _, which -> checked = which }
            .setPositiveButton("确定") { _, _ -> listener.onConfirm(checked) }
            .setNegativeButton("取消") { _, _ -> listener.onCancel() }
            .show()
    }
}
