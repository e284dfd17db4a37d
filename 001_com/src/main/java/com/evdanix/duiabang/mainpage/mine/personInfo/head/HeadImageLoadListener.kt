/*
 * Fresco listener for the second, fallback load of the head image. When the final image is set, it
 * finds the activity's zoomable drawee view and passes the image info and the completed user
 * picture URL to the activity's loadSuccsess. That method sizes the view and turns on long-press
 * saving.
 */
package com.evdanix.duiabang.mainpage.mine.personInfo.head

import android.graphics.drawable.Animatable
import com.evdanix.bang.R
import com.evdanix.duiba.base_core.api.xlog.XlogApi
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.duiabang_core.view.PhotoVraiewDraweeview.PhotoDraweeView
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.imagepipeline.image.ImageInfo

/**
 * Holds the activity so it can reach its view, its user and its log tag. It is built in the
 * activity's onFailure branch of loadHeadPic.
 */
internal class HeadImageLoadListener(private val activity: ShowAndEditPersonHeadActivity) : BaseControllerListener<ImageInfo>() {
    override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, anim: Animatable?) {
        super.onFinalImageSet(id, imageInfo, anim)
        val draweeView = activity.findViewById<PhotoDraweeView>(R.id.activity_mine_personhead_head_pdv)
        activity.loadSuccsess(imageInfo,draweeView,HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(activity.user.picUrl))
        XlogApi.d(activity.logTag, "加载头像图片失败")
    }
}
