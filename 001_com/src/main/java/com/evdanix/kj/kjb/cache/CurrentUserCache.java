package com.evdanix.kj.kjb.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.evdanix.duiba.kjb_lib.entity.User;
import com.evdanix.kj.kjb.db.SkuInfoDao;
import com.evdanix.kj.kjb.entity.SkuInfo;

/**
 * The accounting module's logged-in user, kept in memory (null when logged out), and the SKU chosen, kept in
 * the preferences "kjb_current_user" so it survives a restart.
 */
public class CurrentUserCache {
    private static User user;
    private final SharedPreferences preferences;

    private CurrentUserCache(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("kjb_current_user", Context.MODE_PRIVATE);
    }

    public static CurrentUserCache getInstance(Context context) {
        return new CurrentUserCache(context);
    }

    public static void setUser(User current) {
        user = current;
    }

    public int getSkuId() {
        return preferences.getInt("skuId", 0);
    }

    public void setSkuId(int skuId) {
        preferences.edit().putInt("skuId", skuId).apply();
    }

    /** The logged-in user's id, 0 when logged out. */
    public static int getUserId(Context context) {
        return user == null ? 0 : user.getId();
    }

    public static User getUser() {
        return user;
    }

    /** The SKU the user chose (an empty one before the SKU list is stored). */
    public static SkuInfo getCurrentSku(Context context) {
        return SkuInfoDao.getCurrentSelectSkuInfo(context);
    }
}
