/*
 * Asks for a numeric grade that is capped at a maximum and limited to one decimal place, and
 * returns it as a string. The cap comes from the "max_num" argument or from setMaxNumber.
 * initView, run from onActivityCreated, binds the views, shows the cap and wires finish, cancel
 * and an input watcher. Finish checks the entry against maxNum and passes it to the registered
 * OnGradeBackListener.
 */
package com.evdanix.qbankbase.view

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import com.evdanix.qbankbase.R

class QbankGradeDialog : DialogFragment() {

    lateinit var mView: View
    lateinit var tv_finish: TextView
    lateinit var tv_cancel: TextView
    lateinit var et_grade: EditText
    lateinit var tv_max_num: TextView
    var maxNum = 0.0
    var onGradeBackLis: OnGradeBackListener? = null

    /**
     * Call only after initView has bound tv_max_num, or the lateinit access throws. Before that
     * point, pass the cap through the "max_num" argument instead.
     */
    fun setMaxNumber(num: Double) {
        maxNum = num
        tv_max_num.text = "(最大分为$maxNum" + "分)"
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        arguments?.let {
            // Bundle.getDouble gives 0.0 when the key is absent, and a cap of 0 rejects any
            // positive grade.
            maxNum = it.getDouble("max_num")
        }
        dialog!!.requestWindowFeature(1)
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(0))
        dialog!!.setCanceledOnTouchOutside(true)
        mView = inflater.inflate(R.layout.qbank_dialog_grade, container)!!
        return mView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
    }


    private fun initView() {
        tv_finish = mView.findViewById<TextView>(R.id.tv_finish)
        tv_cancel = mView.findViewById<TextView>(R.id.tv_cancel)
        et_grade = mView.findViewById<EditText>(R.id.et_grade)
        tv_max_num = mView.findViewById<TextView>(R.id.tv_max_num)

        tv_max_num.text = "(最大分为$maxNum" + "分)"

        tv_finish.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var s = et_grade.text.toString()
                // An empty field counts as 0. With maxNum 10, "10.5" exceeds the cap, shows a
                // toast and leaves the dialog open, while "7" passes.
                if (s.isEmpty()) {
                    s = "0"
                }
                var num = s.toDouble()
                if (num > maxNum) {
                    Toast.makeText(activity, "超过最大分值", Toast.LENGTH_LONG).show()
                } else {
                    if (onGradeBackLis != null) {
                        // A trailing "0." left by the watcher is sent as "0". Other entries go out
                        // as typed.
                        if (s == "0.") {
                            s = "0"
                        }
                        onGradeBackLis?.onGradeBack(s)
                    }
                    dismiss()
                }
            }
        })

        tv_cancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }

        })

        et_grade.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(edt: Editable?) {
                if (edt.toString() == ".") {
                    et_grade.setText("0.")
                    et_grade.setSelection("0.".length)
                }
                val temp = edt.toString()
                val posDot = temp.indexOf(".")
                // Stops when there is no dot (index -1) or when the dot is the first character
                // (index 0).
                if (posDot <= 0) {
                    return
                }
                // Keeps one decimal digit. "3.45" has posDot 1 and two digits after it, so index 3
                // is deleted, giving "3.4". That edit fires the watcher again, which now finds one
                // digit and stops.
                if (temp.length - posDot - 1 > 1) {// 小数点后只保留一位
                    edt!!.delete(posDot + 2, posDot + 3)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
    }


    fun setOnGradeBackListener(lis: OnGradeBackListener) {
        onGradeBackLis = lis
    }

    interface OnGradeBackListener {
        fun onGradeBack(num: String)
    }

}
