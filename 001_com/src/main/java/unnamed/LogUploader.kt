package unnamed

import android.content.Context
import com.evdanix.duiba.base_core.global.config.AppTypeHelper
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import java.io.File

/**
 * Sends the app's log files (the "xlog" folders under the app's files and cache folders) to the
 * log server, for feedback; on a thread of its own, failures are only logged.
 */
class LogUploader {

    fun upLoadLog(context: Context) {
        val files = listOf(File(context.filesDir, "xlog"), File(context.externalCacheDir ?: context.cacheDir, "xlog"))
                .filter { it.isDirectory }
                .flatMap { it.listFiles()?.filter { f -> f.isFile } ?: emptyList() }
        if (files.isEmpty()) return
        Thread {
            try {
                val body = MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("uid", UserHelper.USERID.toString())
                        .addFormDataPart("appType", AppTypeHelper.APP_TYPE.toString())
                for (file in files) {
                    body.addFormDataPart("file", file.name, RequestBody.create(MediaType.parse("application/octet-stream"), file))
                }
                val request = Request.Builder().url(HttpUrlUtils.baseUrl + "log/upload").post(body.build()).build()
                OkHttpClient().newCall(request).execute().close()
            } catch (e: Exception) {
                android.util.Log.e("LogUploader", "upload failed", e)
            }
        }.start()
    }
}
