/*
 * Passes the result of the replyTopic overload that also sends tno and stid to an optional
 * OnHttpResponseListenner<Any>. Both paths carry no payload, and a failure first logs its stack
 * trace.
 */
package unnamed

import android.util.Log
import com.evdanix.duiba.base_core.api.xlog.XlogApi
import com.evdanix.duiba.base_core.http.ApiObserver
import com.evdanix.duiba.base_core.http.BaseModleNoinfo
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner
import io.reactivex.disposables.Disposable

internal class ReplyTopicFullObserver(private val listenner: OnHttpResponseListenner<Any>?) :
    ApiObserver<BaseModleNoinfo>(true) {

    override fun onFailure(noinfo: BaseModleNoinfo?, e: Throwable) {
        XlogApi.e(TAG, "replyTopic onFailure e = " + Log.getStackTraceString(e))
        listenner?.onFailure(null, e)
    }

    override fun onSuccess(baseModule: BaseModleNoinfo) {
        // The response model is never read, so a success always reports null to the listener.
        listenner?.onSuccsess(null)
    }

    override fun onSubscribe(d: Disposable) {

    }

    override fun onComplete() {

    }


    companion object {
        private val TAG = "TopicDetailActivityModuleImps"
    }

}
