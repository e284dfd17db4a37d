/*
 * Shows an explanation image in a framework dialog fragment and closes when the image is tapped.
 * onCreateView sets up the dialog window, lets a touch outside cancel it and inflates the layout
 * into mView. onActivityCreated then finds the image and makes it the close button.
 */
package com.evdanix.qbankbase.view

import android.app.DialogFragment
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.evdanix.qbankbase.R

class QbankDataExplanDialog : DialogFragment() {

    lateinit var mView: View
    lateinit var iv_explan: ImageView

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        dialog.requestWindowFeature(1)
        dialog.window.setBackgroundDrawable(ColorDrawable(0))
        dialog.setCanceledOnTouchOutside(true)
        mView = inflater?.inflate(R.layout.qbank_dialog_qbank_data_explan, container)!!
        return mView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // initView reads mView, which onCreateView has already assigned by the time this callback
        // runs.
        initView()
    }

    private fun initView() {
        iv_explan = mView.findViewById(R.id.iv_explan) as ImageView
        iv_explan.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }

        })
    }
}
