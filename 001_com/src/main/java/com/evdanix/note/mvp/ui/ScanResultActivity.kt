/*
 * Looks up a book by ISBN, shows the result, and lets the user add it. The ISBN comes from the
 * launching intent. handleView shows it and starts the lookup through the presenter, which calls
 * back into this activity through ScanResultView. bindBookinfoView stores the result and fills the
 * book views. A tap on the book card then sends the stored info to the presenter's addBook;
 * success closes the screen and posts a refresh event.
 */
package com.evdanix.note.mvp.ui

import android.view.View

import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.note.R
import com.evdanix.note.mvp.data.BookRefreshBean
import com.evdanix.note.mvp.data.BookResInfo
import com.evdanix.note.mvp.presenter.ScanResultActivityPresenter
import com.jakewharton.rxbinding2.view.RxView

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.note_activity_scanresult.*

import org.greenrobot.eventbus.EventBus

import unnamed.ScanResultView
import unnamed.ActivityUtils

class ScanResultActivity : BaseActivity(), ScanResultView {

    /**
     * Created on first access, with this activity as its view.
     */
    val mPresenter by lazy {
        ScanResultActivityPresenter(this)
    }

    /**
     * Null when the intent lacks the extra; handleView then skips display and lookup.
     */
    val isbn: String? by lazy {
        intent.getStringExtra(EXTRA_STRING_ISBN)
    }

    var bookinfo : BookResInfo?=null
    override fun click(view: View) {

    }

    override fun setLayoutRes(): Int = R.layout.note_activity_scanresult
    override fun handleView() {
        isbn?.let {
            note_tv_isbn.text = isbn
            mPresenter.startScan(it)
        }
    }

    override fun business() {
        // throttleFirst keeps only the first click in each 200 ms window, so quick repeat taps
        // send one add request.
        RxView.clicks(book_info).throttleFirst(200L, TimeUnit.MILLISECONDS).subscribe {
            mPresenter.addBook(bookinfo!!.bookInfo2RequestMap(isbn))
        }
        RxView.clicks(note_ift_back).subscribe{
            finish()
        }
    }

    override fun dismisProgress() {
        dismissProgressDialog()
    }

    override fun showDialogProgress() {
        showProgressDialog()
    }

    override fun addBookSuccess() {
        finish()
        // Subscribers receive a BookRefreshBean carrying true.
        EventBus.getDefault().post(BookRefreshBean(true))
        ActivityUtils.activityShowToast(this,"添加图书成功")
    }

    override fun addBookFail(msg: String) {
        ActivityUtils.activityShowToast(this,msg)
    }

    override fun serarchEmpty() {
        rl_empty.visibility = View.VISIBLE
        book_info.visibility = View.GONE
    }

    override fun disserarchEmpty() {
        rl_empty.visibility = View.GONE
        book_info.visibility = View.VISIBLE
    }

    override fun bindBookinfoView(bookinfo: BookResInfo) {
        this.bookinfo = bookinfo
        book_info.visibility = View.VISIBLE
        note_book_name.text = bookinfo.name
        note_book_from.text = "出版："+bookinfo.publisher
        note_book_author.text = "作者："+bookinfo.author
        // The cover URL is tuBaseUrl with bgPicUrl appended.
        note_sdv_bookcover.setImageURI(HttpUrlUtils.tuBaseUrl+bookinfo.bgPicUrl)
    }

    companion object {
        /**
         * Intent extra key under which the caller passes the ISBN.
         */
        val EXTRA_STRING_ISBN = "extra_string_isbn"
    }
}
