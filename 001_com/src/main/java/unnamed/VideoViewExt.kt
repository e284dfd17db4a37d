package unnamed

import android.view.View
import java.util.Locale

/** A click handler on the view that ignores repeated taps (see ViewUtils.clicks). */
fun View.clicks(listener: DialogViewFactory) {
    ViewUtils.clicks(this, listener)
}

/** A byte count as the download screens show it: "512B", "12.5K", "3.2M", "1.05G". */
fun Long.formatSizeNum(): String {
    val kb = 1024.0
    return when {
        this < kb -> "${this}B"
        this < kb * kb -> String.format(Locale.CHINA, "%.1fK", this / kb)
        this < kb * kb * kb -> String.format(Locale.CHINA, "%.1fM", this / (kb * kb))
        else -> String.format(Locale.CHINA, "%.2fG", this / (kb * kb * kb))
    }
}
