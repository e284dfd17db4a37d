package unnamed

import android.content.Context
import com.evdanix.duiba.base_core.http.ApiObserver
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.luntan.reply.bean.ScoreBean
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * The user's score (points): asks for it, and reports score tasks done (e.g. sharing) so the
 * server adds their points; either answer goes to the view.
 */
class ScorePresenter(val context: Context?, val view: IScoreView) {

    fun getScoreStatus(userId: Long, activity: RxAppCompatActivity) {
        if (userId <= 0) return
        ServiceFactory.getBang().getScoreStatus(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindToLifecycle<BaseModle<ScoreBean>>())
                .subscribe(observer())
    }

    /** type names the task done; nothing is sent for a user that is not logged in. */
    fun addScoreStatus(userId: Int, type: Int, activity: RxAppCompatActivity) {
        if (userId <= 0) return
        ServiceFactory.getBang().addScoreStatus(userId.toLong(), type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindToLifecycle<BaseModle<ScoreBean>>())
                .subscribe(observer())
    }

    private fun observer() = object : ApiObserver<BaseModle<ScoreBean>>() {
        override fun onSubscribe(d: Disposable) {}
        override fun onComplete() {}
        override fun onSuccess(t: BaseModle<ScoreBean>) {
            view.getScoreStatus(t)
        }

        override fun onFailure(t: BaseModle<ScoreBean>?, throwable: Throwable) {}
    }
}
