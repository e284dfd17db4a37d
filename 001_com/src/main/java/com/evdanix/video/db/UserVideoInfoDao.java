package com.evdanix.video.db;

import android.content.Context;

import com.evdanix.video.bean.UserVideoInfo;

import java.util.List;

/**
 * Access to the video module's stored user (the USER_VIDEO_INFO row of the current user and course).
 */
public class UserVideoInfoDao {
    private static UserVideoInfoDao instence;

    public static UserVideoInfoDao getInstence() {
        if (instence == null) {
            instence = new UserVideoInfoDao();
        }
        return instence;
    }

    /** The stored user, or null when none is stored yet. */
    public UserVideoInfo getUser(Context context) {
        List<UserVideoInfo> users = SQLiteHelper.getHelper(context).getDaoSession().getUserVideoInfoDao()
                .queryBuilder().limit(1).list();
        return users.isEmpty() ? null : users.get(0);
    }

    /** Stores the user (replacing the row of the same id). */
    public void saveUser(Context context, UserVideoInfo user) {
        SQLiteHelper.getHelper(context).getDaoSession().getUserVideoInfoDao().insertOrReplace(user);
    }
}
