package unnamed

import com.evdanix.duiabang.bean.PriticeRank
import com.evdanix.duiabang.bean.ShopBean
import com.evdanix.duiabang.sku.bean.SkuDetailInfo
import com.evdanix.duiabang.sku.bean.SkuInfo
import com.evdanix.duiabang.webivew.bean.CommandShareInfo
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.BaseModleNoinfo
import com.evdanix.duiba.duiabang_core.bean.HottestAdvertiseInfo
import com.evdanix.duiba.duiabang_core.bean.HottestEverydayPriceInfo
import com.evdanix.duiba.duiabang_core.bean.TextbookAreaInfo
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneral
import com.evdanix.duiba.luntan.reply.bean.ScoreBean
import com.example.ad_banner.ADBanner
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The forum site's API (HttpUrlUtils.baseUrl).
 */
interface BaseSiteApi {
    /** SKU list of an app type. */
    @FormUrlEncoded
    @POST("duiba/g-gps-app")
    fun getBangSku(@Field("at") at: Int): Observable<BaseModle<MutableList<SkuInfo>>>

    /** Detail of one SKU group. */
    @FormUrlEncoded
    @POST("duiba/g-gp")
    fun getBangSkuDetail(@Field("gid") skuId: Int): Observable<BaseModle<SkuDetailInfo>>

    /** The user's score (points). */
    @FormUrlEncoded
    @POST("user/g-score")
    fun getScoreStatus(@Field("uid") uid: Long): Observable<BaseModle<ScoreBean>>

    /** Reports a score task of the given type done; answers the new score. */
    @FormUrlEncoded
    @POST("user/a-score")
    fun addScoreStatus(@Field("uid") uid: Long, @Field("type") type: Int): Observable<BaseModle<ScoreBean>>

    /** The share text of a kind of page (dataType) of an app type. */
    @FormUrlEncoded
    @POST("duiba/g-share-cmd")
    fun getCommandShareInfo(@Field("appType") appType: Int, @Field("dataType") dataType: Int): Observable<BaseModle<CommandShareInfo>>

    /** Exchanges the user's stars (starNum) for points; type names the exchange. */
    @FormUrlEncoded
    @POST("user/stars-to-score")
    fun StarsCHangeJf(@Field("uid") uid: Int, @Field("appType") appType: Int, @Field("type") type: Int,
                      @Field("starNum") starNum: Int): Observable<BaseModleNoinfo>

    /** The advert of an ad slot (position) for a SKU and app type. */
    @FormUrlEncoded
    @POST("ad/g-pos-ad")
    fun getMineAdv(@Field("sku") sku: Int, @Field("appType") appType: Int, @Field("position") position: Int): Observable<BaseModle<HottestAdvertiseInfo>>

    /** The adverts of an ad position (the ad-banner module's banner) for a SKU and app type. */
    @FormUrlEncoded
    @POST("ad/g-pos-ads")
    fun getADBanners(@Field("sku") sku: Int, @Field("appType") appType: Int, @Field("position") position: Int): Observable<BaseModle<List<ADBanner>>>

    /** Today's daily-practice paper of a user (uid) in a SKU group (gid). */
    @FormUrlEncoded
    @POST("practice/g-cr")
    fun getMainEverydayprice(@Field("uid") uid: Long, @Field("gid") gid: Long): Observable<BaseModle<HottestEverydayPriceInfo>>

    /** The first len rows of a daily-practice paper's ranking. */
    @FormUrlEncoded
    @POST("practice/g-rank")
    fun getPraticeRank(@Field("paperId") paperId: String, @Field("len") len: Int): Observable<BaseModle<List<PriticeRank>>>

    /** The user's own place (rank, time used, right rate) in a daily-practice paper's ranking. */
    @FormUrlEncoded
    @POST("practice/g-self-rank")
    fun getPraticeSelfRank(@Field("uid") uid: Long, @Field("paperId") paperId: String): Observable<BaseModle<com.evdanix.duiabang.bean.RankSelfInfo>>

    /** The textbook area (course-material posts) of a user in a SKU; commodityId narrows it to one goods. */
    @FormUrlEncoded
    @POST("topic/g-textbook-area")
    fun getTextBookArea(@Field("uid") uid: Long, @Field("sku") sku: Int, @Field("appType") appType: Int,
                        @Field("commodityId") commodityId: String): Observable<BaseModle<TextbookAreaInfo>>

    /** The banners of the home tab of a SKU group. */
    @FormUrlEncoded
    @POST("ad/g-new-ads")
    fun getHottestAdvertise(@Field("gid") gid: Long): Observable<BaseModle<List<HottestAdvertiseInfo>>>

    /** The shop entrance (its button picture) of a SKU group; none when resInfo is null. */
    @FormUrlEncoded
    @POST("shop/g-entrance")
    fun getShopEntrance(@Field("gid") gid: Long): Observable<BaseModle<ShopBean>>

    /** The daily tip topic of a SKU and group (same endpoint as TextAreaHttpApi.getTip). */
    @FormUrlEncoded
    @POST("topic/g-tip")
    fun getTip(@Field("sku") sku: Int, @Field("gid") gid: Long): Observable<BaseModle<TopicGeneral>>
}
