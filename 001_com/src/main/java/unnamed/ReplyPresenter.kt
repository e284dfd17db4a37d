/*
 * Wraps the forum requests about replies. For an IReplyView it fetches the count of the user's
 * replies; for a MyReplyView it fetches a page of replies to the user, deletes one reply or clears
 * them all. The list calls need replyView, which only the secondary constructor sets, and they
 * return at once without it. Each call runs on the io threads and delivers on the main thread. The
 * count and delete calls also end with the given screen's lifecycle, while the list call instead
 * hands its Disposable to the view.
 */
package unnamed

import android.content.Context
import com.evdanix.duiba.base_core.http.ApiObserver
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.luntan.http.ForumHttpServer
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Asks the forum for the number of the user's replies and hands it to the view.
 */
class ReplyPresenter(val context: Context?, val placeholder: Any?, val view: IReplyView) {

    /**
     * Widens the Int id so both callers reach the same request and the same id check.
     */
    fun getMyReplyCount(userId: Int, activity: RxAppCompatActivity) {
        getMyReplyCount(userId.toLong(), activity)
    }

    /** Nothing is asked for a user that is not logged in (id 0 or less). */
    fun getMyReplyCount(userId: Long, activity: RxAppCompatActivity) {
        if (userId <= 0) return
        ForumHttpServer.forumHttpApi.getMyReplyCount(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindToLifecycle<BaseModle<String>>())
                .subscribe(object : ApiObserver<BaseModle<String>>() {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onComplete() {}
                    override fun onSuccess(t: BaseModle<String>) {
                        // A missing resInfo shows as "0" replies.
                        view.getMyReplyCount(t.resInfo ?: "0")
                    }

                    // A failed count request does not reach the view.
                    override fun onFailure(t: BaseModle<String>?, throwable: Throwable) {}
                })
    }

    /** “回复我的”列表页用：列表、删除一条、清空 */
    private var replyView: MyReplyView? = null

    /**
     * A MyReplyView fills both the placeholder and the view slots, and it is kept as replyView so
     * the list methods can run.
     */
    constructor(context: Context?, view: MyReplyView) : this(context, view, view) {
        replyView = view
    }

    /** 一页回复我的（reply/f-m-replys），mid 为上一页最小的 id */
    fun getMyReplyList(refreshType: Int, userId: Int, lastMinId: Long, len: Int, appType: Int) {
        val listView = replyView ?: return
        ForumHttpServer.forumHttpApi.getTopicListRplyThisUserGeneral(userId.toLong(), lastMinId, len, appType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiObserver<BaseModle<List<com.evdanix.duiba.luntan.topiclist.entity.TopicGeneralRelyMe>>>() {
                    // The view takes the Disposable and so decides when the request is cancelled;
                    // nothing here binds it to a lifecycle.
                    override fun onSubscribe(d: Disposable) { listView.addRetrofitDisposable(d) }
                    override fun onComplete() {}
                    override fun onSuccess(t: BaseModle<List<com.evdanix.duiba.luntan.topiclist.entity.TopicGeneralRelyMe>>) {
                        // refreshType is returned as given, so the view can match the answer to
                        // its request; a missing list becomes an empty mutable one.
                        listView.getMyReplyList(refreshType, t.resInfo?.toMutableList() ?: ArrayList())
                    }

                    override fun onFailure(t: BaseModle<List<com.evdanix.duiba.luntan.topiclist.entity.TopicGeneralRelyMe>>?, throwable: Throwable) {
                        // null, not an empty list, marks the failure, so the view can tell a
                        // failed load from an empty page.
                        listView.getMyReplyList(refreshType, null)
                    }
                })
    }

    /** 删除一条回复（/api/reply/del-sms） */
    fun deleteReply(position: Int, userId: Int, replyId: Int, fragment: com.trello.rxlifecycle2.components.support.RxFragment) {
        val listView = replyView ?: return
        ForumHttpServer.forumHttpApi.deleteReply(userId, replyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(fragment.bindToLifecycle<com.evdanix.duiba.base_core.http.BaseModleNoinfo>())
                .subscribe(object : ApiObserver<com.evdanix.duiba.base_core.http.BaseModleNoinfo>() {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onComplete() {}
                    // position comes back unchanged, so the view can drop the row it asked to
                    // delete.
                    override fun onSuccess(t: com.evdanix.duiba.base_core.http.BaseModleNoinfo) { listView.deleteReply(position) }
                    override fun onFailure(t: com.evdanix.duiba.base_core.http.BaseModleNoinfo?, throwable: Throwable) {
                        listView.showToast("删除失败")
                    }
                })
    }

    /** 清空回复我的（/api/reply/del-all-sms） */
    fun deleteAllReply(userId: Int, fragment: com.trello.rxlifecycle2.components.support.RxFragment) {
        // Without a MyReplyView nothing is sent; the outcome goes to deleteAllReplySuccess or
        // deleteAllReplyFailure.
        val listView = replyView ?: return
        ForumHttpServer.forumHttpApi.deleteAllReply(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(fragment.bindToLifecycle<com.evdanix.duiba.base_core.http.BaseModleNoinfo>())
                .subscribe(object : ApiObserver<com.evdanix.duiba.base_core.http.BaseModleNoinfo>() {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onComplete() {}
                    override fun onSuccess(t: com.evdanix.duiba.base_core.http.BaseModleNoinfo) { listView.deleteAllReplySuccess() }
                    override fun onFailure(t: com.evdanix.duiba.base_core.http.BaseModleNoinfo?, throwable: Throwable) {
                        listView.deleteAllReplyFailure()
                    }
                })
    }
}
