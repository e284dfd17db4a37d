package unnamed

import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.duiabang_core.bean.CouponInfo
import com.evdanix.duiba.duiabang_core.bean.CourseList
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The course site's API (HttpUrlUtils.keTang).
 */
interface KetangApi {
    /** The free coupon a user can receive for a SKU. */
    @FormUrlEncoded
    @POST("coupon/getCoupon")
    fun getCouponData(@Field("userId") uid: Int, @Field("appType") appType: Int, @Field("sku") sku: Int): Observable<BaseModle<CouponInfo>>

    /** The coupon a user already holds for a SKU. */
    @FormUrlEncoded
    @POST("coupon/getMineCoupon")
    fun getMineCouponData(@Field("userId") uid: Int, @Field("appType") appType: Int, @Field("sku") sku: Int): Observable<BaseModle<CouponInfo>>

    /** The video courses of an app type and SKU. */
    @FormUrlEncoded
    @POST("appVideo/findCourseList")
    fun findCourseList(@Field("appType") appType: Int, @Field("skuId") skuId: Int): Observable<BaseModle<List<CourseList>>>

    /** Tells the course site an order's payment state (status) after the pay page returned. */
    @FormUrlEncoded
    @POST("order/setPaySuccess")
    fun setPaySuccess(@Field("orderId") orderId: Long, @Field("status") status: Int): Observable<BaseModle<String>>

    /** The half-screen course notice of a user in an app type and SKU (the notice text; none when empty). */
    @FormUrlEncoded
    @POST("course/halfScreenNotice")
    fun getHalfScreenNotice(@Field("userId") uid: Int, @Field("appType") appType: Int, @Field("skuId") skuId: Int): Observable<BaseModle<String>>
}
