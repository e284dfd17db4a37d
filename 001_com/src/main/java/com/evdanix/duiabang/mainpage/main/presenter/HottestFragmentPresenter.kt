/*
 * Declares the loads behind the hottest tab: daily price, advertisements, shop entrance and the
 * zhibo list, each bound to an RxFragment; isOnlySharePrise defaults to false.
 */
package com.evdanix.duiabang.mainpage.main.presenter

import android.content.Context

import com.trello.rxlifecycle2.components.support.RxFragment

interface HottestFragmentPresenter {
    fun getEverydayPrise(uid:Long,contextfragment:RxFragment,isOnlySharePrise:Boolean = false)
    fun getHottestAdvert( contextfragment:RxFragment)
    fun getHottestAdvertise( contextfragment:RxFragment)
    fun getShopListEntrance( contextfragment:RxFragment)
    fun getZhiboData(context: Context,index:Int,contextfragment:RxFragment)
}
