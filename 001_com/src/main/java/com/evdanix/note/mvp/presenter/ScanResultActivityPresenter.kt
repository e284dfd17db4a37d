/*
 * Looks up a book by ISBN and submits new books for an activity-based view. Each call wraps the
 * model's observable with applySchedulersWithLifeCycle bound to the activity and shows progress on
 * subscribe. It hides progress on result or error, then sends state 0 to success callbacks and
 * other states to failure UI. rootview must be an RxAppCompatActivity because it is cast.
 */
package com.evdanix.note.mvp.presenter

import com.evdanix.note.mvp.model.ScanResultActivityModel
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import unnamed.ActivityUtils
import unnamed.ScanResultView
import java.util.HashMap

class ScanResultActivityPresenter(val rootview: ScanResultView) {
    val mModel by lazy {
        ScanResultActivityModel()
    }
    fun startScan(id: String) {
        ActivityUtils.applySchedulersWithLifeCycle(mModel.loadBookInfoByISBN(id),
                rootview as RxAppCompatActivity)
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    // The dialog is hidden on the first emitted result or on error, before the
                    // subscriber's handlers run.
                    rootview.showDialogProgress()
                }
                .doOnNext { r ->
                    rootview.dismisProgress()
                }
                .doOnError {
                    rootview.dismisProgress()
                }
                .subscribe({ r ->
                    if (r.state == 0) {
                        // A state 0 result with null resInfo leaves the view unchanged.
                        if (r.resInfo != null) {
                            rootview.disserarchEmpty()
                            rootview.bindBookinfoView(r.resInfo)
                        }
                    } else {
                        // A nonzero state shows the server's stateInfo as a toast and switches to
                        // the empty view.
                        ActivityUtils.activityShowToast(rootview as RxAppCompatActivity,
                                r.stateInfo)
                        rootview.serarchEmpty()
                    }
                }, { t ->
                    rootview.serarchEmpty()
                    // Any stream error shows the empty view with a fixed toast.
                    ActivityUtils.activityShowToast(rootview as RxAppCompatActivity,
                            "未查找到相关图书信息")
                })

    }

    fun addBook(params: HashMap<String, String>) {
        ActivityUtils.applySchedulersWithLifeCycle(mModel.addBook(params),
                rootview as RxAppCompatActivity)
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    // Here progress is hidden on completion, which follows delivery of the result,
                    // or on error.
                    rootview.showDialogProgress()
                }
                .doOnComplete { rootview.dismisProgress() }
                .doOnError { rootview.dismisProgress() }
                .subscribe({ r ->
                    if (r.state == 0) {
                        // A nonzero state passes the server's stateInfo to addBookFail.
                        rootview.addBookSuccess()
                    } else {
                        rootview.addBookFail(r.stateInfo)
                    }
                }, { t -> ActivityUtils.activityShowToast(rootview as RxAppCompatActivity, "接口异常") })


    }
}
