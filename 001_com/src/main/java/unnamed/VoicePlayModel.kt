/*
 * Data source for the radio play page, covering the cover bitmap and share settings, each
 * delivered to the caller's RxJava Observer.
 */
package unnamed

import android.graphics.Bitmap
import com.evdanix.duiba.base_core.http.BaseModle
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import io.reactivex.Observer

/**
 * 电台播放页的数据：封面图、分享配置
 */
interface VoicePlayModel {
    fun getBlurView(netUrl: String, context: RxAppCompatActivity, blurview: Observer<Bitmap>)

    fun getShareInfo(id: Int, type: Int, context: RxAppCompatActivity, subscriber: Observer<BaseModle<ShareInfo>>)
}
