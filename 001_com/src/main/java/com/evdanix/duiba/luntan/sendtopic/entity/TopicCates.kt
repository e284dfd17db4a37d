/*
 * One category that can be chosen for a new topic: its id, name, a type flag and its selection
 * state on screen.
 */
package com.evdanix.duiba.luntan.sendtopic.entity

import java.io.Serializable

/**
 * 发帖可选的分类（cate/g-cates）
 */
class TopicCates : Serializable {
    var id: Int = 0
    var cateName: String? = null
    /** 1：特殊分类 */
    var type: Int = 0
    /** 界面上是否选中 */
    var isSelect: Boolean = false
}
