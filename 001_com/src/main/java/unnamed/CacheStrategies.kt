package unnamed

import io.reactivex.Observable

/**
 * How RxCacheProvider combines the server's answer with its stored copy.
 */
object CacheStrategies {

    interface Strategy<T> {
        fun execute(cache: RxCacheProvider, key: String, remote: Observable<T>, type: java.lang.reflect.Type): Observable<CacheResult<T>>
    }

    /**
     * The server first: a received value is stored and handed on; when the request fails, the
     * stored value is handed on instead, and without one the failure goes through.
     */
    @JvmStatic
    fun <T> firstRemote(): Strategy<T> = object : Strategy<T> {
        override fun execute(cache: RxCacheProvider, key: String, remote: Observable<T>, type: java.lang.reflect.Type): Observable<CacheResult<T>> =
            remote.map { value ->
                cache.save(key, value)
                CacheResult(false, key, value)
            }.onErrorResumeNext { error: Throwable ->
                val stored: T? = cache.load(key, type)
                if (stored != null) Observable.just(CacheResult(true, key, stored)) else Observable.error(error)
            }
    }
}
