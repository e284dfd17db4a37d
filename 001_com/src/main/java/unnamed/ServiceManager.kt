package unnamed

import com.evdanix.duiba.base_core.http.HttpServer
import com.evdanix.duiba.base_core.http.HttpUrlUtils

/**
 * Retrofit services of the notebook module, built on the bang server's root at first use.
 */
object ServiceManager {
    private val service: NoteBookApi by lazy {
        HttpServer.createBaseService(HttpUrlUtils.duiaBangBaseServerUrl, NoteBookApi::class.java)
    }

    @JvmStatic
    fun getNoteService(): NoteBookApi = service
}
