/*
 * Passes praiseTopic responses to an OnHttpResponseListenner2<PraiseTopicResInfo>. Unlike the
 * Any-typed observers, it hands the Disposable to the listener when the subscription starts, so
 * the caller can cancel the request itself. The PraiseTopicResInfo payload is forwarded on success
 * and on failure.
 */
package unnamed

import android.util.Log
import com.evdanix.duiba.base_core.api.xlog.XlogApi
import com.evdanix.duiba.base_core.http.ApiObserver
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import com.evdanix.duiba.luntan.topicdetail.entity.PraiseTopicResInfo
import io.reactivex.disposables.Disposable

internal class PraiseTopicObserver(private val listenner: OnHttpResponseListenner2<PraiseTopicResInfo>?) :
    ApiObserver<BaseModle<PraiseTopicResInfo>>(false) {

    override fun onFailure(modle: BaseModle<PraiseTopicResInfo>?, e: Throwable) {
        XlogApi.e(TAG, "praiseTopic onFailure e = " + Log.getStackTraceString(e))
        listenner?.onFailure(modle?.resInfo, e)
    }

    override fun onSuccess(baseModule: BaseModle<PraiseTopicResInfo>) {
        // When resInfo is null, neither onSuccsess nor onFailure fires, so the caller gets no
        // result callback.
        baseModule.resInfo?.apply {
            listenner?.onSuccsess(this)
        }
    }

    override fun onSubscribe(d: Disposable) {
        listenner?.onSubscribe(d)
    }

    override fun onComplete() {

    }


    companion object {
        private val TAG = "TopicDetailActivityModuleImps"
    }


}
