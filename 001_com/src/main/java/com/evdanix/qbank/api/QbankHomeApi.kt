package com.evdanix.qbank.api

import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.qbank.bean.home.HomeExamInfosEntity
import com.evdanix.qbank.bean.home.HomeModelInfoEntity
import com.evdanix.qbank.bean.home.HomePointsUpdateEntity
import com.evdanix.qbank.bean.home.HomeSubjectEntity
import com.evdanix.qbank.bean.home.HomeUserInfoEntity
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The question bank's home on the question bank host: the SKU's subjects, the exam countdowns, the
 * user's answered count and accuracy, the subject's modules, the testing-points update notice and
 * whether the user has wrong titles to export.
 */
interface QbankHomeApi {
    @FormUrlEncoded
    @POST("app/home/subjects")
    fun getSubjects(@Field("skuId") skuId: Int): Observable<BaseModle<ArrayList<HomeSubjectEntity>>>

    @FormUrlEncoded
    @POST("app/home/exam_infos")
    fun getExamInfos(
        @Field("skuId") skuId: Int,
        @Field("subjectId") subjectId: Long
    ): Observable<BaseModle<ArrayList<HomeExamInfosEntity>>>

    @FormUrlEncoded
    @POST("app/home/user_info")
    fun getUserInfo(
        @Field("userId") userId: Int,
        @Field("skuId") skuId: Int,
        @Field("subjectId") subjectId: Long
    ): Observable<BaseModle<HomeUserInfoEntity>>

    @FormUrlEncoded
    @POST("app/home/modules")
    fun getModules(
        @Field("skuId") skuId: Int,
        @Field("subjectId") subjectId: Long
    ): Observable<BaseModle<ArrayList<HomeModelInfoEntity>>>

    @FormUrlEncoded
    @POST("app/home/points_update")
    fun getPointsUpdate(
        @Field("userId") userId: Int,
        @Field("subjectId") subjectId: Long
    ): Observable<BaseModle<HomePointsUpdateEntity>>

    @FormUrlEncoded
    @POST("app/home/wrong_export")
    fun getWrongExport(
        @Field("userId") userId: Int,
        @Field("subjectId") subjectId: Long
    ): Observable<BaseModle<Boolean>>
}
