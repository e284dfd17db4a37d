package com.evdanix.qbank.api

import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.qbank.bean.report.ReportEntity
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The report of one of the user's handed-in papers on the question bank host (rates, answer sheet, the user's
 * last results of the paper), for the report screen.
 */
interface QbankReportApi {
    @FormUrlEncoded
    @POST("app/report/paper")
    fun getPaperReport(
        @Field("userId") userId: Int,
        @Field("userPaperId") userPaperId: String
    ): Observable<BaseModle<ReportEntity>>
}
