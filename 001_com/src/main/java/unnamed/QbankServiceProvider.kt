package unnamed

import com.evdanix.duiabang.bean.qbank.QbankASList
import com.evdanix.duiabang.bean.qbank.QbankBaseModle
import com.evdanix.duiabang.bean.qbank.QbankSubject
import com.evdanix.duiba.base_core.http.HttpServer
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The question bank server's requests of the study screens (the tiku host of the current
 * environment), built on first use.
 */
object QbankServiceProvider {

    interface QbankSubjectService {
        /** The subjects of a SKU ("a" the SKU id, "c" the kind); requestKey a time stamp. */
        @POST("app/subject/switch_list")
        fun getSwitchSubjectList(@Header("requestKey") key: String, @Body map: Map<String, @JvmSuppressWildcards Any>,
                                 @Query("sku") sku: String, @Query("uid") uid: String,
                                 @Query("ts") ts: String): Observable<QbankBaseModle<QbankASList<QbankSubject>>>
    }

    private var service: QbankSubjectService? = null

    @JvmStatic
    fun getService(): QbankSubjectService {
        if (service == null) {
            service = HttpServer.createBaseService(HttpUrlUtils.tiKuBaseUrl, QbankSubjectService::class.java)
        }
        return service!!
    }
}
