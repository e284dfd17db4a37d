/*
 * Shows one book's details and its notes, acting as the view that BookDetailActivityPresenter
 * calls back into. business() asks the presenter for the first page of notes and the book info;
 * results arrive through refreshListData, loadMoreRefresh and setBookInfo, which fill a
 * RecyclerView whose header holds the book info and an empty-state block. A popup menu offers edit
 * and delete, and delete goes through a confirm dialog, presenter.deleteBook, then deleteSuccess.
 * A BookRefreshBean event reloads both the info and the list.
 */
package com.evdanix.note.mvp.ui

import android.annotation.TargetApi
import android.content.Intent
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.base_core.kt.ext.Preference
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.library.duia_utils.NetWorkUtils
import com.evdanix.note.R
import com.evdanix.note.mvp.adapter.NoteListInBookInfoAdapter
import com.evdanix.note.mvp.data.BookBean
import com.evdanix.note.mvp.data.BookRefreshBean
import com.evdanix.note.mvp.data.NoteBean
import com.evdanix.note.mvp.presenter.BookDetailActivityPresenter
import com.evdanix.note.ocr.ui.ocr.ui.camera.CameraNewActivity
import com.facebook.drawee.view.SimpleDraweeView
import com.jakewharton.rxbinding2.view.RxView
import com.lidroid.xutils.util.ToastUtil
import com.umeng.analytics.MobclickAgent
import duia.duiaapp.login.core.helper.LoginUserInfoHelper
import kotlinx.android.synthetic.main.note_activity_bookdetail.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import unnamed.ActivityUtils
import unnamed.AlertDialogHelper
import unnamed.AlertDialogListener
import unnamed.BookDetailView
import unnamed.FileHelper
import unnamed.MdAlertDialog

/**
 * 书籍详情界面
 */

class BookDetailActivity: BaseActivity(), BookDetailView {

    companion object {
        val EXTRA_STRING_BOOKID = "extra_string_bookid"
    }

    var adapter: NoteListInBookInfoAdapter? = null
    var book: BookBean? = null
    var dialog: MdAlertDialog? = null
    /**
     * Inflated once with no parent and added as the adapter header on the first list load;
     * setBookInfo, showlistEmpty and dislistEmpty write into this same view.
     */
    val headerView by lazy { LayoutInflater.from(this).inflate(R.layout.note_bookdetail_header,null, false) }
    /**
     * May be null if the extra is missing; business(), the refresh listener, the delete listener
     * and the event handler all assert it with !!.
     */
    val bookid by lazy { intent.getStringExtra(EXTRA_STRING_BOOKID) }
    val mPresenter by lazy { BookDetailActivityPresenter(this) }
    /**
     * One-shot flag: pull-to-refresh sets it to false so the next loading callback skips the
     * full-screen loading view, which the swipe indicator already covers.
     */
    var allowShowDialog: Boolean? = true
    /**
     * Backed by the "note_hasspecification" preference and defaults to true; hasSpecification
     * below reads and writes it through delegation.
     */
    private val specificationPreference = Preference(this, "note_hasspecification", true)//笔记本是否有规格，保存在本地偏好中
    var hasSpecification: Boolean by  specificationPreference

    override fun noteshowProgressDialig() {
        // The flag is reset to true after each call, so only the one load right after a
        // pull-to-refresh is suppressed.
        if(allowShowDialog!!){
            showEmpty(BaseSubstituteEnum.loading)
        }
        allowShowDialog = true
    }

    override fun notedissProgressDialig() {
        dismissEmpty()
    }

    override fun noteShowEmpty() {

    }


    override fun disEmpty() {

    }


    override fun loadMoreRefresh(notes: MutableList<NoteBean>) {
        adapter?.addData(notes)
    }

    override fun refreshListData(notes: MutableList<NoteBean>) {
        // An empty list gets a plain white background and a non-empty one gets white_f0.
        if(notes.isEmpty()){
            findViewById<ConstraintLayout>(R.id.rl_keyboard).setBackgroundColor(resources.getColor(R.color.white))
        }else{
            findViewById<ConstraintLayout>(R.id.rl_keyboard).setBackgroundColor(resources.getColor(R.color.white_f0))
        }
        // The first result builds the adapter, header, listeners and layout manager; later results
        // only swap the data, so this setup runs once.
        if(adapter==null) {
            adapter = NoteListInBookInfoAdapter(notes)
            adapter?.addHeaderView(headerView)
            // Uses the one-argument presenter call, unlike the first-page calls in business() and
            // the refresh listeners, which pass true.
            adapter?.setOnLoadMoreListener({
                mPresenter.getNoteListInBook(bookid.toString())
            },rv_note_list)
            rv_note_list.layoutManager = LinearLayoutManager(this)
            rv_note_list.adapter = adapter
            adapter?.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                NoteDetailActivity.startActivity(this,adapter.data[position] as NoteBean)
            }

            // Stops load-more when the first page does not fill the screen, so a short list does
            // not show a load-more footer.
            adapter?.disableLoadMoreIfNotFullPage()
        }else{
            adapter?.setNewData(notes)
        }
    }

    override fun loadMoreFail() {
        // Pull-to-refresh and load-more both end here, so both indicators stop whichever one
        // started the request.
        bookdetail_refresh_layout.finishRefresh(false)
        adapter?.loadMoreFail()
    }

    override fun loadMoreComplete() {
        bookdetail_refresh_layout.finishRefresh()
        adapter?.loadMoreComplete()
    }

    override fun loadMoreEnd() {
        adapter?.loadMoreEnd()
    }

    override fun showNetError() {
        // The retry action reruns business(), reloading both the list and the book info.
        showEmpty(BaseSubstituteEnum.noNet,{
              business()
        })
    }

    override fun business() {
        mPresenter.getNoteListInBook(bookid!!,true)
        mPresenter.getBookDetailInfo(bookid!!)

    }

    override fun setBookInfo(bookBean: BookBean) {
        // The title shows noteTotalPage as the note count, for example 5 gives "5条笔记".
        note_tv_title.text = bookBean.noteTotalPage.toString() + "条笔记"
        this.book = bookBean
        headerView.findViewById<SimpleDraweeView>(R.id.note_sdv_bookcover).setImageURI(HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(bookBean.bgPicUrl))
        headerView.findViewById<TextView>(R.id.note_book_name).text = bookBean.name
        // Publisher, author and date each fall back to "--" when null or empty.
        if(bookBean.publisher.isNullOrEmpty()){
            headerView.findViewById<TextView>(R.id.note_book_from).text = "出版：--"
        }else{
            headerView.findViewById<TextView>(R.id.note_book_from).text = "出版：" + bookBean.publisher
        }
        // Only a book with a non-zero id gets the publish-note button.
        if(bookBean.id != 0L){
            note_sdv_publishnote.visibility = View.VISIBLE
        }else{
            note_sdv_publishnote.visibility = View.GONE
        }

        if(bookBean.author.isNullOrEmpty()){
            headerView.findViewById<TextView>(R.id.note_book_author).text = "作者：--"
        }else{
            headerView.findViewById<TextView>(R.id.note_book_author).text = "作者：" + bookBean.author
        }

        if(bookBean.publishDate.isNullOrEmpty()){
            headerView.findViewById<TextView>(R.id.note_book_time).text = "出版时间：--"
        }else{
            headerView.findViewById<TextView>(R.id.note_book_time).text = "出版时间：" + bookBean.publishDate
        }


    }

    /**
     * The popup and its content view are built once on the first show and reused after that.
     */
    var menuWindow:PopupWindow? = null
    var popview:View? = null
    @TargetApi(Build.VERSION_CODES.KITKAT)
    fun showPopMenuWindow(){
        if(menuWindow == null) {
            menuWindow = PopupWindow(this)
            popview = LayoutInflater.from(this).inflate(R.layout.note_popwindow_menu, null, false)
            menuWindow?.contentView = popview

            menuWindow?.isOutsideTouchable = true
            menuWindow?.setBackgroundDrawable(null)
            menuWindow?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            menuWindow?.width = ActivityUtils.dp2px(94)
        }
        // Runs on every show, because the book info and login state may have changed since the
        // popup was built.
        updatePopwindowChildView()
        // Anchored under the right title view with a -10dp offset on both axes and right gravity;
        // the width is fixed at 94dp.
        menuWindow?.showAsDropDown(note_tv_right,ActivityUtils.dp2px(-10),ActivityUtils.dp2px(-10),Gravity.RIGHT)
    }

    fun updatePopwindowChildView(){
        val edit =    popview?.findViewById<TextView>(R.id.note_tv_edit)
        // Edit is enabled only once book info has loaded with a non-zero id and non-zero type, and
        // it opens AddbookActivity with the book.
        if(book != null && book!!.id != 0L && book!!.type != 0){
            edit?.isSelected = true
            edit?.setOnClickListener {
                menuWindow?.dismiss()
                val intent = Intent(this, AddbookActivity::class.java)
                if (book != null) {
                    intent.putExtra(AddbookActivity.EXTRA_DATA, book)
                }
                startActivity(intent)
            }
        } else {
            edit?.isSelected = false
        }
        val delete =   popview?.findViewById<TextView>(R.id.note_tv_delete)
        // Delete is enabled only for a logged-in user and goes through the confirm dialog.
        if(LoginUserInfoHelper.getInstance().isLogin == true) {
            delete?.isSelected = true
            delete?.setOnClickListener {
                showConfirmDialog()
            }
        }else{
            delete?.isSelected = false
        }
    }

    override fun deleteSuccess() {
        // Tells BookRefreshBean subscribers to refresh before this screen closes.
        EventBus.getDefault().post(BookRefreshBean(true))
        AlertDialogHelper.dismiss()
        // Deleting the id-0 book stores false in the specification preference.
        if(book != null && book?.id == 0L){
            hasSpecification = false
        }
        finish()
    }

    override fun handleView() {
        // Pull-to-refresh reloads only the note list, not the book info.
        bookdetail_refresh_layout.setOnRefreshListener { allowShowDialog = false;mPresenter.getNoteListInBook(bookid!!,true)  }
        RxView.clicks(note_tv_right).subscribe {
            showPopMenuWindow()

        }
        RxView.clicks(note_iv_back).subscribe{ finish()}
        RxView.clicks(note_sdv_publishnote).subscribe {
            //发布新笔记
            if (NetWorkUtils.hasNetWorkConection(this)) {
                MobclickAgent.onEvent(this, "${SkuHelper.GROUP_ID}xiangqingtianjiabiji")
                if (UserHelper.OCR_ALLOW) {
                    // Waits for setBookInfo, because the camera extras need the book's name and
                    // id.
                    if (book == null) return@subscribe
                    var intent = Intent(this,CameraNewActivity::class.java)

                    intent.putExtra(CameraNewActivity.KEY_OUTPUT_FILE_PATH, FileHelper.getSaveFile(this).absolutePath)
                    intent.putExtra(CameraNewActivity.KEY_CONTENT_TYPE, CameraNewActivity.CONTENT_TYPE_GENERAL)
                    intent.putExtra(CameraNewActivity.KEY_OPEN_TYPE_PATH, CameraNewActivity.KEY_OPEN_TYPE_BOOK_DETAIL)
                    intent.putExtra(CameraNewActivity.KEY_BOOK_NAME,book?.convert2NoteDetailBean()!!.bookName)
                    intent.putExtra(CameraNewActivity.KEY_BOOK_ID,book?.convert2NoteDetailBean()!!.noteBookId)
                    startActivity(intent)
                } else {
                    // Without OCR permission, posts a token request event and tells the user to
                    // wait instead of opening the camera.
                    EventBus.getDefault().post("apply_for_ocr_token")
                    ToastUtil.showToast(this, "token获取中，请稍后")
                }
            } else {
                ActivityUtils.activityShowToast(this, getString(R.string.note_no_net))
            }
        }
        // The menu button shows only with a network connection and a logged-in user; this is
        // checked once when the views are set up.
        if(!NetWorkUtils.hasNetWorkConection(this)){
            note_tv_right.visibility = View.GONE
        }else{
            if(LoginUserInfoHelper.getInstance().isLogin == true) {
                note_tv_right.visibility = View.VISIBLE
            }else{
                note_tv_right.visibility = View.GONE
            }
        }


    }

    /**
     * Confirm starts the delete, and the dialog is closed in deleteSuccess. Cancel closes it
     * straight away.
     */
    private val dialogLitener = object : AlertDialogListener {
        override fun onFirst() {
            mPresenter.deleteBook(bookid!!)

        }

        override fun onSecond() {
            AlertDialogHelper.dismiss()
        }
    }
    fun showConfirmDialog(){
        menuWindow?.dismiss()
        // Built on the first delete and reused after that.
        dialog = dialog ?: AlertDialogHelper.buildMdAlert(null, "你确定要删除本书籍以及书籍的所有笔记吗？", dialogLitener).setBtnText("确定","取消")

        dialog?.show()
    }
    override fun showlistEmpty() {
       // The empty state sits inside the header, so the book info stays visible above it.
       headerView.findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
    }

    override fun dislistEmpty() {
        headerView.findViewById<LinearLayout>(R.id.ll_empty).visibility = View.GONE
    }


    override fun setLayoutRes() = R.layout.note_activity_bookdetail

    override fun showMessage(message: String) {
        ActivityUtils.activityShowToast(this, message)
    }

    override fun click(view: View) {
    }

    /**
     * EventBus subscriber that reloads the book info and then the first page of notes, for example
     * after an edit.
     */
    @Subscribe
    fun refreshBookInfoData(bookBean: BookRefreshBean) {
        mPresenter.getBookDetailInfo(bookid!!)
        mPresenter.getNoteListInBook(bookid!!, true)
    }
}
