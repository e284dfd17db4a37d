package com.evdanix.qbank.api

import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.qbank.bean.special.SpecialListEntity
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Special practice of a subject on the question bank host: the level-1 groups (parentId 0) or the
 * practices of a group, with the user's progress; and clearing the user's records of a module.
 */
interface QbankSpecialApi {
    @FormUrlEncoded
    @POST("app/special/list")
    fun getSpecialList(
        @Field("userId") userId: Int,
        @Field("skuId") skuId: Int,
        @Field("subjectId") subjectId: Long,
        @Field("parentId") parentId: Long,
        @Field("level") level: Int
    ): Observable<BaseModle<ArrayList<SpecialListEntity>>>

    @FormUrlEncoded
    @POST("app/module/reset")
    fun resetModule(
        @Field("userId") userId: Int,
        @Field("skuId") skuId: Int,
        @Field("subjectId") subjectId: Long,
        @Field("modelCode") modelCode: Int
    ): Observable<BaseModle<Any>>
}
