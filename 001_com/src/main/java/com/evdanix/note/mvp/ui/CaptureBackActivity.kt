package com.evdanix.note.mvp.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.evdanix.note.R

/**
 * Reads a book's ISBN for "scan to add" and hands it back as SCAN_RESULT. No barcode decoder is in
 * this program, so the code printed under the barcode is typed in; back gives RESULT_CANCELED.
 */
class CaptureBackActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.note_activity_capture)
        val input = findViewById<EditText>(R.id.note_et_isbn)
        findViewById<TextView>(R.id.note_tv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.note_tv_confirm).setOnClickListener {
            val code = input.text.toString().filter { it.isDigit() || it == 'X' || it == 'x' }
            if (code.length == 10 || code.length == 13) {
                setResult(Activity.RESULT_OK, Intent().putExtra(SCAN_RESULT, code))
                finish()
            } else {
                input.error = "请输入10位或13位ISBN"
            }
        }
    }

    companion object {
        const val SCAN_RESULT = "SCAN_RESULT"
    }
}
