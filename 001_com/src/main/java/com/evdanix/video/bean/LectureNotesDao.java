/*
 * Maps LectureNotes objects to rows of the LECTURE_NOTES table for greenDAO. createTable and
 * dropTable manage the schema, the two bindValues overloads write an entity into an insert or
 * update statement, and readKey and the readEntity pair read a row back from a cursor. All of
 * these share one column layout: _id, COURSE_ID, IS_SAVE and IS_CACHE are statement parameters 1
 * to 4 and cursor offsets 0 to 3. A new column must therefore go in the same place in each method.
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
 * DAO for table "LECTURE_NOTES".
 */
public class LectureNotesDao extends AbstractDao<LectureNotes, Long> {

    public static final String TABLENAME = "LECTURE_NOTES";

    /** Properties of entity LectureNotes (column order = bind order - 1 = cursor offset). */
    public static class Properties {
        /**
         * The first argument is the column ordinal, which must agree with the position in
         * createTable and with the cursor offset in readEntity; true marks _id as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CourseId = new Property(1, int.class, "courseId", false, "COURSE_ID");
        public final static Property IsSave = new Property(2, boolean.class, "isSave", false, "IS_SAVE");
        public final static Property IsCache = new Property(3, boolean.class, "isCache", false, "IS_CACHE");
    }

    public LectureNotesDao(DaoConfig config) {
        super(config);
    }

    public LectureNotesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS and does nothing
        // when the table is already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"LECTURE_NOTES\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0
                "\"COURSE_ID\" INTEGER NOT NULL," + // 1
                "\"IS_SAVE\" INTEGER NOT NULL," + // 2
                "\"IS_CACHE\" INTEGER NOT NULL );"); // 3
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LECTURE_NOTES\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LectureNotes entity) {
        // Clearing first leaves parameter 1 NULL for a null id, so SQLite's AUTOINCREMENT assigns
        // a fresh _id instead of reusing a value left from the statement's last use.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCourseId());
        // Booleans are written as INTEGER 1 or 0 to fit the NOT NULL INTEGER columns.
        stmt.bindLong(3, entity.getIsSave() ? 1L : 0L);
        stmt.bindLong(4, entity.getIsCache() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LectureNotes entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCourseId());
        stmt.bindLong(3, entity.getIsSave() ? 1L : 0L);
        stmt.bindLong(4, entity.getIsCache() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id comes back as null rather than as a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public LectureNotes readEntity(Cursor cursor, int offset) {
        LectureNotes entity = new LectureNotes();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LectureNotes entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCourseId(cursor.getInt(offset + 1));
        // Any non-zero stored value reads back as true, reversing the 1/0 encoding in bindValues.
        entity.setIsSave(cursor.getShort(offset + 2) != 0);
        entity.setIsCache(cursor.getShort(offset + 3) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(LectureNotes entity, long rowId) {
        // Puts the row id of the new insert on the entity, so a later update or delete of the same
        // object targets that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LectureNotes entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(LectureNotes entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets greenDAO run updates against existing rows of this table.
        return true;
    }
}
