package com.evdanix.qbank.api

import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.qbank.bean.QuestionRecordEntity
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The user's answered papers on the question bank host, newest first, page by page.
 */
interface QbankRecordApi {
    @FormUrlEncoded
    @POST("app/record/list")
    fun getQuestionRecords(
        @Field("userId") userId: Int,
        @Field("skuId") skuId: Int,
        @Field("pageNum") pageNum: Int,
        @Field("pageSize") pageSize: Int
    ): Observable<BaseModle<List<QuestionRecordEntity>>>
}
