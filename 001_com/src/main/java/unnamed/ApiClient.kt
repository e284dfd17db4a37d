/*
 * Builds the Retrofit GuideApi against a base URL chosen by environment, and creates the signed
 * JSON parameter string that guide requests carry. The OkHttpClient is shared in the companion:
 * makeRequest reuses it, destroy clears it, and the next makeRequest rebuilds it through
 * manualInitial with logging.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.evdanix.signature.MD5
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class ApiClient {
    companion object {
        /**
         * Starts as a plain client with no logging, so manualInitial only runs after destroy has
         * set this to null.
         */
        private var client: OkHttpClient? = OkHttpClient.Builder().build()

        @JvmStatic
        fun makeRequest(): GuideApi {
            if (client == null) {
                manualInitial()
            }
            // Every call builds a new Retrofit instance and a new GuideApi proxy over the shared
            // client.
            return Retrofit.Builder().addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(client!!)
                .baseUrl(
                    when (AppEnvironment.getEnvironment()) {
                        // The environment id picks the host: 127474 and 193010 map to the two http
                        // hosts, and any other value falls through to the https host.
                        127474 -> "http://guide.api.test.learnhub.example/"
                        193010 -> "http://guide.api.rd.learnhub.example/"
                        else -> "https://guide.api.learnhub.example/"
                    }
                )
                .build()
                .create(GuideApi::class.java)
        }

        @JvmStatic
        fun manualInitial() {
            val builder = OkHttpClient.Builder()
            val loggingInterceptor = HttpLoggingInterceptor()
            // BASIC logs only the request and response lines, with no headers or bodies.
            loggingInterceptor.level = HttpLoggingInterceptor.Level.BASIC
            client = builder.addInterceptor(loggingInterceptor)
                .build()
        }

        @JvmStatic
        fun destroy() {
            client = null
        }

        @JvmStatic
        fun createCommonParam(skuId: Int,position: String,scene: String):String{
            // The current time in milliseconds is hashed with the device id, so the serial number
            // changes from call to call.
            val serialNum = MD5.GetMD5Code(AppEnvironment.getDeviceId() + System.currentTimeMillis())
            val deviceId = AppEnvironment.getDeviceId()
            val appType = AppEnvironment.getAppType()
            val channel = AppEnvironment.getChannel()
            val mobile = LoginStateHelper.getMobile()
            // A blank mobile is sent as "-1", the same placeholder used for wx and qq.
            val mobileNum = if(mobile.isBlank()) "-1" else mobile
            val paramsMap : MutableMap<String?,Any?> = mutableMapOf(
                "action" to "5",
                "serialNum" to serialNum,
                "skuCode" to skuId,
                "deviceId" to deviceId,
                "platform" to "1",
                "appType" to appType,
                "channel" to channel,
                "scene" to scene,
                "position" to position,
                "mobile" to mobileNum,
                "wx" to "-1",
                "qq" to "-1"
            )
            // The signature covers only the twelve entries above, because signature and nonSign
            // are added after it is computed.
            val signature = HttpTool.signature(paramsMap)
            paramsMap["signature"] = signature
            paramsMap["nonSign"] = ""
            return GsonUtils.toJson(paramsMap)
        }
    }
}
