package com.evdanix.duiba.duiabang_core.bean

import java.io.Serializable

/**
 * An advert (banner) of the app's ad slots and what a tap on it opens: adType picks the kind of
 * target, adVal is the target (topic id, URL, goods id...), originalId a mini program's id,
 * contentParam extra content (e.g. a big picture's HTML).
 */
class HottestAdvertiseInfo(
        val id: Int,
        val groupId: Int,
        val adType: Int,
        val adImgUrl: String,
        val adVal: String,
        val slogan: String?,
        val sort: String?,
        val creator: String? = "",
        val publishTime: String? = "",
        val from: String? = "",
        id2: String? = null,
        titile: String? = null,
        val contentParam: String? = null) : Serializable {

    val originalId: String? = id2

    val title: String? = titile
}
