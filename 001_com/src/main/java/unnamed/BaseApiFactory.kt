/*
 * Builds Retrofit service proxies over a new OkHttp client, registered with RetrofitUrlManager, on
 * each getApi call; subclasses tune both builders through two hooks.
 */
package unnamed

import com.evdanix.bang.utils.AppUtils
import me.jessyan.retrofiturlmanager.RetrofitUrlManager
import okhttp3.OkHttpClient
import retrofit2.Retrofit

abstract class BaseApiFactory {
    private fun getOkHttpClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()
        builder.run {
            val managedBuilder = RetrofitUrlManager.getInstance().with(this)
            // Its return value is discarded, so a subclass must modify the builder it receives.
            setHttpClientBuilder(this)
            managedBuilder
        }.also {
            return it.build()
        }
    }

    fun <T> getApi(serviceClass: Class<T>): T {
        val builder = Retrofit.Builder()
        builder.run {
            baseUrl(AppUtils.getKeTangBaseUrl())
            client(getOkHttpClient())
            // Unlike the client hook, this hook's result is the builder that gets built.
            setRetrofitBuilder(this)
        }.also {
            return it.build().create(serviceClass)
        }
    }

    abstract fun setHttpClientBuilder(builder: OkHttpClient.Builder): OkHttpClient.Builder

    abstract fun setRetrofitBuilder(builder: Retrofit.Builder): Retrofit.Builder

}
