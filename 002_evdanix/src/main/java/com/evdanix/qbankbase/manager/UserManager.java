/*
 * Holds the current user in a static field that is filled lazily from the first row of the users
 * table. Login state, VIP status and access to real papers are all derived from that user.
 */
package com.evdanix.qbankbase.manager;

import com.evdanix.qbankbase.bean.Users;
import com.evdanix.qbankbase.bean.VersionInfo;
import com.evdanix.qbankbase.dao.QbankDbManager;
import com.evdanix.qbanklib.api.LibConstants;
import unnamed.AppContextHolder;

import java.util.List;

public class UserManager {

    public static Users getCurrentUser() {
        // Only a null field triggers a database read, so once a user is found later calls never
        // query again.
        if (currentUser == null) {
            try {
                List<Users> users = QbankDbManager.getDaoSession(AppContextHolder.getContext()).getUsersDao().queryBuilder().list();
                if (users != null && users.size() > 0) {
                    currentUser = users.get(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return currentUser;
    }

    private static Users currentUser;

    /**
     * The field is set before the table is cleared and the new user inserted, leaving the table
     * with this single row.
     */
    public static void setCurrentUser(Users currentUser) {
        UserManager.currentUser = currentUser;
        QbankDbManager.getDaoSession().getUsersDao().deleteAll();
        QbankDbManager.getDaoSession().getUsersDao().insert(UserManager.currentUser);
    }

    public static VersionInfo getVersionInfo() {
        return VersionInfo.getInstance(AppContextHolder.getContext());
    }

    public static int getUserId() {
        Users currentUser = getCurrentUser();
        // With no user the id is 0, and isLoggedIn treats 0 as logged out.
        return currentUser == null ? 0 : currentUser.getId().intValue();
    }

    public static boolean isVip() {
        return getCurrentUser() != null && "1".equals(getCurrentUser().getVip());
    }

    public static boolean canSeeRealPaper() {
        // When the library flag is set only VIP users may see real papers; otherwise everyone may.
        return LibConstants.ONLY_VIP_CAN_SEE_REAL ? isVip() : true;
    }

    public static boolean isLoggedIn() {
        return getUserId() != 0;
    }
}
