package unnamed

import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.BaseModleNoinfo
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneral
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * 每日提示帖接口（HttpUrlUtils.baseUrl）
 */
interface TextAreaHttpApi {
    /** 当前 sku / 分组下的每日提示帖 */
    @FormUrlEncoded
    @POST("topic/g-tip")
    fun getTip(@Field("sku") sku: Int, @Field("gid") gid: Long): Observable<BaseModle<TopicGeneral>>

    /** 提示帖点击计数 */
    @POST("topic/tip-click")
    fun ClickAdd(): Observable<BaseModleNoinfo>
}
