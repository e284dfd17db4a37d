package unnamed

import com.evdanix.duiba.base_core.http.BaseModle
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * 考堂服务器（HttpUrlUtils.keTang）上论坛用到的接口
 */
interface KeTangHttpApi {
    /** 分享配置（标题、文案、链接）：id 为 appType，type 为分享类型 */
    @FormUrlEncoded
    @POST("share/getShareConfig")
    fun getShareConfig(@Field("appType") id: Int, @Field("type") type: Int): Observable<BaseModle<ShareInfo>>
}
