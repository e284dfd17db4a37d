package com.evdanix.qbank.api

import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.qbank.bean.answer.WrongTopicNewsetEntity
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The user's wrong set and collect set of a subject on the question bank host: a page of the wrong titles,
 * newest first or in the user's random order, a page of the collected titles, newest first (paperType 0 = of
 * every kind), and removing titles from a set: all of them (range 0), or those added over a week (1), a month
 * (2) or three months (3) ago.
 */
interface QbankWrongSetApi {
    @FormUrlEncoded
    @POST("app/wrong/newest")
    fun getNewsetWrongs(
        @Field("userId") userId: Int,
        @Field("skuId") skuId: Int,
        @Field("subjectId") subjectId: Long,
        @Field("paperType") paperType: Int,
        @Field("pageNum") pageNum: Int,
        @Field("pageSize") pageSize: Int
    ): Observable<BaseModle<WrongTopicNewsetEntity>>

    @FormUrlEncoded
    @POST("app/wrong/random")
    fun getRandomWrongs(
        @Field("userId") userId: Int,
        @Field("skuId") skuId: Int,
        @Field("subjectId") subjectId: Long,
        @Field("paperType") paperType: Int,
        @Field("pageNum") pageNum: Int,
        @Field("pageSize") pageSize: Int
    ): Observable<BaseModle<WrongTopicNewsetEntity>>

    @FormUrlEncoded
    @POST("app/collect/newest")
    fun getCollects(
        @Field("userId") userId: Int,
        @Field("skuId") skuId: Int,
        @Field("subjectId") subjectId: Long,
        @Field("paperType") paperType: Int,
        @Field("pageNum") pageNum: Int,
        @Field("pageSize") pageSize: Int
    ): Observable<BaseModle<WrongTopicNewsetEntity>>

    @FormUrlEncoded
    @POST("app/wrong/remove")
    fun removeWrongs(
        @Field("userId") userId: Int,
        @Field("skuId") skuId: Int,
        @Field("subjectId") subjectId: Long,
        @Field("range") range: Int
    ): Observable<BaseModle<Any>>

    @FormUrlEncoded
    @POST("app/collect/remove")
    fun removeCollects(
        @Field("userId") userId: Int,
        @Field("skuId") skuId: Int,
        @Field("subjectId") subjectId: Long,
        @Field("range") range: Int
    ): Observable<BaseModle<Any>>
}
