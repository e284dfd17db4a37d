package unnamed

import android.content.Context
import duia.duiaapp.login.core.helper.LoginUserInfoHelper

/**
 * The stars the current user achieved in the old question bank, kept in preferences "old_tiku"
 * per user (0 when there are none).
 */
object TiKuStartNumUtils {
    @JvmStatic
    fun getOldTiKuAchievedStartNum(context: Context): Int =
            context.getSharedPreferences("old_tiku", Context.MODE_PRIVATE)
                    .getInt("achieved_star_num_" + LoginUserInfoHelper.getInstance().userId, 0)
}

/** The stars this user earned in the old question bank (TiKuStartNumUtils). */
fun Context.getOldTiKuAchievedStartNum(): Int = TiKuStartNumUtils.getOldTiKuAchievedStartNum(this)
