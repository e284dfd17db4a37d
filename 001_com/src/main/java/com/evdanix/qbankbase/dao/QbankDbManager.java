package com.evdanix.qbankbase.dao;

import android.content.Context;

import com.evdanix.qbankbase.manager.ServerConfig;

/**
 * Opens the question bank database (one file per server) and keeps its DAO session.
 */
public class QbankDbManager {

    private static volatile DaoSession daoSession;

    public static synchronized void initDb(Context context) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context.getApplicationContext(),
                "olqbank_" + ServerConfig.getServerCode() + ".db");
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public static synchronized DaoSession getDaoSession(Context context) {
        if (daoSession == null) {
            initDb(context);
        }
        return daoSession;
    }

    public static DaoSession getDaoSession() {
        return daoSession;
    }
}
