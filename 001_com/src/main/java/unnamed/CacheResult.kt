package unnamed

/**
 * A value handed on by RxCacheProvider, with where it came from (the server or the local cache).
 */
class CacheResult<T>(val fromCache: Boolean, val key: String, val data: T)
