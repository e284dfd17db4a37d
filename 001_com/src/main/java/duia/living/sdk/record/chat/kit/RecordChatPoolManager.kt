/*
 * Buffers chat messages during recorded playback and releases them to ChatViewManager in batches
 * for animated display. doFirstComming must run once before anything else, as it sets the
 * callback, the view manager, the pool cap and the timer. On each timer tick the listener moves a
 * batch from messageListPool into messageListTemp and animates it. After a seek, ChatPoolListener
 * hands over the messages for the new position, and cleanPool resets both lists and shows all of
 * them at once. Copy-on-write lists let the pool be iterated and copied while other code adds to
 * it.
 */
package duia.living.sdk.record.chat.kit

import duia.living.sdk.chat.tools.ChatPoolListener
import duia.living.sdk.chat.tools.ChatViewManager
import duia.living.sdk.chat.tools.DuiaChatMessage
import duia.living.sdk.core.helper.common.LoggerHelper
import duia.living.sdk.living.chat.kit.DuiaLivingChatTimerLister
import duia.living.sdk.living.chat.kit.DuiaLivingChatTimerTask

import java.util.concurrent.CopyOnWriteArrayList

class RecordChatPoolManager {

    private var livingchatTimer: DuiaLivingChatTimerTask? = null
    private var chatHandlerMsgCallback: RecordChatHandlerMsgCallback? = null
    private var message: DuiaChatMessage? = null
    private var isAlreadyDoFirstComming: Boolean = false
    /**
     * Cap on pool size; it stays 50 until doFirstComming lowers it by Android version.
     */
    private var POOLMaxNum = 50
    private val messageListPool = CopyOnWriteArrayList<DuiaChatMessage>()
    private val messageListTemp = CopyOnWriteArrayList<DuiaChatMessage>()
    private var viewManager: ChatViewManager? = null
    private var ifFinishFirstWarn: Boolean? = false
    /**
     * On each tick the listener drains one batch with type 0 and passes chatPoolLister along, so a
     * seek reported by the view comes back into cleanPool.
     */
    private var livingChatTimerLister = DuiaLivingChatTimerLister {
        var ifFirst = ifFinishFirstWarn
        doCurrentTimeMsgsList(0)
        if (messageListTemp.size > 0) {
            viewManager?.startAnim(false, messageListTemp, chatPoolLister)
        }
    }

    private var chatPoolLister = ChatPoolListener { list_seekTemp ->
        cleanPool(list_seekTemp)
    }

    private fun clearLastMsgsByLink0() {
        try {
            messageListPool.clear()
            messageListTemp.clear()
            viewManager?.mAdapter?.notifyDataSetChanged()
            chatHandlerMsgCallback?.resetuiBySeek()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun creatTimerTask() {
        if (livingchatTimer == null) {
            livingchatTimer = DuiaLivingChatTimerTask(livingChatTimerLister)
        }
    }

    /**
     * Type -1 moves the whole pool. Otherwise the batch size depends on pool size: above 50 the
     * newest 30 move, from 15 to 50 the newest 14, and below 15 everything. Example: a pool of 40
     * moves its last 14 and keeps 26. Removal is by equality, so any other pool entry equal to a
     * moved message also leaves the pool.
     */
    private fun doCurrentTimeMsgsList(type: Int) {
        messageListTemp.clear()
        if (type == -1) {
            messageListTemp.addAll(messageListPool.subList(0, messageListPool.size))
            messageListPool.removeAll(messageListPool.subList(0, messageListPool.size).toSet())
        } else if (messageListPool.size > 50) {
            messageListTemp.addAll(messageListPool.subList(messageListPool.size - 30, messageListPool.size))
            messageListPool.removeAll(
                messageListPool.subList(
                    messageListPool.size - 30,
                    messageListPool.size
                ).toSet()
            )
        } else if (messageListPool.size in 31..50) {
            messageListTemp.addAll(messageListPool.subList(messageListPool.size - 14, messageListPool.size))
            messageListPool.removeAll(
                messageListPool.subList(
                    messageListPool.size - 14,
                    messageListPool.size
                ).toSet()
            )
        } else if (messageListPool.size in 15..30) {
            messageListTemp.addAll(messageListPool.subList(messageListPool.size - 14, messageListPool.size))
            messageListPool.removeAll(
                messageListPool.subList(
                    messageListPool.size - 14,
                    messageListPool.size
                ).toSet()
            )
        } else {
            messageListTemp.addAll(messageListPool)
            messageListPool.removeAll(messageListTemp.toSet())
        }
    }

    fun addMessageToPool(msg: DuiaChatMessage) {

        // A message that arrives while the pool is over the cap is dropped outright, and its danmu
        // is not played either.
        if (messageListPool.size > POOLMaxNum) {
            LoggerHelper.e(
                "addMessageToPool 聊天当前一级数据池数据是${POOLMaxNum}，数据太大丢一下下",
                "", false, "直播聊天DuiaLivingCCKit>>行数:${Thread.currentThread().stackTrace[2].lineNumber}"
            )
            return
        }
        try {

            // The danmu plays before the message enters the pool, so it shows at once while the
            // chat list waits for a timer batch.
            chatHandlerMsgCallback?.doPlayDanmu(msg)
            messageListPool.add(msg)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun cleanPool(list_seekTemp: List<DuiaChatMessage>) {
        try {

            clearLastMsgsByLink0()
            // An empty seek list only leaves the chat cleared.
            if (list_seekTemp.isEmpty()) {
                clearLastMsgs()
                return
            }
            viewManager?.rv_chat_content?.stop()

            viewManager?.mAdapter?.clearAdapterData(viewManager?.rv_chat_content)

            // Refilling goes through addMessageToPool, so the cap still applies and each message
            // plays its danmu again.
            for (msg in list_seekTemp) {
                addMessageToPool(msg)
            }
            // The whole refilled pool is drained at once so that the view shows the seek position
            // straight away, instead of waiting for timer batches.
            doCurrentTimeMsgsList(-1)
            if (messageListTemp.size > 0) {
                LoggerHelper.e(
                    "doCurrentTimeMsgsList:messageListTemp.size" +
                            messageListTemp.size + "滑动刷新个数:${messageListTemp.size}",
                    "",
                    false,
                    "直播聊天DuiaLivingCCKit>>行数:${Thread.currentThread().stackTrace[2].lineNumber}"
                )
                viewManager?.startAnimBySeekNoty(messageListTemp)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun clearLastMsgs() {
        messageListPool.clear()
        messageListTemp.clear()
        viewManager?.mAdapter?.clearAdapterData(viewManager?.rv_chat_content)
        chatHandlerMsgCallback?.resetuiBySeek()
    }


    fun destroy() {
        try {

            livingchatTimer?.cancel()
            viewManager?.stop()
            clearLastMsgs()

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun doFirstComming(
        chatHandlerMsgCallback: RecordChatHandlerMsgCallback,
        viewManager: ChatViewManager
    ) {
        // Later calls are ignored, so the callback, view manager and cap from the first call stay
        // in place.
        if (isAlreadyDoFirstComming) {
            return
        }
        isAlreadyDoFirstComming = true
        this.chatHandlerMsgCallback = chatHandlerMsgCallback
        val realDMaxNum: Int
        when {
            // Pool caps by version: 30 from Android 8.0, 20 above 6.0 and below 8.0, 12 at 6.0 or
            // lower.
            android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O -> //8.0 级以上
                realDMaxNum = 30

            android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.M && android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O -> //6.0-8.0
                realDMaxNum = 20

            android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.M -> {
                realDMaxNum = 12
            }
            else ->
                realDMaxNum = 50
        }
        POOLMaxNum = realDMaxNum
        this.viewManager = viewManager
        ifFinishFirstWarn = true
        creatTimerTask()
    }

    fun setRecordState(status: Int) {
        try {
            // Status -1 empties both buffers but leaves the adapter and callback untouched, unlike
            // clearLastMsgs.
            if (status == -1) {

                messageListPool.clear()
                messageListTemp.clear()

            }


        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
