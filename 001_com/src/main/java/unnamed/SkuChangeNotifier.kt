package unnamed

import android.content.Intent
import com.evdanix.duiba.base_core.global.config.ApplicationHelper

/**
 * Tells the other modules of the app that the SKU (exam subject) changed: an in-app broadcast
 * "<package>.sku.change" with the new SKU id, group id and name.
 */
object SkuChangeNotifier {
    const val ACTION_SUFFIX = ".sku.change"
    const val EXTRA_SKU_ID = "skuId"
    const val EXTRA_GROUP_ID = "groupId"
    const val EXTRA_SKU_NAME = "skuName"

    @JvmStatic
    fun SkuChange(skuId: Long, groupId: Long, skuName: String) {
        val context = ApplicationHelper.mAppContext
        val intent = Intent(context.packageName + ACTION_SUFFIX)
        intent.setPackage(context.packageName)
        intent.putExtra(EXTRA_SKU_ID, skuId)
        intent.putExtra(EXTRA_GROUP_ID, groupId)
        intent.putExtra(EXTRA_SKU_NAME, skuName)
        context.sendBroadcast(intent)
    }
}
