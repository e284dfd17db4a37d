/*
 * Deletes one of the user's posts by pTId and forumId, running the request on the IO scheduler and
 * delivering the result to the subscriber on the main thread.
 */
package unnamed

import com.evdanix.duiba.base_core.http.BaseModleNoinfo
import com.evdanix.duiba.luntan.http.ForumHttpServer
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ForumRepositoryImpl : ForumRepository {

    override fun deleteMyPost(pTId: Long, forumId: Long, context: RxAppCompatActivity, subscriber: Observer<BaseModleNoinfo>) {
        ForumHttpServer
            .forumHttpApi
            .deleteMyPost(pTId, forumId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(context.bindToLifecycle())
            .subscribe(subscriber)
    }

}
