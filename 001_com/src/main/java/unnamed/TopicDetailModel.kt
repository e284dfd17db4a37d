/*
 * Declares the forum topic page's network calls, most of them as general/Special pairs with the
 * same parameters: uncollect, collect, delete reply, topic detail, reply detail and praise. Join,
 * accept, two reply variants and report stand alone. Each call takes ids, an RxAppCompatActivity
 * and a nullable listener, and returns an Observable of BaseModleNoinfo or of BaseModle around a
 * payload type. The second half holds default methods that take an Int where the abstract method
 * has a Long. Each one widens that value and delegates to the abstract method of the same name, so
 * an implementer needs only the Long versions.
 */
package unnamed

import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.BaseModleNoinfo
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import com.evdanix.duiba.luntan.topicdetail.entity.PraiseTopicResInfo
import com.evdanix.duiba.luntan.topicdetail.entity.TopicGeneralDetail
import com.evdanix.duiba.luntan.topicdetail.entity.TopicReplyDetailObject
import com.evdanix.duiba.luntan.topicdetail.entity.TopicSpecialDetail
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import io.reactivex.Observable
import java.io.File

/**
 * The topic detail model: collect, praise, join, detail, reply, report and delete calls of the
 * forum topic page (implemented by TopicForumModuleImpl).
 */
interface TopicDetailModel {

    /**
     * The activity is nullable here and in cancelCollectTopicSpecial, praiseTopic and
     * praiseTopicSpecial. Every other call requires one, so only these four accept a null
     * activity.
     */
    fun cancelCollectTopic(
        uid: Long,
        tid: Long,
        activity: RxAppCompatActivity?,
        listenner: OnHttpResponseListenner<Any>?
    ): Observable<BaseModleNoinfo>

    /**
     * Only replyTopic takes an isSpecial flag, so for this pair the caller picks the method. Both
     * methods share one signature, so choosing the wrong one still compiles.
     */
    fun cancelCollectTopicSpecial(
        uid: Long,
        tid: Long,
        activity: RxAppCompatActivity?,
        listenner: OnHttpResponseListenner<Any>?
    ): Observable<BaseModleNoinfo>

    /**
     * Unlike the uncollect pair, collecting needs a non-null activity, so a Kotlin caller holding
     * only a nullable one must check it first.
     */
    fun collectTopic(
        uid: Long,
        tid: Long,
        rxAppCompatActivity: RxAppCompatActivity,
        listenner: OnHttpResponseListenner<Any>?
    ): Observable<BaseModleNoinfo>

    fun collectTopicSpecial(
        uid: Long,
        tid: Long,
        rxAppCompatActivity: RxAppCompatActivity,
        listenner: OnHttpResponseListenner<Any>?
    ): Observable<BaseModleNoinfo>

    /**
     * Delete returns no payload, like collect. Only the detail, reply-detail, join and praise
     * calls carry typed results.
     */
    fun deleteTopicReplyGeneral(
        uid: Long,
        tid: Long,
        rxAppCompatActivity: RxAppCompatActivity,
        listenner: OnHttpResponseListenner<Any>?
    ): Observable<BaseModleNoinfo>

    fun deleteTopicReplySpecial(
        uid: Long,
        tid: Long,
        rxAppCompatActivity: RxAppCompatActivity,
        listenner: OnHttpResponseListenner<Any>?
    ): Observable<BaseModleNoinfo>

    /**
     * Here the general and Special results differ in type, TopicGeneralDetail against
     * TopicSpecialDetail, so a listener written for one does not fit the other's method.
     */
    fun getTopicDetailGeneral(
        uid: Long,
        tid: Long,
        rxAppCompatActivity: RxAppCompatActivity,
        listenner: OnHttpResponseListenner<TopicGeneralDetail>?
    ): Observable<BaseModle<TopicGeneralDetail>>

    fun getTopicDetailSpecial(
        uid: Long,
        tid: Long,
        rxAppCompatActivity: RxAppCompatActivity,
        listenner: OnHttpResponseListenner<TopicSpecialDetail>?
    ): Observable<BaseModle<TopicSpecialDetail>>

    /**
     * Takes replyId and signtoken besides uid and tid. Both kinds yield TopicReplyDetailObject, so
     * one listener type serves either method.
     */
    fun getTopicReplyDetailGeneral(
        uid: Long,
        tid: Long,
        replyId: Long,
        signtoken: String,
        rxAppCompatActivity: RxAppCompatActivity,
        listenner: OnHttpResponseListenner<TopicReplyDetailObject>?
    ): Observable<BaseModle<TopicReplyDetailObject>>

    fun getTopicReplyDetailSpecial(
        uid: Long,
        tid: Long,
        replyId: Long,
        signtoken: String,
        rxAppCompatActivity: RxAppCompatActivity,
        listenner: OnHttpResponseListenner<TopicReplyDetailObject>?
    ): Observable<BaseModle<TopicReplyDetailObject>>

    /**
     * The only call whose payload is an Int, typed both on the listener and in BaseModle<Int>.
     */
    fun joinHuoDong(
        uid: Long,
        tid: Long,
        rxAppCompatActivity: RxAppCompatActivity,
        listenner: OnHttpResponseListenner<Int>?
    ): Observable<BaseModle<Int>>

    /**
     * Has the same parameter shape as collectTopic and no payload, and it has no Special twin.
     */
    fun louZhuAccept(
        uid: Long,
        tid: Long,
        rxAppCompatActivity: RxAppCompatActivity,
        listenner: OnHttpResponseListenner<Any>?
    ): Observable<BaseModleNoinfo>

    /**
     * Praise is the only call whose listener is OnHttpResponseListenner2, and both kinds return
     * PraiseTopicResInfo.
     */
    fun praiseTopic(
        uid: Long,
        tid: Long,
        activity: RxAppCompatActivity?,
        listenner: OnHttpResponseListenner2<PraiseTopicResInfo>?
    ): Observable<BaseModle<PraiseTopicResInfo>>

    fun praiseTopicSpecial(
        uid: Long,
        tid: Long,
        activity: RxAppCompatActivity?,
        listenner: OnHttpResponseListenner2<PraiseTopicResInfo>?
    ): Observable<BaseModle<PraiseTopicResInfo>>

    /**
     * The one call that chooses general or Special by a flag, with tno and stid placed between s
     * and aus. The image list must be non-null but may be empty, and filePath may be null.
     */
    fun replyTopic(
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
    ): Observable<BaseModleNoinfo>

    /**
     * The same call without tno and stid. A call with twelve arguments binds here, and one with
     * fourteen binds to the variant above.
     */
    fun replyTopic(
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
    ): Observable<BaseModleNoinfo>

    /**
     * One call covers both topics and replies: type and targetId are passed as given, and no topic
     * id is sent separately.
     */
    fun reportTopicOrReply(
        uid: Long,
        type: Int,
        targetId: Long,
        rxAppCompatActivity: RxAppCompatActivity,
        listenner: OnHttpResponseListenner<Any>?
    ): Observable<BaseModleNoinfo>


    // 以 Int 用户 id（UserHelper.USERID）调用的写法；取回复详情时第一个参数是回复 id、第三个是用户 id

    fun cancelCollectTopic(
        uid: Int,
        tid: Long,
        activity: RxAppCompatActivity?,
        listenner: OnHttpResponseListenner<Any>?
    ): Observable<BaseModleNoinfo> =
        cancelCollectTopic(uid.toLong(), tid, activity, listenner)

    /**
     * Kotlin never widens Int to Long implicitly, so these overloads spare Int callers a toLong().
     * The widening is exact, so uid 123 arrives as 123L. An Int argument resolves to these
     * overloads, and a Long resolves to the abstract method.
     */
    fun cancelCollectTopicSpecial(
        uid: Int,
        tid: Long,
        activity: RxAppCompatActivity?,
        listenner: OnHttpResponseListenner<Any>?
    ): Observable<BaseModleNoinfo> =
        cancelCollectTopicSpecial(uid.toLong(), tid, activity, listenner)

    /**
     * Delegates to the Long collectTopic and keeps its rule that the activity must be non-null.
     */
    fun collectTopic(
        uid: Int,
        tid: Long,
        rxAppCompatActivity: RxAppCompatActivity,
        listenner: OnHttpResponseListenner<Any>?
    ): Observable<BaseModleNoinfo> =
        collectTopic(uid.toLong(), tid, rxAppCompatActivity, listenner)

    fun collectTopicSpecial(
        uid: Int,
        tid: Long,
        rxAppCompatActivity: RxAppCompatActivity,
        listenner: OnHttpResponseListenner<Any>?
    ): Observable<BaseModleNoinfo> =
        collectTopicSpecial(uid.toLong(), tid, rxAppCompatActivity, listenner)

    /**
     * Each Int overload only forwards and adds no behaviour. Changing a Long method's parameters
     * therefore means updating its overload here as well.
     */
    fun deleteTopicReplyGeneral(
        uid: Int,
        tid: Long,
        rxAppCompatActivity: RxAppCompatActivity,
        listenner: OnHttpResponseListenner<Any>?
    ): Observable<BaseModleNoinfo> =
        deleteTopicReplyGeneral(uid.toLong(), tid, rxAppCompatActivity, listenner)

    fun deleteTopicReplySpecial(
        uid: Int,
        tid: Long,
        rxAppCompatActivity: RxAppCompatActivity,
        listenner: OnHttpResponseListenner<Any>?
    ): Observable<BaseModleNoinfo> =
        deleteTopicReplySpecial(uid.toLong(), tid, rxAppCompatActivity, listenner)

    /**
     * Returns the abstract method's Observable of BaseModle<TopicGeneralDetail> as is.
     */
    fun getTopicDetailGeneral(
        uid: Int,
        tid: Long,
        rxAppCompatActivity: RxAppCompatActivity,
        listenner: OnHttpResponseListenner<TopicGeneralDetail>?
    ): Observable<BaseModle<TopicGeneralDetail>> =
        getTopicDetailGeneral(uid.toLong(), tid, rxAppCompatActivity, listenner)

    fun getTopicDetailSpecial(
        uid: Int,
        tid: Long,
        rxAppCompatActivity: RxAppCompatActivity,
        listenner: OnHttpResponseListenner<TopicSpecialDetail>?
    ): Observable<BaseModle<TopicSpecialDetail>> =
        getTopicDetailSpecial(uid.toLong(), tid, rxAppCompatActivity, listenner)

    /**
     * Here uid is already Long and the Int is the third parameter, replyId. Only replyId is
     * widened, and every argument keeps its position.
     */
    fun getTopicReplyDetailGeneral(
        uid: Long,
        tid: Long,
        replyId: Int,
        signtoken: String,
        rxAppCompatActivity: RxAppCompatActivity,
        listenner: OnHttpResponseListenner<TopicReplyDetailObject>?
    ): Observable<BaseModle<TopicReplyDetailObject>> =
        getTopicReplyDetailGeneral(uid, tid, replyId.toLong(), signtoken, rxAppCompatActivity, listenner)

    fun getTopicReplyDetailSpecial(
        uid: Long,
        tid: Long,
        replyId: Int,
        signtoken: String,
        rxAppCompatActivity: RxAppCompatActivity,
        listenner: OnHttpResponseListenner<TopicReplyDetailObject>?
    ): Observable<BaseModle<TopicReplyDetailObject>> =
        getTopicReplyDetailSpecial(uid, tid, replyId.toLong(), signtoken, rxAppCompatActivity, listenner)

    /**
     * Returns the abstract joinHuoDong's Observable of BaseModle<Int> unchanged.
     */
    fun joinHuoDong(
        uid: Int,
        tid: Long,
        rxAppCompatActivity: RxAppCompatActivity,
        listenner: OnHttpResponseListenner<Int>?
    ): Observable<BaseModle<Int>> =
        joinHuoDong(uid.toLong(), tid, rxAppCompatActivity, listenner)

    fun louZhuAccept(
        uid: Int,
        tid: Long,
        rxAppCompatActivity: RxAppCompatActivity,
        listenner: OnHttpResponseListenner<Any>?
    ): Observable<BaseModleNoinfo> =
        louZhuAccept(uid.toLong(), tid, rxAppCompatActivity, listenner)

    fun praiseTopic(
        uid: Int,
        tid: Long,
        activity: RxAppCompatActivity?,
        listenner: OnHttpResponseListenner2<PraiseTopicResInfo>?
    ): Observable<BaseModle<PraiseTopicResInfo>> =
        praiseTopic(uid.toLong(), tid, activity, listenner)

    fun praiseTopicSpecial(
        uid: Int,
        tid: Long,
        activity: RxAppCompatActivity?,
        listenner: OnHttpResponseListenner2<PraiseTopicResInfo>?
    ): Observable<BaseModle<PraiseTopicResInfo>> =
        praiseTopicSpecial(uid.toLong(), tid, activity, listenner)

    /**
     * Forwards all fourteen arguments in order with only uid widened. Because tid, frid, stid and
     * aus are all Long, a swapped pair would still compile, so keep the order matched to the
     * abstract method.
     */
    fun replyTopic(
        isSpecial: Boolean,
        uid: Int,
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
    ): Observable<BaseModleNoinfo> =
        replyTopic(isSpecial, uid.toLong(), tid, at, frid, content, s, tno, stid, aus, imageRequestBodyFileList, filePath, rxAppCompatActivity, listenner)

    /**
     * The twelve-argument form for the variant without tno and stid, forwarded the same way.
     */
    fun replyTopic(
        isSpecial: Boolean,
        uid: Int,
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
    ): Observable<BaseModleNoinfo> =
        replyTopic(isSpecial, uid.toLong(), tid, at, frid, content, s, aus, imageRequestBodyFileList, filePath, rxAppCompatActivity, listenner)

    /**
     * Both uid and type are Int here. Only the first, uid, is widened, and type passes on as an
     * Int.
     */
    fun reportTopicOrReply(
        uid: Int,
        type: Int,
        targetId: Long,
        rxAppCompatActivity: RxAppCompatActivity,
        listenner: OnHttpResponseListenner<Any>?
    ): Observable<BaseModleNoinfo> =
        reportTopicOrReply(uid.toLong(), type, targetId, rxAppCompatActivity, listenner)
}
