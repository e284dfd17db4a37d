/*
 * Sends the add-book and edit-book form fields to the model and reports the outcome to the view.
 * Both methods run the model's stream on lifecycle-bound schedulers and show a progress dialog on
 * subscribe. They hide it again on completion or on error. A response with state 0 counts as
 * success: its resInfo is posted on the default EventBus and then the view is told. Any other
 * state, or a thrown error, is shown as a failure message.
 */
package com.evdanix.note.mvp.presenter

import com.evdanix.note.mvp.model.AddbookActivityModel
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import org.greenrobot.eventbus.EventBus
import java.io.File
import unnamed.ActivityUtils
import unnamed.AddBookView

class AddbookActivtyPresenter(
    val rootview:AddBookView
){
    /**
     * The model is created on first use and then reused by both methods.
     */
    val mModel by lazy {
        AddbookActivityModel()
    }
    fun saveBook(title:String?,author:String?,
                 publisher:String?,feature:String?,
                 category:String?,cover:File?,){
        // The view is cast to RxAppCompatActivity, so a view that is not one makes this throw a
        // ClassCastException before anything is requested.
        ActivityUtils.applySchedulersWithLifeCycle(
            mModel.saveBookData(title,author,publisher,feature,category,cover),
            rootview as RxAppCompatActivity)
            .doOnSubscribe { rootview.noteshowProgressDialig() }
            .doOnComplete { rootview.notedissProgressDialig() }
            .subscribe({
                if (it.state==0){
                    // Every subscriber registered on the default bus receives the saved result.
                    EventBus.getDefault().post(it.resInfo)
                    rootview.addBookSuccess()
                }else{
                    rootview.addBookFail(it.stateInfo)
                }
            }){
                it.printStackTrace()
                // doOnComplete does not run when the stream errors, so the dialog is dismissed
                // here by hand.
                rootview.notedissProgressDialig()
                // When the throwable has no message, its toString text is shown instead.
                rootview.addBookFail(it.message ?: it.toString())

            }
    }
    fun updateBookById(id:String,title:String?,author:String?,
                       publisher:String?,feature:String?,
                       category:String?,cover:File?,){
        ActivityUtils.applySchedulersWithLifeCycle(
            mModel.updateBookData(id,title,author,publisher,feature,category,cover),
            rootview as RxAppCompatActivity)
            .doOnSubscribe { rootview.noteshowProgressDialig() }
            .doOnComplete { rootview.notedissProgressDialig() }
            .subscribe({
                if (it.state==0){
                    EventBus.getDefault().post(it.resInfo)
                    rootview.updateBookSuccess()
                }else{
                    // Unlike saving, a non-zero state here goes to showMessage rather than to a
                    // dedicated failure callback.
                    rootview.showMessage(it.stateInfo)
                }
            }){
                it.printStackTrace()
                rootview.notedissProgressDialig()
                rootview.showMessage(it.message ?: it.toString())
            }
    }

}
