/*
 * Maps PlayStateChapterByUser objects to the PLAY_STATE_CHAPTER_BY_USER table, whose only column
 * is the auto-incremented _id. createTable and dropTable manage the table, bindValues puts the id
 * into statement parameter 1, and readKey and readEntity take it back from cursor offset 0. After
 * an insert, updateKeyAfterInsert gives the entity its new row id.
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
 * DAO for table "PLAY_STATE_CHAPTER_BY_USER".
 */
public class PlayStateChapterByUserDao extends AbstractDao<PlayStateChapterByUser, Long> {

    public static final String TABLENAME = "PLAY_STATE_CHAPTER_BY_USER";

    /** Properties of entity PlayStateChapterByUser (column order = bind order - 1 = cursor offset). */
    public static class Properties {
        /**
         * Ordinal 0 and the _id name are what the reads at offset + 0 and the bind at parameter 1
         * depend on.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public PlayStateChapterByUserDao(DaoConfig config) {
        super(config);
    }

    public PlayStateChapterByUserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists adds IF NOT EXISTS, so calling this on a database that already has the table
        // leaves it untouched.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"PLAY_STATE_CHAPTER_BY_USER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT );"); // 0
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PLAY_STATE_CHAPTER_BY_USER\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PlayStateChapterByUser entity) {
        // Once the bindings are cleared, a null id leaves parameter 1 NULL and SQLite picks the
        // next _id.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PlayStateChapterByUser entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id is returned as null instead of a number, so an unsaved key is not read as a
        // row id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PlayStateChapterByUser readEntity(Cursor cursor, int offset) {
        PlayStateChapterByUser entity = new PlayStateChapterByUser();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PlayStateChapterByUser entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }

    @Override
    protected final Long updateKeyAfterInsert(PlayStateChapterByUser entity, long rowId) {
        // The entity takes the inserted row id, so later updates and deletes address the same row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PlayStateChapterByUser entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(PlayStateChapterByUser entity) {
        // Any id that is not null, even 0, counts as an existing key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true allows updates of existing rows of this table.
        return true;
    }
}
