/*
 * Sends the forum's login requests and audio-start broadcasts. Every login entry point goes
 * through sendLoginRequest as a LocalBroadcastManager broadcast, so only receivers registered with
 * LocalBroadcastManager in this process see it. The audio notices are normal broadcasts limited by
 * setPackage to this app. No state is kept between calls.
 */
package unnamed

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.qbank_transfer.QbankTransferConstants

/**
 * 论坛里要求登录、开始播放 / 录音时发出的本应用广播（停掉其它声音）。要求登录时交给宿主处理模块登录请求的
 * 接收者：QbankReceiver（本地注册，动作 包名 + QBANK_ACTION，类型 4 打开登录页）。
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
        /** QbankReceiver's request type for "open the login page" */
        const val QBANK_ACTION_TYPE_LOGIN = 4
    }

    /**
     * The crmTag is passed on as the consult position of the login request.
     */
    fun sendBroadShowLoginDialog(context: Context, crmTag: String = "") {
        sendLoginRequest(context, crmTag)
    }

    fun sendBroadOpenLoginActivity(context: Context) {
        sendLoginRequest(context, "")
    }

    /** The host's receiver of module login requests (QbankReceiver, type 4) opens the login page. */
    private fun sendLoginRequest(context: Context, position: String) {
        // The action is the package name followed by QBANK_ACTION, so the receiver must register
        // that same combined action; the type extra 4 selects opening the login page.
        val intent = Intent(context.packageName + QbankTransferConstants.QBANK_ACTION)
        intent.putExtra(QbankTransferConstants.QBANK_ACTION_TYPE_KEY, QBANK_ACTION_TYPE_LOGIN)
        intent.putExtra(QbankTransferConstants.QBANK_ACTION_CONSULT_POSITION, position)
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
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
        // A USERID of 0 or below counts as logged out, so the request is sent instead of running
        // onLogin.
        if (UserHelper.USERID > 0) {
            onLogin()
        } else {
            sendLoginRequest(context, position)
        }
    }
}
