package com.evdanix.living_sdk.living.cache;

import unnamed.LoginStateHelper;

/**
 * The live module's session: the watching user and whether the user is VIP of the class's SKU. Without a user
 * set by the host, the logged-in user of the app is taken.
 */
public class LivingCache {
    private static LivingCache instance;

    private UserCache userCache;
    private boolean vip;

    private LivingCache() {
    }

    public static synchronized LivingCache getInstance() {
        if (instance == null) {
            instance = new LivingCache();
        }
        return instance;
    }

    public UserCache getUserCache() {
        if (userCache == null && LoginStateHelper.isLogin()) {
            return new UserCache((int) LoginStateHelper.getUserId(), LoginStateHelper.getUserName());
        }
        return userCache;
    }

    public void setUserCache(UserCache userCache) {
        this.userCache = userCache;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }
}
