/*
 * Passes the radio play page's two requests to VoicePlayModelImpl and turns each Observer answer
 * into one view call. The view receives the cover bitmap, or null on error, and the share result,
 * with no call at all on error.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.luntan.voiceplay.model.VoicePlayModelImpl
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * 电台播放页的 presenter：下载封面交给页面做背景、取分享配置
 */
class VoicePlayPresenter(val context: Context, val view: VoicePlayView) {

    private val model: VoicePlayModel = VoicePlayModelImpl()

    /** 下载封面；失败时给页面 null */
    fun getBlurView(netUrl: String, activity: RxAppCompatActivity) {
        model.getBlurView(netUrl, activity, object : Observer<Bitmap> {
            // The Disposable is not kept, so the request cannot be cancelled from here.
            override fun onSubscribe(d: Disposable) {}
            override fun onNext(t: Bitmap) {
                view.getBlurView(t)
            }
            override fun onError(e: Throwable) {
                // Null means the page still hears back when the cover download fails.
                view.getBlurView(null)
            }
            override fun onComplete() {}
        })
    }

    /** 分享配置（appType、分享类型）；失败时不更新 */
    fun getCommandShareInfo(appType: Int, type: Int, activity: RxAppCompatActivity) {
        model.getShareInfo(appType, type, activity, object : Observer<BaseModle<ShareInfo>> {
            override fun onSubscribe(d: Disposable) {}
            override fun onNext(t: BaseModle<ShareInfo>) {
                view.getShareInfo(t)
            }
            // Errors are dropped, so the page keeps whatever share info it had.
            override fun onError(e: Throwable) {}
            override fun onComplete() {}
        })
    }
}
