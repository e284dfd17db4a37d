package com.evdanix.qbank.api

import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.qbank.bean.answer.VideoEntity
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The playable copies of an analysis video on the question bank host.
 */
interface QbankVideoApi {
    @FormUrlEncoded
    @POST("app/video/urls")
    fun getVideoUrls(@Field("videoId") videoId: String): Observable<BaseModle<List<VideoEntity>>>
}
