/*
 * Wraps the learning main page's remote calls. Each method builds a request through a service
 * provider, runs it off the main thread and delivers the result to the caller's observer on the
 * Android main thread. Calls that take a fragment stop delivering when that fragment's lifecycle
 * ends. The rank list also passes through a cache keyed by paper id.
 */
package com.evdanix.duiabang.mainpage.model

import com.evdanix.duiabang.bean.PriticeRank
import com.evdanix.duiabang.bean.qbank.QbankASList
import com.evdanix.duiabang.bean.qbank.QbankBaseModle
import com.evdanix.duiabang.bean.qbank.QbankSubject
import com.evdanix.duiba.base_core.global.config.AppTypeHelper
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.base_core.http.ApiObserver
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.duiabang_core.bean.CourseList
import com.evdanix.duiba.duiabang_core.bean.HottestAdvertiseInfo
import com.evdanix.duiba.duiabang_core.bean.HottestEverydayPriceInfo
import com.evdanix.duiba.duiabang_core.bean.TextbookAreaInfo
import com.google.gson.reflect.TypeToken
import com.trello.rxlifecycle2.components.support.RxFragment
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import unnamed.ServiceFactory
import unnamed.CacheStrategies as CacheStrategy
import unnamed.RxCacheProvider as RxCache
import unnamed.QbankServiceProvider

class LearnModel {

    /**
     * Fetches advertisements for the global current SKU and app type, with the request running on
     * the IO scheduler.
     */
    fun getLearnAd(fragment: RxFragment?, subscriber: Observer<BaseModle<HottestAdvertiseInfo>>) {
        ServiceFactory.getBang().getMineAdv(SkuHelper.SKU_ID_CURRENT, AppTypeHelper.APP_TYPE, 5)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(fragment?.bindToLifecycle())
                .subscribe(subscriber)

    }

    /**
     * Uses newThread rather than io, so each subscription starts a fresh thread instead of reusing
     * the IO pool.
     */
    fun getVideoList(fragment: RxFragment?, observer: ApiObserver<BaseModle<List<CourseList>>>) {
        ServiceFactory.getKeTang().findCourseList(AppTypeHelper.APP_TYPE, SkuHelper.SKU_ID_CURRENT)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(fragment?.bindToLifecycle())
                .subscribe(observer)
    }

    fun getEverydayPrise(skuId: Long, classId: Long, fragment: RxFragment?, subscriber: Observer<BaseModle<HottestEverydayPriceInfo>>) {
        ServiceFactory.getBang().getMainEverydayprice(skuId, classId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(fragment?.bindToLifecycle())
                .subscribe(subscriber)
    }


    fun getRankList(fragment: RxFragment?, observer: ApiObserver<BaseModle<List<PriticeRank>>>, paperId: String) {
        ServiceFactory.getBang().getPraticeRank(paperId, 5)
                .compose(RxCache.getDefault().transformObservable("getRankList#id={$paperId}?len=5}", RankListType().type, CacheStrategy.firstRemote()))
                .map { it.data }
                .compose(fragment?.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }

    fun getHeavyBodyList(fragment: RxFragment?, observer: Observer<QbankBaseModle<QbankASList<QbankSubject>>>) {
        // Query parameters for the subject list; the SKU id is sent as a string.
        val map = HashMap<String, Any>()
        map["a"] = SkuHelper.SKU_ID_CURRENT.toString()
        map["c"] = "1"

        // System.currentTimeMillis() is called twice, so the first and last arguments can differ
        // by a few milliseconds.
        QbankServiceProvider.getService().getSwitchSubjectList(System.currentTimeMillis().toString(), map, SkuHelper.SKU_ID_CURRENT.toString(), UserHelper.USERID.toString(), System.currentTimeMillis().toString())
                .compose(fragment?.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }

    /**
     * Not bound to any lifecycle, so the subscriber still receives the result after the screen
     * that started it is gone.
     */
    fun setPaySuccess(orderId: Long, status: Int, subscriber: Observer<BaseModle<String>>) {
        ServiceFactory.getKeTang().setPaySuccess(orderId, status)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber)
    }

    fun getTextbookArea(skuId: Long, pageIndex: Int, pageSize: Int, commodityId: String, subscriber: Observer<BaseModle<TextbookAreaInfo>>) {
        ServiceFactory.getBang().getTextBookArea(skuId, pageIndex, pageSize, commodityId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber)
    }

    /**
     * Subclassing TypeToken keeps BaseModle<List<PriticeRank>> available at runtime, which Gson
     * cannot otherwise read because of type erasure.
     */
    private class RankListType : TypeToken<BaseModle<List<PriticeRank>>>() {

    }
}
