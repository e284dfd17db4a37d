/*
 * Links Userpaper objects to the Userpaper table for greenDAO: an id key, then user_id, paper_id,
 * begin_time, end_time and state. Each field owns one index shared by Properties (ordinal n),
 * bindValues (position n+1) and the readEntity methods (column offset+n), and createTable declares
 * the columns in that order. New rows get their id from SQLite, and updateKeyAfterInsert copies it
 * onto the entity.
 */
package com.evdanix.qbankbase.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evdanix.qbankbase.olddataupload.bean.Userpaper;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "Userpaper" of the old offline question bank (greenDAO generated form).
 */
public class UserpaperDao extends AbstractDao<Userpaper, Long> {

    /**
     * Used as given, with its capital U, in createTable and dropTable.
     */
    public static final String TABLENAME = "Userpaper";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property User_id = new Property(1, Long.class, "user_id", false, "user_id");
        public final static Property Paper_id = new Property(2, Long.class, "paper_id", false, "paper_id");
        public final static Property Begin_time = new Property(3, Long.class, "begin_time", false, "begin_time");
        public final static Property End_time = new Property(4, Long.class, "end_time", false, "end_time");
        /**
         * state is the only Integer here; it is bound with bindLong and read back with getInt.
         */
        public final static Property State = new Property(5, Integer.class, "state", false, "state");
    }

    public UserpaperDao(DaoConfig config) {
        super(config);
    }

    public UserpaperDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The column order here fixes the cursor layout the read methods assume; for example,
        // state is the sixth column, read at offset + 5.
        db.execSQL("CREATE TABLE " + constraint + "\"Userpaper\" (" +
                "\"id\" INTEGER PRIMARY KEY," +
                "\"user_id\" INTEGER," +
                "\"paper_id\" INTEGER," +
                "\"begin_time\" INTEGER," +
                "\"end_time\" INTEGER," +
                "\"state\" INTEGER);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Userpaper\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Userpaper entity) {
        // A reused statement keeps earlier bindings, so they are cleared first; any null field of
        // this entity then reaches the row as NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindLong(2, user_id);
        }
        Long paper_id = entity.getPaper_id();
        if (paper_id != null) {
            stmt.bindLong(3, paper_id);
        }
        Long begin_time = entity.getBegin_time();
        if (begin_time != null) {
            // begin_time and end_time are stored as the raw longs the entity holds, each NULL when
            // unset.
            stmt.bindLong(4, begin_time);
        }
        Long end_time = entity.getEnd_time();
        if (end_time != null) {
            stmt.bindLong(5, end_time);
        }
        Integer state = entity.getState();
        if (state != null) {
            stmt.bindLong(6, state);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Userpaper entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindLong(2, user_id);
        }
        Long paper_id = entity.getPaper_id();
        if (paper_id != null) {
            stmt.bindLong(3, paper_id);
        }
        Long begin_time = entity.getBegin_time();
        if (begin_time != null) {
            stmt.bindLong(4, begin_time);
        }
        Long end_time = entity.getEnd_time();
        if (end_time != null) {
            stmt.bindLong(5, end_time);
        }
        Integer state = entity.getState();
        if (state != null) {
            stmt.bindLong(6, state);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Userpaper readEntity(Cursor cursor, int offset) {
        // Passes the six cells to the constructor in column order; the value at offset + 3, for
        // example, is the begin_time column.
        return new Userpaper(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
    }

    @Override
    public void readEntity(Cursor cursor, Userpaper entity, int offset) {
        // Refills an existing entity in place; a NULL cell sets that field to null instead of
        // leaving its old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUser_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setPaper_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setBegin_time(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setEnd_time(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setState(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(Userpaper entity, long rowId) {
        // For example, inserting an entity whose id is null stores a row with a rowid chosen by
        // SQLite, and that value becomes the entity's id here.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Userpaper entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Userpaper entity) {
        // True once the entity has an id, whether it was set by hand or by an insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
