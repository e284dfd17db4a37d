/*
 * Reads feature switches and a picture size from OnlineConfigAgent's online config, each by a
 * fixed key for the given context. The three Boolean checks count only the exact string "true" as
 * on, so any other value, including a missing one, turns the feature off.
 */
package unnamed

import android.content.Context
import com.evdanix.duiba.base_core.kt.ext.toIntNoException
import com.evdanix.library.duia_utils.StringUtil
import com.evdanix.onlineconfig.api.OnlineConfigAgent

/**
 * 将后台的原型推广、点台、求助打开的开关配置管理
 */
object ActionConfigHelper {


    // 母版打卡得猴币  是否有求助活动
    fun isHasQiuZhuInApp(context: Context): Boolean {
        val isHasQiuZhu = OnlineConfigAgent.getInstance().getConfigParams(context, "isHasQiuZhu")
        // The "false" branch and the fallback give the same result, so only "true" enables the
        // feature.
        when (isHasQiuZhu) {
            "true" -> return true
            "false" -> return false
        }
        return false
    }


    // 猴币界面  母版打卡得猴币 是否有打卡（点台）活动
    fun isHasDianTaiInApp(context: Context): Boolean {
        val isHasDianTai = OnlineConfigAgent.getInstance().getConfigParams(context, "isHasDianTai")
        when (isHasDianTai) {
            "true" -> return true
            "false" -> return false
        }
        return false
    }

    // 主界面底部开关（母版打卡得猴币 是否显示） 推广活动
    fun isHasActionsInApp(context: Context): Boolean {
        val isHasHuodong = OnlineConfigAgent.getInstance().getConfigParams(context, "isHasHuodong")
        when (isHasHuodong) {
            "true" -> return true
            "false" -> return false
        }
        return false
    }

    /**
     * 获取后台配置的帖子图片默认尺寸（默认800）
     */
    fun topicPicSize(context: Context): Int? {
        val picSize: String = OnlineConfigAgent.getInstance().getConfigParams(context, "topicPicSize")
        // With no configured value the size falls back to 800; otherwise the string is parsed by
        // toIntNoException.
        return if (StringUtil.isNull(picSize)) {
            800
        } else {
            picSize.toIntNoException()
        }
    }


}
