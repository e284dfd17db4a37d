/*
 * Fetches ad slots and coupons through MineModel and pushes each result into MineView. Both loads
 * cast mineview to RxFragment to bind the request to its lifecycle, so the view must be one.
 * Errors are only printed, and the view is left unchanged.
 */
package com.evdanix.duiabang.mainpage.presenter

import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.duiabang_core.bean.CouponInfo
import com.evdanix.duiba.duiabang_core.bean.HottestAdvertiseInfo
import com.trello.rxlifecycle2.components.support.RxFragment
import unnamed.MineModel
import unnamed.RxSchedulerHelper
import unnamed.MineView

class MinePrecenter(var mineview: MineView) {
    /**
     * Created on first load and reused afterwards.
     */
    val model by lazy {
        MineModel()
    }

    val mContext by lazy {
        mineview.getContext()
    }

    /*
     *加载广告位
     */
    fun loadAdDataList() {
        val mineAdList = model.mineAdList
        // resInfo is read with a safe call, so a null response reaches the view as null.
        RxSchedulerHelper.applySchedulersWithLifeCycle<BaseModle<HottestAdvertiseInfo>>(mineAdList, mineview as RxFragment).subscribe({ hottestAdvertiseInfo -> mineview.setAdViewData(hottestAdvertiseInfo?.resInfo) }, { throwable -> throwable.printStackTrace() })
    }

    /**
     * 我的优惠券
     */
    fun loadCouponData() {
        val couponData = model.couponData
        RxSchedulerHelper.applySchedulersWithLifeCycle<BaseModle<CouponInfo>>(couponData, mineview as RxFragment).subscribe({ couponInfo -> mineview.setCouponData(couponInfo?.resInfo) }, { throwable -> throwable.printStackTrace() })
    }

}
