package com.evdanix.duiba.luntan.topiclist.ui.fragment

import com.evdanix.duiba.luntan.sendtopic.entity.SelectPic
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus

/**
 * 手机号验证面板的关闭按钮：通知发帖页收起验证面板（SelectPic.showVerify = 3）
 */
class CloseClickConsumer : Consumer<Any> {
    override fun accept(t: Any) {
        EventBus.getDefault().post(SelectPic(arrayListOf()).apply { showVerify = 3 })
    }
}
