package unnamed

import com.evdanix.signature.MD5

/**
 * Request parameters of the guide (customer service) server.
 */
object HttpTool {
    /**
     * The signature of a parameter map: the entries with a key and a value, in key order, as
     * "key=value" joined with "&", then MD5 (32 lower-case hex digits).
     */
    @JvmStatic
    fun signature(params: Map<String?, Any?>): String {
        val plain = params.entries
            .filter { it.key != null && it.value != null }
            .sortedBy { it.key }
            .joinToString("&") { "${it.key}=${it.value}" }
        return MD5.GetMD5Code(plain)
    }
}
