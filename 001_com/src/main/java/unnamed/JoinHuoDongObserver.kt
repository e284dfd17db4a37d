/*
 * Passes the integer result of TopicForumModuleImpl.joinHuoDong to an optional listener. A failure
 * logs its stack trace and forwards whatever resInfo the failed response carried, or null if there
 * is none.
 */
package unnamed

import android.util.Log
import com.evdanix.duiba.base_core.api.xlog.XlogApi
import com.evdanix.duiba.base_core.http.ApiObserver
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner
import io.reactivex.disposables.Disposable

class JoinHuoDongObserver(private val listenner: OnHttpResponseListenner<Int>?) :
    ApiObserver<BaseModle<Int>>() {

    override fun onFailure(modle: BaseModle<Int>?, e: Throwable) {
        XlogApi.e(TAG, "praiseTopic onFailure e = " + Log.getStackTraceString(e))
        listenner?.onFailure(modle?.resInfo, e)
    }

    override fun onSuccess(baseModule: BaseModle<Int>) {
        // A response whose resInfo is null calls no listener method at all, so the caller hears
        // nothing for it.
        baseModule.resInfo?.apply {
            listenner?.onSuccsess(this)
        }

    }

    override fun onSubscribe(d: Disposable) {}

    override fun onComplete() {

    }

    companion object {
        private val TAG = "TopicDetailActivityModuleImps"
    }

}
