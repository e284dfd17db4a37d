package unnamed

import android.content.Context
import com.evdanix.duiba.base_core.global.config.SkuHelper

/**
 * Daily practice follows the current SKU: it keeps which SKU (group) today's practice is for, and
 * drops the practice kept for another SKU when the SKU changes.
 */
class DailyPracticeHelper {

    companion object {
        const val PREFS = "daily_practice"
        const val KEY_SKU_ID = "sku_id"
        const val KEY_GROUP_ID = "group_id"
        const val KEY_PAPER = "paper"
    }

    fun init(context: Context) {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        if (prefs.getInt(KEY_SKU_ID, 0) != SkuHelper.SKU_ID_CURRENT) {
            onSkuChange(context)
        }
    }

    fun onSkuChange(context: Context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putInt(KEY_SKU_ID, SkuHelper.SKU_ID_CURRENT)
                .putLong(KEY_GROUP_ID, SkuHelper.GROUP_ID)
                .remove(KEY_PAPER)
                .apply()
    }
}
