package unnamed

import com.trello.rxlifecycle2.components.support.RxFragment
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Runs a request on the io threads, delivers on the main thread and ends it with the fragment's lifecycle.
 */
object RxSchedulerHelper {
    @JvmStatic
    fun <T> applySchedulersWithLifeCycle(observable: Observable<T>, fragment: RxFragment): Observable<T> =
            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(fragment.bindToLifecycle<T>())
}
