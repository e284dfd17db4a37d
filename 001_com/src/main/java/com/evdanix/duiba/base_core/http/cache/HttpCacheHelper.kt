/*
 * Stores response bodies as UTF-8 files named by a key under the app cache directory. newKey and
 * keyOfParams build the key from the url and the parameters. put writes a body, get reads it back,
 * and getCacheObject turns a stored body into an object with Gson.
 */
package com.evdanix.duiba.base_core.http.cache

import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File
import java.net.URLDecoder
import unnamed.Md5Utils

/**
 * 接口缓存：成功的响应按 url + 请求参数保存在缓存目录，请求失败时按同样的 url 和参数读回。
 */
object HttpCacheHelper {

    private const val CACHE_DIR = "http_cache"

    /**
     * 由 url 和表单文本（k=v&k=v，顺序无关）生成缓存 key
     */
    @JvmStatic
    fun newKey(url: String, requestText: String?): String? {
        // Pairs are decoded and sorted before joining, so "b=2&a=1" and "a=1&b=2" both give
        // "url?a=1&b=2". Empty pieces from "&&" are dropped, and null input gives "url?". A
        // malformed % escape makes URLDecoder throw IllegalArgumentException, which newKey passes
        // on.
        val params = requestText?.split("&")
            ?.filter { it.isNotEmpty() }
            ?.map { URLDecoder.decode(it, "UTF-8") }
            ?.sorted()
            ?.joinToString("&") ?: ""
        return Md5Utils.MD5("$url?$params")
    }

    /**
     * 由 url 和参数 map 生成缓存 key（与 newKey 对同样的参数给出同一个 key）
     */
    private fun keyOfParams(url: String, params: Map<String, Any?>?): String? {
        // A null map gives null text, which newKey treats like an empty parameter list.
        val text = params?.entries?.joinToString("&") { "${it.key}=${it.value}" }
        // A value with a stray "%" cannot be decoded, and putCache could not have stored it either.
        return try { newKey(url, text) } catch (e: IllegalArgumentException) { null }
    }

    @JvmStatic
    fun put(key: String, body: String?) {
        // A null body writes nothing and leaves any earlier file for this key in place; otherwise
        // the file is overwritten.
        if (body == null) return
        val file = cacheFile(key) ?: return
        file.parentFile?.mkdirs()
        file.writeText(body, Charsets.UTF_8)
    }

    @JvmStatic
    fun get(key: String): String? {
        val file = cacheFile(key) ?: return null
        return if (file.exists()) file.readText(Charsets.UTF_8) else null
    }

    /**
     * 读缓存的响应并转成 typeToken 的类型；没有缓存时为 null
     */
    @JvmStatic
    fun <T> getCacheObject(url: String, params: Map<String, Any?>?, typeToken: TypeToken<T>): T? {
        val key = keyOfParams(url, params) ?: return null
        val body = get(key) ?: return null
        return Gson().fromJson<T>(body, typeToken.type)
    }

    private fun cacheFile(key: String): File? {
        val dir = ApplicationHelper.mAppContext.cacheDir ?: return null
        return File(File(dir, CACHE_DIR), key)
    }
}
