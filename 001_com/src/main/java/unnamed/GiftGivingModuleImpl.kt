/*
 * Implements the gift-reward calls by passing each ForumHttpServer observable to one shared
 * request helper. The helper runs the call on the io scheduler and delivers on the main thread. It
 * forwards the subscription, the unwrapped resInfo on success, and the possibly null resInfo with
 * the error on failure to the optional listener. With a null listener, the request still runs.
 */
package unnamed

import com.evdanix.duiba.base_core.http.ApiObserver
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import com.evdanix.duiba.luntan.giftgiving.entity.GoodsDetail
import com.evdanix.duiba.luntan.giftgiving.entity.UserIntegral
import com.evdanix.duiba.luntan.http.ForumHttpServer
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * 礼物打赏的请求（goods/g-list、user/g-u、share/ds）；结果与 Disposable 交给 listenner
 */
class GiftGivingModuleImpl : GiftGivingModule {

    override fun getGoodsListWithGoodsType(uid: Long, t: Int, mid: Long, len: Int, listenner: OnHttpResponseListenner2<List<GoodsDetail>>?) {
        request(ForumHttpServer.forumHttpApi.getGoodsListWithGoodsType(uid, t, mid, len), listenner)
    }

    override fun getUserIntegral(uid: Long, listenner: OnHttpResponseListenner2<UserIntegral>?) {
        request(ForumHttpServer.forumHttpApi.getUserIntegral(uid), listenner)
    }

    override fun rewardsTopic(uid: Long, tid: Long, gid: Long, listenner: OnHttpResponseListenner2<Int>?) {
        request(ForumHttpServer.forumHttpApi.rewardsTopic(uid, tid, gid), listenner)
    }

    /**
     * Generic over the payload type, so all three calls share one observer that strips the
     * BaseModle wrapper.
     */
    private fun <T> request(observable: Observable<BaseModle<T>>, listenner: OnHttpResponseListenner2<T>?) {
        observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiObserver<BaseModle<T>>(false) {
                // The Disposable is only passed out, so cancelling the request is up to the
                // listener.
                override fun onSubscribe(d: Disposable) {
                    listenner?.onSubscribe(d)
                }

                override fun onSuccess(t: BaseModle<T>) {
                    listenner?.onSuccsess(t.resInfo)
                }

                override fun onFailure(t: BaseModle<T>?, throwable: Throwable) {
                    listenner?.onFailure(t?.resInfo, throwable)
                }

                override fun onComplete() {
                }
            })
    }
}
