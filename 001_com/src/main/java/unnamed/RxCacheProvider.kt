package unnamed

import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import java.io.File
import java.lang.reflect.Type
import java.security.MessageDigest

/**
 * Keeps the last answer of a request as JSON in the app's cache folder ("rxcache"), one file per
 * key, so a screen can show it when the server cannot be reached.
 */
object RxCacheProvider {

    private val gson = Gson()

    @JvmStatic
    fun getDefault(): RxCacheProvider = this

    fun <T> transformObservable(key: String, type: Type, strategy: CacheStrategies.Strategy<T>): ObservableTransformer<T, CacheResult<T>> =
        ObservableTransformer { upstream -> strategy.execute(this, key, upstream, type) }

    fun save(key: String, value: Any?) {
        val file = fileOf(key) ?: return
        try {
            file.parentFile?.mkdirs()
            file.writeText(gson.toJson(value))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun <T> load(key: String, type: Type): T? {
        val file = fileOf(key) ?: return null
        if (!file.exists()) return null
        return try {
            gson.fromJson<T>(file.readText(), type)
        } catch (e: Exception) {
            null
        }
    }

    /** Deletes every stored answer; emits whether the folder is gone. */
    fun clear(): Observable<Boolean> = Observable.fromCallable {
        val context = ApplicationHelper.mAppContext
        val dir = File(context.cacheDir, "rxcache")
        !dir.exists() || dir.deleteRecursively()
    }

    private fun fileOf(key: String): File? {
        val context = ApplicationHelper.mAppContext ?: return null
        val digest = MessageDigest.getInstance("MD5").digest(key.toByteArray()).joinToString("") { "%02x".format(it) }
        return File(File(context.cacheDir, "rxcache"), digest)
    }
}
