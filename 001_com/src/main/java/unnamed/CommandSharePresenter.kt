package unnamed

import android.content.Context
import com.evdanix.duiabang.webivew.bean.CommandShareInfo
import com.evdanix.duiba.base_core.http.ApiObserver
import com.evdanix.duiba.base_core.http.BaseModle
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Asks the server for the share text (title, content, link, picture) of a kind of page
 * ([dataType]) and hands it to the view; a failure leaves the view's share as it is.
 */
class CommandSharePresenter(val context: Context, val view: WebActivityContract) {

    fun getCommandShareInfo(appType: Int, dataType: Int, activity: RxAppCompatActivity) {
        ServiceFactory.getBang().getCommandShareInfo(appType, dataType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindToLifecycle<BaseModle<CommandShareInfo>>())
                .subscribe(object : ApiObserver<BaseModle<CommandShareInfo>>() {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onComplete() {}
                    override fun onSuccess(t: BaseModle<CommandShareInfo>) {
                        view.getCommandShareInfo(t)
                    }

                    override fun onFailure(t: BaseModle<CommandShareInfo>?, throwable: Throwable) {}
                })
    }
}
