/*
 * Lets an implementer that supplies a Toolbar show an up arrow that calls a given lambda when
 * tapped.
 */
package unnamed

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable
import androidx.appcompat.widget.Toolbar
import com.evdanix.duiba.base_core.kt.ext.ctx

interface ToolbarHost {
    fun enableHomeAsUp(up: () -> Unit) {
        getToolbar()
            .apply {
                navigationIcon = createUpDrawable()
                setNavigationOnClickListener { up() }
            }
    }

    /**
     * Progress 1 draws the drawer icon fully turned into an arrow; the context is taken from the
     * toolbar itself.
     */
    private fun createUpDrawable() =
        DrawerArrowDrawable(
            getToolbar().ctx
        )
            .apply { progress = 1f }

    fun getToolbar(): Toolbar
}
