/*
 * Runs a search screen that sends the text in note_et_search to SearchResultActivityPresenter and
 * shows matching books and notes in two lists inside one refresh layout. The activity is the
 * presenter's SearchResultView. The presenter calls the refresh callbacks to replace list contents
 * and the load-more callbacks to append to them. The complete, end and fail callbacks close the
 * refresh layout's pull or load state. setBookNum and setNoteNum show or hide each section by its
 * count, and a BookRefreshBean event re-runs the search through the same pull-refresh path.
 */
package com.evdanix.note.mvp.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.duiba.duiabang_core.view.FullyLinearLayoutManager
import com.evdanix.note.R
import com.evdanix.note.mvp.adapter.BooklistAdapter
import com.evdanix.note.mvp.adapter.NoteListAdapter
import com.evdanix.note.mvp.data.BookRefreshBean
import com.evdanix.note.mvp.data.SearchBean
import com.evdanix.note.mvp.presenter.SearchResultActivityPresenter
import com.jakewharton.rxbinding2.view.RxView
import com.scwang.smartrefresh.layout.constant.RefreshState

import kotlinx.android.synthetic.main.note_activity_search_result.*

import org.greenrobot.eventbus.Subscribe

import unnamed.ActivityUtils
import unnamed.SearchResultView
import unnamed.EditInputFilter

class SearchResultActivity : BaseActivity(), SearchResultView {

    /**
     * Created on first use, with this activity passed in as its view.
     */
    val mPresenter: SearchResultActivityPresenter by lazy {
        SearchResultActivityPresenter(this)
    }

    /**
     * Both lists start empty and are handed to the adapters below.
     */
    val bookdatas: ArrayList<SearchBean> = arrayListOf()
    val notedatas: ArrayList<SearchBean> = arrayListOf()
    val bookAdapter: BooklistAdapter by lazy {
        BooklistAdapter(bookdatas)
    }

    val noteAdapter: NoteListAdapter by lazy {
        NoteListAdapter(notedatas)
    }

    override fun setLayoutRes(): Int {
        return R.layout.note_activity_search_result
    }

    override fun click(view: View) {
    }

    @SuppressLint("CheckResult")
    override fun handleView() {
        note_rv_book.layoutManager = FullyLinearLayoutManager(this)
        note_rv_note.layoutManager = FullyLinearLayoutManager(this)
        note_rv_book.adapter = bookAdapter
        note_rv_note.adapter = noteAdapter
        note_rv_note.isNestedScrollingEnabled = false
        note_rv_book.isNestedScrollingEnabled = false
        // A pull re-runs the search with the second argument true. With empty text it ends the
        // refresh as failed so the header stops. Unlike the button and IME paths, this check does
        // not trim, so text made only of spaces still searches.
        notebook_refresh_layout.setOnRefreshListener {
            if (!note_et_search.text.toString().isEmpty()) {
                mPresenter.loadSearchData(note_et_search.text.toString(), true)
            } else {
                notebook_refresh_layout.finishRefresh(false)
            }
        }
        // Follows the same rule as the pull refresh: empty text ends the load as failed instead of
        // calling the presenter.
        notebook_refresh_layout.setOnLoadMoreListener {
            if (!note_et_search.text.toString().isEmpty()) {
                mPresenter.loadMoreSearchData(note_et_search.text.toString())
            } else {
                notebook_refresh_layout.finishLoadMore(false)
            }
        }

        note_et_search.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // 3 is the IME "search" action
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (note_et_search.text.toString().trim().isEmpty()) {
                        showMessage("搜索内容不能为空")
                    } else {
                        ActivityUtils.hideSoftInput(this@SearchResultActivity, note_rv_note)
                        mPresenter.loadSearchData(note_et_search.text.toString())
                    }
                }
                // Returning false tells the framework this listener did not consume the action.
                return false
            }

        })
        // Does the same as the IME search action: trimmed-empty text only shows a message, and
        // otherwise the keyboard is hidden before searching.
        RxView.clicks(note_tv_search).subscribe {
            if (note_et_search.text.toString().trim().isEmpty()) {
                showMessage("搜索内容不能为空")
            } else {
                ActivityUtils.hideSoftInput(this@SearchResultActivity, note_rv_note)
                mPresenter.loadSearchData(note_et_search.text.toString())

            }
        }
        RxView.clicks(note_tv_back).subscribe {
            finish()
        }
        // Assigning the array replaces any input filters already set on the field.
        note_et_search.filters = arrayOf(EditInputFilter(this, ""))
    }

    override fun business() {
        // Taps are ignored while the layout is in the Refreshing state. Otherwise the tapped
        // book's id, as a string, is passed to BookDetailActivity.
        bookAdapter.setOnItemClickListener { adapter, view, position ->
            if (notebook_refresh_layout.state != RefreshState.Refreshing) {
                val intent = Intent(this, BookDetailActivity::class.java)
                intent.putExtra(BookDetailActivity.EXTRA_STRING_BOOKID, (adapter as BooklistAdapter).getItem(position)!!.id.toString())
                startActivity(intent)
            }

        }
        noteAdapter.setOnItemClickListener { adapter, view, position ->
            if (notebook_refresh_layout.state != RefreshState.Refreshing) {
                // The hit is converted with searchBean2NoteBean before opening the note detail.
                NoteDetailActivity.startActivity(this, (adapter as NoteListAdapter).getItem(position)!!.searchBean2NoteBean())
            }
        }
    }


    /**
     * Ends the refresh as a success and then replaces the book list, dropping any pages that were
     * appended earlier.
     */
    override fun refreshBookData(datas: MutableList<SearchBean>) {
        notebook_refresh_layout.finishRefresh(true)
        bookAdapter.setNewData(datas)
    }

    override fun refreshNoteData(datas: MutableList<SearchBean>) {
        notebook_refresh_layout.finishRefresh(true)
        noteAdapter.setNewData(datas)
    }

    override fun refreshComplete() {
        notebook_refresh_layout.finishRefresh(true)
        // Clears the no-more-data flag that loadMoreEnd sets, so load-more works again after a
        // fresh search.
        notebook_refresh_layout.setNoMoreData(false)
    }

    /**
     * Appends only. The presenter must still call loadMoreComplete, loadMoreEnd or loadMoreFail to
     * close the footer.
     */
    override fun loadMoreBookData(datas: MutableList<SearchBean>) {
        bookAdapter.addData(datas)
    }

    override fun loadMoreNoteData(datas: MutableList<SearchBean>) {
        noteAdapter.addData(datas)
    }

    override fun loadMoreComplete() {
        notebook_refresh_layout.finishLoadMore(true)
    }

    override fun loadMoreEnd() {
        notebook_refresh_layout.finishLoadMoreWithNoMoreData()
    }


    override fun loadMoreFail() {
        notebook_refresh_layout.finishLoadMore(false)
    }

    override fun showEmptyView() {
        // The retry action on the empty view only shows a toast and does not search again.
        showEmpty(BaseSubstituteEnum.searchEmpty) {
            ActivityUtils.activityShowToast(this, "重新加载")
        }
    }

    override fun hideEmptyView() {
        dismissEmpty()
    }

    override fun showNetError() {
        showEmpty(BaseSubstituteEnum.noNet)
    }

    override fun showMessage(message: String) {
        ActivityUtils.activityShowToast(this, message)
    }

    override fun noteshowProgressDialig() {
        // Uses the same substitute view as the empty states, so dismissEmpty in either dismiss
        // method hides whichever one is showing.
        showEmpty(BaseSubstituteEnum.loading)
    }

    override fun notedissProgressDialig() {
        dismissEmpty()
    }

    /**
     * For num 3, the book section becomes visible and its header shows 3. For num 0, the whole
     * section is hidden and the header text is left unchanged.
     */
    override fun setBookNum(num: Int) {
        if (num == 0) {
            bookEmpty()
        } else {
            booknotEmpty()
            note_tv_section.text = "图书（$num)"
        }
    }

    override fun setNoteNum(num: Int) {
        if (num == 0) {
            noteEmpty()
        } else {
            disNoteEmpty()
            note_note_section.text = "笔记（$num)"
        }
    }

    override fun allEmpty() {
        // Hides only the two RecyclerViews, not their section containers, and shows the
        // search-empty view with a retry action that does nothing.
        note_rv_book.visibility = View.GONE
        note_rv_note.visibility = View.GONE
        showEmpty(BaseSubstituteEnum.searchEmpty) { }
    }

    override fun disallEmpty() {
        note_rv_book.visibility = View.VISIBLE
        note_rv_note.visibility = View.VISIBLE
        dismissEmpty()
    }

    override fun booknotEmpty() {
        note_ll_booklist.visibility = View.VISIBLE
    }

    override fun disNoteEmpty() {
        note_ll_notelist.visibility = View.VISIBLE
    }

    override fun bookEmpty() {
        note_ll_booklist.visibility = View.GONE
    }

    override fun noteEmpty() {
        note_ll_notelist.visibility = View.GONE
    }

    override fun disEmpty() {

    }

    override fun noteShowEmpty() {

    }

    @Subscribe
    fun somethingChange(refreshbean: BookRefreshBean) {
        notebook_refresh_layout.autoRefresh()
    }
}
