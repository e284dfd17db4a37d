/*
 * Configures the question-bank module from app-wide helpers. initEnv picks a server index from the
 * API environment, sets the current SKU and logs in a Users built from the login helper, while
 * initQbankUser logs in a Users holding only UserHelper's id.
 */
package com.evdanix.qbankbasebundle;

import com.evdanix.duiba.base_core.global.config.ApiEnvHelper;
import com.evdanix.duiba.base_core.global.config.SkuHelper;
import com.evdanix.duiba.base_core.global.config.UserHelper;
import com.evdanix.qbankbase.bean.Users;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;

import com.evdanix.qbankbase.manager.QbankNavigator;

public class Entrance {
    public static void initEnv() {
        // The mapping is "release" to 3, "rdtest" to 2 and any other value to 1, and the server is
        // switched before the login call below.
        if (ApiEnvHelper.INSTANCE.getAPI_ENV().equals("release"))
            QbankNavigator.switchServer(3);
        else if(ApiEnvHelper.INSTANCE.getAPI_ENV().equals("rdtest"))
            QbankNavigator.switchServer(2);
        else
            QbankNavigator.switchServer(1);
        Users users = new Users();
        users.setId((long) LoginUserInfoHelper.getInstance().getUserId());
        // The id is set even when logged out, but vip and username are filled only for a logged-in
        // user, with vip always "0".
        if(LoginUserInfoHelper.getInstance().isLogin()){
            users.setVip("0");
            users.setUsername(LoginUserInfoHelper.getInstance().getUserInfo().username);
        }
        QbankNavigator.setSkuCode2(SkuHelper.INSTANCE.getSKU_ID_CURRENT());
        QbankNavigator.login(users);
    }

    public static void initQbankUser() {
        Users users = new Users();
        users.setId((long) UserHelper.INSTANCE.getUSERID());
        QbankNavigator.login(users);
    }
}
