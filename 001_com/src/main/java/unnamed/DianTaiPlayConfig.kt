/*
 * Reads boolean feature switches from the app's manifest meta-data. Each method fetches its own
 * ApplicationInfo with GET_META_DATA, logs the bundle and returns the flag under a fixed key.
 */
package unnamed

import android.content.Context
import android.content.pm.PackageManager
import com.tencent.mars.xlog.Log

class DianTaiPlayConfig{

    //论坛首页，悬浮窗
    fun lunTanNeadForumHomePageDianTaiPlayFloatingWindow(context: Context):Boolean{
        val manager = context?.packageManager
        val info = manager?.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        val metaDatas = info?.metaData
        Log.d("DianTaiPlayConfig", "metaDatas =  " + metaDatas)
        // A missing key yields true, so the forum home page floating window shows unless the
        // manifest turns it off.
        val valuesString = metaDatas?.getBoolean("lunTanNeadForumHomePageDianTaiPlayFloatingWindow", true) as Boolean
        if (valuesString){
            return true
        }else{
            return false
        }
    }

    /**
     * 电台播放页跳转帖子详情页按钮
     */
    fun lunTanNeadDianTaiPlayActivityJumpToTopicDetailActivityBt(context: Context):Boolean{
        val manager = context?.packageManager
        val info = manager?.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        val metaDatas = info?.metaData
        Log.d("DianTaiPlayConfig", "metaDatas =  " + metaDatas)
        // Unlike the other switch, a missing key yields false, so the jump button stays off unless
        // enabled.
        val valuesString = metaDatas?.getBoolean("lunTanNeadDianTaiPlayActivityJumpToTopicDetailActivityBt", false) as Boolean
        if (valuesString){
            return true
        }else{
            return false
        }
    }
}
