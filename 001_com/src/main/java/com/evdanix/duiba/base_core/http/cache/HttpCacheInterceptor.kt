/*
 * Intercepts each OkHttp call to store successful responses in a business cache keyed by the URL
 * plus, for some requests, the decoded request body text. The request body is copied into a buffer
 * before the call proceeds. After a successful response, the whole body is buffered and a clone is
 * read, so the original stays readable. Only bodies containing "state":0 are written, and that
 * write runs later on the RxJava io scheduler through putCache.
 */
package com.evdanix.duiba.base_core.http.cache

import android.text.TextUtils

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import java.io.EOFException
import java.io.IOException
import java.net.URLDecoder
import java.nio.charset.Charset

import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.Response

import okio.Buffer

class HttpCacheInterceptor: Interceptor {

    companion object {
        private val UTF8 = Charset.forName("UTF-8")

        /**
         * Samples at most the first 64 bytes and at most 16 code points. Any control character
         * other than whitespace makes the buffer count as non-text, and so does a multi-byte
         * sequence cut off at the 64-byte limit (EOFException).
         */
        internal fun isPlaintext(buffer: Buffer): Boolean {
            try {
                val prefix = Buffer()
                val byteCount = if (buffer.size() < 64)
                    buffer.size()
                else
                    64L
                buffer.copyTo(prefix, 0, byteCount)
                for (i in 0..15) {
                    if (prefix.exhausted()) {
                        break
                    }
                    val codePoint = prefix.readUtf8CodePoint()
                    if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                        return false
                    }
                }
                return true
            } catch (e: EOFException) {
                return false
            }

        }
    }
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = request.url().toString()
        //对request body 的处理，为了拿到requestText 作为业务缓存的key
        val body = request.body()
        val method = request.method().toUpperCase()
        var bodyContentType: MediaType? = null
        var subtype = ""
        if (body != null) {
            bodyContentType = body.contentType()
        }
        if (body != null && body.contentType() != null) {
            subtype = body.contentType()!!.subtype().toUpperCase()
        }
        val requestBuffer = Buffer()
        if (body != null){
            body.writeTo(requestBuffer)
        }
        val charset = if (bodyContentType != null) bodyContentType.charset(UTF8) else UTF8
        var requestText:String? = null
        // Body text joins the key only for non-GET requests whose subtype lacks JSON and that are
        // not multipart. For example, a POST with no body yields "", which putCache then treats as
        // no key.
        if (!method.contains("GET") && !subtype.contains("JSON") && body !is MultipartBody) {
            if (isPlaintext(requestBuffer)) {
                requestText= requestBuffer.readString(charset!!)
            }
        }
        val response = chain.proceed(request)
        if (response.isSuccessful) {
            val body = response.body()!!
            val source = body.source()
            source.request(java.lang.Long.MAX_VALUE) // Buffer the entire body.
            val buffer = source.buffer()
            val contentType = body.contentType()
            val charset = if (contentType != null) contentType.charset(UTF8) else UTF8

            // Reading the clone leaves the buffered original intact for downstream readers of the
            // response.
            val cloneBuffer = buffer.clone()
            val bodyString = cloneBuffer.readString(charset!!)
            if (bodyString != null && bodyString.contains("\"state\":0")) {
                Observable.empty<Any>()
                        .observeOn(Schedulers.io())
                        .doOnComplete { putCache(requestText, url, bodyString) }
                        .subscribe({ }, { })
            }

        }
        return response
    }
    private fun putCache(key:String?, url: String, body: String?) {
        // An empty key becomes null, otherwise it is URL-decoded as UTF-8; a null result from
        // newKey skips the write.
        val cacheKey = HttpCacheHelper.newKey(url, if (TextUtils.isEmpty(key)) null else URLDecoder.decode(key, "UTF-8"))
        if (cacheKey != null){
            HttpCacheHelper.put(cacheKey, body)
        }
    }
}
