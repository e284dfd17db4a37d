package unnamed

import android.content.Context
import android.text.InputFilter
import android.text.Spanned

/**
 * Keeps emoji (surrogate pairs and symbols) out of a search box; the text is what to toast when
 * something was dropped (empty: no toast).
 */
class EditInputFilter(val context: Context, val tip: String) : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val kept = StringBuilder()
        var dropped = false
        for (i in start until end) {
            val c = source[i]
            val type = Character.getType(c)
            if (Character.isSurrogate(c) || type == Character.OTHER_SYMBOL.toInt()) {
                dropped = true
            } else {
                kept.append(c)
            }
        }
        if (!dropped) return null
        if (tip.isNotEmpty()) android.widget.Toast.makeText(context, tip, android.widget.Toast.LENGTH_SHORT).show()
        return kept
    }
}
