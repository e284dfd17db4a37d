package com.evdanix.duiabang.push

import android.content.Context
import cn.jpush.android.api.JPushInterface
import cn.jpush.android.api.JPushMessage
import cn.jpush.android.service.JPushMessageReceiver
import com.evdanix.duiabang.mainpage.mine.MineLoginEvent
import duia.duiaapp.login.core.helper.LoginUserInfoHelper
import org.greenrobot.eventbus.EventBus

class JpushNewTagAliasReceiver:JPushMessageReceiver(){
    override fun onAliasOperatorResult(p0: Context?, p1: JPushMessage?) {
        super.onAliasOperatorResult(p0, p1)
    }

    override fun onCheckTagOperatorResult(p0: Context?, p1: JPushMessage?) {
        super.onCheckTagOperatorResult(p0, p1)
    }

    override fun onMobileNumberOperatorResult(p0: Context?, p1: JPushMessage?) {
        super.onMobileNumberOperatorResult(p0, p1)
    }

    /**
     * After any tag operation result, a logged-in user with a live JPush connection triggers
     * MineLoginEvent(1); the result in p1 is not inspected.
     */
    override fun onTagOperatorResult(p0: Context?, p1: JPushMessage?) {
        super.onTagOperatorResult(p0, p1)
        val userInfoHelper = LoginUserInfoHelper.getInstance()
        if(userInfoHelper.isLogin){
            if (JPushInterface.getConnectionState(p0)){
              EventBus.getDefault().post(MineLoginEvent(1))

            }
        }



    }
}
