/*
 * Fresco listener for the retry load of the avatar; ShowPersonHeadActivity attaches it only after
 * the first load fails. When the final image arrives, it hands the image info, the shared avatar
 * view and the completed head URL to the activity's loadSuccsess.
 */
package com.evdanix.duiba.luntan.topiclist.ui.activity

import android.graphics.drawable.Animatable

import com.evdanix.duiba.base_core.api.xlog.XlogApi
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.duiabang_core.view.PhotoVraiewDraweeview.PhotoDraweeView
import com.evdanix.duiba.luntan.R
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.imagepipeline.image.ImageInfo

/**
 * 头像加载失败后重新加载的回调
 */
class HeadLoadListener(val activity: ShowPersonHeadActivity) : BaseControllerListener<ImageInfo>() {
    override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
        super.onFinalImageSet(id, imageInfo, animatable)
        // headUrl is read from the activity when the callback runs, so the URL matches the one the
        // retry loaded.
        activity.loadSuccsess(imageInfo, activity.findViewById<PhotoDraweeView>(R.id.activity_mine_personhead_head_pdv), HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(activity.headUrl))
        XlogApi.d(activity.TAG, "加载头像图片失败")
    }
}
