package unnamed

import android.view.View

/** Shows a view, or takes it out of the layout (GONE). */
object ViewVisibility {

    @JvmStatic
    fun visibleOrGone(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
