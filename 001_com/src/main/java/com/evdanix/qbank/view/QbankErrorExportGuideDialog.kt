package com.evdanix.qbank.view

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment

/** The one-time guide telling that wrong titles can be exported as a PDF (from the wrong set). */
class QbankErrorExportGuideDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
            .setMessage("错题可以导出PDF啦，在错题集里试试吧")
            .setPositiveButton("我知道了", null)
            .create()
    }
}
