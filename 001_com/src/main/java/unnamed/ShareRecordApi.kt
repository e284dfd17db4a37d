package unnamed

import com.evdanix.duiba.base_core.http.BaseModleNoinfo
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.QueryMap

/**
 * 论坛长超时（发帖、带附件的回复）接口，基于 HttpUrlUtils.baseUrl
 */
interface ShareRecordApi {

    /** 分享成功后记录分享：shareId 帖子 id，type 1 帖子 */
    @FormUrlEncoded
    @POST("share/record")
    fun shareSuccessAndRecord(@Field("id") shareId: Long, @Field("uid") uid: String, @Field("type") type: Int): Observable<BaseModleNoinfo>

    /** 回复普通帖（带图片 / 视频）：文字字段放在 query 中，附件作为 multipart 部件 */
    @Multipart
    @POST("reply/publish")
    fun replyTopic(
        @QueryMap body: Map<String, String>,
        @PartMap attachs: Map<String, @JvmSuppressWildcards RequestBody>,
        @Part("video\"; filename=\"video") video: RequestBody?
    ): Observable<BaseModleNoinfo>

    /** 回复精选帖（带图片 / 视频） */
    @Multipart
    @POST("st-reply/publish")
    fun replyTopicSpecial(
        @QueryMap body: Map<String, String>,
        @PartMap attachs: Map<String, @JvmSuppressWildcards RequestBody>,
        @Part("video\"; filename=\"video") video: RequestBody?
    ): Observable<BaseModleNoinfo>

    /** 发帖（带图片 / 语音）：文字字段也是 multipart 部件，没有图片和语音时请求仍有部件 */
    @Multipart
    @POST("topic/publish")
    fun sendTopic(
        @PartMap body: Map<String, @JvmSuppressWildcards RequestBody>,
        @PartMap attachs: Map<String, @JvmSuppressWildcards RequestBody>,
        @Part("audio\"; filename=\"audio") audio: RequestBody?
    ): Observable<BaseModleNoinfo>
}
