/*
 * Implements TopicDetailModel by sending forum HTTP requests through ForumHttpServer and
 * connecting each response to an observer made for that request. Every method follows the same
 * path: build the request Observable, run it on the io scheduler, deliver results on the Android
 * main thread, tie it to the activity lifecycle, subscribe the matching observer that forwards to
 * the caller's listener, and return the Observable. The request therefore starts inside the call,
 * and the listener receives the outcome. The two replyTopic overloads choose between a plain
 * request and a multipart upload, depending on whether images or a video are attached.
 */
package unnamed

import android.text.TextUtils
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.BaseModleNoinfo
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import com.evdanix.duiba.luntan.http.ForumHttpServer
import com.evdanix.duiba.luntan.topicdetail.entity.PraiseTopicResInfo
import com.evdanix.duiba.luntan.topicdetail.entity.TopicGeneralDetail
import com.evdanix.duiba.luntan.topicdetail.entity.TopicReplyDetailObject
import com.evdanix.duiba.luntan.topicdetail.entity.TopicSpecialDetail
import com.trello.rxlifecycle2.android.ActivityEvent
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.RequestBody
import java.io.File

/**
 * The class holds no fields, so every call builds its own independent request chain and observer.
 */
class TopicForumModuleImpl : TopicDetailModel {

    /**
     * The activity is nullable here. With an activity, the subscription is bound until that
     * activity's onDestroy. Without one, the request runs unbound until it finishes.
     */
    override fun cancelCollectTopic(
        uid: Long,
        tid: Long,
        activity: RxAppCompatActivity?,
        listenner: OnHttpResponseListenner<Any>?
    ): Observable<BaseModleNoinfo> {
        // subscribeOn runs the request on the io scheduler. observeOn moves the observer
        // callbacks, and so every listener call, onto the main thread.
        val observable = ForumHttpServer.forumHttpApi.cancelCollectTopic(uid, tid).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        observable.apply {
            (activity?.run {
                // Inside run, compose resolves to the outer Observable while bindUntilEvent comes
                // from the activity, so the expression yields the bound Observable. A null
                // activity falls through the elvis operator to the unbound Observable.
                compose(bindUntilEvent<BaseModleNoinfo>(ActivityEvent.DESTROY))
            } ?: this).subscribe(CancelCollectTopicObserver(listenner))
        }

        // The value returned is the Observable before lifecycle binding. Subscribing to it adds a
        // subscription that is separate from the one made above and not tied to the activity.
        return observable
    }

    /**
     * This has the same shape as cancelCollectTopic, but it calls the special-topic endpoint and
     * uses its own observer.
     */
    override fun cancelCollectTopicSpecial(
        uid: Long,
        tid: Long,
        activity: RxAppCompatActivity?,
        listenner: OnHttpResponseListenner<Any>?
    ): Observable<BaseModleNoinfo> {
        val observable =
            ForumHttpServer.forumHttpApi.cancelCollectTopicSpecial(uid, tid).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        observable.apply {
            (activity?.run {
                compose(bindUntilEvent<BaseModleNoinfo>(ActivityEvent.DESTROY))
            } ?: this).subscribe(CancelCollectTopicSpecialObserver(listenner))
        }

        return observable
    }

    /**
     * A non-null activity is required. bindToLifecycle ends the stream at the lifecycle event that
     * pairs with the one current at subscription. For example, a subscription made while resumed
     * ends at onPause, whereas bindUntilEvent(DESTROY) waits for onDestroy.
     */
    override fun collectTopic(
        uid: Long,
        tid: Long,
        rxAppCompatActivity: RxAppCompatActivity,
        listenner: OnHttpResponseListenner<Any>?
    ): Observable<BaseModleNoinfo> {
        val observable = ForumHttpServer.forumHttpApi.collectTopic(uid, tid).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(rxAppCompatActivity.bindToLifecycle())

        // Subscribing here starts the request. The returned Observable already includes the
        // lifecycle binding, so any further subscriber is bound as well.
        observable.subscribe(CollectTopicObserver(listenner))

        return observable
    }

    override fun collectTopicSpecial(
        uid: Long,
        tid: Long,
        rxAppCompatActivity: RxAppCompatActivity,
        listenner: OnHttpResponseListenner<Any>?
    ): Observable<BaseModleNoinfo> {
        val observable = ForumHttpServer.forumHttpApi.collectTopicSpecial(uid, tid).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(rxAppCompatActivity.bindToLifecycle())

        observable.subscribe(CollectTopicSpecialObserver(listenner))

        return observable
    }

    /**
     * Only uid and tid are sent. The observer reports success or failure to the listener without a
     * payload.
     */
    override fun deleteTopicReplyGeneral(
        uid: Long,
        tid: Long,
        rxAppCompatActivity: RxAppCompatActivity,
        listenner: OnHttpResponseListenner<Any>?
    ): Observable<BaseModleNoinfo> {
        val observable =
            ForumHttpServer.forumHttpApi.deleteTopicReplyGeneral(uid, tid).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(rxAppCompatActivity.bindToLifecycle())

        observable.subscribe(DeleteTopicReplyGeneralObserver(listenner))

        return observable
    }

    override fun deleteTopicReplySpecial(
        uid: Long,
        tid: Long,
        rxAppCompatActivity: RxAppCompatActivity,
        listenner: OnHttpResponseListenner<Any>?
    ): Observable<BaseModleNoinfo> {
        val observable = ForumHttpServer.forumHttpApi.deleteTopicReplySpecial(uid, tid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(rxAppCompatActivity.bindToLifecycle())

        observable.subscribe(DeleteTopicReplySpecialObserver(listenner))

        return observable
    }

    override fun getTopicDetailGeneral(
        uid: Long,
        tid: Long,
        rxAppCompatActivity: RxAppCompatActivity,
        listenner: OnHttpResponseListenner<TopicGeneralDetail>?
    ): Observable<BaseModle<TopicGeneralDetail>> {
        // The call passes uid, tid and a fixed third argument of 0.
        val observable = ForumHttpServer.forumHttpApi.getTopicDetailGeneral(uid, tid, 0)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(rxAppCompatActivity.bindToLifecycle())

        // uid and tid also go to the observer, which uses them to look up a cached detail when the
        // request fails.
        observable.subscribe(TopicGeneralDetailObserver(listenner, uid, tid))

        return observable
    }

    override fun getTopicDetailSpecial(
        uid: Long,
        tid: Long,
        rxAppCompatActivity: RxAppCompatActivity,
        listenner: OnHttpResponseListenner<TopicSpecialDetail>?
    ): Observable<BaseModle<TopicSpecialDetail>> {
        val observable = ForumHttpServer.forumHttpApi.getTopicDetailSpecial(uid, tid, 0)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(rxAppCompatActivity.bindToLifecycle())

        observable.subscribe(TopicSpecialDetailObserver(listenner, uid, tid))

        return observable
    }

    /**
     * signtoken is forwarded unchanged. The listener receives the reply detail only when the
     * response carries one.
     */
    override fun getTopicReplyDetailGeneral(
        uid: Long,
        tid: Long,
        replyId: Long,
        signtoken: String,
        rxAppCompatActivity: RxAppCompatActivity,
        listenner: OnHttpResponseListenner<TopicReplyDetailObject>?
    ): Observable<BaseModle<TopicReplyDetailObject>> {
        val observable = ForumHttpServer.forumHttpApi.getTopicReplyDetailGeneral(uid, tid, replyId, signtoken)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(rxAppCompatActivity.bindToLifecycle())

        observable.subscribe(TopicReplyDetailGeneralObserver(listenner))

        return observable
    }

    override fun getTopicReplyDetailSpecial(
        uid: Long,
        tid: Long,
        replyId: Long,
        signtoken: String,
        rxAppCompatActivity: RxAppCompatActivity,
        listenner: OnHttpResponseListenner<TopicReplyDetailObject>?
    ): Observable<BaseModle<TopicReplyDetailObject>> {
        val observable = ForumHttpServer.forumHttpApi.getTopicReplyDetailSpecial(uid, tid, replyId, signtoken)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(rxAppCompatActivity.bindToLifecycle())

        observable.subscribe(TopicReplyDetailSpecialObserver(listenner))

        return observable
    }

    /**
     * The listener receives the integer resInfo from the response. A response without resInfo
     * produces no success callback.
     */
    override fun joinHuoDong(
        uid: Long,
        tid: Long,
        rxAppCompatActivity: RxAppCompatActivity,
        listenner: OnHttpResponseListenner<Int>?
    ): Observable<BaseModle<Int>> {
        val observable = ForumHttpServer.forumHttpApi.joinHuoDong(uid, tid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(rxAppCompatActivity.bindToLifecycle())

        observable.subscribe(JoinHuoDongObserver(listenner))
        return observable
    }

    override fun louZhuAccept(
        uid: Long,
        tid: Long,
        rxAppCompatActivity: RxAppCompatActivity,
        listenner: OnHttpResponseListenner<Any>?
    ): Observable<BaseModleNoinfo> {
        val observable = ForumHttpServer.forumHttpApi.louZhuAccept(uid, tid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(rxAppCompatActivity.bindToLifecycle())

        observable.subscribe(LouZhuAcceptObserver(listenner))

        return observable
    }

    /**
     * As in cancelCollectTopic, the activity is optional and binds the request until onDestroy.
     * This observer also gives the Disposable to the listener, so the caller can cancel the praise
     * request.
     */
    override fun praiseTopic(
        uid: Long,
        tid: Long,
        activity: RxAppCompatActivity?,
        listenner: OnHttpResponseListenner2<PraiseTopicResInfo>?
    ): Observable<BaseModle<PraiseTopicResInfo>> {
        val observable = ForumHttpServer.forumHttpApi.praiseTopic(uid, tid).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        observable.apply {
            (activity?.run {
                compose(bindUntilEvent<BaseModle<PraiseTopicResInfo>>(ActivityEvent.DESTROY))
            } ?: this).subscribe(PraiseTopicObserver(listenner))
        }

        return observable
    }

    override fun praiseTopicSpecial(
        uid: Long,
        tid: Long,
        activity: RxAppCompatActivity?,
        listenner: OnHttpResponseListenner2<PraiseTopicResInfo>?
    ): Observable<BaseModle<PraiseTopicResInfo>> {
        val observable = ForumHttpServer.forumHttpApi.praiseTopicSpecial(uid, tid).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        observable.apply {
            (activity?.run {
                compose(bindUntilEvent<BaseModle<PraiseTopicResInfo>>(ActivityEvent.DESTROY))
            } ?: this).subscribe(PraiseTopicSpecialObserver(listenner))
        }

        return observable
    }

    /**
     * This overload also carries tno and stid. isSpecial selects the special endpoint, and the
     * presence of images or a video selects the multipart API over the plain one.
     */
    override fun replyTopic(
        isSpecial: Boolean,
        uid: Long,
        tid: Long,
        at: Int,
        frid: Long,
        content: String,
        s: Int,
        tno: Int,
        stid: Long,
        aus: Long,
        imageRequestBodyFileList: ArrayList<File>,
        filePath: String?,
        rxAppCompatActivity: RxAppCompatActivity,
        listenner: OnHttpResponseListenner<Any>?
    ): Observable<BaseModleNoinfo> {

        // A single helper builds both the image parts and the video MIME type for this call.
        val helper = RequestBodyHelper()

        // The result is checked with isEmpty below. If it is empty and there is no video, the
        // request carries no image part.
        val attachRequestBodys = helper.getRequestBodyMapByFileList(imageRequestBodyFileList)

        // A non-empty filePath produces a video part, and that always selects
        // the multipart request. The MIME type is guessed from the path.
        val vedioRequestBody: RequestBody? = filePath?.run {
            // A null filePath skips run through the safe call, and an empty one takes the else
            // branch. In both cases vedioRequestBody stays null.
            if (!TextUtils.isEmpty(this)) {
                val type = helper.guessMimeType(this)

                // MediaType.parse returns null for a string it cannot read, and the part is then
                // created without a media type.
                RequestBody.create(MediaType.parse(type), File(this))
            } else {
                null
            }
        }

        // These form fields are used only by the multipart calls. The plain calls receive the same
        // values as separate arguments, yet the map is built on both paths.
        val body = HashMap<String, String>().apply {
            put("uid", uid.toString())
            put("tid", tid.toString())
            put("at", at.toString())
            put("frid", frid.toString())
            // The content is stored under the key ct, while every other key matches its parameter
            // name.
            put("ct", content)
            put("s", s.toString())
            // aus appears only in this map because the plain calls below take no aus argument, so
            // only the multipart path sends it.
            put("aus", aus.toString())
            put("tno", tno.toString())
            put("stid", stid.toString())
        }

        // Without attachments a plain request is sent, otherwise a multipart one
        val observable =
            if (attachRequestBodys.isEmpty() && vedioRequestBody == null)
                // Example: with no images and a null filePath, the plain branch is taken, and
                // isSpecial true picks replyTopicSpecial. With one image and isSpecial false,
                // forumSendTopicApi.replyTopic is used instead.
                if (isSpecial)
                    ForumHttpServer.forumHttpApi.replyTopicSpecial(
                        uid,
                        tid,
                        at,
                        frid,
                        content,
                        s,
                        tno,
                        stid
                    )
                else
                    ForumHttpServer.forumHttpApi.replyTopic(
                        uid,
                        tid,
                        at,
                        frid,
                        content,
                        s,
                        tno,
                        stid
                    )
            else
                if (isSpecial)
                    // The multipart calls use forumSendTopicApi rather than forumHttpApi. They
                    // receive a null video part when only images are attached.
                    ForumHttpServer.forumSendTopicApi.replyTopicSpecial(body, attachRequestBodys, vedioRequestBody)
                else
                    ForumHttpServer.forumSendTopicApi.replyTopic(body, attachRequestBodys, vedioRequestBody)

        // Threading and lifecycle binding are applied after the branch, so all four request
        // variants share one chain.
        val res = observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(rxAppCompatActivity.bindToLifecycle())

        // Subscribing starts the upload. On success the listener receives null, as with the other
        // requests that return no payload.
        res.subscribe(ReplyTopicFullObserver(listenner))

        return res
    }

    /**
     * This shorter overload omits tno and stid. The body and branch logic otherwise match the full
     * overload, but it subscribes ReplyTopicObserver instead.
     */
    override fun replyTopic(
        isSpecial: Boolean,
        uid: Long,
        tid: Long,
        at: Int,
        frid: Long,
        content: String,
        s: Int,
        aus: Long,
        imageRequestBodyFileList: ArrayList<File>,
        filePath: String?,
        rxAppCompatActivity: RxAppCompatActivity,
        listenner: OnHttpResponseListenner<Any>?
    ): Observable<BaseModleNoinfo> {
        val helper = RequestBodyHelper()

        val attachRequestBodys = helper.getRequestBodyMapByFileList(imageRequestBodyFileList)

        val vedioRequestBody: RequestBody? = filePath?.run {
            if (!TextUtils.isEmpty(this)) {
                val type = helper.guessMimeType(this)

                RequestBody.create(MediaType.parse(type), File(this))
            } else {
                null
            }
        }

        // The keys match the full overload minus tno and stid. Here too, aus is sent only through
        // this multipart map.
        val body = HashMap<String, String>().apply {
            put("uid", uid.toString())
            put("tid", tid.toString())
            put("at", at.toString())
            put("frid", frid.toString())
            put("ct", content)
            put("s", s.toString())
            put("aus", aus.toString())
        }
        // Without attachments a plain request is sent, otherwise a multipart one
        val observable =
            if (attachRequestBodys.isEmpty() && vedioRequestBody == null)
                // Here the plain calls take six arguments, ending with s.
                if (isSpecial)
                    ForumHttpServer.forumHttpApi.replyTopicSpecial(
                        uid,
                        tid,
                        at,
                        frid,
                        content,
                        s
                    )
                else
                    ForumHttpServer.forumHttpApi.replyTopic(
                        uid,
                        tid,
                        at,
                        frid,
                        content,
                        s
                    )
            else
                if (isSpecial)
                    ForumHttpServer.forumSendTopicApi.replyTopicSpecial(body, attachRequestBodys, vedioRequestBody)
                else
                    ForumHttpServer.forumSendTopicApi.replyTopic(body, attachRequestBodys, vedioRequestBody)

        // The threading and lifecycle binding are the same as in the full overload.
        val res = observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(rxAppCompatActivity.bindToLifecycle())

        res.subscribe(ReplyTopicObserver(listenner))

        return res
    }

    /**
     * type and targetId are passed to the endpoint as given, with no checking here.
     */
    override fun reportTopicOrReply(
        uid: Long,
        type: Int,
        targetId: Long,
        rxAppCompatActivity: RxAppCompatActivity,
        listenner: OnHttpResponseListenner<Any>?
    ): Observable<BaseModleNoinfo> {
        val observable =
            ForumHttpServer.forumHttpApi.reportTopicOrReply(uid, type, targetId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(rxAppCompatActivity.bindToLifecycle())

        observable.subscribe(ReportTopicOrReplyObserver(listenner))

        return observable
    }
}
