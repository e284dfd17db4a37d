/*
 * A RecyclerView holder that, on the first render of a ChatInfo, posts a FirstRunEvent to the
 * default EventBus.
 */
package com.example.duia_customerService.holders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.example.duia_customerService.model.ChatInfo
import org.greenrobot.eventbus.EventBus
import unnamed.FirstRunEvent

class FinallyReplyMsgsHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * 方法功能：首次渲染时发送事件
     * @param chatInfo 当前聊天数据
     */
    fun render(chatInfo: ChatInfo<Any>) {
        if (chatInfo.runFirst) {
            EventBus.getDefault().post(FirstRunEvent())
            // Clearing the flag on the item means later rebinds of the same ChatInfo skip the
            // post.
            chatInfo.runFirst = false
        }

    }
}
