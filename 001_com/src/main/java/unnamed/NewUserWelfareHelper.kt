package unnamed

import android.content.Context
import com.evdanix.onlineconfig.api.OnlineConfigAgent

/**
 * The new-user welfare offer: once per install, when the online config names a welfare picture
 * ("new_user_welfare_img", with the title "new_user_welfare_title"), the caller is given the
 * picture and the title to show.
 */
class NewUserWelfareHelper {

    companion object {
        const val PREFS = "new_user_welfare"
        const val KEY_SHOWN = "shown"
    }

    fun init(context: Context, show: (String, String) -> Unit) {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        if (prefs.getBoolean(KEY_SHOWN, false)) return
        val image = OnlineConfigAgent.getInstance().getConfigParams(context, "new_user_welfare_img")
        if (image.isNullOrEmpty()) return
        val title = OnlineConfigAgent.getInstance().getConfigParams(context, "new_user_welfare_title") ?: ""
        prefs.edit().putBoolean(KEY_SHOWN, true).apply()
        show(image, title)
    }
}
