package com.evdanix.everydayprise.http

import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.duiabang_core.bean.HottestEverydayPriceInfo
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Daily practice list of a group, newest first, with the user's record on each.
 */
interface EveryDayPriseHttpApi {
    @FormUrlEncoded
    @POST("practice/g-crl")
    fun getEverydayPrise(@Field("gid") gid: Long, @Field("uid") uid: Long): Observable<BaseModle<List<HottestEverydayPriceInfo>>>
}
