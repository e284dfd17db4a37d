/*
 * Loads two kinds of forum home data for a fragment: banner posters and the label list shown for a
 * group id. Posters come from a callback API, which is wrapped in an Observable so the caller gets
 * exactly one list on the main thread. The label request from the forum HTTP API runs on the io
 * thread, is delivered on the main thread, and is tied to the fragment's lifecycle.
 * TopicListObserver hands the result to an optional listener. On failure it passes either the
 * server's own payload or a locally cached copy.
 */
package com.evdanix.duiba.luntan.label.module

import android.util.Log
import com.evdanix.duiba.base_core.api.xlog.XlogApi
import com.evdanix.duiba.base_core.http.ApiObserver
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner
import com.evdanix.duiba.base_core.http.cache.HttpCacheHelper
import com.evdanix.duiba.base_core.kt.ext.HttpApiWrongState
import com.evdanix.duiba.base_core.kt.ext.getHttpApiFailureCause
import com.evdanix.duiba.luntan.http.ForumHttpServer
import com.evdanix.duiba.luntan.label.entity.LabelLunTanHomeSearch
import com.evdanix.posters.model.PosterBean
import com.evdanix.posters.utils.PosterManager
import com.google.gson.reflect.TypeToken
import com.trello.rxlifecycle2.components.support.RxFragment
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class ForumHomePageFiltrateLabelmodule {


    /****
     *
     * 获取首页广告位信息
     *
     *
     */

    fun getLunTanAd(rxFragment: RxFragment, subscriber: Observer<List<PosterBean>>) {
        // requireContext() runs on the io thread when the subscription starts. The "0" and 4
        // arguments are passed to PosterManager unchanged.
        Observable.create<List<PosterBean>> { emitter -> PosterManager.fetchBannerData(rxFragment.requireContext(), "0", 4, { posterBeans ->
            emitter.onNext(posterBeans)
            emitter.onComplete()
        }, { msg ->
            emitter.onNext(emptyList())
            // A failed fetch is reported as an empty list followed by completion, and the message
            // is dropped, so the subscriber cannot tell failure from no banners.
            emitter.onComplete()
        }) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber)
    }


    fun getTopicListLunTanHomeMainFiltrateLabel(
            rxFragment: RxFragment,
            gid: Long,
            listenner: OnHttpResponseListenner<List<LabelLunTanHomeSearch>>?
    ): Observable<BaseModle<List<LabelLunTanHomeSearch>>> {
        // This is returned as is. The io/main scheduling and lifecycle binding applied below build
        // new observables and do not change this one.
        val observable = ForumHttpServer.forumHttpApi
                .getTopicListLunTanHomeMainFiltrateLabel(gid)
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(rxFragment.bindToLifecycle())
                .subscribe(TopicListObserver(listenner, gid))
        return observable
    }


    /**
     * Keeps gid so that the cache lookup on failure can rebuild the same request parameters.
     */
    class TopicListObserver internal constructor(private val listener: OnHttpResponseListenner<List<LabelLunTanHomeSearch>>?, private val gid: Long) : ApiObserver<BaseModle<List<LabelLunTanHomeSearch>>>() {

        /**
         * The Disposable is not stored, so cancellation comes only from the lifecycle binding
         * applied before subscribe.
         */
        override fun onSubscribe(d: Disposable) {

        }


        override fun onFailure(modle: BaseModle<List<LabelLunTanHomeSearch>>?, e: Throwable) {
            XlogApi.e("ForumHomePageFiltrateLabelmodule", "getTopicListLunTanHomeMainFiltrateLabel onFailure e = ${Log.getStackTraceString(e)}")
            //加载本地缓存数据
            if (e.getHttpApiFailureCause() == HttpApiWrongState.FAILURE_CAUSE_NO_INFO
                    || e.getHttpApiFailureCause() == HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE) {
                // For these two causes the server answered, so its own resInfo is passed on, which
                // may be null.
                listener?.onFailure(modle?.resInfo, e)
            } else {
                // Any other cause falls back to the local cache. The lookup is keyed by this URL
                // together with the gid parameter map.
                val url = HttpUrlUtils.baseUrl + "label/g-lbs"
                val params = mapOf("gid" to gid)
                // If nothing is cached, or the cached model has no resInfo, the listener receives
                // null along with the error.
                listener?.onFailure(HttpCacheHelper.getCacheObject(url, params, object : TypeToken<BaseModle<List<LabelLunTanHomeSearch>>>() {})?.resInfo, e)
            }
        }

        override fun onSuccess(baseModule: BaseModle<List<LabelLunTanHomeSearch>>) {
            // A success with null resInfo reaches neither onSuccsess nor onFailure, so the
            // listener hears nothing.
            baseModule.resInfo?.let {
                listener?.onSuccsess(it)
            }
        }

        override fun onComplete() {

        }
    }


}
