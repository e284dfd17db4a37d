package com.android.duia.courses.net

import com.android.duia.courses.model.BannerBean
import com.android.duia.courses.model.GoodsBean
import com.evdanix.ai_class.frame.ClassListBean
import com.evdanix.bangcore.http.BaseResponse
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Headers
import retrofit2.http.POST

/** The course (ssx) server: banners, goods lists, the user's classes and free claims. */
interface CourseApi {
    @Headers("Domain-Name: BARSURL_SSX_HEADER")
    @FormUrlEncoded
    @POST("banner/list")
    fun getBannerList(@Field("appType") appType: Int, @Field("skuId") skuId: Int,
                      @Field("position") position: Int, @Field("platform") platform: Int): Observable<BaseResponse<ArrayList<BannerBean>>>

    /** type 0 system classes, 1 special courses; purchased is told for userId. */
    @Headers("Domain-Name: BARSURL_SSX_HEADER")
    @FormUrlEncoded
    @POST("goods/list")
    fun getGoodsList(@Field("skuId") skuId: Int, @Field("type") type: Int,
                     @Field("userId") userId: Int): Observable<BaseResponse<ArrayList<GoodsBean>>>

    @Headers("Domain-Name: BARSURL_SSX_HEADER")
    @FormUrlEncoded
    @POST("classes/userClasses")
    fun getUserClasses(@Field("userId") userId: Int): Observable<BaseResponse<ArrayList<ClassListBean>>>

    /** Claims a free course for the user. */
    @Headers("Domain-Name: BARSURL_SSX_HEADER")
    @FormUrlEncoded
    @POST("order/payDirectly")
    fun payDirectly(@Field("userId") userId: Int, @Field("goodsId") goodsId: Int): Observable<BaseResponse<Any>>
}
