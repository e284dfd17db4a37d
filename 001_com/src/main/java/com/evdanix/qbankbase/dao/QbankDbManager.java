package com.evdanix.qbankbase.dao;

import android.content.Context;

import com.evdanix.qbankbase.manager.ServerConfig;

import org.greenrobot.greendao.database.Database;

/**
 * Opens the question bank database (one file per server) and keeps its DAO session.
 */
public class QbankDbManager {

    private static volatile DaoSession daoSession;

    public static synchronized void initDb(Context context) {
        DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(context.getApplicationContext(),
                "olqbank_" + ServerConfig.getServerCode() + ".db") {
            @Override
            public void onUpgrade(Database db, int oldVersion, int newVersion) {
                // A newer schema adds its tables; the stored user and answers waiting for upload stay.
                DaoMaster.createAllTables(db, true);
            }
        };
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
