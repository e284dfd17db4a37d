/*
 * Drives the posting screen. startLoad fetches the group's categories, sendTopic builds a
 * multipart request and posts it, and replyTopic delegates to a TopicForumModuleImpl held as
 * TopicDetailModel. Each call shows the view's loading state first and dismisses it before calling
 * the matching Success or Fail method. Posting and replying both report through SuccessSendTopic
 * and FailSendTopic.
 */
package unnamed

import android.content.Context
import com.evdanix.duiba.base_core.global.config.AppTypeHelper
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.base_core.http.ApiObserver
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.BaseModleNoinfo
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner
import com.evdanix.duiba.luntan.http.ForumHttpServer
import com.evdanix.duiba.luntan.sendtopic.entity.TopicCates
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * 发帖：取分类（cate/g-cates）、发帖（topic/publish，带图片 / 语音）、回复（reply/publish、st-reply/publish）
 */
class TopicTypePresenter(val context: Context, val view: TopicTypeView) {

    private val topicDetailModel: TopicDetailModel = TopicForumModuleImpl()

    /** 当前分组的发帖分类 */
    fun startLoad() {
        view.showLodding()
        ForumHttpServer.forumHttpApi.getTopicCates(SkuHelper.GROUP_ID)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiObserver<BaseModle<List<TopicCates>>>(false) {
                override fun onSubscribe(d: Disposable) {}

                override fun onSuccess(t: BaseModle<List<TopicCates>>) {
                    view.dismissLodding()
                    // A null resInfo becomes an empty list, and toMutableList makes a new list, so
                    // the view may change it freely.
                    view.SuccessCate(t.resInfo?.toMutableList() ?: ArrayList())
                }

                override fun onFailure(t: BaseModle<List<TopicCates>>?, throwable: Throwable) {
                    view.dismissLodding()
                    view.FailGetCate()
                }

                override fun onComplete() {}
            })
    }

    /**
     * 发帖
     * @param cid 分类 id（求助帖为 0）
     * @param audioLength 语音时长
     * @param pics 图片文件
     * @param audio 语音文件，没有时为 null
     * @param isQuestion 1 求助帖、0 普通帖
     */
    fun sendTopic(cid: Int, title: String, content: String, audioLength: Long, pics: ArrayList<File>, audio: File?, isQuestion: Int) {
        val helper = RequestBodyHelper()
        // uid, gid and at come from the global helpers, and the other fields are the arguments as
        // text; for example, isQuestion 1 is sent as q=1.
        val body = HashMap<String, String>().apply {
            put("uid", UserHelper.USERID.toString())
            put("gid", SkuHelper.GROUP_ID.toString())
            put("cid", cid.toString())
            put("title", title)
            put("ct", content)
            put("aus", audioLength.toString())
            put("at", AppTypeHelper.APP_TYPE.toString())
            put("q", isQuestion.toString())
        }
        // The audio part's media type is guessed from the file path by RequestBodyHelper; with no
        // audio file the part is null.
        val audioBody = audio?.let { RequestBody.create(MediaType.parse(helper.guessMimeType(it.path)), it) }
        view.showLodding()
        // Every text field becomes a plain UTF-8 part under the same key, so adding an entry to
        // body is enough to send it.
        val textParts = body.mapValues { RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), it.value) }
        // Images go as a separate map of parts built from the file list by the same
        // RequestBodyHelper.
        ForumHttpServer.forumSendTopicApi.sendTopic(textParts, helper.getRequestBodyMapByFileList(pics), audioBody)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiObserver<BaseModleNoinfo>(true) {
                override fun onSubscribe(d: Disposable) {}

                override fun onSuccess(t: BaseModleNoinfo) {
                    view.dismissLodding()
                    view.SuccessSendTopic()
                }

                override fun onFailure(t: BaseModleNoinfo?, throwable: Throwable) {
                    view.dismissLodding()
                    view.FailSendTopic()
                }

                override fun onComplete() {}
            })
    }

    /**
     * 回复帖子（types 3 / 4）
     * @param at 应用类型
     * @param frid 被回复的回复 id（回复帖子本身时为 0）
     * @param s 客户端
     * @param tno 每日一练题号，stid 每日一练题 id
     * @param aus 语音时长
     */
    fun replyTopic(isSpecial: Boolean, uid: Int, tid: Long, at: Int, frid: Long, content: String, s: Int, tno: Int, stid: Long,
                   aus: Long, pics: ArrayList<File>, filePath: String?, activity: RxAppCompatActivity) {
        view.showLodding()
        // Passes the Int user id, so the default Int overload in TopicDetailModel widens it and
        // forwards to the implementation's Long replyTopic.
        topicDetailModel.replyTopic(isSpecial, uid, tid, at, frid, content, s, tno, stid, aus, pics, filePath, activity,
            object : OnHttpResponseListenner<Any> {
                override fun onSuccsess(t: Any?) {
                    view.dismissLodding()
                    view.SuccessSendTopic()
                }

                override fun onFailure(t: Any?, throwable: Throwable) {
                    view.dismissLodding()
                    view.FailSendTopic()
                }
            })
    }
}
