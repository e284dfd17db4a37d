/*
 * Sets up the question bank schema for greenDAO. The constructor registers six DAO classes, so
 * daoConfigMap holds one DaoConfig for each of them, and every newSession hands that map to a
 * DaoSession that clones its entries. OpenHelper ties the database file to SCHEMA_VERSION and
 * calls createAllTables on first open. DevOpenHelper answers an upgrade by calling dropAllTables
 * and then onCreate.
 */
package com.evdanix.qbankbase.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the question bank's schema (greenDAO generated form).
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * This value is passed to the open helper. Raising it makes Android call onUpgrade on a file
     * built with the old number, e.g. onUpgrade(db, 1, 2).
     */
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(Database db, boolean ifNotExists) {
        UsersDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        UsersDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    /**
     * A DAO class missing from this list has no entry in daoConfigMap, so DaoSession's constructor
     * would fail when it clones that entry.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(UsersDao.class);
        registerDaoClass(UserpaperDao.class);
        registerDaoClass(UserPaperAnswerDao.class);
        registerDaoClass(UserPaperAnswerItemDao.class);
        registerDaoClass(UserTitleCollectDao.class);
        registerDaoClass(UserTitleWrongDao.class);
    }

    /**
     * Session scope caches loaded entities by key, so loading one row twice in a session returns
     * the same object.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            createAllTables(db, false);
        }
    }

    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
