package com.evdanix.duiba.luntan.topiclist.view

/**
 * 帖子列表（ForumListRV）的使用场景；XML 属性 lt_use_where 取同样的值。
 * 实现者（ForumListRV）直接以成员取用，外部以 UseWhereConstants.X、UseWhereConstants.instance.X 取用。
 */
interface UseWhereConstants {

    val USE_WHERE_HOME_PAGE_NONE: Int get() = Companion.USE_WHERE_HOME_PAGE_NONE
    val USE_WHERE_SHE_QU_MAIN_PAGE_SEARCH: Int get() = Companion.USE_WHERE_SHE_QU_MAIN_PAGE_SEARCH
    val USE_WHERE_SHE_QU_MAIN_PAGE_TOP3: Int get() = Companion.USE_WHERE_SHE_QU_MAIN_PAGE_TOP3
    val USE_WHERE_SHE_QU_QIU_ZHU_SEARCH: Int get() = Companion.USE_WHERE_SHE_QU_QIU_ZHU_SEARCH
    val USE_WHERE_SHE_QU_QIU_ZHU_FIXED_NOFIX: Int get() = Companion.USE_WHERE_SHE_QU_QIU_ZHU_FIXED_NOFIX
    val USE_WHERE_SHE_QU_DIAN_TAI: Int get() = Companion.USE_WHERE_SHE_QU_DIAN_TAI
    val USE_WHERE_SHE_QU_DIAN_TAI_SEARCH: Int get() = Companion.USE_WHERE_SHE_QU_DIAN_TAI_SEARCH
    val USE_WHERE_SHE_QU_SHAI_ZHENG_SEARCH: Int get() = Companion.USE_WHERE_SHE_QU_SHAI_ZHENG_SEARCH
    val USE_WHERE_HOME_PAGE_TOT3: Int get() = Companion.USE_WHERE_HOME_PAGE_TOT3
    val USE_WHERE_HOME_PAGE_HUO_DONG: Int get() = Companion.USE_WHERE_HOME_PAGE_HUO_DONG
    val USE_WHERE_HOME_PAGE_ZI_XUN: Int get() = Companion.USE_WHERE_HOME_PAGE_ZI_XUN
    val USE_WHERE_COLLECT_GENERAL: Int get() = Companion.USE_WHERE_COLLECT_GENERAL
    val USE_WHERE_COLLECT_SPECIAL_DIAN_TAI: Int get() = Companion.USE_WHERE_COLLECT_SPECIAL_DIAN_TAI
    val USE_WHERE_COLLECT_SPECIAL_HUO_DONG: Int get() = Companion.USE_WHERE_COLLECT_SPECIAL_HUO_DONG
    val USE_WHERE_COLLECT_SPECIAL_ZI_XUN: Int get() = Companion.USE_WHERE_COLLECT_SPECIAL_ZI_XUN
    val USE_WHERE_USER_JOIN_HUO_DONG: Int get() = Companion.USE_WHERE_USER_JOIN_HUO_DONG

    /** 以 instance.X 的写法取常量 */
    val instance: UseWhereConstants get() = this

    companion object {
        const val USE_WHERE_HOME_PAGE_NONE = 0
        const val USE_WHERE_SHE_QU_MAIN_PAGE_SEARCH = 1
        const val USE_WHERE_SHE_QU_MAIN_PAGE_TOP3 = 2
        const val USE_WHERE_SHE_QU_QIU_ZHU_SEARCH = 3
        const val USE_WHERE_SHE_QU_QIU_ZHU_FIXED_NOFIX = 4
        const val USE_WHERE_SHE_QU_DIAN_TAI = 5
        const val USE_WHERE_SHE_QU_DIAN_TAI_SEARCH = 6
        const val USE_WHERE_SHE_QU_SHAI_ZHENG_SEARCH = 7
        const val USE_WHERE_HOME_PAGE_TOT3 = 8
        const val USE_WHERE_HOME_PAGE_HUO_DONG = 9
        const val USE_WHERE_HOME_PAGE_ZI_XUN = 10
        const val USE_WHERE_COLLECT_GENERAL = 11
        const val USE_WHERE_COLLECT_SPECIAL_DIAN_TAI = 12
        const val USE_WHERE_COLLECT_SPECIAL_HUO_DONG = 13
        const val USE_WHERE_COLLECT_SPECIAL_ZI_XUN = 14
        const val USE_WHERE_USER_JOIN_HUO_DONG = 15

        val instance: UseWhereConstants = object : UseWhereConstants {}
    }

    /** 以 UseWhereConstants.CONSTANTS.X（或 import 后 CONSTANTS.X）的写法取常量 */
    object CONSTANTS : UseWhereConstants
}
