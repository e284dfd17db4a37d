package com.evdanix.qbank.api

import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.qbank.bean.points.TestingPointsEntity
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Testing points of a subject on the question bank host: level 1 (parentId 0) or the children of a
 * point, with the user's progress.
 */
interface QbankPointsApi {
    @FormUrlEncoded
    @POST("app/points/list")
    fun getPoints(
        @Field("userId") userId: Int,
        @Field("skuId") skuId: Int,
        @Field("subjectId") subjectId: Long,
        @Field("parentId") parentId: Long,
        @Field("level") level: Int
    ): Observable<BaseModle<ArrayList<TestingPointsEntity>>>
}
