package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.evdanix.duiba.luntan.sendtopic.ui.activity.SendTopicIntroActivity

/** Opens the forum's topic publishing, the way the main screen's publish button does. */
object TopicRouter {
    @JvmStatic
    fun startSendTopicActivity(context: Context) {
        val intent = Intent(context, SendTopicIntroActivity::class.java)
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
