/*
 * Runs a keyword search screen: it asks the model for one page of results, splits the items by
 * dataType into book entries (1) and note entries (2), and passes each group to the view.
 * loadSearchData starts over from page 1, while loadMoreSearchData fetches the next page with the
 * shared page counter. The counter only advances after a response with state 0, so a failed
 * load-more asks for the same page again. Both calls cast the view to RxAppCompatActivity to bind
 * the subscription to its lifecycle.
 */
package com.evdanix.note.mvp.presenter

import com.evdanix.note.mvp.model.SearchResultActivityModel
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import unnamed.ActivityUtils
import unnamed.SearchResultView
import java.net.UnknownHostException

class SearchResultActivityPresenter(val roorView: SearchResultView) {

    val mModel: SearchResultActivityModel by lazy { SearchResultActivityModel() }

    /**
     * Next page number to request. After a fresh search succeeds it is 2, so the first load-more
     * asks for page 2.
     */
    var page=1


    fun loadSearchData(keyword:String,isrefresh:Boolean=false){
        page=1
        // The cast throws ClassCastException if the view is not an RxAppCompatActivity.
        ActivityUtils.applySchedulersWithLifeCycle(mModel.searchByKeyWord(keyword,page),roorView as RxAppCompatActivity)
                .doOnSubscribe {
                    // On a refresh no progress dialog is shown; doOnTerminate reports
                    // refreshComplete instead, after either success or error.
                    if (!isrefresh)
                        roorView.noteshowProgressDialig()
                }
                .doOnNext {
                    if (!isrefresh)
                        roorView.notedissProgressDialig()
                }
                .doOnError {
                    if (!isrefresh)
                        roorView.notedissProgressDialig()
                }
                .doOnTerminate(){
                    if (isrefresh)
                        roorView.refreshComplete()
                }
                .subscribe({
                    // Only state 0 counts as success; any other state shows the generic failure
                    // message and leaves page unchanged.
                    if (it.state==0){
                        page++
                        it.resInfo.bookNum.let { roorView.setBookNum(it) }
                        if (!it.resInfo.data.isEmpty()){
                            roorView.disallEmpty()
                            val bookdatalist=it.resInfo.data.filter { it.dataType==1 }
                            if (!bookdatalist.isEmpty())
                                roorView.refreshBookData(bookdatalist)
                            val notedatalist=it.resInfo.data.filter { it.dataType==2 }
                            if (!notedatalist.isEmpty()){
                                roorView.refreshNoteData(notedatalist)
                                // The note count is set only when the page holds notes; otherwise
                                // the view gets noteEmpty.
                                it.resInfo.noteNum.let { roorView.setNoteNum(it) }
                            }else
                                roorView.noteEmpty()
                        }else
                            roorView.allEmpty()
                    }else{
                        roorView.showMessage("搜索失败")
                    }

                },{
                    // A failed host lookup gets the network-error view; every other error gets the
                    // generic message.
                    if (it is UnknownHostException)
                        roorView.showNetError()
                    else
                        roorView.showMessage("搜索失败")
                })
    }


    /**
     * Does not reset page, so it relies on an earlier loadSearchData having set it.
     */
    fun loadMoreSearchData(keyword: String){
        ActivityUtils.applySchedulersWithLifeCycle(mModel.searchByKeyWord(keyword,page),roorView as RxAppCompatActivity)
                .subscribe({
                    if (it.state==0){
                        // loadMoreComplete comes first; loadMoreEnd may follow for a short or
                        // empty page.
                        roorView.loadMoreComplete()
                        page++
                        if (!it.resInfo.data.isEmpty()){
                            val bookdatalist=it.resInfo.data.filter { it.dataType==1 }
                            if (!bookdatalist.isEmpty())
                                roorView.loadMoreBookData(bookdatalist)
                            val notedatalist=it.resInfo.data.filter { it.dataType==2}
                            if (!notedatalist.isEmpty()){
                                roorView.loadMoreNoteData(notedatalist)
                                roorView.setNoteNum(it.resInfo.noteNum)
                            }
                            // fewer than a full page means there is nothing more to load
                            if (it.resInfo.data.size<20)
                                roorView.loadMoreEnd()
                        }else
                            roorView.loadMoreEnd()
                    }else{
                        // page is not incremented here, so a retry requests the same page.
                        roorView.loadMoreFail()
                        roorView.showMessage("搜索失败")
                    }
                },{
                    roorView.loadMoreFail()
                    roorView.showMessage("搜索失败")
                })
    }
}
