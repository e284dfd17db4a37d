/*
 * Retrofit interface of the customer-service server; get builds a fresh service for its host
 * through ServiceGenerator on each call.
 */
package unnamed

import com.example.duia_customerService.model.ChatData
import com.evdanix.tool_core.net.BaseModel
import com.evdanix.tool_core.net.ServiceGenerator
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The customer-service server: an entry's chat, and the consultations (options the user chose). */
interface CustomerServiceApi {
    /**
     * Plain GET; both values travel as query parameters.
     */
    @GET("chat/getChat")
    fun getChat(@Query("entNumber") entNumber: Int, @Query("skuId") skuId: Int): Observable<BaseModel<ChatData>>

    /**
     * Form-encoded POST; Retrofit leaves out a null scene or position, and optionIds is one
     * comma-joined string such as "3,7".
     */
    @FormUrlEncoded
    @POST("chat/uploadConsultation")
    fun uploadConsultation(@Field("skuId") skuId: Int, @Field("scene") scene: String?, @Field("position") position: String?,
                           @Field("chatId") chatId: String, @Field("optionIds") optionIds: String): Observable<BaseModel<Int>>

    companion object {
        fun get(): CustomerServiceApi = ServiceGenerator.getCustomService(ServiceGenerator.host("kefu.api"), CustomerServiceApi::class.java)
    }
}
