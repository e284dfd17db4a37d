/*
 * Mutable holder for one textbook entry: an image URL, titles, a book id, and two flags stored as
 * String values rather than Boolean.
 */
package com.evdanix.duiba.duiabang_core.bean

data class TextbookAreaInfo(
    /**
     * 图片地址
     */
    var imgUrl: String,

    /**
     * 主标题
     */
    var mainTitle: String?,

    /**
     * 副标题
     */
    var assistantTitle: String,

    /**
     * 书籍id
     */
    var bookId: Int,



    /**
     * 用户是否拥有社群
     */
    var hasUserArea: String,

    /**
     * 是否进入社群首页
     */
    var isOpenAppMainPage: String
)
