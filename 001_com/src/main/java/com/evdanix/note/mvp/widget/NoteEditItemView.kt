package com.evdanix.note.mvp.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import android.widget.LinearLayout

/**
 * One field of the add-book form: an edit box whose text is read as editString and set with
 * setEditText (the layout's android:hint names the field).
 */
class NoteEditItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    val editText: EditText = EditText(context, attrs)

    init {
        orientation = HORIZONTAL
        editText.id = NO_ID
        addView(editText, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    }

    val editString: String
        get() = editText.text.toString()

    fun setEditText(text: String) {
        editText.setText(text)
    }
}
