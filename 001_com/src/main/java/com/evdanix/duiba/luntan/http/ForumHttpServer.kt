/*
 * Holds lazily created network service interfaces for the forum and builds the web page URLs for
 * topic details. Each API field is built by `HttpServer.createBaseService` on first access and
 * reused afterwards. The URL helpers come in two forms: one asks `LoginCertificateHelper` for a
 * query string using the device id, and the other concatenates query parameters by hand onto
 * `HttpUrlUtils.baseUrl` or `baseUrl_APP`.
 */
package com.evdanix.duiba.luntan.http

import android.annotation.SuppressLint
import android.content.Context
import com.evdanix.duiba.base_core.http.HttpServer
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import unnamed.DeviceIdUtil
import unnamed.KeTangHttpApi
import unnamed.LoginCertificateHelper
import unnamed.LunTanTopicApi
import unnamed.ShareRecordApi
import unnamed.TextAreaHttpApi

class ForumHttpServer {

    companion object {

        /**
         * Kotlin `lazy` defaults to synchronized initialization, so concurrent first callers share
         * one service instance.
         */
        val forumHttpApi: LunTanTopicApi by lazy {
            HttpServer.createBaseService(HttpUrlUtils.baseUrl,
                    LunTanTopicApi::class.java)
        }

        val keTangHttpApi: KeTangHttpApi by lazy {
            HttpServer.createBaseService(HttpUrlUtils.keTang, KeTangHttpApi::class.java)
        }

        val forumSendTopicApi: ShareRecordApi by lazy {
            // Unlike the other services, this one is given the literal "ForumTopicSend" as its
            // base argument plus `HttpServer.readTimeSendTopic` as a separate read timeout.
            HttpServer.createBaseService("ForumTopicSend", ShareRecordApi::class.java, HttpServer.readTimeSendTopic)
        }

        val textAreaHttpApi:TextAreaHttpApi by lazy {
            HttpServer.createBaseService(HttpUrlUtils.baseUrl, TextAreaHttpApi::class.java)
        }

        val TOPOC_LIAO_YI_LIAO_URL_ACTION = "g-p/duiba/talking"

        /**
         * 帖子详情: 网页版
         */
        @SuppressLint("MissingPermission")
        fun getTopicDetailGeneralWapUrl(context: Context, studentId: Int, password: String, orientation:Int, topicId: Long, showCommentTag: Int): String {
            var deviceId = DeviceIdUtil.getDeviceId(context)
            // The whole query after "?" comes from `getLoginCertificatesTest`; this general
            // variant passes 37 where the special variant passes 36, with the other arguments in
            // the same positions.
            return StringBuffer().append(HttpUrlUtils.duiaBangNoLoginUrl).append("?").append(
                    LoginCertificateHelper.getLoginCertificatesTest(studentId, password, orientation, deviceId, 37, topicId, showCommentTag)).toString()
        }

        /**
         * 帖子详情: 网页版
         */
        fun getTopicDetailGeneralWapUrl(id: Long, diviceId: String, studentId: Int, skuOrientation: Int, showCommentTag: Int, version: Int): String {
            // Parameters map as deviceId→sig, studentId→gid, skuOrientation→isWeChat,
            // showCommentTag→isShare, version→appType, with os fixed at 2; e.g. id 12, "abc", 5,
            // 1, 0, 3 gives baseUrl +
            // "normal/topic/12?sig=abc&gid=5&isWeChat=1&isShare=0&appType=3&os=2".
            return HttpUrlUtils.baseUrl + "normal/topic/" + id + "?sig=" + diviceId +
                    "&gid=" + studentId + "&isWeChat=" + skuOrientation + "&isShare=" + showCommentTag + "&appType=" + version + "&os=2"

        }

        /**
         * 帖子详情: 网页版
         */
        @SuppressLint("MissingPermission")
        fun getTopicDetailSpicialWapUrl(context: Context, gid: Int, password: String, isWeChat: Int, tid: Long, isShare: Int): String {
            var deviceId = DeviceIdUtil.getDeviceId(context)
            return StringBuffer().append(HttpUrlUtils.duiaBangNoLoginUrl).append("?").append(
                    LoginCertificateHelper.getLoginCertificatesTest(gid, password, isWeChat, deviceId, 36, tid, isShare)).toString()
        }

        fun getTopicDetailSpicialWapUrl(id: Long, diviceId: String, studentId: Int, skuOrientation: Int, showCommentTag: Int, version: Int): String {
            // Same query layout as the "normal/topic/" builder, but under the "share/topic/" path.
            return HttpUrlUtils.baseUrl + "share/topic/" + id + "?sig=" + diviceId +
                    "&gid=" + studentId + "&isWeChat=" + skuOrientation + "&isShare=" + showCommentTag + "&appType=" + version + "&os=2"
        }


        /**帖子详情聊一聊url*/
        fun getTopicDetailLiaoYiLiaoUrl(id: Long, diviceId: String): String {
            // Uses `baseUrl_APP` rather than `baseUrl`, sends the topic id as tid, and always adds
            // forNewVersion=0.
            return HttpUrlUtils.baseUrl_APP + TOPOC_LIAO_YI_LIAO_URL_ACTION + "?tid=" + id + "&sig=" + diviceId + "&forNewVersion=0"
        }


    }
}
