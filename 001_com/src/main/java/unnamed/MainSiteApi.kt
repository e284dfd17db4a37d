package unnamed

import com.evdanix.qbankbase.bean.QbankTimestamp
import io.reactivex.Observable
import retrofit2.http.GET

/**
 * The main site's API (HttpUrlUtils.duiaUrl).
 */
interface MainSiteApi {
    /** The server's clock (milliseconds), to correct the device time. */
    @get:GET("duiaApp/getTimestamp")
    val timestamp: Observable<QbankTimestamp>
}
