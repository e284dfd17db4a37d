/*
 * The flag is read from the app's own manifest meta-data on every call.
 */
package unnamed

import android.content.Context
import android.content.pm.PackageManager

/**
 * 电台帖 / 电台播放页是否显示打赏（清单 meta-data lunTanShowDianTaiGiftGiving，默认显示）
 */
class DianTaiGiftHelper {

    fun lunTanShowDianTaiGiftGiving(context: Context): Boolean {
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        // A missing meta-data bundle or key both give true.
        return info.metaData?.getBoolean("lunTanShowDianTaiGiftGiving", true) ?: true
    }
}
