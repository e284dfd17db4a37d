package unnamed

import android.graphics.Bitmap
import com.evdanix.duiba.base_core.http.BaseModle

/**
 * 电台播放页
 */
interface VoicePlayView : PlaceholderView {

    /** 封面高斯模糊后的背景图 */
    fun getBlurView(bitmap: Bitmap?)

    /** 分享配置 */
    fun getShareInfo(shareinfo: BaseModle<ShareInfo>)
}
