/*
 * Manages the picture strip of a topic-posting screen. It is a horizontal RecyclerView over
 * picEntities, which holds the chosen pictures followed by one placeholder entry with an empty
 * picPath that acts as the add button, as long as fewer than MAX_PIC_NUM pictures are present.
 * Tapping the placeholder runs a login check, then a phone-verification gate, then a
 * camera-or-gallery action sheet, and camera and gallery results come back through
 * onActivityResult. Every accepted image is decoded downsampled, shrunk further when its
 * quality-100 JPEG exceeds 800 KB, and written as a new timestamped JPEG into the sendtopic_pic
 * cache directory. After every list change formatPicNum posts a SelectPic with the cache paths on
 * the default EventBus, and the fragment itself subscribes to SelectPic and AudioVerifyNotify
 * events to update camera readiness, picture size and verification state.
 */
package com.evdanix.duiba.luntan.topiclist.ui.fragment

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evdanix.duiba.base_core.api.fresco.FrescoApi
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.duiabang_core.baseui.BaseFragment
import com.evdanix.duiba.duiabang_core.view.ActionSheetDialog
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.sendtopic.entity.AudioVerifyNotify
import com.evdanix.duiba.luntan.sendtopic.entity.SelectPic
import com.evdanix.duiba.luntan.sendtopic.entity.SendPicEntity
import com.evdanix.duiba.luntan.sendtopic.ui.activity.SendTopicActivity
import com.evdanix.library.duia_utils.DuiaToastUtil
import com.evdanix.library.duia_utils.FrescoUtils
import com.evdanix.library.duia_utils.StringUtil
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.jakewharton.rxbinding2.view.RxView

import io.reactivex.Observer
import io.reactivex.annotations.NonNull
import io.reactivex.disposables.Disposable

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.lt_fragment_piclist.*

import unnamed.DialogHelper
import unnamed.FileCacheUtils
import unnamed.ImageUrlUtils
import unnamed.LoginDialogHelper
import unnamed.PermissionUtils
import unnamed.SendPicVerifyModel
import unnamed.ToastUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Description 发帖带图片功能Fragment
 */

class SelPicFragment : BaseFragment() {

    /**
     * Counter used to name camera captures photo<N>.jpg. onActivityResult rebuilds the same name
     * from it, so it is saved in and restored from instance state, which keeps the name right if
     * the fragment is recreated while the camera app is open.
     */
    private var photoIndex = 0
    /**
     * 相机是否开启
     * 默认关闭等待请求
     */
    private var cameraReady = false
    private var picAdapter: TopicPicListAdapter? = null
    /**
     * Holds the last gallery URI that onActivityResult accepted before handing it to
     * startPhotoZoom.
     */
    var uri: Uri? = null
    private var listener: OnSelPicChangeListener? = null

    //最大图片大小 单位：kb 用户发帖图片检测
    var picSize: Int = 800

    private var verified: Boolean = false//是否认证
    /**
     * Invariant: chosen pictures in display order, then at most one placeholder entry with an
     * empty picPath and the add icon. The placeholder is dropped once MAX_PIC_NUM pictures are
     * present, and adapter positions index straight into this list.
     */
    private val picEntities = ArrayList<SendPicEntity>()

    //公共图片目录
    internal val mkdirName = "sendtopic_pic"

    //调用相机需要授权的权限
    private val permissions = arrayOf(Manifest.permission.CAMERA)

    //获取存储权限请求码
    private val storagePermissionRequestCode = 1

    //发帖页面图片最大数量  默认为9
    val MAX_PIC_NUM: Int = 9

    //发帖带图片验证弹框类
    val mVerifyModel = SendPicVerifyModel()

    override fun handleView() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            // Restores the capture counter so a pending camera result still maps to the file it
            // was told to write.
            photoIndex = savedInstanceState.getInt(KEY_PHOTO_INDEX, photoIndex)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved so a camera result arriving after recreation finds photo<N>.jpg under the same
        // index.
        outState.putInt(KEY_PHOTO_INDEX, photoIndex)
    }

    override fun setLayoutRes(): Int {
        return R.layout.lt_fragment_piclist
    }


    /**
     * Starts the phone-validation lookup early so clickAddPicBt can often skip its own. Camera
     * readiness is true below API 23, where dangerous permissions are granted at install time, or
     * when CAMERA is already granted.
     */
    override fun business() {
        //获取当前是否绑定手机
        mVerifyModel.sendPicIsValidationPhoneNo(SkuHelper.GROUP_ID)
        //是否有相机权限
        if (ImageUrlUtils.getAndroidSDKVersion() < 23 || ImageUrlUtils.isAllow(mContext, permissions)) {
            cameraReady = true
        }
        // Adds the first placeholder, so the strip opens with only the add tile.
        initPhtotoBt()
    }

    /**
     * Describe: 发帖带图片点击事件
     * @param view
     */
    override fun click(view: View) {
    }

    /**
     * 添加选择图片按钮并刷新列表
     */
    fun initPhtotoBt() {
        val holder = SendPicEntity("", "", R.drawable.lt_sendtopic_addimg)
        // Appends the placeholder at the end. Real pictures are later inserted at size - 1, which
        // keeps it last.
        picEntities!!.add(picEntities!!.size, holder)
        formatPicNum()
        picGvOpration()
    }

    /**
     * 设置图片选择回调
     */
    fun setSelPicListner(selPicListner: OnSelPicChangeListener) {
        listener = selPicListner
    }

    /**
     * 发帖带图片点击事件
     */
    fun clickAddPicBt() {
        //尚未获取验证信息 获取后重新进入此方法
        if (!SendPicVerifyModel.SEND_PIC_ALREADY_ACCESS_IS_VALIDATION_PHONE) {
            // The status has not been fetched yet, so this fetches it and re-enters this method
            // from the success callback, letting the checks below run with fresh values. The
            // failure callback does nothing.
            mVerifyModel.sendPicIsValidationPhoneNo(SkuHelper.GROUP_ID, { clickAddPicBt() }, {})
            return
        }
        //判断是否验证
        if (!verified && SendPicVerifyModel.VALIDATA_MOBILE == 1) {
            //需要验证
            val selectPic = SelectPic(ArrayList<String>())
            // Code 2 is not acted on by this fragment's own receiveEvent, which handles only 12,
            // 10 and 5. Returning here holds back the sheet until an AudioVerifyNotify success
            // sets verified and retries.
            selectPic.showVerify = 2
            EventBus.getDefault().post(selectPic)
            return
        }
        //直接进入弹框选择
        openPicSelDialog()
    }


    /**
     * 格式化图片最大数量
     */
    fun formatPicNum() {
        // size - 1 == MAX_PIC_NUM means nine pictures plus the placeholder, ten entries, so the
        // placeholder is removed and nothing more can be added. With eight pictures plus the
        // placeholder (nine entries) the list is left as is.
        if (picEntities!!.size - 1 == MAX_PIC_NUM) {
            //移除选择图片图标
            picEntities!!.removeAt(picEntities!!.size - 1)
        }
        val selectPic: SelectPic
        // An empty last entry means the placeholder is present. A size of one then means no
        // pictures, so an empty list is posted instead of collected paths.
        if (TextUtils.isEmpty(picEntities!![picEntities!!.size - 1].picPath)) {
            selectPic = SelectPic(if (picEntities!!.size - 1 == 0) ArrayList<String>() else this.picFilePaths)
        } else {
            selectPic = SelectPic(if (picEntities!!.size == 0) ArrayList<String>() else this.picFilePaths)
        }
        // Posted after every list change. This fragment also receives it through
        // receiveEvent(SelectPic), which acts only on codes 12, 10 and 5.
        EventBus.getDefault().post(selectPic)
    }

    /**
     * 刷新图片列表
     */
    private fun picGvOpration() {
        if (picEntities != null) {
            if (picAdapter == null) {
                val layoutManager = LinearLayoutManager(currentContext)
                layoutManager.orientation = LinearLayoutManager.HORIZONTAL
                // Installs a horizontal layout manager and a new adapter. The adapter reads
                // picEntities directly, so no data is copied.
                lt_RecyclerView_pic.layoutManager = layoutManager
                lt_RecyclerView_pic.adapter = TopicPicListAdapter()
            } else {
                picAdapter?.notifyDataSetChanged()
            }
            // Keeps the newest entry, either the placeholder or the ninth picture, in view.
            lt_RecyclerView_pic?.scrollToPosition(picEntities.size - 1)
        }
    }

    /**
     * 调用相机 添加图片
     */
    fun ClickCameraBt() {

        //没有相机权限
        if (!cameraReady) {
            // Without camera permission no capture starts. Code 8 is posted, and this fragment's
            // receiveEvent does not act on it.
            var selectPic: SelectPic? = null
            selectPic = SelectPic(ArrayList<String>())
            selectPic.showVerify = 8
            EventBus.getDefault().post(selectPic)
            return
        }
        // Incremented before naming so each capture targets a new photo<N>.jpg. onActivityResult
        // reads the same index back.
        photoIndex++
        val timestamp = "photo" + photoIndex
        // Makes sure the cache directory exists before the camera app is told to write into it.
        FileCacheUtils.checkFileDir(FileCacheUtils.SDPATH_OtherApp(currentContext, mkdirName))
        val photofile = File(FileCacheUtils.SDPATH_OtherApp(currentContext, mkdirName) + timestamp + ".jpg")
        //调用照相机
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //使用FileProvider代替Uri.fromFile()
            val rootAuthority = StringUtil.appendStrings(context?.packageName, ".luntan.sel.pic.fileprovider")
            val photoURI = FileProvider.getUriForFile(mContext, rootAuthority, photofile)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)//增加读权限
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photofile))
        }
        // The result arrives in onActivityResult under TAKE_PICTURE. The camera writes straight to
        // the file, so no data Intent is read there.
        startActivityForResult(intent, TAKE_PICTURE)
    }

    /**
     * 调用相册 添加图片
     */
    fun ClickPicsBt() {
        // The gallery opens only after PermissionUtils reports the media-images permission as
        // granted.
        getStoragePermission()
    }

    /**
     * 开启图片来源选择弹框
     */
    private fun openPicSelDialog() {
        /**
         * 清除输入框焦点
         */
        if (activity is SendTopicActivity) {
            // Clears the content editor's focus while the sheet is open. The cancel listener below
            // restores it.
            val sendTopicActivity = activity as SendTopicActivity
            if (sendTopicActivity.contentEditTextHasFoucus())
                sendTopicActivity.clearContentEditTextFoucus()
        }
        val dialog = ActionSheetDialog(activity)//
                .builder()//
                .setCancelable(false)//
                .setCanceledOnTouchOutside(true)//
                .addSheetItem("相机", ActionSheetDialog.SheetItemColor.Blue,
                        { v -> ClickCameraBt() })//
                .addSheetItem("相册", ActionSheetDialog.SheetItemColor.Blue,
                        { v -> ClickPicsBt() })
        dialog.setOnCancelListener {
            /**
             * 当选择弹框消失以后，重新设置焦点
             */
            if (activity is SendTopicActivity) {
                val sendTopicActivity = activity as SendTopicActivity
                // Gives focus back to the content editor once the sheet is cancelled.
                sendTopicActivity.resumeContentFocus()
            }
        }
        dialog.show()
    }


    /**
     * 删除图片点击事件
     */
    internal class DeletePicClickObserver(private val fragment: SelPicFragment, private val position: Int, private val adapter: TopicPicListAdapter) : Observer<Any> {
        override fun onSubscribe(d: Disposable) {

        }

        /**
         * Asks for confirmation. The first callback performs the removal and the second does
         * nothing. position is the index captured when the row was bound.
         */
        override fun onNext(o: Any) {
            DialogHelper.showTwoChoseDialog(
                    fragment.mContext,
                    fragment.getString(R.string.lt_topic_send_cancel),
                    fragment.getString(R.string.lt_topic_send_picdelete_yes),
                    fragment.getString(R.string.lt_topic_send_picdelete),
                    false,
                    {
                        fragment.picEntities.removeAt(position)
                        //删除后最后一项是图片时 添加一个添加图片的面板
                        if (!TextUtils.isEmpty(fragment.picEntities[fragment.picEntities.size - 1].picPath) && fragment.picEntities.size < fragment.MAX_PIC_NUM) {
                            // After the removal, a picture in the last slot means there was no
                            // placeholder, because the list was full. With fewer than MAX_PIC_NUM
                            // entries the placeholder is appended again. Example: nine pictures,
                            // one deleted, eight remain with a picture last, so the placeholder
                            // returns and the list is back to nine entries.
                            val holder = SendPicEntity("", "", R.drawable.lt_sendtopic_addimg)
                            fragment.picEntities.add(fragment.picEntities.size, holder)
                        }
                        // Republishes the path list, then redraws through the adapter passed in at
                        // bind time.
                        fragment.formatPicNum()
                        adapter.notifyDataSetChanged()
                    },
                    {}
            )
        }

        override fun onError(@NonNull e: Throwable) {

        }

        override fun onComplete() {

        }
    }

    /**
     * 点击添加图片点击事件
     */
    internal class AddPicClickObserver(private val fragment: SelPicFragment, private val position: Int) : Observer<Any> {
        override fun onSubscribe(d: Disposable) {
        }

        override fun onNext(o: Any) {
            if (fragment.picEntities == null || fragment.picEntities.size == 0) return
            // Only the placeholder row reacts. Taps on picture rows return here.
            if (!TextUtils.isEmpty(fragment.picEntities[position].picPath)) return
            val selectPic = SelectPic(ArrayList<String>())
            // Code 11 is posted on every placeholder tap, before the login check. This fragment's
            // receiveEvent does not act on it.
            selectPic.showVerify = 11
            EventBus.getDefault().post(selectPic)
            //是否登录
            if (UserHelper.USERID > 0) {
                // Logged-in users, those with a positive USERID, go through the verification gate.
                // Everyone else gets a login dialog broadcast and nothing is added.
                fragment.clickAddPicBt()
            } else {
                LoginDialogHelper().sendBroadShowLoginDialog(fragment.mContext)
            }
        }

        override fun onError(@NonNull e: Throwable) {

        }

        override fun onComplete() {

        }
    }

    /**
     * Describe: 自定义图片压缩
     *
     * @param filePath
     * @return
     */
    fun resizeImageFilePath(filePath: String): Bitmap {
        val bitmapFactoryOptions = BitmapFactory.Options()
        bitmapFactoryOptions.inJustDecodeBounds = true//仅读取图片的头部信息
        // This first pass decodes only the header, filling outWidth and outHeight without
        // allocating pixels.
        BitmapFactory.decodeFile(filePath, bitmapFactoryOptions)
        var rawWidth = bitmapFactoryOptions.outWidth
        var rawHeight = bitmapFactoryOptions.outHeight
        bitmapFactoryOptions.inDither = false
        bitmapFactoryOptions.inPreferredConfig = Bitmap.Config.ARGB_8888
        bitmapFactoryOptions.inSampleSize = 1
        if (rawWidth > 0 && rawHeight > 0) {
            val WIDTH = 1080
            val HEIGHT = 1920
            if (rawWidth > WIDTH) {
                // Downsampling applies only when the width exceeds 1080. The factor averages the
                // integer width and height ratios against 1080x1920. Example: 4000x3000 gives (3 +
                // 1) / 2 = 2, so the image decodes at about 2000x1500. 1200x1600 gives (1 + 0) / 2
                // = 0, which BitmapFactory treats as 1.
                val be = (rawWidth / WIDTH + rawHeight / HEIGHT) / 2
                bitmapFactoryOptions.inSampleSize = be
            }
        }

        // 为真正的解析图片做准备
        bitmapFactoryOptions.inJustDecodeBounds = false
        // The second pass decodes the pixels with the chosen sample size in ARGB_8888. Height
        // alone never triggers downsampling, so a tall, narrow image decodes at full size.
        return BitmapFactory.decodeFile(filePath, bitmapFactoryOptions)
    }

    /**
     * 压缩图片
     *
     * @param bgimage
     * @param newWidth
     * @param newHeight
     * @return
     */
    fun zoomImage(bgimage: Bitmap, newWidth: Double, newHeight: Double): Bitmap {
        // 获取这个图片的宽和高
        val width = bgimage.width.toFloat()
        val height = bgimage.height.toFloat()
        // 创建操作图片用的matrix对象
        val matrix = Matrix()
        // 计算宽高缩放率
        val scaleWidth = newWidth.toFloat() / width
        // Each scale factor is the target size over the current size, so the result is about
        // newWidth by newHeight. createBitmap with the matrix returns a new bitmap, and
        // filter=true smooths the scaling.
        val scaleHeight = newHeight.toFloat() / height
        // 缩放图片动作
        matrix.postScale(scaleWidth, scaleHeight)
        val bitmap = Bitmap.createBitmap(bgimage, 0, 0, width.toInt(), height.toInt(),
                matrix, true)
        return bitmap
    }

    /**
     * Describe: 是否是图片文件
     *
     * @param filePath
     * @return
     */
    fun checkIsImage(filePath: String): Boolean {
        val option = BitmapFactory.Options()
        option.inJustDecodeBounds = true
        BitmapFactory.decodeFile(filePath, option)

        val width = option.outWidth
        val height = option.outHeight
        // With inJustDecodeBounds set, BitmapFactory sets outWidth and outHeight to -1 when the
        // file cannot be decoded, so -1 marks a non-image or unreadable file.
        return if (width == -1 || height == -1) {
            false
        } else {
            true
        }
    }

    /**
     * Describe: 处理相册选择的图片
     *
     * @param uri
     */
    private fun startPhotoZoom(uri: Uri?) {
        // A non-empty list is needed because the new entry goes in at size - 1, in front of the
        // placeholder.
        if (picEntities!!.size <= 0 || uri == null) {
            return
        }
        photoIndex = photoIndex + 1
        // getPath returns an empty string when the URI cannot be resolved. File("") does not
        // exist, so that case also ends in the failure toast.
        val path = getPath(uri)
        val file = File(path)
        if (!file.exists()) {
            //文件不存在
            DuiaToastUtil.show(context, "获取照片失败")

        } else {
            //选择后 检查文件格式是否正确
            if (!checkIsImage(path)) {
                DuiaToastUtil.show(context, "照片格式不正确")
                return
            }
            val sdf = SimpleDateFormat("yyyyMMddhhmmss")
            val date = Date()
            val timestamp = sdf.format(date)
            val selectBit = imageZoom(path)
            // The size check runs after imageZoom, so the 225-pixel minimum applies to the scaled
            // bitmap, not to the original.
            val bHeight = selectBit.height
            val bWidth = selectBit.width
            //必须限制图片的大小
            if (bWidth < 225 || bHeight < 225) {
                DuiaToastUtil.show(context, "图片大小或尺寸不符合要求")
                return
            }
            // Writes the scaled bitmap as a new JPEG in the cache directory. saveBitmapToJPG
            // swallows I/O errors, so success is judged by the exists() check below.
            saveBitmapToJPG(currentContext, selectBit, timestamp + ".jpg")
            if (!selectBit.isRecycled)
                // Recycled once written, since only the file is used afterwards.
                selectBit.recycle()
            val catePath = FileCacheUtils.SDPATH_OtherApp(currentContext, mkdirName) + timestamp + ".jpg"
            if (!File(catePath).exists()) {
                DuiaToastUtil.show(context, "获取照片失败")
                return
            }
            val holder = SendPicEntity(path, catePath, 0)
            // picPath keeps the original file and picCatePath the scaled copy. Inserting at size -
            // 1 keeps the placeholder last.
            picEntities!!.add(picEntities!!.size - 1, holder)
            formatPicNum()
            picGvOpration()

        }
    }

    /**
     * Describe: 获取Uri对应的文件路径
     *
     * @param uri
     * @return
     */
    fun getPath(uri: Uri): String {
        val str = uri.toString()
        if (str.contains("file://")) {
            return str.substring(7)
        }
        val projection = arrayOf(MediaStore.Images.ImageColumns.DATA)
        // Content URIs are resolved through the MediaStore DATA column using the activity's
        // managedQuery. A missing activity, cursor or first row yields "".
        val cursor = if (activity != null) activity!!.managedQuery(uri, projection, null, null, null) else null
        if (cursor == null || !cursor.moveToFirst()) return ""
        val column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA)
        return cursor.getString(column_index)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        /**
         * 拍照返回结果
         */
        if (requestCode == TAKE_PICTURE) {
            if (resultCode != Activity.RESULT_OK) return
            if (picEntities!!.size > MAX_PIC_NUM) {
                return
            }
            // Rebuilds the capture file name from photoIndex, which ClickCameraBt incremented
            // before launching the camera.
            val timestamp1 = "photo" + photoIndex
            val sdf = SimpleDateFormat("yyyyMMddhhmmss")
            val date = Date()
            val timestamp = sdf.format(date)
            val path = FileCacheUtils.SDPATH_OtherApp(currentContext, mkdirName) + timestamp1 + ".jpg"
            val file = File(path)
            if (file.exists()) {
                // Follows the same scale-and-copy flow as startPhotoZoom, but without the format
                // check and the 225-pixel check.
                val mBitmap = imageZoom(path)
                if (mBitmap != null) {
                    saveBitmapToJPG(currentContext, mBitmap, timestamp + ".jpg")
                    if (!mBitmap.isRecycled)
                        mBitmap.recycle()
                    val catePath = FileCacheUtils.SDPATH_OtherApp(currentContext, mkdirName) + timestamp + ".jpg"
                    if (!File(catePath).exists()) {
                        DuiaToastUtil.show(context, "获取照片失败")
                        return
                    }
                    // picPath is the raw capture and picCatePath the scaled copy, which
                    // picFilePaths lists.
                    val holder = SendPicEntity(path, catePath, 0)
                    picEntities!!.add(picEntities!!.size - 1, holder)
                    formatPicNum()
                    picGvOpration()
                    return
                }
            }
            // Reached when the capture file is missing, since imageZoom always returns a bitmap.
            DuiaToastUtil.show(context, "获取照片失败")

        }
        /**
         * 本地图片相册选择返回参数
         */
        else if (requestCode == RESULT_LOAD_IMAGE && resultCode == Activity.RESULT_OK && null != data && null != data.data) {
            if (picEntities!!.size > MAX_PIC_NUM) {
                return
            }
            val selectedImage = data.data
            //添加非空处理
            if (selectedImage != null) {
                uri = selectedImage
                startPhotoZoom(selectedImage)
            }
        }
    }

    /**
     * 保存图片为JPG
     *
     * @param bm
     * @param picName
     */
    fun saveBitmapToJPG(context: Context?, bm: Bitmap, picName: String) {
        val currentTime = System.currentTimeMillis()
        val filePath: String
        var target: File? = null
        try {
            // Creates the sendtopic_pic directory on first use.
            if (!FileCacheUtils.isFileExist(context, "" + FileCacheUtils.SDPATH_OtherApp(context, mkdirName))) {
                FileCacheUtils.createSDDir(context, mkdirName)
            }
            // A name without .jpg gets the extension appended. Both branches then write the file
            // the same way.
            if (!picName.contains(".jpg")) {
                filePath = FileCacheUtils.SDPATH_OtherApp(currentContext, mkdirName)
                val f = File(filePath, "$picName.jpg")
                target = f
                if (!f.exists()) {
                    f.createNewFile()
                }
                // Writes a quality-100 JPEG. A false return from compress becomes an IOException
                // so the catch deletes the incomplete file, and use closes the stream on either
                // path.
                FileOutputStream(f).use { out ->
                    if (!bm.compress(Bitmap.CompressFormat.JPEG, 100, out)) throw IOException("compress")
                    out.flush()
                }
            } else {
                filePath = FileCacheUtils.SDPATH_OtherApp(currentContext, mkdirName)
                val f = File(filePath, picName)
                target = f
                if (!f.exists()) {
                    f.createNewFile()
                }
                FileOutputStream(f).use { out ->
                    if (!bm.compress(Bitmap.CompressFormat.JPEG, 100, out)) throw IOException("compress")
                    out.flush()
                }
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            // Removes the partly written file, so the callers' exists() checks report the failure.
            target?.delete()
        } catch (e: IOException) {
            e.printStackTrace()
            target?.delete()
        }

    }

    /**
     * 自定义材料压缩
     *
     * @param filePath
     * @return
     */
    private fun imageZoom(filePath: String): Bitmap {
        // Decodes downsampled first, then encodes a quality-100 JPEG into memory only to measure
        // its size.
        var selectBit = resizeImageFilePath(filePath)
        val baos = ByteArrayOutputStream()
        selectBit.compress(Bitmap.CompressFormat.JPEG, 100, baos)
        val b = baos.toByteArray()
        val size = b.size
        // Integer division truncates to whole KB before the conversion, so 1,000,000 bytes gives
        // 976 KB.
        val sizeKb = (size / 1024).toDouble()
        if (sizeKb > 800) {   //大于800k 就要压缩
            val bizi = sizeKb / 800
            // Dividing each side by sqrt(ratio) divides the pixel count by the ratio, aiming for
            // about 800 KB. Example: 3200 KB gives a ratio of 4 and sqrt 2, so a 2000x1500 bitmap
            // becomes 1000x750. The threshold here is the literal 800, independent of picSize.
            selectBit = zoomImage(selectBit, selectBit.width / Math.sqrt(bizi), selectBit.height / Math.sqrt(bizi))
        }
        return selectBit
    }

    /**
     * 获取待发送文件路径列表
     *
     * @return
     */
    val picFilePaths: ArrayList<String>
        get() {
            val materialFilePath = ArrayList<String>()
            // Skips entries with an empty picCatePath, which excludes the placeholder. The order
            // follows the strip.
            for (entity in picEntities!!) {
                val materialPath = entity.picCatePath
                if (!TextUtils.isEmpty(materialPath))
                    materialFilePath.add(materialPath)
            }
            return materialFilePath
        }


    /**
     * Adapter over the fragment's own picEntities with no copy of the data. getItemCount reads the
     * live list, so every change must be followed by a notify call, as picGvOpration and the
     * delete observer do.
     */
    inner class TopicPicListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val v = LayoutInflater.from(viewGroup.context).inflate(R.layout.lt_item_sendtopic_pic, viewGroup, false)
            return ViewHolder(v)
        }

        /**
         * Each bind subscribes new click observers that hold the bound index i. throttleFirst
         * passes the first click and drops any others for one second.
         */
        override fun onBindViewHolder(viewHolder1: RecyclerView.ViewHolder, i: Int) {
            val viewHolder = viewHolder1 as ViewHolder
            val entity = picEntities[i]
            // A placeholder row shows only the add icon. A picture row shows the image and the
            // delete button and loads the scaled cache copy from its file URI, sized to the view's
            // layout params.
            if (TextUtils.isEmpty(entity.picPath)) {
                viewHolder.lt_item_pic_delete.visibility = View.GONE
                viewHolder.simledraweeview_learnhome_recycle.visibility = View.GONE
                viewHolder.lt_item_pic_add.visibility = View.VISIBLE
            } else {
                viewHolder.lt_item_pic_delete.visibility = View.VISIBLE
                viewHolder.simledraweeview_learnhome_recycle.visibility = View.VISIBLE
                viewHolder.lt_item_pic_add.visibility = View.GONE
                viewHolder.simledraweeview_learnhome_recycle.scaleType = ImageView.ScaleType.CENTER_CROP
                FrescoApi.loadNetImageByWH(
                        currentContext,
                        viewHolder.simledraweeview_learnhome_recycle,
                        FrescoUtils.getUriByFilePath(entity.picCatePath),
                        viewHolder.simledraweeview_learnhome_recycle.layoutParams.width,
                        viewHolder.simledraweeview_learnhome_recycle.layoutParams.height,
                        null,
                        null,
                        false,
                        0,
                        0,
                        0,
                        ScalingUtils.ScaleType.CENTER_CROP
                )
            }

            //添加图片点击事件
            RxView.clicks(viewHolder.contentView)
                    .throttleFirst(1000, TimeUnit.MILLISECONDS)
                    .subscribe(AddPicClickObserver(this@SelPicFragment, i))

            //点击删除按钮
            RxView.clicks(viewHolder.lt_item_pic_delete)
                    .throttleFirst(1000, TimeUnit.MILLISECONDS)
                    .subscribe(DeletePicClickObserver(this@SelPicFragment, i, this))
        }


        override fun getItemCount(): Int {
            return picEntities.size
        }

        override fun getItemViewType(position: Int): Int {
            // Returning the position gives every row its own view type, so RecyclerView never
            // reuses a holder from one position at another.
            return position
        }

        /**
         * Holds the picture view, the add and delete icons, and the whole item view, which serves
         * as the add tap target.
         */
        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val simledraweeview_learnhome_recycle: SimpleDraweeView = itemView.findViewById(R.id.lt_item_pic)
            val contentView = itemView
            val lt_item_pic_add: SimpleDraweeView
            val lt_item_pic_delete: SimpleDraweeView

            init {
                lt_item_pic_add = itemView.findViewById(R.id.lt_item_pic_add)
                lt_item_pic_delete = itemView.findViewById(R.id.lt_item_pic_delete)
            }
        }
    }

    /**
     * 回调数据
     */
    interface OnSelPicChangeListener {
        fun onSelPicChange(nowSelected: Boolean, nowSelectedPath: ArrayList<String>)
    }


    /**
     * 接收图片选择相关事件
     *
     * @param pic
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100)
    fun receiveEvent(pic: SelectPic) {
        //12:设置图片大小  10:检测相机权限并拍照  5:检测相机权限
        if (pic.showVerify == 12) {
            picSize = pic.picSize
        } else if (pic.showVerify == 10) {
            // Code 10 rechecks the permission and starts the camera directly, without the action
            // sheet. Without permission it shows a toast and cameraReady keeps its value.
            if (ImageUrlUtils.getAndroidSDKVersion() < 23 || ImageUrlUtils.isAllow(mContext, permissions)) {
                cameraReady = true
                ClickCameraBt()

            } else {
                //没有权限 提示
                DuiaToastUtil.show(context, R.string.lt_camera_quanxian)
                return
            }
        } else if (pic.showVerify == 5) {
            if (ImageUrlUtils.getAndroidSDKVersion() < 23 || ImageUrlUtils.isAllow(mContext, permissions)) {
                // Code 5 only ever sets cameraReady to true, never back to false.
                cameraReady = true
            }
        }
    }

    /**
     * 验证成功
     *
     * @param audioVerifyNotify
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100)
    fun receiveEvent(audioVerifyNotify: AudioVerifyNotify) {
        // Sets verified so clickAddPicBt passes its verification check, then retries the add flow
        // with the same login check as AddPicClickObserver.
        if (audioVerifyNotify.isVerifySuccess) {
            //发帖带图片  验证成功
            verified = true
            if (UserHelper.USERID > 0) {
                clickAddPicBt()
            } else {
                LoginDialogHelper().sendBroadShowLoginDialog(mContext)
            }
        }
    }


    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult. The getters
     * let code outside the class read these private values.
     */
    companion object Holder {
        //拍照
        private const val TAKE_PICTURE = 0

        //相册
        private const val RESULT_LOAD_IMAGE = 1

        private const val KEY_PHOTO_INDEX = "photoIndex"

        fun getTAKE_PICTURE(): Int {
            return TAKE_PICTURE
        }

        fun getRESULT_LOAD_IMAGE(): Int {
            return RESULT_LOAD_IMAGE
        }
    }


    /**
     * 获取相册图片权限
     */
    private fun getStoragePermission() {
        PermissionUtils.requestMediaIMAGESPermission(object : PermissionUtils.PermissionCallback {
            override fun success() {
                val i = Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                // On success this opens the system picker over MediaStore images, and the result
                // returns under RESULT_LOAD_IMAGE.
                startActivityForResult(i, RESULT_LOAD_IMAGE)
            }

            override fun fail(permissions: List<String>) {
                ToastUtils.showCenterMessage("权限获取失败")
            }
        })

    }


    fun doNext(requestCode: Int, grantResults: IntArray) {

        if (requestCode == storagePermissionRequestCode) {
            // Reads grantResults[0], so the array must be non-empty. On a grant it opens the same
            // picker as getStoragePermission.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                val i = Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                startActivityForResult(i, RESULT_LOAD_IMAGE)
            } else {
                DuiaToastUtil.show(activity, "没有获取存储权限！")
            }
        }

    }


}
