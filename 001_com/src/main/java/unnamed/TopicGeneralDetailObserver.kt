/*
 * Delivers the general topic detail to the caller and falls back to a cached copy on failure. On
 * success, onSuccsess receives the response's resInfo, but only when it is non-null. Every failure
 * calls onFailure, but the first argument depends on the cause. For the no-info or wrong-state
 * causes it is the failed response's own resInfo. For any other cause it is the resInfo of a
 * cached response for the same uid and tid, which may be null. Callers can therefore show earlier
 * data from inside onFailure.
 */
package unnamed

import android.util.Log
import com.evdanix.duiba.base_core.api.xlog.XlogApi
import com.evdanix.duiba.base_core.http.ApiObserver
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner
import com.evdanix.duiba.base_core.http.cache.HttpCacheHelper
import com.evdanix.duiba.base_core.kt.ext.HttpApiWrongState
import com.evdanix.duiba.base_core.kt.ext.getHttpApiFailureCause
import com.evdanix.duiba.luntan.topicdetail.entity.TopicGeneralDetail
import io.reactivex.disposables.Disposable

internal class TopicGeneralDetailObserver(
    private val listenner: OnHttpResponseListenner<TopicGeneralDetail>?,
    private val uid: Long,
    private val tid: Long
) :
    ApiObserver<BaseModle<TopicGeneralDetail>>(true) {

    override fun onFailure(modle: BaseModle<TopicGeneralDetail>?, e: Throwable) {
        XlogApi.e(TAG, "getTopicDetailGeneral onFailure e = " + Log.getStackTraceString(e))

        // getHttpApiFailureCause classifies the Throwable. For these two causes the cache is not
        // consulted, and the response's own resInfo, possibly null, is passed on.
        if ((e.getHttpApiFailureCause() == HttpApiWrongState.FAILURE_CAUSE_NO_INFO)
            || (e.getHttpApiFailureCause() == HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE)
        ) {
            listenner?.onFailure(
                modle?.resInfo,
                e
            )
        } else {
            // Other failures fall back to the cached detail
            val targetUrl = HttpUrlUtils.baseUrl + "topic/g-t-d"
            // The uid and tid given to the constructor are used only for this lookup, together
            // with the detail path appended to baseUrl.
            val map =
                mapOf("uid" to uid, "tid" to tid)
            // The TypeToken tells the cache helper which generic type to rebuild. When no cached
            // object is found, the safe call yields null, and onFailure receives null.
            listenner?.onFailure(
                HttpCacheHelper.getCacheObject(targetUrl, map, TopicGeneralDetailTypeToken())?.resInfo,
                e
            )
        }
    }

    override fun onSuccess(baseModule: BaseModle<TopicGeneralDetail>) {
        // A null resInfo skips onSuccsess, so the listener hears nothing for that response.
        baseModule.resInfo?.apply {
            listenner?.onSuccsess(this)
        }
    }

    override fun onSubscribe(d: Disposable) {

    }

    override fun onComplete() {

    }


    companion object {
        private val TAG = "TopicDetailActivityModuleImp"
    }
}
