package unnamed

import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import duia.living.sdk.R

/**
 * Member level icons (levels 1 to 6): the built-in one of each level, and the server's one loaded from its
 * address.
 */
object LevelIconManager {

    interface LevelIconCallback {
        fun levelIconBack(level: Int, drawable: Drawable)
    }

    private val defaults = intArrayOf(
        R.drawable.lv_level_1, R.drawable.lv_level_2, R.drawable.lv_level_3,
        R.drawable.lv_level_4, R.drawable.lv_level_5, R.drawable.lv_level_6
    )

    /** The built-in icon of the level (levels outside 1..6 get the nearest one). */
    fun getDefualtDid(level: Int): Int = defaults[(level - 1).coerceIn(0, defaults.size - 1)]

    /** Loads the icon at url and hands it to callback; nothing is handed when the address is empty or fails. */
    fun getNetLevelIcon(level: Int, url: String?, callback: LevelIconCallback) {
        if (url.isNullOrEmpty()) return
        Glide.with(AppContextHolder.getContext()).load(url).into(object : CustomTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                callback.levelIconBack(level, resource)
            }

            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }
}
