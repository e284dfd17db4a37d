/*
 * Fetches the everyday price list for a start–end range over HTTP and hands it to the caller's
 * observer. The request runs on the IO scheduler, results arrive on the Android main thread, and
 * the stream is tied to the given activity's lifecycle.
 */
package unnamed

import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.duiabang_core.bean.HottestEverydayPriceInfo
import com.evdanix.everydayprise.http.EveryDayPriseHttpServer
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class EverydayPriseRemoteSource : EverydayPriseService {

    override fun getEverydaypriseList(
        start: Long,
        end: Long,
        context: RxAppCompatActivity,
        subscriber: Observer<BaseModle<List<HottestEverydayPriceInfo>>>
    ) {
        // bindToLifecycle cuts the stream off at the matching lifecycle event of the activity, so
        // no items reach the observer after the screen is torn down.
        EveryDayPriseHttpServer.everyDayPriseHttpApi.getEverydayPrise(start, end).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.bindToLifecycle())
                .subscribe(subscriber)

    }

}
