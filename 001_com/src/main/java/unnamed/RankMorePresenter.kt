/*
 * Chains two requests. startLoad fetches today's paper for the user id and the SKU group, hands it
 * to the view, and asks for the user's own rank in that paper only when the paper came back and
 * the id is positive. Both requests go through onScreen. The loading indicator covers only the
 * first one.
 */
package unnamed

import android.content.Context
import com.evdanix.duiabang.bean.RankSelfInfo
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.http.ApiObserver
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.duiabang_core.bean.HottestEverydayPriceInfo
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import duia.duiaapp.login.core.helper.LoginUserInfoHelper
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Loads the daily-practice ranking screen: today's paper of the current SKU group, then, for a
 * logged-in user, the user's own place in that paper's ranking.
 */
class RankMorePresenter(val context: Context, val view: RankMoreView) {

    fun startLoad() {
        // A user id of 0 or below still loads the paper but skips the rank request.
        val uid = LoginUserInfoHelper.getInstance().userId.toLong()
        onScreen(ServiceFactory.getBang().getMainEverydayprice(uid, SkuHelper.GROUP_ID))
                .subscribe(object : ApiObserver<BaseModle<HottestEverydayPriceInfo>>() {
                    override fun onSubscribe(d: Disposable) {
                        view.showLodding()
                    }

                    override fun onComplete() {
                        view.dismissLodding()
                    }

                    override fun onSuccess(t: BaseModle<HottestEverydayPriceInfo>) {
                        // The view receives resInfo even when it is null. In that case the rank
                        // request is skipped.
                        view.SuccessEvery(t.resInfo)
                        // Example: uid 5 and paperId 123 ask for uid 5's rank in paper "123".
                        t.resInfo?.let { if (uid > 0) loadRankSelf(uid, it.paperId) }
                    }

                    override fun onFailure(t: BaseModle<HottestEverydayPriceInfo>?, throwable: Throwable) {
                        // An Rx stream that fails never calls onComplete, so the indicator is
                        // closed here.
                        view.dismissLodding()
                        view.FailData()
                    }
                })
    }

    private fun loadRankSelf(uid: Long, paperId: Long) {
        onScreen(ServiceFactory.getBang().getPraticeSelfRank(uid, paperId.toString()))
                .subscribe(object : ApiObserver<BaseModle<RankSelfInfo>>() {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onComplete() {}
                    override fun onSuccess(t: BaseModle<RankSelfInfo>) {
                        view.SuccessRankSelf(t.resInfo)
                    }

                    override fun onFailure(t: BaseModle<RankSelfInfo>?, throwable: Throwable) {
                        // A failure is reported as a null rank, so the view handles a failed load
                        // and a missing rank the same way.
                        view.SuccessRankSelf(null)
                    }
                })
    }

    private fun <T> onScreen(o: Observable<T>): Observable<T> {
        // The request runs on an io thread and its callbacks run on the main thread, where the
        // view may be touched.
        val scheduled = o.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        // Only an RxAppCompatActivity context ends the request with its lifecycle. Any other
        // context lets the request run to its end.
        return if (context is RxAppCompatActivity) scheduled.compose(context.bindToLifecycle<T>()) else scheduled
    }
}
