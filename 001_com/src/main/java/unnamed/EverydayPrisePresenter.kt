/*
 * Each call makes one request and reports to the view in this order: showLodding on subscribe,
 * then dismissLodding, then either the list or a single placeholder chosen from the failure's
 * cause.
 */
package unnamed

import android.content.Context
import com.evdanix.duiba.base_core.http.ApiObserver
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.kt.ext.HttpApiWrongState
import com.evdanix.duiba.base_core.kt.ext.getHttpApiFailureCause
import com.evdanix.duiba.duiabang_core.bean.HottestEverydayPriceInfo
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import io.reactivex.disposables.Disposable

/**
 * Loads the daily practice list of a group for a user and hands it, or the placeholder for the
 * failure, to the view.
 */
class EverydayPrisePresenter(val context: Context, val view: EverydayPriseView) {

    private val source: EverydayPriseService = EverydayPriseRemoteSource()

    fun getEverydaypriseList(groupId: Long, userId: Int, activity: RxAppCompatActivity) {
        source.getEverydaypriseList(groupId, userId.toLong(), activity,
            object : ApiObserver<BaseModle<List<HottestEverydayPriceInfo>>>() {
                // The loading indicator starts as soon as the request is subscribed.
                override fun onSubscribe(d: Disposable) {
                    view.showLodding()
                }

                override fun onComplete() {
                }

                @Suppress("UNCHECKED_CAST")
                override fun onSuccess(t: BaseModle<List<HottestEverydayPriceInfo>>) {
                    view.dismissLodding()
                    // The view's method takes a MutableList type; the unchecked cast only changes
                    // the static type and copies nothing.
                    view.getEverydaypriseList(t as BaseModle<MutableList<HottestEverydayPriceInfo>>)
                }

                override fun onFailure(t: BaseModle<List<HottestEverydayPriceInfo>>?, throwable: Throwable) {
                    view.dismissLodding()
                    // No info shows the no-data placeholder, no network shows the no-net one, and
                    // any other cause shows the wrong-state placeholder; the throwable is passed
                    // along in each case.
                    when (throwable.getHttpApiFailureCause()) {
                        HttpApiWrongState.FAILURE_CAUSE_NO_INFO -> view.showNoDataPlaceholder(throwable)
                        HttpApiWrongState.FAILURE_CAUSE_NO_NET -> view.showNoNetPlaceholder(throwable)
                        else -> view.showWrongStatePlaceholder(throwable)
                    }
                }
            })
    }
}
