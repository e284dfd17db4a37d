/*
 * Ties the video module's thirteen DAOs into one schema at version 2. The static methods create or
 * drop every table. The constructor registers each DAO class, so newSession can build a DaoSession
 * over the same database. The open helpers create the tables on first open, and DevOpenHelper
 * rebuilds them on a version change. createAllTables, dropAllTables and the constructor list the
 * same thirteen DAOs, so a new entity must be added to all three.
 */
package com.evdanix.video.bean;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.evdanix.video.rxdownload.http.cookie.CookieResulte;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the video module's schema (greenDAO generated form): one table per entity of DaoSession.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both the master and the open helpers; raising it makes the helper run onUpgrade on
     * databases opened at an older version.
     */
    public static final int SCHEMA_VERSION = 2;

    /**
     * When ifNotExists is true, existing tables are kept; when it is false, CREATE fails on any
     * table that already exists.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        ChaptersLectureDao.createTable(db, ifNotExists);
        LectureNotesDao.createTable(db, ifNotExists);
        LectureDao.createTable(db, ifNotExists);
        PlayStateLectureByUserDao.createTable(db, ifNotExists);
        DownLoadCourseDao.createTable(db, ifNotExists);
        ChaptersDao.createTable(db, ifNotExists);
        DownloadInfoBeanDao.createTable(db, ifNotExists);
        UserVideoInfoDao.createTable(db, ifNotExists);
        UploadBeanDao.createTable(db, ifNotExists);
        DownLoadVideoDao.createTable(db, ifNotExists);
        CourseDao.createTable(db, ifNotExists);
        PlayStateChapterByUserDao.createTable(db, ifNotExists);
        CookieResulteDao.createTable(db, ifNotExists);
    }

    /**
     * When ifExists is true, dropping a table that is missing does no harm.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        ChaptersLectureDao.dropTable(db, ifExists);
        LectureNotesDao.dropTable(db, ifExists);
        LectureDao.dropTable(db, ifExists);
        PlayStateLectureByUserDao.dropTable(db, ifExists);
        DownLoadCourseDao.dropTable(db, ifExists);
        ChaptersDao.dropTable(db, ifExists);
        DownloadInfoBeanDao.dropTable(db, ifExists);
        UserVideoInfoDao.dropTable(db, ifExists);
        UploadBeanDao.dropTable(db, ifExists);
        DownLoadVideoDao.dropTable(db, ifExists);
        CourseDao.dropTable(db, ifExists);
        PlayStateChapterByUserDao.dropTable(db, ifExists);
        CookieResulteDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the Android database in greenDAO's StandardDatabase and delegates to the other
        // constructor.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // Each registerDaoClass call adds a DaoConfig to daoConfigMap, which both newSession
        // methods hand to the session.
        super(db, SCHEMA_VERSION);
        registerDaoClass(ChaptersLectureDao.class);
        registerDaoClass(LectureNotesDao.class);
        registerDaoClass(LectureDao.class);
        registerDaoClass(PlayStateLectureByUserDao.class);
        registerDaoClass(DownLoadCourseDao.class);
        registerDaoClass(ChaptersDao.class);
        registerDaoClass(DownloadInfoBeanDao.class);
        registerDaoClass(UserVideoInfoDao.class);
        registerDaoClass(UploadBeanDao.class);
        registerDaoClass(DownLoadVideoDao.class);
        registerDaoClass(CourseDao.class);
        registerDaoClass(PlayStateChapterByUserDao.class);
        registerDaoClass(CookieResulteDao.class);
    }

    public DaoSession newSession() {
        // With Session identity scope, loading the same key twice within one session returns the
        // same cached object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        // The caller chooses the identity scope, for example none, to skip caching.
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
            // Passes false because onCreate runs only on a new database, where no tables exist
            // yet.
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
            // Drops with ifExists true and then recreates, so an upgrade from any older version
            // discards every stored row in these thirteen tables instead of migrating them.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
