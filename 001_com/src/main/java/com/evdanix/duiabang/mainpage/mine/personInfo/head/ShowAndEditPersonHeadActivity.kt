/*
 * Shows the logged-in user's head picture full screen and lets the user replace it or save it.
 * business() asks Fresco for the picture using the URL with its "_sl."/"_sl2." part removed plus
 * the completed URL. If that load fails, it reloads the completed URL through
 * HeadImageLoadListener. Either success path ends in loadSuccsess. The toolbar option opens a
 * sheet with three items: take a photo, pick from the album, or save. Camera and album results
 * both go to the system crop activity, which writes a 225-square JPEG to one fixed file. The crop
 * result then uploads that file through UserInfoPresenter2. On success, uploadUserHead stores the
 * new URL, posts an RxBus event and finishes. Saving copies Fresco's disk-cache file to a
 * timestamped JPEG and asks the media scanner to index it.
 */
package com.evdanix.duiabang.mainpage.mine.personInfo.head

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Animatable
import android.net.Uri
import android.os.StrictMode
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.view.animation.AlphaAnimation
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable
import androidx.appcompat.widget.Toolbar
import com.evdanix.bang.R
import com.evdanix.duiba.base_core.api.fresco.FrescoApi
import com.evdanix.duiba.base_core.api.xlog.XlogApi
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.duiabang_core.view.ActionSheetDialog
import com.evdanix.duiba.duiabang_core.view.PhotoVraiewDraweeview.PhotoDraweeView
import com.evdanix.library.duia_utils.DuiaToastUtil
import com.evdanix.library.duia_utils.FrescoUtils
import com.evdanix.library.duia_utils.NetWorkUtils
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.drawable.ProgressBarDrawable
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.image.ImageInfo
import com.tbruyelle.rxpermissions2.RxPermissions
import duia.duiaapp.login.core.helper.LoginUserInfoHelper
import duia.duiaapp.login.core.model.UserInfoEntity
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import okhttp3.MediaType
import okhttp3.RequestBody
import unnamed.FileCacheUtils
import unnamed.FileCacheUtils as FileUtils2
import unnamed.PermissionUtils
import unnamed.RxBus
import unnamed.ToastUtils
import unnamed.UserInfoPresenter2
import unnamed.UserHeadView

class ShowAndEditPersonHeadActivity : BaseActivity(), UserHeadView {

    /**
     * Public because HeadImageLoadListener logs under the same tag.
     */
    val logTag = "ShowPersonHeadActivity"
    /**
     * The crop activity writes its output to this fixed name, and updateUserPhoto reads it back,
     * so each crop overwrites the last one.
     */
    private val headFileName = "photo_user_icon.jpg"
    /**
     * These two request codes are what doNext switches on, so they must stay different.
     */
    private val storagePermissionCode = 1
    private val cameraPermissionCode = 2

    /**
     * Captured when the activity is constructed. Every load and save reads picUrl from this
     * object.
     */
    var user: UserInfoEntity = LoginUserInfoHelper.getInstance().userInfo
    /**
     * Built only on first access through personInfoPresenterImpl, so no presenter exists until an
     * upload is attempted.
     */
    private val presenterLazy: Lazy<UserInfoPresenter2> = lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {

        UserInfoPresenter2(this, null, null, this, null)
    }

    override fun mContext(): Context = this

    /**
     * Ignores the passed value and always uses the black status bar colour.
     */
    override fun initImmersionBar(h: Int) {
        super.initImmersionBar(com.evdanix.duiba.R.color.black_status_bar)
    }

    override fun setLayoutRes(): Int = com.evdanix.duiba.R.layout.activity_show_person_head

    override fun click(view: View) {
    }

    private var titleView: TextView? = null // 标题
    private var optionView: TextView? = null // 右上角选项

    /**
     * initPhotoError runs first so the relaxed VM policy is in place before any file URI is handed
     * to the camera or crop activity.
     */
    override fun handleView() {

        initPhotoError()
        setToolBar()
        startAnimation()
    }

    val personInfoPresenterImpl: UserInfoPresenter2 get() = presenterLazy.value

    override fun business() {
        loadHeadPic()
    }

    companion object {

        /**
         * Request codes for onActivityResult. ZOOM_PICTURE marks the crop step that follows both
         * TAKE_PICTURE and SELECT_FROM_ALBUM.
         */
        val TAKE_PICTURE = 0
        val SELECT_FROM_ALBUM = 1
        val ZOOM_PICTURE = 2

        /**
         * Result code set in onBackPressed so the calling screen can recognise a return from this
         * page.
         */
        val PREVIEW_HEAD_PICTURE = 200
    }

    private var animatedView: View? = null // 渐显动画的视图

    /**
     * Set by takePhoto and read back in the TAKE_PICTURE branch. It lives only in this field, not
     * in saved state.
     */
    private var cameraFile: File? = null // 拍照临时文件


    private fun createUpDrawable(): DrawerArrowDrawable {
        val drawerArrowDrawable = DrawerArrowDrawable(this)
        drawerArrowDrawable.setColor(Color.WHITE)
        // Progress 1 draws the drawable fully in its arrow shape, which serves as the back icon.
        drawerArrowDrawable.progress = 1f
        return drawerArrowDrawable
    }

    /**
     * Runs both on start and again after a successful upload. A null picUrl shows the bundled
     * default head instead of a network load.
     */
    private fun loadHeadPic() {
        var picUrl = user.picUrl
        if (picUrl == null) {
            val draweeView = findViewById<PhotoDraweeView>(R.id.activity_mine_personhead_head_pdv)
            FrescoApi.setImageURI(draweeView, FrescoApi.getUriByRes(R.drawable.lt_mine_head_default))
            XlogApi.d(logTag, "加载默认本地头像图片")
        } else {

            picUrl = HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(picUrl)
            val drawable = ProgressBarDrawable()
            drawable.color = -13312
            // The first URI strips "_sl." or "_sl2." back to ".", so "a/b_sl.jpg" becomes
            // "a/b.jpg". The second URI keeps the URL as stored.
            FrescoUtils.loadNetImageByWH(this, findViewById<PhotoDraweeView>(R.id.activity_mine_personhead_head_pdv), FrescoUtils.getUriByNetUrl(
                picUrl.replace("_sl.", ".").replace("_sl2.", ".")), FrescoUtils.getUriByNetUrl(picUrl), -1, -1, null, null, false, 0, 0, 0, ScalingUtils.ScaleType.FIT_CENTER, drawable, object : BaseControllerListener<ImageInfo>() {
                // The first load failed, so this reloads the completed picUrl unchanged. It reuses
                // the current controller, and HeadImageLoadListener carries the success back to
                // loadSuccsess.
                override fun onFailure(id: String?, throwable: Throwable?) {
                    super.onFailure(id, throwable)

                    //加载原图错误 加载用户信息的图片
                    val body = Fresco.newDraweeControllerBuilder()
                            .setUri(FrescoUtils.getUriByNetUrl(HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(user.picUrl)))
                            .setOldController(findViewById<PhotoDraweeView>(R.id.activity_mine_personhead_head_pdv).getController())
                            .setControllerListener(HeadImageLoadListener(this@ShowAndEditPersonHeadActivity)).build()
                    findViewById<PhotoDraweeView>(R.id.activity_mine_personhead_head_pdv).setController(body)

                }

                // Success path for the first load. It goes through the same loadSuccsess as the
                // fallback listener.
                override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
                    super.onFinalImageSet(id, imageInfo, animatable)
                    loadSuccsess(imageInfo,findViewById<PhotoDraweeView>(R.id.activity_mine_personhead_head_pdv),HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(user.picUrl))
                    XlogApi.d(logTag, "加载网络头像图片")
                }
            })
        }
    }

    /**
     * Shared end point of both load paths. With null imageInfo it returns early, so the view keeps
     * its size and gets no long-press save.
     */
    internal fun loadSuccsess(imageInfo:ImageInfo?,draweeView:PhotoDraweeView,picUrl:String?){
        val simpleDraweeView = draweeView
        Log.e("loadNetImageByWH", "onFinalImageSet");
        if (imageInfo == null) {
            return
        }
        // Gives the zoomable view the decoded image's real width and height so it can scale that
        // image.
        simpleDraweeView.update(imageInfo.width, imageInfo.height)

        simpleDraweeView.setOnLongClickListener {
            initDialog()
            // Returning false leaves the long click unconsumed.
            false
        }
    }

    /**
     * 处理Permission信息
     */
    internal fun handlePermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        doNext(requestCode, grantResults)
    }

    /**
     * Reads only grantResults[0], so it expects at least one result per request. Unknown request
     * codes are ignored.
     */
    private fun doNext(requestCode: Int, grantResults: IntArray) {

        when (requestCode) {

            storagePermissionCode -> {

                // A grant goes on to upload the cropped file. A denial only shows a toast.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {// Permission Granted

                    updateUserPhoto()

                } else {// Permission Denied
                    Toast.makeText(this, "没有获取存储权限！", Toast.LENGTH_SHORT).show()
                }
            }

            cameraPermissionCode -> {

                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {// Permission Granted

                    takePhoto()

                } else {// Permission Denied
                    Toast.makeText(this, "没有获取相机权限！", Toast.LENGTH_SHORT).show()
                }
            }

            else -> {
            }
        }
    }

    /**
     * 相机选择弹出框
     */
    private fun openPicSelDialog() {

        // Back and outside touches are handled differently: setCancelable(false) and
        // setCanceledOnTouchOutside(true).
        ActionSheetDialog(this)
                .builder()
                .setCancelable(false)
                .setCanceledOnTouchOutside(true)
                .addSheetItem(
                        applicationContext.getString(com.evdanix.duiba.R.string.kjb_lib_text_tale_picture),
                        ActionSheetDialog.SheetItemColor.Blue)
                { getPhotoAndStoragePermission() }
                .addSheetItem(
                        applicationContext.getString(com.evdanix.duiba.R.string.kjb_lib_text_get_photo_by_xiangce),
                        ActionSheetDialog.SheetItemColor.Blue)
                { startActivityForResult(
                        Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                        SELECT_FROM_ALBUM) }
                .addSheetItem(
                        applicationContext.getString(com.evdanix.duiba.R.string.kjb_lib_text_save_photo),
                        ActionSheetDialog.SheetItemColor.Blue)
                {
                    // Asks for read storage permission first. The toast at the end reports the
                    // save result or the denial.
                    RxPermissions(this)
                            .request(Manifest.permission.READ_EXTERNAL_STORAGE)
                            .subscribe({ granted ->
                                val tip: String

                                if (granted) {
                                    // Gives a 14-digit year-to-second stamp, so two saves within
                                    // the same second get the same name.
                                    val simpleDateFormat = SimpleDateFormat("yyyyMMddHHmmss")
                                    val fileName = simpleDateFormat.format(Date())

                                    val uri = FrescoUtils.getUriByNetUrl(HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(user.picUrl))
                                    // The saved copy comes from Fresco's disk cache of the
                                    // completed URL. If that image is not cached, this returns
                                    // with no toast.
                                    val file = FrescoUtils.getDiskCacheFile(uri) ?: return@subscribe

                                    //  图片的保存路径
                                    val finalImagePath = FileCacheUtils.getImgSavePath(this) + File.separator + fileName + ".jpg"

                                    if (!FileUtils2.copyFile(file.absolutePath, finalImagePath, true)) {
                                        tip = getString(R.string.kjb_lib_save_fail)

                                    } else {

                                        val uri1 = Uri.fromFile(File(finalImagePath))
                                        // Asks the media scanner to index the new file so
                                        // galleries can list it.
                                        val mediaScanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                                        mediaScanIntent.data = uri1
                                        sendBroadcast(mediaScanIntent)

                                        tip = getString(R.string.kjb_lib_already_save_to) + finalImagePath
                                    }

                                } else {
                                    /*
                                  Permission Denied
                                 */
                                    tip = "未能获取到相关读写权限"
                                }

                                Toast.makeText(this, tip, Toast.LENGTH_LONG).show()

                            }, { t -> t.printStackTrace() })
                }.show()
    }

    /**
     * 初始化界面
     */
    private fun setToolBar() {
        // Clears the activity title so the action bar shows nothing over the custom title
        // TextView.
        title = ""
        val mToolBar = findViewById<Toolbar>(R.id.toolbar)
        mToolBar.visibility = View.VISIBLE
        setSupportActionBar(mToolBar)

        titleView = findViewById(R.id.activity_mine_personhead_title_tv)
        titleView?.text = "头像"

        optionView = findViewById(com.evdanix.duiba.R.id.activity_mine_personhead_option_tv)
        optionView?.visibility = View.VISIBLE
        // The option text opens the photo sheet. This is the only entry point to take, pick or
        // save from the toolbar.
        optionView?.setOnClickListener { openPicSelDialog() }
        findViewById<SimpleDraweeView>(R.id.activity_show_person_head_back_icon).setImageDrawable(createUpDrawable())
        findViewById<SimpleDraweeView>(R.id.activity_show_person_head_back_icon).setOnClickListener { finish() }
    }

    private fun startAnimation() {
        animatedView = findViewById(R.id.view)
        val alphaAnimation = AlphaAnimation(0f, 1f)
        alphaAnimation.duration = 200
        // With fillAfter false, the view returns to its normal drawing once the 200 ms fade-in
        // ends.
        alphaAnimation.fillAfter = false
        animatedView?.startAnimation(alphaAnimation)
    }

    /**
     * Asks for camera permission through PermissionUtils and starts the camera only on success.
     */
    private fun getPhotoAndStoragePermission() {
        PermissionUtils.requestCameraPermission(object : PermissionUtils.PermissionCallback {
            override fun success() {//有权限
                takePhoto()
            }

            override fun fail(deniedPermissions: List<String>) {
                ToastUtils.showCenterMessage("权限获取失败")

            }
        })
    }

    /**
     * 拍照方法
     */
    private fun takePhoto() {

        // Makes sure the directory exists, then names the photo file inside it with a timestamp.
        FileUtils2.checkFileDir(FileUtils2.SDPATH_OtherApp(applicationContext))
        cameraFile = File(FileUtils2.SDPATH_OtherApp(applicationContext) + getPhotoFileName())

        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile))

        startActivityForResult(intent, TAKE_PICTURE)
    }

    /**
     * 以当前时间设置照片名称
     */
    private fun getPhotoFileName(): String {

        val date = Date(System.currentTimeMillis())
        // The quoted 'IMG' is a literal, so names look like IMG_yyyyMMdd_HHmmss.jpg, filled with
        // the current time.
        val dateFormat = SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss")

        return dateFormat.format(date) + ".jpg"
    }

    /**
     * 拍照时解决文件Uri暴露的问题
     */
    private fun initPhotoError() {
        val builder = StrictMode.VmPolicy.Builder()
        StrictMode.setVmPolicy(builder.build())
        builder.detectFileUriExposure()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {

            // Any result other than RESULT_OK, such as a cancelled camera, ends the flow here.
            TAKE_PICTURE -> {

                if (resultCode != Activity.RESULT_OK) {
                    return
                }
                XlogApi.d(logTag, "拍照返回")
                val uri = Uri.fromFile(cameraFile)
                startPhotoZoom(uri, 225)   // 裁剪图片225 * 225

            }

            SELECT_FROM_ALBUM -> {

                if (resultCode != Activity.RESULT_OK) {
                    return
                }
                if (data == null) {
                    return
                }
                XlogApi.d(logTag, "相册选择返回")
                // The picked image's content URI goes straight to the crop step. A missing URI
                // ends the flow silently.
                val uri = data.data ?: return

                startPhotoZoom(uri, 225)    // 裁剪图片225 * 225

            }

            ZOOM_PICTURE -> {

                // Only checks that the crop returned an intent, not the result code. The upload
                // also needs a network connection.
                if (data != null) {

                    if (!NetWorkUtils.hasNetWorkConection(applicationContext)) {
                        Toast.makeText(this, "当前无网络", Toast.LENGTH_SHORT).show()
                        return
                    }

                    updateUserPhoto()
                }
            }

            else -> {
            }
        }
    }

    /**
     * 调用系统方法裁剪
     */
    private fun startPhotoZoom(uri: Uri?, size: Int) {

        // Reached with null only if cameraFile was null when the camera returned.
        if (uri == null) {

            val toast = Toast.makeText(this, "获取图片失败！", Toast.LENGTH_SHORT)
            toast.show()
            return
        }

        // System crop intent. aspectX and aspectY of 1 with outputX and outputY equal to size give
        // a square, so 225 produces a 225 × 225 image.
        val intent = Intent("com.android.camera.action.CROP")
        intent.setDataAndType(uri, "image/*")

        intent.putExtra("crop", "true")
        intent.putExtra("aspectX", 1)
        intent.putExtra("aspectY", 1)
        intent.putExtra("outputX", size)
        intent.putExtra("outputY", size)
        // With return-data false, the crop writes its result to the EXTRA_OUTPUT file below
        // instead of the result intent.
        intent.putExtra("return-data", false)

        FileUtils2.checkFileDir(FileUtils2.SDPATH_OtherApp(this))
        // This path is the same one updateUserPhoto reads back: the SDPATH_OtherApp directory plus
        // headFileName.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(File(FileUtils2.SDPATH_OtherApp(this) + headFileName)))

        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())


        startActivityForResult(intent, ZOOM_PICTURE)

        XlogApi.d(logTag, "剪裁头像")
    }

    /**
     * 调用后台接口更新用户头像
     */
    private fun updateUserPhoto() {
        // Uploads only when the cropped file exists, using the user id from the login helper's
        // current info. Any exception is printed and swallowed.
        try {

            val headFile = File(FileUtils2.SDPATH_OtherApp(this) + headFileName)

            headFile.exists()
            val requestBody = RequestBody.create(MediaType.parse("image/png"), headFile)
            if (headFile.exists()) {

                XlogApi.d(logTag, "接口上传头像")

                // The presenter reports the outcome back to this activity through uploadUserHead
                // or showWrongStatePlaceholder.
                personInfoPresenterImpl.uploadHeadPic(LoginUserInfoHelper.getInstance().userInfo.id, requestBody, this@ShowAndEditPersonHeadActivity)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onBackPressed() {

        // The result code is set before super, so it is in place when the back press finishes the
        // activity.
        setResult(PREVIEW_HEAD_PICTURE)
        super.onBackPressed()
        finish()
    }

    /**
     * Upload success handler. resInfo holds the new picture value, which is stored, written to the
     * database, reloaded, and announced over RxBus before the page closes.
     */
    override fun uploadUserHead(baseModul: BaseModle<String>) {

        XlogApi.d(logTag, "上传头像成功！")
        DuiaToastUtil.show(this, "上传头像成功！")
        LoginUserInfoHelper.getInstance().updatePic(baseModul.resInfo)
        LoginUserInfoHelper.getInstance().updateDB()
        loadHeadPic()
        // Other screens listening on RxBus for this string can refresh their user info.
        RxBus.getDefault().post("showNewUserInfo")
        finish()
    }

    /**
     * The presenter's loading and placeholder callbacks do nothing here. Only the wrong-state
     * callback reacts.
     */
    override fun showLodding() {
    }

    override fun dismissLodding() {
    }

    override fun showNoNetPlaceholder(throwable: Throwable) {
    }

    override fun showNoDataPlaceholder(throwable: Throwable) {
    }

    /**
     * Every wrong-state error reports the same upload failure toast.
     */
    override fun showWrongStatePlaceholder(throwable: Throwable) {
        Toast.makeText(this, "上传头像失败！", Toast.LENGTH_SHORT).show()
    }

    /**
     * Hands every permission result to HeadPermissionsDispatcher instead of calling super here.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        HeadPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }

    /**
     * Long-press dialog with a single save item. It runs the same save steps as the third item of
     * openPicSelDialog, but this dialog can be dismissed with back.
     */
    fun initDialog() {
        ActionSheetDialog(this)
                .builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem("保存", ActionSheetDialog.SheetItemColor.Blue)
                {
                    RxPermissions(this)
                        .request(Manifest.permission.READ_EXTERNAL_STORAGE)
                        .subscribe({ granted ->
                            val tip: String

                            if (granted) {
                                val simpleDateFormat = SimpleDateFormat("yyyyMMddHHmmss")
                                val fileName = simpleDateFormat.format(Date())

                                val uri = FrescoUtils.getUriByNetUrl(HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(user.picUrl))
                                val file = FrescoUtils.getDiskCacheFile(uri) ?: return@subscribe

                                //  图片的保存路径
                                val finalImagePath = FileCacheUtils.getImgSavePath(this) + File.separator + fileName + ".jpg"

                                if (!FileUtils2.copyFile(file.absolutePath, finalImagePath, true)) {
                                    tip = getString(R.string.kjb_lib_save_fail)

                                } else {

                                    val uri1 = Uri.fromFile(File(finalImagePath))
                                    val mediaScanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                                    mediaScanIntent.data = uri1
                                    sendBroadcast(mediaScanIntent)

                                    tip = getString(R.string.kjb_lib_already_save_to) + finalImagePath
                                }

                            } else {
                                /*
                              Permission Denied
                             */
                                tip = "未能获取到相关读写权限"
                            }

                            Toast.makeText(this, tip, Toast.LENGTH_LONG).show()

                        }, { t -> t.printStackTrace() })
                }.show()
    }
}
