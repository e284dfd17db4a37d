/*
 * Loads pages of book data from NoteFragmentModel for a fragment view, fetching off the main
 * thread and delivering results on it. refreshData restarts from index 0 with 20 items and resets
 * page to 1, while loadMore asks for 18 items from the offset the view reports. Both raise page on
 * state 0 and call noMoreData when fewer items arrive than were requested. The view must also be
 * an RxFragment because it is cast for lifecycle binding.
 */
package com.evdanix.note.mvp.presenter

import com.evdanix.note.mvp.model.NoteFragmentModel
import com.trello.rxlifecycle2.android.FragmentEvent
import com.trello.rxlifecycle2.components.support.RxFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.net.UnknownHostException
import unnamed.ActivityUtils
import unnamed.NoteFragmentView

class NoteFragmentPercenter(val rootview: NoteFragmentView) {
    var page = 1
    /**
     * Created on first use, so the model is not built until the first request.
     */
    val mModel by lazy {
        NoteFragmentModel()
    }

    fun refreshData(isrefresh: Boolean) {
        page = 1
        // The request always starts at index 0, regardless of page, and is dropped when the
        // fragment's view is destroyed.
        mModel.getBookDataByIndex(0, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose((rootview as RxFragment).bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .doOnSubscribe {
                    // A progress dialog appears only when isrefresh is false; refreshComplete runs
                    // in every case, after success or error.
                    if (!isrefresh) {
                        rootview.noteshowProgressDialig()
                    }
                }
                .doAfterTerminate {
                    if (!isrefresh) {
                        rootview.notedissProgressDialig()
                    }
                    rootview.refreshComplete()


                }
                .subscribe({ r ->
                    if (r.state == 0) {
                        // page counts successful loads; after a successful refresh it is 2.
                        page++
                        rootview.refrehBookView(r.resInfo, true)
                        // Fewer than 20 items, e.g. 12, marks the last page; a full page resets
                        // the refresh status so more can be loaded.
                        if (r.resInfo!!.size < 20) {
                            rootview.noMoreData()
                        }else{
                            rootview.resetRefreshStatu()
                        }
                    } else {
                        rootview.refrehBookView(r.resInfo, false)
                        rootview.showMessage(r.stateInfo)
                    }

                }, { t ->
                    rootview.refrehBookView(null, false)
                    // page was set to 1 when the refresh began, so an unknown-host failure shows
                    // the network error view.
                    if (page == 1 && t is UnknownHostException) {
                        rootview.showNetError()
                    }

                })
    }

    fun loadMore() {
        // The offset comes from the view's getIndex rather than from page, which only counts
        // loads.
        ActivityUtils.applySchedulersWithLifeCycle(mModel.getBookDataByIndex(rootview.getIndex(), 18),
                rootview as RxFragment)
                .doAfterTerminate {
                    rootview.loadMoreComplete()
                }
                .subscribe({ r ->
                    if (r.state == 0) {
                        page++
                        rootview.loadMoreBook(r.resInfo, true)
                        // For example, 10 of 18 items triggers noMoreData.
                        if (r.resInfo.size < 18) {
                            rootview.noMoreData()
                        }
                    } else {
                        rootview.loadMoreBook(null, false)
                        rootview.showMessage(r.stateInfo)
                    }
                }, { t ->
                    rootview.loadMoreBook(null, false)
                    // UnknownHostException gets one message, and any other error gets a generic
                    // retry message.
                    rootview.showMessage(if (t is UnknownHostException) {
                        "暂无网络"
                    } else {
                        "接口请求出错，请稍后重试"
                    })
                })

    }

}
