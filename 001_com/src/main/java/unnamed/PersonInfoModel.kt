/*
 * Each public method calls the matching endpoint of the account service and subscribes the
 * caller's observer through onScreen. The Retrofit service is built once per instance, on first
 * use, from ServiceGenerator with the "login.api" host. Nickname and password changes send form
 * fields. modifySex forwards a whole field map to updateUserInfo. The avatar goes up as a
 * multipart file part.
 */
package unnamed

import com.evdanix.duiba.base_core.http.ApiObserver
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.tool_core.net.ServiceGenerator
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.RequestBody
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * The account server's requests of the personal-info screens (nickname, password, birthday / sex
 * / area, avatar); answers come on the main thread, bound to the screen's lifecycle.
 */
class PersonInfoModel {

    interface PersonInfoApi {
        /** State -2: the name is taken, the answer lists names that are free. */
        @FormUrlEncoded
        @POST("user/updateUserName")
        fun modifyNickName(@Field("userId") userId: Int, @Field("oldName") oldName: String,
                           @Field("newName") newName: String): Observable<BaseModle<List<String>>>

        @FormUrlEncoded
        @POST("user/updatePassword")
        fun modifyPassWord(@Field("userId") userId: Int, @Field("oldPassword") oldPassword: String,
                           @Field("newPassword") newPassword: String): Observable<BaseModle<String>>

        /** The fields given (birthday, sex, userAddress). */
        @FormUrlEncoded
        @POST("user/updateUserInfo")
        fun modifyUserInfo(@Field("userId") userId: Int, @FieldMap fields: Map<String, String>): Observable<BaseModle<String>>

        /** The answer is the picture's path. */
        @Multipart
        @POST("user/uploadHeadPic")
        fun uploadHeadPic(@Part("userId") userId: Int,
                          @Part("file\"; filename=\"head.jpg") file: RequestBody): Observable<BaseModle<String>>
    }

    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls still create a single
     * service for this instance.
     */
    private val api: PersonInfoApi by lazy {
        ServiceGenerator.getCustomService(ServiceGenerator.host("login.api"), PersonInfoApi::class.java)
    }

    fun modifyNickName(id: Int, oldUserName: String, newUserName: String, context: RxAppCompatActivity,
                       observer: ApiObserver<BaseModle<List<String>>>) {
        api.modifyNickName(id, oldUserName, newUserName).onScreen(context).subscribe(observer)
    }

    fun modifyPassWord(id: Int, oldPassWord: String, newPassWord: String, context: RxAppCompatActivity,
                       observer: ApiObserver<BaseModle<String>>) {
        api.modifyPassWord(id, oldPassWord, newPassWord).onScreen(context).subscribe(observer)
    }

    /**
     * Every entry in the map becomes a form field, so this sends whichever of birthday, sex or
     * userAddress the caller puts in, not just sex.
     */
    fun modifySex(id: Int, map: MutableMap<String, String>, context: RxAppCompatActivity,
                  observer: ApiObserver<BaseModle<String>>) {
        api.modifyUserInfo(id, map).onScreen(context).subscribe(observer)
    }

    /**
     * The body is sent as-is with the userId part; the part name carries a filename so the server
     * receives it as an uploaded file.
     */
    fun uploadHeadPic(id: Int, file: RequestBody, context: RxAppCompatActivity,
                      observer: ApiObserver<BaseModle<String>>) {
        api.uploadHeadPic(id, file).onScreen(context).subscribe(observer)
    }

    /**
     * subscribeOn moves the network call to the io scheduler and observeOn moves results to the
     * main thread. bindToLifecycle then ends the stream at the lifecycle event opposite to the one
     * it started in, e.g. subscribed in onResume means disposed in onPause.
     */
    private fun <T> Observable<T>.onScreen(context: RxAppCompatActivity): Observable<T> =
            subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(context.bindToLifecycle<T>())
}
