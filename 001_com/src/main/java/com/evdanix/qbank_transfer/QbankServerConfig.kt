package com.evdanix.qbank_transfer

import android.content.Context

/**
 * Switches of the question bank that the host sets (kept in the "qbank-setting" preferences):
 * errorExportPdfState, whether wrong titles can be exported as PDF (on unless the host turns it off).
 */
class QbankServerConfig private constructor(context: Context) {
    private val prefs = context.applicationContext.getSharedPreferences("qbank-setting", Context.MODE_PRIVATE)

    var errorExportPdfState: Boolean
        get() = prefs.getBoolean("qbank_error_export_pdf_state", true)
        set(value) {
            prefs.edit().putBoolean("qbank_error_export_pdf_state", value).apply()
        }

    companion object {
        @JvmStatic
        fun getInstance(context: Context): QbankServerConfig = QbankServerConfig(context)
    }
}
