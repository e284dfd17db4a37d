/*
 * Drives the hottest tab by calling HottestFragmentModel and passing results or failures to
 * HottestFragmentView. The loads run as a chain. getHottestAdvertise starts getZhiboData with
 * index 1 whether it succeeds or fails. A zhibo success calls getEverydayPrise unless
 * HottestFragment.isTozhibolist is set, and a price success then calls getShopListEntrance. When
 * the advertise or price request fails, the presenter falls back to a cached response keyed by URL
 * and parameters. If nothing is cached, it shows the no-network placeholder.
 */
package com.evdanix.duiabang.mainpage.main.presenter

import android.content.Context

import com.evdanix.duiabang.bean.ShopBean
import com.evdanix.duiabang.mainpage.ui.maintabfragments.HottestFragment
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.http.ApiObserver
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.base_core.http.OnZhiboListenner
import com.evdanix.duiba.base_core.kt.ext.HttpApiWrongState
import com.evdanix.duiba.base_core.kt.ext.getHttpApiFailureCause
import com.evdanix.duiba.base_core.kt.ext.setIndex
import com.evdanix.duiba.duiabang_core.bean.HottestAdvertiseInfo
import com.evdanix.duiba.duiabang_core.bean.HottestEverydayPriceInfo
import com.evdanix.openlive.bean.OpenLive
import com.trello.rxlifecycle2.components.support.RxFragment

import duia.duiaapp.login.core.helper.LoginUserInfoHelper

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import unnamed.HottestFragmentModel
import unnamed.HottestFragmentView

/**
 * getHottestAdvertise uses the context property, while getZhiboData works with the context passed
 * to it.
 */
class HottestFragmentPresenterImpl ( var context: Context, var view: HottestFragmentView, private val model: HottestFragmentModel = HottestFragmentModel()) : HottestFragmentPresenter{
    override fun getZhiboData(context: Context, index: Int, contextfragment: RxFragment){
        model.getZhiboData(context,index,contextfragment,object :OnZhiboListenner<OpenLive>(){
            override fun onSuccsess(live: OpenLive, zhiboIndex: Int) {
                // The flag is read on each zhibo success, so setting it stops the price and
                // shop-entrance chain but still updates the zhibo list.
                if (!HottestFragment.isTozhibolist){
                    getEverydayPrise(uid = LoginUserInfoHelper.getInstance().userId.toLong(),contextfragment = contextfragment)
                }
                view.getZhiListInfo(live,zhiboIndex)
            }
        })
    }
    override fun getHottestAdvertise(contextfragment: RxFragment) {

        // The group id from SkuHelper is also the gid used for the cache lookup on failure.
        model.getHottestAdvertise(context,groupId = SkuHelper.getGROUP_ID(),contextfragment = contextfragment,baseObserver =object :ApiObserver<BaseModle<List<HottestAdvertiseInfo>>>(){
            override fun onComplete() {
            }

            override fun onFailure(modle: BaseModle<List<HottestAdvertiseInfo>>?, e: Throwable) {
                try {
                    getZhiboData(context,1,contextfragment)
                    // Fall back to the cached advertisements
                    model.getHottestadvByCache("${HttpUrlUtils.baseUrl}ad/g-new-ads", mapOf("gid" to SkuHelper.getGROUP_ID()),callback = { cacheModle ->
                        if (cacheModle != null) {
                            view.getHottestAdvertise(cacheModle)
                        } else {
                            // The request error e is passed, because an empty cache gives no error
                            // of its own.
                            view.showNoNetPlaceholder(e)
                        }
                    })
                }catch (e:Exception){
                    // This catches only exceptions thrown while starting the zhibo load or the
                    // cache lookup, and this e hides the request error. After setIndex(1), the
                    // failure cause picks the placeholder. Any cause other than the three listed
                    // shows nothing.
                    e.setIndex(1)
                    when(e.getHttpApiFailureCause()){
                        HttpApiWrongState.FAILURE_CAUSE_NO_INFO->view.showNoDataPlaceholder(e)
                        HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE ->view.showWrongStatePlaceholder(e)
                        HttpApiWrongState.FAILURE_CAUSE_NO_NET->view.showNoNetPlaceholder(e)

                    }
                }

            }
            override fun onSubscribe(d: Disposable) {
                // The presenter never hides this loading state, so the view's result and
                // placeholder methods must replace it.
                view.showLodding()
            }
            override fun onSuccess(baseModule: BaseModle<List<HottestAdvertiseInfo>>) {
                getZhiboData(context,1,contextfragment)
                view.getHottestAdvertise(baseModule)
            }
        })

    }
    override fun getEverydayPrise(uid: Long, contextfragment: RxFragment,isOnlySharePrise:Boolean) {
        model.getEverydayPrise(uid = uid,gid =SkuHelper.getGROUP_ID() ,contextfragment = contextfragment,baseObserver = object : ApiObserver<BaseModle<HottestEverydayPriceInfo>>(){
            override fun onComplete() {
            }

            override fun onFailure(modle: BaseModle<HottestEverydayPriceInfo>?, e: Throwable) {
                try {
                    // Fall back to the cached daily price
                    model.getEverydayPriseByCache("${HttpUrlUtils.baseUrl}practice/g-cr", mapOf("uid" to uid, "gid" to SkuHelper.getGROUP_ID()),callback = { cacheModle ->
                        if (cacheModle != null) {
                            view.getEverydayPrise(cacheModle)
                        } else {
                            view.showNoNetPlaceholder(e)
                        }
                    })
                }catch (e:Exception){

                    // Tagged 3 here, where the advertise path uses 1.
                    e.setIndex(3)
                    when(e.getHttpApiFailureCause()){
                        HttpApiWrongState.FAILURE_CAUSE_NO_INFO->view.showNoDataPlaceholder(e)
                        HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE ->view.showWrongStatePlaceholder(e)
                        HttpApiWrongState.FAILURE_CAUSE_NO_NET->view.showNoNetPlaceholder(e)

                    }
                }

            }
            override fun onSubscribe(d: Disposable) {
                // The subscription goes to the view through addDisposable, so the view holds it.
                view.addDisposable(d)
            }



            override fun onSuccess(baseModule: BaseModle<HottestEverydayPriceInfo>) {
                view.getEverydayPrise(baseModule)
                // The shop entrance loads only after a network success. A failed price request
                // does not start it, even when the cache answers.
                getShopListEntrance(contextfragment)
            }


        })

    }

    override fun getHottestAdvert(contextfragment: RxFragment) {

        model.getHottestAdvert(contextfragment = contextfragment,observer = object :Observer<BaseModle<HottestAdvertiseInfo>>{
            override fun onComplete() {
            }

            override fun onSubscribe(d: Disposable) {

            }

            // Each emitted item goes straight to the view, with no cache fallback.
            override fun onNext(baseModule: BaseModle<HottestAdvertiseInfo>) {
                view.getAdvertInfo(baseModule)
            }

            override fun onError(e: Throwable) {
            }

        })
    }
    override fun getShopListEntrance(contextfragment: RxFragment) {

        model.getShopListEntrance(contextfragment = contextfragment,baseObserver = object :ApiObserver<BaseModle<ShopBean>>(){
            override fun onComplete() {
            }

            override fun onSuccess(baseModule: BaseModle<ShopBean>) {

                // A response whose resInfo is null is dropped without reaching the view.
                baseModule.resInfo?.let {
                    view.getShopEntrance(it)
                }

            }

            override fun onSubscribe(d: Disposable) {
            }
            override fun onFailure(modle: BaseModle<ShopBean>?, e: Throwable) {
            }

        })

    }

    fun loadData() {
    }

}
