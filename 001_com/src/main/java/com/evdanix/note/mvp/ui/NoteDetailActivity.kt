/*
 * Shows one note passed in by startActivity: the note travels as a parcelable extra under
 * EXTRA_NOTE, and onCreate reads it back, using an empty NoteBean if the extra is missing, then
 * fills the title, page, time, text and cover views.
 */
package com.evdanix.note.mvp.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.note.R
import com.evdanix.note.mvp.data.NoteBean
import com.facebook.drawee.view.SimpleDraweeView
import unnamed.ActivityUtils

/**
 * One note: its picture, digest and text, its book and page, when it was changed.
 */
class NoteDetailActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.note_activity_note_detail)
        val note = intent.getParcelableExtra<NoteBean>(EXTRA_NOTE) ?: NoteBean()
        findViewById<View>(R.id.note_iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.note_tv_title).text = note.bookName
        findViewById<TextView>(R.id.note_tv_pagenum).text = "第" + note.pageNo + "页"
        findViewById<TextView>(R.id.note_tv_time).text = ActivityUtils.covert2Date(note.updateTime, "yyyy/MM/dd   HH:mm:ss")
        // Empty parts are dropped before joining, so digest "A" with empty content gives "A", and
        // both filled give "A", a line break, then "B".
        findViewById<TextView>(R.id.note_tv_detail).text =
            listOf(note.digest, note.content).filter { it.isNotEmpty() }.joinToString("\n")
        val cover = findViewById<SimpleDraweeView>(R.id.note_sdv_notecover)
        // Without a picture URL the cover is removed from the layout instead of being left as an
        // empty box.
        if (note.picUrl.isEmpty()) {
            cover.visibility = View.GONE
        } else {
            cover.setImageURI(HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(note.picUrl))
        }
    }

    companion object {
        const val EXTRA_NOTE = "extra_note"

        @JvmStatic
        fun startActivity(context: Context, note: NoteBean) {
            val intent = Intent(context, NoteDetailActivity::class.java)
            // A context that is not an Activity has no task to launch into, so Android requires
            // FLAG_ACTIVITY_NEW_TASK there.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra(EXTRA_NOTE, note)
            context.startActivity(intent)
        }
    }
}
