package com.evdanix.frame;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;

/**
 * The signed-in user for the frame layer, as the login module keeps it.
 */
public class UserHelper {

    /** The signed-in user's id, 0 when nobody is signed in. */
    public static int getUserId() {
        return LoginUserInfoHelper.getInstance().getUserId();
    }

    public static boolean isLogin() {
        return LoginUserInfoHelper.getInstance().isLogin();
    }
}
