/*
 * Maps UserTitleWrong objects onto the user_title_wrong table for greenDAO, with the same
 * four-column layout as the collect table: the id key, then title_id, paper_id and join_time.
 * Writes go through bindValues and reads through readKey and the readEntity forms, and all of them
 * rely on one column order set by the Properties ordinals. An insert with no id lets SQLite pick
 * it, and updateKeyAfterInsert puts that value on the entity.
 */
package com.evdanix.qbankbase.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evdanix.qbankbase.olddataupload.bean.UserTitleWrong;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "user_title_wrong" of the old offline question bank (greenDAO generated form).
 */
public class UserTitleWrongDao extends AbstractDao<UserTitleWrong, Long> {

    public static final String TABLENAME = "user_title_wrong";

    public static class Properties {
        /**
         * Ordinals 0 to 3 must match the column order in createTable and the indexes used when
         * binding and reading.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Title_id = new Property(1, Long.class, "title_id", false, "title_id");
        public final static Property Paper_id = new Property(2, Long.class, "paper_id", false, "paper_id");
        public final static Property Join_time = new Property(3, Long.class, "join_time", false, "join_time");
    }

    public UserTitleWrongDao(DaoConfig config) {
        super(config);
    }

    public UserTitleWrongDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists lets this run again on a database that already holds the table without
        // raising an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"user_title_wrong\" (" +
                "\"id\" INTEGER PRIMARY KEY," +
                "\"title_id\" INTEGER," +
                "\"paper_id\" INTEGER," +
                "\"join_time\" INTEGER);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        // ifExists lets this run on a database where the table was never created.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"user_title_wrong\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserTitleWrong entity) {
        // Binding is by position and persists on a reused statement, so every slot is cleared
        // before the non-null fields are bound.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long title_id = entity.getTitle_id();
        if (title_id != null) {
            stmt.bindLong(2, title_id);
        }
        Long paper_id = entity.getPaper_id();
        if (paper_id != null) {
            stmt.bindLong(3, paper_id);
        }
        Long join_time = entity.getJoin_time();
        if (join_time != null) {
            stmt.bindLong(4, join_time);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserTitleWrong entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long title_id = entity.getTitle_id();
        if (title_id != null) {
            stmt.bindLong(2, title_id);
        }
        Long paper_id = entity.getPaper_id();
        if (paper_id != null) {
            stmt.bindLong(3, paper_id);
        }
        Long join_time = entity.getJoin_time();
        if (join_time != null) {
            stmt.bindLong(4, join_time);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserTitleWrong readEntity(Cursor cursor, int offset) {
        // Builds a new entity column by column. For example, a row whose paper_id cell is NULL
        // gives an entity whose getPaper_id() returns null, not 0.
        return new UserTitleWrong(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
    }

    @Override
    public void readEntity(Cursor cursor, UserTitleWrong entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setPaper_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setJoin_time(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(UserTitleWrong entity, long rowId) {
        // rowId comes from SQLite after the insert; setting it makes the entity's key match its
        // stored row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserTitleWrong entity) {
        // Tolerates a null entity by returning null, while hasKey below dereferences the entity
        // directly.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(UserTitleWrong entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
