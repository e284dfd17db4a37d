package com.evdanix.bang.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evdanix.bang.entity.bean.OutLoginSuccessBean;
import com.evdanix.duiba.base_core.eventbus.OutLoginSuccessEvent;

import org.greenrobot.eventbus.EventBus;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import unnamed.RxBus;

/**
 * The account was signed out outside the app's own logout (e.g. deleted): drops the session and tells the
 * screens, on both buses, as a logout does.
 */
public class LogoffOutReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        LoginUserInfoHelper.getInstance().resetUserInfo();
        EventBus.getDefault().post(new OutLoginSuccessEvent());
        RxBus.getDefault().post(new OutLoginSuccessBean("退出登录成功"));
    }
}
