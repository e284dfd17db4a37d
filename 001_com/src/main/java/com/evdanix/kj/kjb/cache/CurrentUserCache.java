package com.evdanix.kj.kjb.cache;

import com.evdanix.duiba.kjb_lib.entity.User;

/**
 * The accounting module's logged-in user, kept in memory (null when logged out).
 */
public class CurrentUserCache {
    private static User user;

    public static void setUser(User current) {
        user = current;
    }
}
