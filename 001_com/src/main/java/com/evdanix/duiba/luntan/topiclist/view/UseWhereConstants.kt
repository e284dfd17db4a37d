package com.evdanix.duiba.luntan.topiclist.view

/**
 * 帖子列表（ForumListRV）的使用场景；XML 属性 lt_use_where 取同样的值
 */
interface UseWhereConstants {
    companion object {
        const val USE_WHERE_HOME_PAGE_NONE = 0
        //社区主页
        const val USE_WHERE_SHE_QU_MAIN_PAGE_SEARCH = 1
        const val USE_WHERE_SHE_QU_MAIN_PAGE_TOP3 = 2
        //求助
        const val USE_WHERE_SHE_QU_QIU_ZHU_SEARCH = 3
        const val USE_WHERE_SHE_QU_QIU_ZHU_FIXED_NOFIX = 4
        //电台
        const val USE_WHERE_SHE_QU_DIAN_TAI = 5
        const val USE_WHERE_SHE_QU_DIAN_TAI_SEARCH = 6
        //晒证
        const val USE_WHERE_SHE_QU_SHAI_ZHENG_SEARCH = 7
        //首页
        const val USE_WHERE_HOME_PAGE_TOT3 = 8
        const val USE_WHERE_HOME_PAGE_HUO_DONG = 9
        const val USE_WHERE_HOME_PAGE_ZI_XUN = 10
        //收藏
        const val USE_WHERE_COLLECT_GENERAL = 11
        const val USE_WHERE_COLLECT_SPECIAL_DIAN_TAI = 12
        const val USE_WHERE_COLLECT_SPECIAL_HUO_DONG = 13
        const val USE_WHERE_COLLECT_SPECIAL_ZI_XUN = 14
        //用户参加的活动
        const val USE_WHERE_USER_JOIN_HUO_DONG = 15

        /** 以 UseWhereConstants.instance.X / CONSTANTS.X 的写法取常量 */
        val instance = this
        val CONSTANTS = this
    }
}
