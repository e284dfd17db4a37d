package unnamed

import android.content.Context
import android.content.Intent
import com.evdanix.duiba.base_core.global.config.UserHelper

/**
 * 论坛里要求登录、开始播放 / 录音时发出的本应用广播（由宿主的接收者弹登录框、停掉其它声音）
 */
class LoginDialogHelper {

    companion object {
        /** 弹登录框，extra EXTRA_CRM_TAG 为统计用的场景标记 */
        const val ACTION_SHOW_LOGIN_DIALOG_SUFFIX = ".luntan.showLoginDialog"
        /** 论坛电台开始播放 */
        const val ACTION_START_PLAY_AUDIO_SUFFIX = ".luntan.startPlayAudio"
        /** 发帖开始录音 */
        const val ACTION_START_RECORD_AUDIO_SUFFIX = ".luntan.startRecordAudio"
        /** 打开登录页 */
        const val ACTION_OPEN_LOGIN_ACTIVITY_SUFFIX = ".luntan.openLoginActivity"
        const val EXTRA_CRM_TAG = "crmTag"
        const val EXTRA_SCENE = "scene"
    }

    fun sendBroadShowLoginDialog(context: Context, crmTag: String = "") {
        val intent = Intent(context.packageName + ACTION_SHOW_LOGIN_DIALOG_SUFFIX)
        intent.setPackage(context.packageName)
        intent.putExtra(EXTRA_CRM_TAG, crmTag)
        context.sendBroadcast(intent)
    }

    fun sendBroadOpenLoginActivity(context: Context) {
        context.sendBroadcast(Intent(context.packageName + ACTION_OPEN_LOGIN_ACTIVITY_SUFFIX).setPackage(context.packageName))
    }

    fun sendBradStartPlayAudio(context: Context) {
        context.sendBroadcast(Intent(context.packageName + ACTION_START_PLAY_AUDIO_SUFFIX).setPackage(context.packageName))
    }

    fun sendBradStartRecordAudio(context: Context) {
        context.sendBroadcast(Intent(context.packageName + ACTION_START_RECORD_AUDIO_SUFFIX).setPackage(context.packageName))
    }

    /**
     * 已登录时直接执行 onLogin；未登录时发出弹登录框的广播（scene / position 作为统计标记）
     */
    fun showLoginDialog(context: Context, scene: String, position: String, onLogin: () -> Unit) {
        if (UserHelper.USERID > 0) {
            onLogin()
        } else {
            val intent = Intent(context.packageName + ACTION_SHOW_LOGIN_DIALOG_SUFFIX)
            intent.setPackage(context.packageName)
            intent.putExtra(EXTRA_CRM_TAG, position)
            intent.putExtra(EXTRA_SCENE, scene)
            context.sendBroadcast(intent)
        }
    }
}
