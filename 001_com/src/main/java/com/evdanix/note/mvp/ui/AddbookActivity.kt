/*
 * Lets the user create a custom book or edit an existing one, with a cover picked from the camera
 * or gallery, then cropped, and a publication year and month. A BookBean passed under EXTRA_DATA
 * puts the screen in edit mode: business() fills the fields from it, and saving calls
 * updateBookById instead of saveBook. Saving goes through AddbookActivtyPresenter, which reports
 * back through the AddBookView overrides below. Picking a cover runs as a chain of activity
 * results: a camera or gallery result is sent on to cropping, and the crop result sets path, which
 * the next save uploads as the cover file.
 */
package com.evdanix.note.mvp.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.note.R
import com.evdanix.note.mvp.data.BookBean
import com.evdanix.note.mvp.data.BookRefreshBean
import com.evdanix.note.mvp.presenter.AddbookActivtyPresenter
import com.evdanix.duiba.duiabang_core.view.ActionSheetDialog
import com.facebook.drawee.backends.pipeline.Fresco
import com.jakewharton.rxbinding2.view.RxView
import com.tbruyelle.rxpermissions2.RxPermissions
import duia.duiaapp.login.core.helper.LoginUserInfoHelper
import java.io.File
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.note_activity_addbook.*
import org.greenrobot.eventbus.EventBus
import unnamed.AddBookView
import unnamed.FileProviderHelper
import unnamed.NoteUtils
import unnamed.PhotoHelper
import unnamed.TimeWheelPicker

/**
 * 新增图书
 */
class AddbookActivity : BaseActivity(), AddBookView {
    /**
     * Shows the base class's loading placeholder while the presenter works; notedissProgressDialig
     * removes it again.
     */
    override fun noteshowProgressDialig() {
        showEmpty(BaseSubstituteEnum.loading)
    }

    override fun notedissProgressDialig() {
        dismissEmpty()
    }

    override fun noteShowEmpty() {

    }

    override fun setLayoutRes(): Int {
        return R.layout.note_activity_addbook
    }

    override fun disEmpty() {

    }

    override fun showNetError() {

    }

    override fun click(view: View) {

    }

    /**
     * 裁剪后封面图片的路径
     */
    var path: String? = null

    val TAG = AddbookActivity::class.java.name

    var type: Int = 1
    /**
     * 拿到数据
     */
    val book: BookBean? by lazy {
        intent.getParcelableExtra<BookBean>(EXTRA_DATA)
    }

    /**
     * Created on first use with this activity as its view, so presenter results come back through
     * the AddBookView overrides in this class.
     */
    val mPresenter: AddbookActivtyPresenter by lazy {
        AddbookActivtyPresenter(this)
    }

    override fun handleView() {
        note_tv_title.text = "自定义图书"
        note_tv_right.visibility = View.INVISIBLE
        //添加图书背景
        RxView.clicks(note_sdv_bookimg).subscribe {
            openBookSelDialog()
        }
        //给保存绑定点击事件
        RxView.clicks(note_tv_save).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            note_tv_save.isEnabled = false
            saveBookInfo()
        }
        //图书出版年添加监听
        RxView.clicks(note_et_time.editText).subscribe {
            showTimePicker()
        }
        //给返回绑定点击事件
        RxView.clicks(note_iv_back).subscribe {
            finish()
        }
    }

    /**
     * 编辑已有图书时回填图书信息
     */
    override fun business() {
        if (book != null) {
            book?.name?.let {
                note_et_bookname.setEditText(it)
            }
            book?.author?.let {
                note_et_author.setEditText(it)
            }
            book?.publisher?.let {
                note_et_bookfrom.setEditText(it)
            }
            book?.publishDate?.let {
                note_et_time.setEditText(it)
            }
            // Any non-null cover URL hides the overlay. An empty string falls back to the bundled
            // default image; otherwise HttpUrlUtils completes the URL before it is loaded.
            book?.bgPicUrl?.let {
                note_sdv_bookimg_over.visibility = View.GONE
                if (it.isEmpty()) {
                    note_sdv_bookimg.setImageResource(R.drawable.note_default_img)
                } else {
                    note_sdv_bookimg.setImageURI(HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(it))
                }
            }
        }
    }

    /**
     * 点击保存，保存图书数据的信息
     */
    private fun saveBookInfo() {
        //图书信息
        val bookname = if (note_et_bookname.editString.trim().isEmpty()) {
            ""
        } else {
            note_et_bookname.editString.trim()
        }
        //作者
        val author = note_et_author.editString
        //出版社
        val publishhouse = note_et_bookfrom.editString
        //时间
        val publishtime = note_et_time.editString
        //封面图片文件
        val picturefile = if (path.isNullOrEmpty() || !File(path).exists()) null else File(path)
        //用户ID
        val userId = "" + LoginUserInfoHelper.getInstance().userId
        if (book == null) {
            mPresenter.saveBook(bookname, publishhouse, publishtime, author, userId, picturefile)
        } else {
            mPresenter.updateBookById("${book!!.id}", bookname, publishhouse, publishtime, author, userId, picturefile)
        }
    }

    /**
     * 弹框选择，拍照选取。
     */
    private fun openBookSelDialog() {
        ActionSheetDialog(this)
                .builder()
                .setCancelable(false)
                .setCanceledOnTouchOutside(true)
                .addSheetItem(getString(R.string.note_camera), ActionSheetDialog.SheetItemColor.BLACK,
                        R.drawable.note_icon_xangji) { takePhoto() }
                .addSheetItem(getString(R.string.note_form_pic), ActionSheetDialog.SheetItemColor.BLACK,
                        R.drawable.note_icon_xiangce) { PhotoHelper.zhaopian(this) }
                .show()
    }

    /**
     * 调用相机拍照
     */
    private fun takePhoto() {
        // RxPermissions emits a single true only when both permissions are granted; any denial
        // leads to the toast instead.
        RxPermissions(this).request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe {
            if (it) {
                PhotoHelper.paizhao(this, File("/mnt/sdcard/tupian.jpg"))
            } else {
                NoteUtils.activityShowToast(this, "请先打开相机权限")
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed result returns here, so the current cover and path stay unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        val out_file = File("/mnt/sdcard/tupian_out.jpg")
        var uri :Uri? = null;
        // Branches 1 and 2 only choose the source uri. The shared call at the end crops it into
        // out_file, and that result comes back later as branch 3.
        when (requestCode) {
            // 拍照返回
            1 -> {
                //相机要裁剪
                val picture_file = File("/mnt/sdcard/tupian.jpg")
                uri = FileProviderHelper.uriFromFile(this, picture_file)

            }
            // 相册返回
            2 -> {
                // A gallery result without a data uri returns here, so nothing is cropped.
                if (data == null || data.data == null) {
                    return
                }
                //相册要裁剪
                uri = data.data
            }
            // 裁剪返回
            3 -> {
                try {
                    path = "/mnt/sdcard/tupian_out.jpg"
                    val picture_file = File(path)
                    val uri = Uri.fromFile(picture_file)
                    note_sdv_bookimg_over.visibility = View.GONE
                    //删除掉sdv中以uri为key的图片缓存
                    val imagePipeline = Fresco.getImagePipeline()
                    imagePipeline.evictFromMemoryCache(uri)
                    imagePipeline.evictFromDiskCache(uri)
                    imagePipeline.evictFromCache(uri)
                    note_sdv_bookimg.setImageURI(uri)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
        // The outer uri stays null in branch 3 because that branch declares its own local uri, so
        // a finished crop does not start another crop.
        if (uri!=null){
            PhotoHelper.Caiqie(this,uri,out_file)
        }
    }


    /**
     * 选择时间
     */
    fun showTimePicker() {
        val startDate = Calendar.getInstance()
        // Calendar months start at 0, so the range runs from 1 January 1970 to the current time,
        // which is also the first selection shown.
        startDate.set(1970, 0, 1)
        val endtDate = Calendar.getInstance()
        val noteTypeTimePickerView = TimeWheelPicker.Builder(this, TimeWheelPicker.OnDatePickedListener { date, v ->
            note_et_time.setEditText(NoteUtils.todateString(date!!, "yyyy年MM月"))
        })
        // Only the first two of the six type flags are enabled. The listener writes the picked
        // date as year-and-month text.
        noteTypeTimePickerView.setRangDate(startDate, endtDate).setDate(endtDate).setType(booleanArrayOf(true, true, false, false, false, false)).build().show()
    }

    /**
     * Posts BookRefreshBean(true) on the default EventBus so registered subscribers can refresh,
     * then confirms and closes the screen.
     */
    override fun addBookSuccess() {
        EventBus.getDefault().post(BookRefreshBean(true))
        showMessage("添加图书成功")
        note_tv_save.isEnabled = true
        finish()
    }

    /**
     * Enables save again so the user can correct the input and retry; the presenter's message is
     * shown as a toast.
     */
    override fun addBookFail(msg: String) {
        note_tv_save.isEnabled = true
        NoteUtils.activityShowToast(this, msg)
    }


    companion object {
        /**
         * Intent 中图书数据的 key
         */
        val EXTRA_DATA = "extra_data"
    }

    override fun showMessage(message: String) {
        NoteUtils.activityShowToast(this, message)
    }

    /**
     * Posts the same refresh event as addBookSuccess but closes without a toast.
     */
    override fun updateBookSuccess() {
        EventBus.getDefault().post(BookRefreshBean(true))
        finish()
    }
}
