/*
 * Resolves server addresses for the current API environment and completes and percent-encodes
 * URLs. Most address getters follow one pattern: start from the release constant, then replace it
 * when ApiEnvHelper.API_ENV equals the test or rdtest environment, so an unrecognized environment
 * yields the release value. duiaBangBaseServerUrl differs: it prefers an online config value and
 * caches its first result in companion vars, which baseUrl, baseUrl_APP and duiaBangNoLoginUrl
 * then read. Image paths go through completionTuRelativePathUrl and then replaceChineseEncode,
 * which keeps : / ? = @ readable; replaceChineseDecode reverses that encoding.
 */
package com.evdanix.duiba.base_core.http

import android.text.TextUtils
import com.evdanix.duiba.base_core.global.config.ApiEnvHelper
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.onlineconfig.api.OnlineConfigAgent
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.net.URLEncoder
import kotlin.text.Regex

class HttpUrlUtils {
    companion object {


        /**
         * 加载失败时使用的空白页地址
         */
        val WEB_VIEW_FAILURE_URL = "about:blank"

        /**
         * 在线参数中服务器地址的key
         */
        val BANG_SERVER_URL_ONLIN_KEY = "bang_server_url_onlin_key"
        /**
         * 保存服务器地址
         */
        var BANG_SERVER_URL_ONLIN = ""
        /**
         * 记录是否已经取过服务器地址了
         */
        var ALREADY_GET_BANG_SERVER_URL = false

        private fun completionNoHttpUrl(url: String): String {
            return StringBuffer().append("http:").append(url).toString()
        }

        /**
         * Three cases: "//tu.x/a.jpg" gets "http:", "://tu.x/a.jpg" gets "http", and anything else
         * is treated as a path under tuBaseUrl, e.g. "/img/a.jpg" becomes tuBaseUrl + "img/a.jpg".
         */
        private fun completionTuRelativePathUrl(url: String?): String {
            var url = url
            var previousUrl = ""
            if (url?.startsWith("//tu.") == true) {
                previousUrl = "http:"
            } else if (url?.startsWith("://tu.") == true) {
                previousUrl = "http"
            } else {
                if (url?.startsWith("/") == true) {
                    // Strips exactly one slash, so "//img/a" (not starting with "//tu.") keeps one
                    // and becomes tuBaseUrl + "/img/a".
                    url = url.substring(1)
                }
                previousUrl = tuBaseUrl
            }
            return StringBuffer().append(previousUrl).append(url).toString()
        }

        /**
         * 检查url是否以http://或https://开头
         * 若没有则拼接成完整网址
         *
         */
        fun checkStartHttpUrl(url: String): String {
            var url = url
            val stringBuffer = StringBuffer()
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                url = stringBuffer.append("http://").append(url).toString()
            }
            return url
        }

        /**
         * 不以http开头的图片地址补齐后再转码
         *
         */
        fun checkTuUrlIsCompleteAlsoCompletion(url: String?): String {
            // Null and empty input both return "" before any completion or encoding.
            var url = url ?: return ""
            if (TextUtils.isEmpty(url)) {
                return ""
            }
            // Any "http" prefix counts as complete, including "https"; since url is non-null here,
            // the null check always passes.
            val isCompleteUrl = url?.startsWith("http")
            if (isCompleteUrl != null) {
                if (!isCompleteUrl) {
                    url = completionTuRelativePathUrl(url)
                }
            }
            // Complete URLs are encoded too, not only completed ones.
            return replaceChineseEncode(url)

        }

        /**
         * Each read appends the path constant to duiaBangBaseServerUrl, so it reflects that
         * getter's cached value.
         */
        val baseUrl: String
            get() = duiaBangBaseServerUrl + Constants.DUIABANG_API

        val baseUrl_APP: String
            get() = duiaBangBaseServerUrl + Constants.DUIABANG_APP

        val duiaBangBaseServerUrl: String
            get() {

                // Resolved once: a non-empty online config value wins, otherwise the value for the
                // current environment; if the environment matches none of the three,
                // BANG_SERVER_URL_ONLIN keeps whatever it held.
                if (!ALREADY_GET_BANG_SERVER_URL) {
                    val bang_url = OnlineConfigAgent.getInstance().getConfigParams(ApplicationHelper.mAppContext, BANG_SERVER_URL_ONLIN_KEY)
                    if (TextUtils.isEmpty(bang_url)) {
                        if (ApiEnvHelper.API_ENV.equals(ApiEnvHelper.API_ENVRIONMENT_RELEASE)) {
                            BANG_SERVER_URL_ONLIN = Constants.API_SERVER_URL
                        } else if (ApiEnvHelper.API_ENV.equals(ApiEnvHelper.API_ENVRIONMENT_TEST)) {
                            BANG_SERVER_URL_ONLIN = Constants.API_SERVER_URL_TEST
                        } else if (ApiEnvHelper.API_ENV.equals(ApiEnvHelper.API_ENVRIONMENT_RDTEST)) {
                            BANG_SERVER_URL_ONLIN = Constants.API_SERVER_URL_READY
                        }
                    } else {
                        BANG_SERVER_URL_ONLIN = bang_url
                    }
                    // Set even when the online config was empty, so a config value that arrives
                    // later is ignored until this flag is reset to false.
                    ALREADY_GET_BANG_SERVER_URL = true
                    return BANG_SERVER_URL_ONLIN
                } else {
                    return BANG_SERVER_URL_ONLIN
                }
            }

        val duiaBangNoLoginUrl: String
            get() {
                // The per-environment no-login URL here applies only when the resolved server URL
                // contains this marker; any other server, including an online config override,
                // falls back to duiaNoLoginUrl.
                if (duiaBangBaseServerUrl.contains(".duiabang.")) {
                    val urlApiEnv = ApiEnvHelper.API_ENV
                    var bangNoLoginUrl = Constants.DUIA_BANG_NO_LOGIN_URL
                    if (urlApiEnv == ApiEnvHelper.API_ENVRIONMENT_RELEASE) {
                        bangNoLoginUrl = Constants.DUIA_BANG_NO_LOGIN_URL
                    } else if (urlApiEnv == ApiEnvHelper.API_ENVRIONMENT_TEST) {
                        bangNoLoginUrl = Constants.DUIA_BANG_NO_LOGIN_URL_TEST
                    } else if (urlApiEnv == ApiEnvHelper.API_ENVRIONMENT_RDTEST) {
                        bangNoLoginUrl = Constants.DUIA_BANG_NO_LOGIN_URL_RDTEST
                    }
                    return bangNoLoginUrl
                }
                return duiaNoLoginUrl

            }

        /** The home page of the site the no-login pages are on (where a failed score page falls back to). */
        fun getDuiaBangMainUrl(): String {
            val uri = android.net.Uri.parse(duiaBangNoLoginUrl)
            return uri.scheme + "://" + uri.authority + "/"
        }

        val duiaNoLoginUrl: String
            get() {

                val urlApiEnv = ApiEnvHelper.API_ENV
                var duiaImg = Constants.DUIA_NO_LOGIN_URL
                // Starts from the release value, so an unknown environment behaves as release;
                // duiaUrl, tuBaseUrl, tiKuBaseUrl and keTang below work the same way.
                if (urlApiEnv == ApiEnvHelper.API_ENVRIONMENT_RELEASE) {
                    duiaImg = Constants.DUIA_NO_LOGIN_URL
                } else if (urlApiEnv == ApiEnvHelper.API_ENVRIONMENT_TEST) {
                    duiaImg = Constants.DUIA_NO_LOGIN_URL_TEST
                } else if (urlApiEnv == ApiEnvHelper.API_ENVRIONMENT_RDTEST) {
                    duiaImg = Constants.DUIA_NO_LOGIN_URL_RDTEST
                }
                return duiaImg
            }

        val duiaUrl: String
            get() {

                var duiaImg = Constants.DUIA_URL
                val urlApiEnv = ApiEnvHelper.API_ENV
                if (urlApiEnv == ApiEnvHelper.API_ENVRIONMENT_RELEASE) {
                    duiaImg = Constants.DUIA_URL
                } else if (urlApiEnv == ApiEnvHelper.API_ENVRIONMENT_TEST) {
                    duiaImg = Constants.DUIA_URL_TEST
                } else if (urlApiEnv == ApiEnvHelper.API_ENVRIONMENT_RDTEST) {
                    duiaImg = Constants.DUIA_URL_RDTEST
                }
                return duiaImg
            }

        /**
         * Base that completionTuRelativePathUrl prepends to relative image paths.
         */
        val tuBaseUrl: String
            get() {
                var duiaTuApi = Constants.API_SERVER_TU_URL
                if (ApiEnvHelper.API_ENV.equals(ApiEnvHelper.API_ENVRIONMENT_RELEASE)) {
                    duiaTuApi = Constants.API_SERVER_TU_URL
                } else if (ApiEnvHelper.API_ENV.equals(ApiEnvHelper.API_ENVRIONMENT_TEST)) {
                    duiaTuApi = Constants.API_SERVER_URL_TU_TEST
                } else if (ApiEnvHelper.API_ENV.equals(ApiEnvHelper.API_ENVRIONMENT_RDTEST)) {
                    duiaTuApi = Constants.API_SERVER_URL_TU_READY
                }
                return duiaTuApi
            }
        val tiKuBaseUrl: String
            get() {
                val urlApiEnv = ApiEnvHelper.API_ENV
                var apiServerTiku = Constants.API_SERVER_TIKU_URL
                if (urlApiEnv == ApiEnvHelper.API_ENVRIONMENT_RELEASE) {
                    apiServerTiku = Constants.API_SERVER_TIKU_URL
                } else if (urlApiEnv == ApiEnvHelper.API_ENVRIONMENT_TEST) {
                    apiServerTiku = Constants.API_SERVER_TIKU_TEST
                } else if (urlApiEnv == ApiEnvHelper.API_ENVRIONMENT_RDTEST) {
                    apiServerTiku = Constants.API_SERVER_TIKU_READY
                }
                return apiServerTiku
            }
        val keTang: String
            get() {
                val urlApiEnv = ApiEnvHelper.API_ENV
                var duiaketangUrl = Constants.DUIAKETANG_URL
                if (urlApiEnv == ApiEnvHelper.API_ENVRIONMENT_RELEASE) {
                    duiaketangUrl = Constants.DUIAKETANG_URL
                } else if (urlApiEnv == ApiEnvHelper.API_ENVRIONMENT_TEST) {
                    duiaketangUrl = Constants.DUIAKETANG_URL_TEST
                } else if (urlApiEnv == ApiEnvHelper.API_ENVRIONMENT_RDTEST) {
                    duiaketangUrl = Constants.DUIAKETANG_URL_RDTEST
                }
                return duiaketangUrl
            }

        /**
         * 将url转码，空格转为%20，并保留其中的 : / ? = @ 字符
         */
        fun replaceChineseEncode(mp3Url: String?): String {
            var encodeUrl = ""
            if (mp3Url != null) {
                var url: String = mp3Url
                try {
                    // URLEncoder form-encodes, turning spaces into "+" and literal plus signs into
                    // "%2B", so replacing "+" afterwards only affects former spaces. Example: "a/x
                    // y.mp3?id=1" becomes "a/x%20y.mp3?id=1".
                    url = Regex("\\+").replace(URLEncoder.encode(mp3Url, "utf-8"), "%20")
                } catch (e: UnsupportedEncodingException) {
                    e.printStackTrace()
                }
                // Only these five escapes are undone; characters such as & and # stay encoded as
                // %26 and %23.
                url = Regex("%3A").replace(url, ":")
                url = Regex("%2F").replace(url, "/")
                url = Regex("%3F").replace(url, "?")
                url = Regex("%3D").replace(url, "=")
                encodeUrl = Regex("%40").replace(url, "@")
            }
            return encodeUrl
        }

        /**
         * 将url解码，其中的 : / ? = @ 字符保持不变，%20先转为+
         */
        fun replaceChineseDecode(mp3Url: String?): String {
            var encodeUrl = ""
            if (mp3Url != null) {
                try {
                    // Mirrors the encoder: %20 goes back to "+" and the five kept characters are
                    // re-escaped, so URLDecoder turns each one back; any "+" already present also
                    // decodes to a space.
                    var url = Regex("%20").replace(mp3Url, "\\+")
                    url = Regex(":").replace(url, "%3A")
                    url = Regex("/").replace(url, "%2F")
                    url = Regex("\\?").replace(url, "%3F")
                    url = url.replace("=", "%3D")
                    url = url.replace("@", "%40")


                    // A malformed % sequence makes URLDecoder throw IllegalArgumentException,
                    // which this catch does not handle.
                    encodeUrl = URLDecoder.decode(url, "utf-8")
                } catch (e: UnsupportedEncodingException) {
                    e.printStackTrace()
                    // On encoding failure the input is returned unchanged instead of "".
                    encodeUrl = mp3Url
                }

            }
            return encodeUrl
        }
    }


}
