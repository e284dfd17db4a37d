/*
 * Drives the book detail screen: deleting a book, loading its details and paging through its
 * notes. Each call runs a model stream on lifecycle-bound schedulers, with the view cast to
 * RxAppCompatActivity, and toasts use the same view cast to FragmentActivity. The notes list
 * shares the mutable page field across calls: a refresh resets it to 1 and each successful
 * response advances it. A page with at least 20 items keeps load-more open, and a shorter page
 * ends it.
 */
package com.evdanix.note.mvp.presenter

import androidx.fragment.app.FragmentActivity
import com.evdanix.note.mvp.data.NoteBean
import com.evdanix.note.mvp.model.BookDetailModel
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import java.net.UnknownHostException
import unnamed.ActivityUtils
import unnamed.BookDetailView

class BookDetailActivityPresenter(
    val rootview:BookDetailView
){
    val mModle by lazy {
        BookDetailModel()
    }
    //记录分页
    var page=1

    /**
     * 删除图书
     */
    fun deleteBook(id:String){

        ActivityUtils.applySchedulersWithLifeCycle(mModle.deleteBook(id), rootview as RxAppCompatActivity)
            .doOnSubscribe { rootview.noteshowProgressDialig() }
            .doAfterTerminate { rootview.notedissProgressDialig() }
            .subscribe({
                if (it.state==0){
                    rootview.deleteSuccess()
                }else{
                    ActivityUtils.activityShowToast(rootview as FragmentActivity,"删除失败")
                }
            }){
                ActivityUtils.activityShowToast(rootview as FragmentActivity,"删除失败")
            }
    }

    /**
     * 根据图书ID获取图书详情
     */
    fun getBookDetailInfo(id:String){
        ActivityUtils.applySchedulersWithLifeCycle(mModle.loadBookInfoById(id), rootview as RxAppCompatActivity)
            .subscribe({
                if (it.state==0){
                    rootview.setBookInfo(it.resInfo)
                }else{
                    ActivityUtils.activityShowToast(rootview as FragmentActivity,"接口请求失败")
                }
            }){
                // A host-lookup failure switches to the network-error view; every other error only
                // shows a toast.
                if (it is UnknownHostException){
                    rootview.showNetError()
                }else{
                    ActivityUtils.activityShowToast(rootview as FragmentActivity,"接口请求失败")
                }
            }
    }

    /**
     *  根据图书ID获取图书中的笔记列表
     */
    fun getNoteListInBook(id:String,isRefresh:Boolean=false){
        if (isRefresh) page=1
        ActivityUtils.applySchedulersWithLifeCycle(mModle.loadbookNoteByPage(id,page), rootview as RxAppCompatActivity)
            .doOnSubscribe { if (isRefresh)rootview.noteshowProgressDialig() }
            .doOnTerminate { if (isRefresh)rootview.notedissProgressDialig() }
            .subscribe({
                if (it.state==0){
                    // Called on every successful response, before the new items are handed to the
                    // view.
                    rootview.loadMoreComplete()
                    // Example: a refresh loads page 1 and leaves page at 2, so the next load-more
                    // asks for page 2.
                    page++
                    if (isRefresh){
                       val list=it.resInfo as List<NoteBean>
                        rootview.refreshListData(list)
                        //数据为空
                        if (it.resInfo.isEmpty()){
                            // Returning here skips loadMoreEnd for an empty list.
                            rootview.showlistEmpty()
                            return@subscribe
                        }else{
                            rootview.dislistEmpty()
                            //数据没有到最后一页时
                            if (it.resInfo.size>=20){
                                // A full page of 20 may have more after it, so load-more stays
                                // open. With 7 items, control falls through to loadMoreEnd.
                                return@subscribe
                            }
                        }
                    }else{
                        val list=it.resInfo as List<NoteBean>
                        rootview.loadMoreRefresh(list)
                        //数据没有到最后一页时
                        if (it.resInfo.size>=20){
                            return@subscribe
                        }
                    }
                    rootview.loadMoreEnd()
                }else{
                    // page is not advanced on a non-zero state, so a retry asks for the same page.
                    rootview.loadMoreFail()
                    ActivityUtils.activityShowToast(rootview as FragmentActivity,"接口请求失败")
                }
            }){
                // The network-error view is used only during a refresh. A failed load-more, or any
                // other error, shows a toast and calls loadMoreFail.
                if (it is UnknownHostException&&isRefresh){
                    rootview.showNetError()
                }else{
                    ActivityUtils.activityShowToast(rootview as FragmentActivity,"接口请求失败")
                    rootview.loadMoreFail()
                }

            }
    }

}
