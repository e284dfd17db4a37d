/*
 * Passes getTopicReplyDetailGeneral results to an optional listener, without logging. On failure
 * it forwards the failed response's resInfo, or null. On success it calls onSuccsess only when
 * resInfo is non-null.
 */
package unnamed

import com.evdanix.duiba.base_core.http.ApiObserver
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner
import com.evdanix.duiba.luntan.topicdetail.entity.TopicReplyDetailObject
import io.reactivex.disposables.Disposable

internal class TopicReplyDetailGeneralObserver(private val listenner: OnHttpResponseListenner<TopicReplyDetailObject>?) :
    ApiObserver<BaseModle<TopicReplyDetailObject>>(true) {

    override fun onFailure(modle: BaseModle<TopicReplyDetailObject>?, e: Throwable) {
        listenner?.onFailure(modle?.resInfo, e)
    }

    override fun onSuccess(baseModule: BaseModle<TopicReplyDetailObject>) {
        // A null resInfo skips the listener entirely, so no callback fires for that response.
        baseModule.resInfo?.run {
            listenner?.onSuccsess(baseModule.resInfo)
        }
    }

    override fun onSubscribe(d: Disposable) {

    }

    override fun onComplete() {

    }

}
