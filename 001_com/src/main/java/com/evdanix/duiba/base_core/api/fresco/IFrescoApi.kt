package com.evdanix.duiba.base_core.api.fresco

import android.content.Context
import android.net.Uri
import com.facebook.drawee.view.SimpleDraweeView

/**
 * 图片加载接口
 */
interface IFrescoApi {
    /** 网络图片地址转 Uri */
    fun getUriByNetUrl(url: String): Uri

    /** 本地资源转 Uri */
    fun getUriByRes(res: Int): Uri

    /** 初始化图片库 */
    fun initialize(context: Context)

    /** 给 SimpleDraweeView 设置图片 */
    fun setImageURI(simpleDraweeView: SimpleDraweeView, uri: Uri)
}
