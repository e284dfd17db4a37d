/*
 * Builds the empty page in code, with no layout: one TextView with its fixed label centred,
 * returned as the fragment's whole view.
 */
package com.evdanix.qbank.ui.home.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment

/** The home's empty page: the subject has no module to show. */
class QbankNotDataFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val text = TextView(inflater.context)
        text.gravity = Gravity.CENTER
        text.text = "暂无数据"
        return text
    }
}
