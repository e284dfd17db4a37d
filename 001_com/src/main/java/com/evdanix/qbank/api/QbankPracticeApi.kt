package com.evdanix.qbank.api

import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.qbank.bean.answer.PaperEntity
import com.evdanix.qbank.bean.report.ReportEntity
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The in-lesson video practice on the question bank host: open a paper (by the paper's id, making the user a new
 * copy, or by one of the user's copies), save or hand in the user's answers (submitType 2 save, 3 hand in;
 * answers a JSON list of {titleId, userAnswers, useTime}), and the report of a handed-in copy.
 */
interface QbankPracticeApi {
    @FormUrlEncoded
    @POST("app/practice/paper")
    fun getPaper(
        @Field("userId") userId: Int,
        @Field("id") id: String,
        @Field("paperState") paperState: Int
    ): Observable<BaseModle<PaperEntity>>

    @FormUrlEncoded
    @POST("app/practice/submit")
    fun submit(
        @Field("userId") userId: Int,
        @Field("userPaperId") userPaperId: String,
        @Field("submitType") submitType: Int,
        @Field("usedTime") usedTime: Long,
        @Field("answers") answers: String
    ): Observable<BaseModle<PaperEntity>>

    @FormUrlEncoded
    @POST("app/practice/report")
    fun getReport(
        @Field("userId") userId: Int,
        @Field("userPaperId") userPaperId: String
    ): Observable<BaseModle<ReportEntity>>
}
