/*
 * Maps UserVideoInfo objects to the USER_VIDEO_INFO table for greenDAO. createTable and dropTable
 * manage the schema, both bindValues overloads fill an insert or update statement, and readKey and
 * the readEntity pair rebuild an entity from a cursor row. The layout _id, USER_ID, DIC_CODE_ID,
 * COURSE_ID, SHOW_CHAPTER_NAME is shared by all of them: statement parameters 1 to 5 and cursor
 * offsets 0 to 4. A column added or moved must change in each place together.
 */
package com.evdanix.video.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_VIDEO_INFO".
 */
public class UserVideoInfoDao extends AbstractDao<UserVideoInfo, Long> {

    public static final String TABLENAME = "USER_VIDEO_INFO";

    /** Properties of entity UserVideoInfo (column order = bind order - 1 = cursor offset). */
    public static class Properties {
        /**
         * Ordinals run 0 to 4 in the same order as the createTable columns and the readEntity
         * offsets; true marks _id as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, int.class, "userId", false, "USER_ID");
        public final static Property DicCodeId = new Property(2, int.class, "dicCodeId", false, "DIC_CODE_ID");
        public final static Property CourseId = new Property(3, int.class, "courseId", false, "COURSE_ID");
        public final static Property ShowChapterName = new Property(4, boolean.class, "showChapterName", false, "SHOW_CHAPTER_NAME");
    }

    public UserVideoInfoDao(DaoConfig config) {
        super(config);
    }

    public UserVideoInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the CREATE becomes a no-op on a database that already has the
        // table.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER_VIDEO_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0
                "\"USER_ID\" INTEGER NOT NULL," + // 1
                "\"DIC_CODE_ID\" INTEGER NOT NULL," + // 2
                "\"COURSE_ID\" INTEGER NOT NULL," + // 3
                "\"SHOW_CHAPTER_NAME\" INTEGER NOT NULL );"); // 4
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_VIDEO_INFO\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserVideoInfo entity) {
        // Clearing first binds a null id as NULL, so SQLite's AUTOINCREMENT assigns a new _id
        // instead of reusing the previous binding.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUserId());
        // dicCodeId and courseId are both ints at parameters 3 and 4, read back from offsets 2 and
        // 3; swapping either pair would exchange the two ids without any error.
        stmt.bindLong(3, entity.getDicCodeId());
        stmt.bindLong(4, entity.getCourseId());
        // The flag is stored as INTEGER 1 or 0 because SHOW_CHAPTER_NAME is declared NOT NULL
        // INTEGER.
        stmt.bindLong(5, entity.isShowChapterName() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserVideoInfo entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getDicCodeId());
        stmt.bindLong(4, entity.getCourseId());
        stmt.bindLong(5, entity.isShowChapterName() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id gives null instead of a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserVideoInfo readEntity(Cursor cursor, int offset) {
        UserVideoInfo entity = new UserVideoInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserVideoInfo entity, int offset) {
        // Each read uses offset plus the column's ordinal, so the mapping still works when this
        // table's columns start later in a joined cursor.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.getInt(offset + 1));
        entity.setDicCodeId(cursor.getInt(offset + 2));
        entity.setCourseId(cursor.getInt(offset + 3));
        // Any non-zero value reads back as true.
        entity.setShowChapterName(cursor.getShort(offset + 4) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(UserVideoInfo entity, long rowId) {
        // Writes the new row id onto the entity so later updates and deletes target that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserVideoInfo entity) {
        // A null entity gives a null key here instead of failing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(UserVideoInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true allows existing rows to be updated.
        return true;
    }
}
