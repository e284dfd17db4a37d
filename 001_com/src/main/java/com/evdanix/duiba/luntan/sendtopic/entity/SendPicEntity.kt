package com.evdanix.duiba.luntan.sendtopic.entity

import java.io.Serializable

/**
 * 发帖图片列表的一项
 * @param picPath 原图路径（为空表示“添加图片”按钮）
 * @param picCatePath 压缩后缓存的路径
 * @param resId 按钮图标（添加按钮用）
 */
class SendPicEntity(var picPath: String, var picCatePath: String, var resId: Int) : Serializable
