package com.evdanix.note.mvp.data

/**
 * What the note camera and the note detail need of a notebook.
 */
class NoteDetailBean {
    var bookName: String = ""
    var noteBookId: Long = 0
}
