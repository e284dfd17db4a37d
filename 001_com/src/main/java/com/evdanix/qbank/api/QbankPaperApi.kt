package com.evdanix.qbank.api

import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.qbank.bean.list.PapersEntity
import com.evdanix.qbank.bean.list.TerrainEntity
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Paper lists of a subject on the question bank host: the regions papers of a type exist for, and a
 * page of the papers of a type and region with the user's state on each.
 */
interface QbankPaperApi {
    @FormUrlEncoded
    @POST("app/paper/cities")
    fun getPaperCities(
        @Field("skuId") skuId: Int,
        @Field("subjectId") subjectId: Long,
        @Field("paperType") paperType: Int
    ): Observable<BaseModle<List<TerrainEntity>>>

    @FormUrlEncoded
    @POST("app/paper/page")
    fun getPapers(
        @Field("userId") userId: Int,
        @Field("skuId") skuId: Int,
        @Field("subjectId") subjectId: Long,
        @Field("paperType") paperType: Int,
        @Field("cityCode") cityCode: Int,
        @Field("pageSize") pageSize: Int,
        @Field("pageNum") pageNum: Int
    ): Observable<BaseModle<PapersEntity>>
}
