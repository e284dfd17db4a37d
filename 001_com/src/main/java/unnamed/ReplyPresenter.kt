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
                        view.getMyReplyCount(t.resInfo ?: "0")
                    }

                    override fun onFailure(t: BaseModle<String>?, throwable: Throwable) {}
                })
    }
}
