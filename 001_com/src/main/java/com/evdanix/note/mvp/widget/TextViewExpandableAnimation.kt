/*
 * Folds and unfolds a note's text. setText stores the digest and content and redraws through show,
 * and resetState sets the expanded flag before calling setText. A long press flips the flag
 * through resetState before it tells the listener, so the listener hears the state that is already
 * drawn.
 */
package com.evdanix.note.mvp.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A note's text that shows the digest (or the first lines) folded and the whole content unfolded;
 * a long press toggles, and the listener hears the new state.
 */
class TextViewExpandableAnimation @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    fun interface OnStateChangeListener {
        fun onStateChange(isExpanded: Boolean)
    }

    private var digest: String? = null
    private var content: String? = null
    private var expanded = false
    private var listener: OnStateChangeListener? = null

    init {
        setOnLongClickListener {
            resetState(!expanded, digest, content)
            listener?.onStateChange(expanded)
            true
        }
    }

    fun setText(digest: String?, content: String?) {
        this.digest = digest
        this.content = content
        show()
    }

    fun resetState(isExpanded: Boolean, digest: String?, content: String?) {
        expanded = isExpanded
        setText(digest, content)
    }

    fun setOnStateChangeListener(listener: OnStateChangeListener?) {
        this.listener = listener
    }

    private fun show() {
        // The full text joins the non-empty parts with a line break; if both are null or empty it
        // is "", which still replaces the old text.
        val full = listOfNotNull(digest?.takeIf { it.isNotEmpty() }, content?.takeIf { it.isNotEmpty() }).joinToString("\n")
        if (expanded) {
            maxLines = Int.MAX_VALUE
            text = full
        } else {
            maxLines = FOLDED_LINES
            // Folded, the digest alone is shown within FOLDED_LINES lines; with no digest, the
            // full text is cut to those lines instead.
            text = if (!digest.isNullOrEmpty()) digest else full
        }
    }

    companion object {
        const val FOLDED_LINES = 4
    }
}
