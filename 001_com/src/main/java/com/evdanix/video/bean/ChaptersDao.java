/*
 * Maps Chapters objects to the one-column CHAPTERS table for greenDAO's AbstractDao, which calls
 * these hooks itself. bindValues fills insert and update statements. readKey and readEntity turn
 * cursor rows back into objects. updateKeyAfterInsert writes the new row id back into the object.
 * The table holds only an auto-incremented key, so a row carries no other data.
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
 * DAO for table "CHAPTERS".
 */
public class ChaptersDao extends AbstractDao<Chapters, Long> {

    public static final String TABLENAME = "CHAPTERS";

    /** Properties of entity Chapters (column order = bind order - 1 = cursor offset). */
    public static class Properties {
        /**
         * Index 0 is both the cursor offset and, plus one, statement parameter 1; the true flag
         * marks this property as the primary key stored in "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public ChaptersDao(DaoConfig config) {
        super(config);
    }

    public ChaptersDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT lets SQLite choose the key whenever an insert leaves the id parameter
        // unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"CHAPTERS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT );"); // 0
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAPTERS\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Chapters entity) {
        // Clearing first leaves parameter 1 NULL when id is null, so a reused statement never
        // carries the previous entity's id.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Chapters entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor; for a plain query on this
        // table it is 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Chapters readEntity(Cursor cursor, int offset) {
        Chapters entity = new Chapters();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Chapters entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }

    @Override
    protected final Long updateKeyAfterInsert(Chapters entity, long rowId) {
        // Copying rowId into the entity lets the caller see the assigned key; for example, the
        // first insert into an empty table yields 1.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Chapters entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Chapters entity) {
        // An entity whose id is null counts as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
