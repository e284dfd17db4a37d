/*
 * Shows the note_add_note layout and does nothing else; the activity adds no behaviour beyond
 * inflating it.
 */
package com.evdanix.note.mvp.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.evdanix.note.R

class AddNoteActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.note_add_note)
    }
}
