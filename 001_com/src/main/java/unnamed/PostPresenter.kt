/*
 * getMyPostList calls the forum API directly, on the io scheduler with results on the main thread.
 * It always answers the view with the requestType, and on failure also shows a placeholder chosen
 * by the failure cause. deleteMyPost goes through the repository with the caller's activity,
 * removes the row on success and shows a toast on failure. Both hand their Disposable to the view,
 * which holds every pending request.
 */
package unnamed

import android.content.Context
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.base_core.http.ApiObserver
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.BaseModleNoinfo
import com.evdanix.duiba.base_core.kt.ext.HttpApiWrongState
import com.evdanix.duiba.base_core.kt.ext.getHttpApiFailureCause
import com.evdanix.duiba.luntan.http.ForumHttpServer
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneral
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * “我的发布”：分页取用户发过的帖子（topic/m-ts），删除自己的帖子（/api/topic/delete）
 */
class PostPresenter(val context: Context, val view: PostView) {

    /**
     * A repository is created per presenter and only deleteMyPost uses it.
     */
    private val forumRepository: ForumRepository = ForumRepositoryImpl()

    /**
     * @param requestType 首次加载 / 刷新 / 加载更多（由页面区分）
     * @param uid 列出谁的帖子
     * @param lastMinTopicId 上一页最小的帖子 id，首页为 0
     */
    fun getMyPostList(requestType: Int, uid: Long, lastMinTopicId: Long, len: Int, appType: Int) {
        // Besides uid, whose posts are listed, the request also sends the logged-in user's
        // UserHelper.USERID; lastMinTopicId and len page the results.
        ForumHttpServer.forumHttpApi.getTopicListThisUserSendTopicRecord(uid, UserHelper.USERID.toLong(), lastMinTopicId, len, appType)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiObserver<BaseModle<List<TopicGeneral>>>(false) {
                override fun onSubscribe(d: Disposable) {
                    // Passing the subscription to the view lets it cancel the request, e.g. when
                    // the page closes.
                    view.addRetrofitDisposable(d)
                }

                override fun onSuccess(t: BaseModle<List<TopicGeneral>>) {
                    view.getMyPostList(requestType, t.resInfo)
                }

                override fun onFailure(t: BaseModle<List<TopicGeneral>>?, throwable: Throwable) {
                    // The view gets null for this requestType before the placeholder, so every
                    // load, whether first, refresh or more, receives an answer.
                    view.getMyPostList(requestType, null)
                    // The failure cause picks the placeholder; any cause other than no info, no
                    // network or wrong state uses the other-error placeholder.
                    when (throwable.getHttpApiFailureCause()) {
                        HttpApiWrongState.FAILURE_CAUSE_NO_INFO -> view.showNoDataPlaceholder(throwable)
                        HttpApiWrongState.FAILURE_CAUSE_NO_NET -> view.showNoNetPlaceholder(throwable)
                        HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE -> view.showWrongStatePlaceholder(throwable)
                        else -> view.showOtherWrongPlaceholder(throwable)
                    }
                }

                override fun onComplete() {
                }
            })
    }

    /** 删除帖子 topicId，成功后通知页面去掉第 position 条 */
    fun deleteMyPost(position: Int, uid: Long, topicId: Long, activity: RxAppCompatActivity) {
        forumRepository.deleteMyPost(uid, topicId, activity, object : ApiObserver<BaseModleNoinfo>(false) {
            override fun onSubscribe(d: Disposable) {
                view.addRetrofitDisposable(d)
            }

            override fun onSuccess(t: BaseModleNoinfo) {
                // The position comes from the caller, so the page removes the row that was tapped
                // once the server confirms.
                view.deleteMyPost(position)
            }

            override fun onFailure(t: BaseModleNoinfo?, throwable: Throwable) {
                // On failure the list is left unchanged and only a toast saying the delete failed
                // is shown.
                view.showToast("删除失败")
            }

            override fun onComplete() {
            }
        })
    }
}
