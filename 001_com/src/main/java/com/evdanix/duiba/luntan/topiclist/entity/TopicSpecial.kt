/*
 * Holds one featured list item (cover, audio file, participants, numeric kind, join flag and
 * counts) on top of TopicPublic and tells the list adapter which row layout to use. getItemType
 * turns the numeric type into a localized name through typeToNameMap, then compares that name with
 * resource strings to pick a TopicListAdapter item type. getTypeByUseWhere maps a page constant to
 * the same numeric codes. The companion map reads ApplicationHelper.mAppContext when the class is
 * first used, so that context must already be set by then.
 */
package com.evdanix.duiba.luntan.topiclist.entity

import android.text.TextUtils
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.base_core.util.TimeUtil
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.topiclist.adapter.TopicListAdapter
import com.evdanix.duiba.luntan.topiclist.view.UseWhereConstants

/**
 * 精选综合实体
 */
class TopicSpecial : TopicPublic(), MultiItemEntity {

    companion object {
        //活动未参与
        val TYPE_DIAN_TAI_NO_JOIN = 0

        //----------------活动参与状态------------

        //活动已参与
        val HUO_DONG_JOIN_STATE_ALREADY_JOIN = 1

        //---------------枚举类型--------------
        private const val TYPE_DIAN_TAI = 1//电台
        private const val TYPE_HUO_DONG = 2//活动
        private const val TYPE_ZI_XUN = 3//资讯
        private const val UNKNOWN_SPECAIL_TYPE = -1//未知精选类型

        /**
         * 判断是否参加活动
         */

        fun isJoinWithIsJoin(isJoin: Int): Boolean {
            // Only 1 counts as joined: 0 returns false here, and any other value also fails the
            // check below and returns false.
            if (isJoin == TYPE_DIAN_TAI_NO_JOIN) {
                return false
            }
            return isJoin == HUO_DONG_JOIN_STATE_ALREADY_JOIN
        }

        /**
         * value 帖子类型、key 枚举类型
         */
        val typeToNameMap = mapOf(
            TYPE_DIAN_TAI to ApplicationHelper.mAppContext.getString(R.string.lt_topic_type_diantai),
            TYPE_HUO_DONG to ApplicationHelper.mAppContext.getString(R.string.lt_topic_type_huodong),
            TYPE_ZI_XUN to ApplicationHelper.mAppContext.getString(R.string.lt_topic_type_zixun),
            UNKNOWN_SPECAIL_TYPE to ApplicationHelper.mAppContext.getString(R.string.lt_topic_type_unknown_special)
        )


        /**
         * 根据页面判断类型
         */
        fun getTypeByUseWhere(useWhere: Int): Int {


            // Example: USE_WHERE_COLLECT_SPECIAL_HUO_DONG gives 2, and any page constant not
            // listed here gives -1.
            return when (useWhere) {
                //----------------电台、搜索、收藏---------------------
                UseWhereConstants.USE_WHERE_SHE_QU_DIAN_TAI,
                UseWhereConstants.USE_WHERE_SHE_QU_DIAN_TAI_SEARCH,
                UseWhereConstants.USE_WHERE_COLLECT_SPECIAL_DIAN_TAI -> TYPE_DIAN_TAI
                //--------------------活动-------------------------
                UseWhereConstants.USE_WHERE_HOME_PAGE_HUO_DONG,

                UseWhereConstants.USE_WHERE_COLLECT_SPECIAL_HUO_DONG -> TYPE_HUO_DONG
                //---------------------资讯------------------------
                UseWhereConstants.USE_WHERE_HOME_PAGE_ZI_XUN,

                UseWhereConstants.USE_WHERE_COLLECT_SPECIAL_ZI_XUN -> TYPE_ZI_XUN
                else -> UNKNOWN_SPECAIL_TYPE
            }
        }

    }


    /**
     * 音频时长（秒）
     */
    var fileSize: Int = 0

    /**
     * 获取电台时长
     */
    fun getDianTaiFileSize(timeUtil: TimeUtil): String? {
        // The seconds value is turned into milliseconds before formatting. For example, 90 becomes
        // 90000 ms.
        return timeUtil.formatHH_mm_ssBysss((fileSize * 1000).toLong())
    }

    /**
     * The result comes from a string lookup, not from comparing numbers. Type 3 maps to the zixun
     * name and gives TOPOC_ITEM_TYPE_ZIXUN. The default 0, or any code not in the map, gives a
     * null name, matches nothing and returns 0.
     */
    override fun getItemType(): Int {

        // These are loaded again on every call so they can be compared with the names stored in
        // typeToNameMap.
        val TYPE_DIAN_TAI_STRING = ApplicationHelper.mAppContext.getString(R.string.lt_topic_type_diantai)
        val TYPE_ZI_XUN_STRING = ApplicationHelper.mAppContext.getString(R.string.lt_topic_type_zixun)
        val TYPE_HUO_DONG_STRING = ApplicationHelper.mAppContext.getString(R.string.lt_topic_type_huodong)
        val UNKNOWN_SPECAIL_TYPE_STRING = ApplicationHelper.mAppContext.getString(R.string.lt_topic_type_unknown_special)

        val TYPENAME = TopicSpecial.typeToNameMap[type]
        if (TYPENAME == TYPE_DIAN_TAI_STRING) {
            return TopicListAdapter.TOPOC_ITEM_TYPE_DIANTAI
        }
        if (TYPENAME == TYPE_ZI_XUN_STRING) {
            return TopicListAdapter.TOPOC_ITEM_TYPE_ZIXUN
        }
        return if (TYPENAME == TYPE_HUO_DONG_STRING) {
            TopicListAdapter.TOPOC_ITEM_TYPE_HUODONG
        } else if (TYPENAME == UNKNOWN_SPECAIL_TYPE_STRING) {
            TopicListAdapter.TOPOC_ITEM_TYPE_UNKNOWN_SPECAIL
        } else 0
    }

    /**
     * 活动、资讯、电台封面图
     */
    override fun getTopicCoverUrl(): String? {
        // A null or empty coverUrl falls back to the cover chosen by TopicPublic.
        return if (!TextUtils.isEmpty(coverUrl)) {
            coverUrl
        } else {
            super.getTopicCoverUrl()
        }
    }

    /**
     * 封面图
     */
    var coverUrl: String? = null
    /**
     * 音频文件的地址
     */
    var fileUrl: String? = null
    var usersList: List<UsersListBean>? = null

    /**
     * type : 1、电台 2、活动 3、资讯
     */
    var type: Int = 0

    /**
     * 当前用户是否参加活动;
     * 0 未参与 1已参与
     * type=2（活动）时有效;
     * 默认为0
     */
    var isJoin: Int = 0

    /**
     * 活动人数
     */
    var actNum: Int = 0

    /**
     * 收听人数
     */
    var listenNum: Int = 0

    /**
     * Element type of usersList: one user's id, avatar address and name.
     */
    class UsersListBean {
        var id: Long = 0
        var picUrl: String? = null
        var username: String? = null
    }

}
