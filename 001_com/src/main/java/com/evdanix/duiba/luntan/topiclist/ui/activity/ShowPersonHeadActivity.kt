/*
 * Shows a user's avatar full screen and lets the user save it. The handleView hook sets up the
 * toolbar and a fade-in, and business reads the "userHeadUrl" extra and loads the image. With no
 * URL, a bundled default drawable is shown. Otherwise Fresco loads the URL; if that fails, it
 * retries once with the unmodified URL through HeadLoadListener. Either successful path ends in
 * loadSuccsess, which sizes the zoom view and arms a long-press sheet that copies Fresco's
 * disk-cached file into the image save folder.
 */
package com.evdanix.duiba.luntan.topiclist.ui.activity

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Animatable
import android.net.Uri
import android.util.Log
import android.view.View
import android.view.animation.AlphaAnimation
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable
import androidx.appcompat.widget.Toolbar

import com.evdanix.duiba.base_core.api.fresco.FrescoApi
import com.evdanix.duiba.base_core.api.xlog.XlogApi
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.duiabang_core.view.ActionSheetDialog
import com.evdanix.duiba.duiabang_core.view.PhotoVraiewDraweeview.PhotoDraweeView
import com.evdanix.duiba.luntan.R
import com.evdanix.library.duia_utils.FrescoUtils
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.drawable.ProgressBarDrawable
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.image.ImageInfo
import com.tbruyelle.rxpermissions2.RxPermissions

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

import unnamed.FileCacheUtils

/**
 * 个人头像界面
 */
class ShowPersonHeadActivity : BaseActivity() {
    /**
     * 工具栏标题
     */
    private var titleView: TextView? = null
    /**
     * 动画view
     */
    private var animatedView: View? = null
    /**
     * 头像地址
     */
    internal var headUrl: String? = null
    /**
     * 打印使用的TAG
     */
    internal val TAG = "ShowPersonHeadActivity"

    /**
     * 创建返回的条目的样式
     */
    private fun createUpDrawable(): DrawerArrowDrawable {
        // Progress 1 draws the icon fully as a back arrow.
        val arrow = DrawerArrowDrawable(this)
        arrow.color = Color.WHITE
        arrow.progress = 1f
        return arrow
    }

    /**
     * 加载图片资源
     */
    private fun loadHeadPic() {
        // Only a missing extra gives null here; an empty string still takes the network branch.
        if (null == headUrl) {
            val headPdv = findViewById<PhotoDraweeView>(R.id.activity_mine_personhead_head_pdv)
            FrescoApi.setImageURI(headPdv, FrescoApi.getUriByRes(R.drawable.lt_mine_head_default))
            XlogApi.d(TAG, "加载默认本地头像图片")
        } else {
            val url = HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(headUrl)
            val pohto = ProgressBarDrawable()
            pohto.color = -0x3400
            // The first URI is the URL with its "_sl." or "_sl2." marker removed, so
            // ".../a_sl2.jpg" becomes ".../a.jpg". The second URI is the URL unchanged.
            FrescoUtils.loadNetImageByWH(this@ShowPersonHeadActivity,
                    findViewById<PhotoDraweeView>(R.id.activity_mine_personhead_head_pdv),
                    FrescoUtils.getUriByNetUrl(url.replace("_sl.", ".").replace("_sl2.", ".")),
                    FrescoUtils.getUriByNetUrl(url), -1, -1, null, null, false, 0, 0, 0,
                    ScalingUtils.ScaleType.FIT_CENTER, pohto, object : BaseControllerListener<ImageInfo>() {
                // A new controller is built on the unmodified URL and reuses the view's old
                // controller. Its listener, HeadLoadListener, does not override onFailure, so a
                // second failure does nothing further.
                override fun onFailure(id: String?, throwable: Throwable?) {
                    super.onFailure(id, throwable)
                    val controller = Fresco.newDraweeControllerBuilder()
                    controller.setUri(FrescoUtils.getUriByNetUrl(HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(headUrl)))
                    controller.setOldController(findViewById<PhotoDraweeView>(R.id.activity_mine_personhead_head_pdv).getController())
                    controller.controllerListener = HeadLoadListener(this@ShowPersonHeadActivity)
                    findViewById<PhotoDraweeView>(R.id.activity_mine_personhead_head_pdv).controller = controller.build()
                }

                // The first attempt succeeded, so the retry path is skipped.
                override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
                    super.onFinalImageSet(id, imageInfo, animatable)
                    loadSuccsess(imageInfo, findViewById<PhotoDraweeView>(R.id.activity_mine_personhead_head_pdv), HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(headUrl))
                    XlogApi.d(TAG, "加载网络头像图片")
                }
            })
        }
    }

    /**
     * @param imageInfo 图片内容
     * @param pdv 图片控件
     * @param url 图片地址
     */
    internal fun loadSuccsess(imageInfo: ImageInfo?, pdv: PhotoDraweeView, url: String) {
        Log.e("loadNetImageByWH", "onFinalImageSet")
        // Without image info, the view is neither resized nor given the long-press listener, so
        // saving is unavailable.
        if (null == imageInfo)
            return
        // Passes the decoded pixel size to the zoomable view.
        pdv.update(imageInfo.width, imageInfo.height)
        // Returning false leaves the long click unconsumed.
        pdv.setOnLongClickListener {
            initDialog()
            false
        }
    }

    /**
     * 设置自定义的标题栏
     */
    private fun setToolBar() {
        // Clears the activity title so the action bar does not show it next to the custom title
        // view.
        setTitle("")
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.visibility = View.VISIBLE
        setSupportActionBar(toolbar)
        titleView = findViewById(R.id.activity_mine_personhead_title_tv)
        titleView?.text = "头像"
        //返回按钮图标
        findViewById<SimpleDraweeView>(R.id.activity_show_person_head_back_icon).setImageDrawable(createUpDrawable())
        //返回条目的事件
        findViewById<SimpleDraweeView>(R.id.activity_show_person_head_back_icon).setOnClickListener { finish() }
    }

    override fun setLayoutRes(): Int {
        return R.layout.lt_activity_show_person_head
    }

    override fun click(view: View) {

    }

    /**
     * Only view setup happens here; the image load is started from business.
     */
    override fun handleView() {
        setToolBar()
        startAnimation()
    }

    /**
     * 对透明的View进行渐变
     */
    private fun startAnimation() {
        animatedView = findViewById(R.id.view)
        val animation = AlphaAnimation(0f, 1.0f)//动画对象
        animation.duration = 200
        // With fillAfter false, the view returns to its own alpha once the 200 ms fade ends.
        animation.fillAfter = false
        animatedView?.startAnimation(animation)//开始动画
    }

    override fun business() {
        //获取头像地址
        headUrl = intent.getStringExtra("userHeadUrl")
        loadHeadPic()
    }

    /**
     * 初始化选择框,添加保存
     */
    fun initDialog() {
        // The sheet has one item, "保存". Choosing it requests storage permission and does the save
        // inside the permission callback.
        ActionSheetDialog(this)
                .builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem("保存", ActionSheetDialog.SheetItemColor.Blue) { which ->
                    val rxPermission = RxPermissions(this)
                    rxPermission.request(
                            Manifest.permission.READ_EXTERNAL_STORAGE)
                            .subscribe { aBoolean ->
                                val msg: String
                                // When aBoolean is false, the denial message is shown instead of
                                // saving.
                                if (aBoolean) {
                                    val url = HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(headUrl)
                                    // Names the copy by the current time to the second, using the
                                    // pattern yyyyMMddHHmmss.
                                    val timeStamp = SimpleDateFormat("yyyyMMddHHmmss").format(Date())
                                    // The image is taken from Fresco's disk cache rather than
                                    // downloaded again. If it is not cached, the lambda returns
                                    // early and no toast appears.
                                    val file = FrescoUtils.getDiskCacheFile(FrescoUtils.getUriByNetUrl(url))
                                            ?: return@subscribe
                                    val fileName = (FileCacheUtils.getImgSavePath(this) + File.separator
                                            + timeStamp + ".jpg")
                                    if (FileCacheUtils.copyFile(file.absolutePath, fileName, true)) {
                                        val uri = Uri.fromFile(File(fileName))
                                        // The media scanner broadcast makes the new file visible
                                        // to gallery apps.
                                        sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))
                                        msg = getString(com.evdanix.duiba.duiabang_core.R.string.kjb_lib_already_save_to) + fileName
                                    } else {
                                        msg = getString(com.evdanix.duiba.duiabang_core.R.string.kjb_lib_save_fail)
                                    }
                                } else {
                                    // Oups permission denied
                                    msg = "未能获取到相关读写权限"
                                }
                                // Shows the saved path, the failure string or the permission
                                // message, whichever branch ran.
                                Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
                            }
                }
                .show()

    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }
}
