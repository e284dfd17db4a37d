/*
 * Lazily creates three HTTP service interfaces through HttpServer, one per base URL from
 * HttpUrlUtils, and caches each in a companion field. Each getter returns the cached instance
 * after the first call.
 */
package unnamed

import com.evdanix.duiba.base_core.http.HttpServer
import com.evdanix.duiba.base_core.http.HttpUrlUtils

class ServiceFactory {
    companion object {
        var ketangUtil: KetangApi? = null
        var duiaUtil: MainSiteApi? = null
        var duiabaUtil: BaseSiteApi? = null

        /**
         * 获取考堂api
         */
        fun getKeTang(): KetangApi {
            // The fields are public vars, so setting one back to null makes the next getter build
            // a new service.
            if (ketangUtil == null) {
                ketangUtil = HttpServer.createBaseService(HttpUrlUtils.keTang, KetangApi::class.java)
            }
            return ketangUtil!!
        }

        /**
         * 获取duia的api
         */
        fun getDuia(): MainSiteApi {
            if (duiaUtil == null) {
                duiaUtil = HttpServer.createBaseService(HttpUrlUtils.duiaUrl, MainSiteApi::class.java)
            }
            return duiaUtil!!
        }

        /**
         * 获取考办api
         */
        fun getBang(): BaseSiteApi {
            if (duiabaUtil == null) {
                duiabaUtil = HttpServer.createBaseService(HttpUrlUtils.baseUrl, BaseSiteApi::class.java)
            }
            return duiabaUtil!!
        }
    }
}
