/*
 * Passes the result of TopicForumModuleImpl.collectTopicSpecial to an optional
 * OnHttpResponseListenner<Any>, with no payload on either path. A failure first logs its stack
 * trace and then calls onFailure with a null model.
 */
package unnamed

import android.util.Log
import com.evdanix.duiba.base_core.api.xlog.XlogApi
import com.evdanix.duiba.base_core.http.ApiObserver
import com.evdanix.duiba.base_core.http.BaseModleNoinfo
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner
import io.reactivex.disposables.Disposable

internal class CollectTopicSpecialObserver(private val listenner: OnHttpResponseListenner<Any>?) :
    ApiObserver<BaseModleNoinfo>(false) {

    override fun onFailure(noinfo: BaseModleNoinfo?, e: Throwable) {
        XlogApi.e(TAG, "collectTopic onFailure e = " + Log.getStackTraceString(e))
        listenner?.onFailure(null, e)
    }

    override fun onSuccess(baseModule: BaseModleNoinfo) {
        // Nothing from the response model reaches the listener, so a success carries null.
        listenner?.onSuccsess(null)
    }

    override fun onSubscribe(disposable: Disposable) {

    }

    override fun onComplete() {

    }

    companion object {
        private val TAG = "TopicDetailActivityModuleImps"
    }

}
