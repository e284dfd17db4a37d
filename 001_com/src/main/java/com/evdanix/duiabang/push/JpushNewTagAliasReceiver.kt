/*
 * Receives JPush operation results for aliases, tag checks, mobile numbers, and tags. Only the tag
 * result leads to any action: it can post a login event for the mine page. The other three
 * overrides just defer to the base receiver.
 */
package com.evdanix.duiabang.push

import android.content.Context
import cn.jpush.android.api.JPushInterface
import cn.jpush.android.api.JPushMessage
import cn.jpush.android.service.JPushMessageReceiver
import com.evdanix.duiabang.mainpage.mine.MineLoginEvent
import duia.duiaapp.login.core.helper.LoginUserInfoHelper
import org.greenrobot.eventbus.EventBus

class JpushNewTagAliasReceiver:JPushMessageReceiver(){
    /**
     * These three overrides only call super and add no behavior of their own.
     */
    override fun onAliasOperatorResult(context: Context?, message: JPushMessage?) {
        super.onAliasOperatorResult(context, message)
    }

    override fun onCheckTagOperatorResult(context: Context?, message: JPushMessage?) {
        super.onCheckTagOperatorResult(context, message)
    }

    override fun onMobileNumberOperatorResult(context: Context?, message: JPushMessage?) {
        super.onMobileNumberOperatorResult(context, message)
    }

    /**
     * After any tag operation result, a logged-in user with a live JPush connection triggers
     * MineLoginEvent(1); the result in message is not inspected.
     */
    override fun onTagOperatorResult(context: Context?, message: JPushMessage?) {
        super.onTagOperatorResult(context, message)
        val userInfoHelper = LoginUserInfoHelper.getInstance()
        if(userInfoHelper.isLogin){
            // Without a JPush connection, a logged-in user still gets no event from this callback.
            if (JPushInterface.getConnectionState(context)){
              EventBus.getDefault().post(MineLoginEvent(1))

            }
        }



    }
}
