/*
 * Declares the note-book HTTP endpoints for Retrofit, each returning an RxJava Observable that
 * performs its POST when subscribed. Most requests send form-encoded fields, but updateBook and
 * addBook are multipart, putting their map in the query string beside an optional part. The paged
 * calls default their page size to 20. The uid defaults read the logged-in user's id from
 * LoginUserInfoHelper at each call, not once. The interface holds no state, so the calls can be
 * made in any order.
 */
package unnamed

import com.evdanix.note.mvp.data.BaseNoteBean
import com.evdanix.note.mvp.data.BaseResponse
import com.evdanix.note.mvp.data.BaseSearchBean
import com.evdanix.note.mvp.data.BookBean
import com.evdanix.note.mvp.data.NoteBean
import com.evdanix.note.mvp.data.ScanResultBean
import duia.duiaapp.login.core.helper.LoginUserInfoHelper
import io.reactivex.Observable
import java.util.HashMap
import okhttp3.MultipartBody
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.QueryMap
import retrofit2.http.Streaming

/**
 * Retrofit implements this through a proxy, but the Kotlin default arguments are filled in on the
 * caller's side before the proxy runs, so Java callers must pass every argument. getAllBookByUid
 * sends its paging as index and size, while getAllBookByUserId and noteList send pageIndex and
 * pageSize.
 */
interface NoteBookApi {

    //删除笔记本
    @FormUrlEncoded
    @POST("api/noteBook/deleteBook")
    fun deleteBook(
            @Field("id") nbid: String
    ): Observable<BaseResponse>


    //更新笔记本（Form,更新有图片的）
    @Streaming
    @Multipart
    @POST("api/noteBook/updateDuibaNoteBook")
    fun updateBook(
            @QueryMap map: HashMap<String, String>,
            @Part image: MultipartBody.Part? = null
    ): Observable<BaseNoteBean<BookBean>>

    /**
     * Form-encoded counterpart of updateBook for updates without an image: the same endpoint, but
     * the map travels as body fields rather than query parameters.
     */
    @FormUrlEncoded
    @POST("api/noteBook/updateDuibaNoteBook")
    fun updateFormBook(
            @FieldMap map: HashMap<String, String>
    ): Observable<BaseNoteBean<BookBean>>

    /**
     * The map goes into the query string and the optional part, when given, forms the multipart
     * body; addScanBook reaches the same endpoint with form fields instead.
     */
    @Streaming
    @Multipart
    @POST("api/noteBook/insertDuibaNoteBook")
    fun addBook(
            @QueryMap map: HashMap<String, String>,
            @Part book: MultipartBody.Part? = null
    ): Observable<BaseNoteBean<BookBean>>

    //根据扫描结果添加笔记本（Form,没有图片的）
    @FormUrlEncoded
    @POST("api/noteBook/insertDuibaNoteBook")
    fun addScanBook(
            @FieldMap map: HashMap<String, String>
    ): Observable<BaseNoteBean<BookBean>>

    /**
     * Fetches one book by id, sent as the form field id, the same field name deleteBook uses.
     */
    @FormUrlEncoded
    @POST("api/noteBook/findDuibaNoteBookDetail")
    fun bookDetail(
            @Field("id") nbid: String
    ): Observable<BaseNoteBean<BookBean>>

    /**
     * Looks a book up by the scanned code, sent under the form field isbnCode; the reply is a
     * ScanResultBean rather than a BaseNoteBean wrapper.
     */
    @FormUrlEncoded
    @POST("api/noteBook/findBookFromLibrary")
    fun ScanBookData(
            @Field("isbnCode") algsApiProductId: String
    ): Observable<ScanResultBean>

    //根据笔记本Id 获取笔记列表（Query）
    @FormUrlEncoded
    @POST("api/note/g-n-l-id")
    fun noteList(
            @Field("nbid") nbid: String,
            @Field("pageIndex") pageIndex: Int,
            @Field("pageSize") pageSize: Int = 20
    ): Observable<BaseNoteBean<List<NoteBean>>>

    //百度搜题次数
    @FormUrlEncoded
    @POST("api/note/validateCharacterRecognitionChance")
    fun getBaiduLimit(
            @Field("uid") uid: String = LoginUserInfoHelper.getInstance().getUserId().toString()
    ): Observable<BaseNoteBean<String>>

    //根据uid 获取全部笔记本(Query)
    @FormUrlEncoded
    @POST("api/noteBook/getNoteBookListByUid")
    fun getAllBookByUid(
            @Field("uid") uid: String = LoginUserInfoHelper.getInstance().getUserId().toString(),
            @Field("index") index: Int,
            @Field("size") size: Int = 20,
            @Field("hasSpecification") hasSpecification: Boolean = true
    ): Observable<BaseNoteBean<List<BookBean>>>

    //根据uid 获取全部笔记本(Query)
    @FormUrlEncoded
    @POST("api/noteBook/getNoteBookListById")
    fun getAllBookByUserId(
            @Field("uid") uid: String = LoginUserInfoHelper.getInstance().getUserId().toString(),
            @Field("pageIndex") index: Int,
            @Field("pageSize") size: Int = 20,
            @Field("hasSpecification") hasSpecification: Boolean = true
    ): Observable<BaseNoteBean<List<BookBean>>>

    //根据关键字查询搜索结果（Query）
    @FormUrlEncoded
    @POST("api/es-nb/search")
    fun getSearchByKeyWord(
            @Field("uid") uid: String = LoginUserInfoHelper.getInstance().getUserId().toString(),
            @Field("page") page: Int,
            @Field("pageSize") pageSize: Int = 20,
            @Field("keyword") key: String = ""
    ): Observable<BaseNoteBean<BaseSearchBean>>

}
