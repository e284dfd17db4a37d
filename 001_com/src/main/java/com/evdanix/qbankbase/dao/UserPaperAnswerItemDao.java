/*
 * Reads and writes UserPaperAnswerItem objects as rows of user_paper_answer_item for greenDAO.
 * Each of the five fields has one slot: Properties ordinal n, bind index n+1 in both bindValues
 * methods, and cursor column offset+n in both readEntity methods. createTable lists the columns in
 * that same order. getKey and hasKey read the id, and updateKeyAfterInsert fills it in once SQLite
 * has stored a new row.
 */
package com.evdanix.qbankbase.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evdanix.qbankbase.olddataupload.bean.UserPaperAnswerItem;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "user_paper_answer_item" of the old offline question bank (greenDAO generated form).
 */
public class UserPaperAnswerItemDao extends AbstractDao<UserPaperAnswerItem, Long> {

    public static final String TABLENAME = "user_paper_answer_item";

    public static class Properties {
        /**
         * Id is marked as the primary key; the other four properties are plain nullable columns,
         * each with a Long or String type that matches its getter.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property User_paper_id = new Property(1, Long.class, "user_paper_id", false, "user_paper_id");
        public final static Property Title_id = new Property(2, Long.class, "title_id", false, "title_id");
        public final static Property Item_id = new Property(3, Long.class, "item_id", false, "item_id");
        public final static Property Answer = new Property(4, String.class, "answer", false, "answer");
    }

    public UserPaperAnswerItemDao(DaoConfig config) {
        super(config);
    }

    public UserPaperAnswerItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists turns the statement into CREATE TABLE IF NOT EXISTS, which does nothing on a
        // file that already has the table.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"user_paper_answer_item\" (" +
                "\"id\" INTEGER PRIMARY KEY," +
                "\"user_paper_id\" INTEGER," +
                "\"title_id\" INTEGER," +
                "\"item_id\" INTEGER," +
                "\"answer\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists the DROP fails when the table is absent; with it, the statement does
        // nothing in that case.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"user_paper_answer_item\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserPaperAnswerItem entity) {
        // Bindings survive on a reused statement, so they are cleared before any value is bound; a
        // field left null then binds as SQL NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long user_paper_id = entity.getUser_paper_id();
        if (user_paper_id != null) {
            stmt.bindLong(2, user_paper_id);
        }
        Long title_id = entity.getTitle_id();
        if (title_id != null) {
            stmt.bindLong(3, title_id);
        }
        Long item_id = entity.getItem_id();
        if (item_id != null) {
            // item_id is bound at position 4 because its ordinal is 3. Moving a column means
            // changing this index and the matching cursor index too.
            stmt.bindLong(4, item_id);
        }
        String answer = entity.getAnswer();
        if (answer != null) {
            stmt.bindString(5, answer);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserPaperAnswerItem entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long user_paper_id = entity.getUser_paper_id();
        if (user_paper_id != null) {
            stmt.bindLong(2, user_paper_id);
        }
        Long title_id = entity.getTitle_id();
        if (title_id != null) {
            stmt.bindLong(3, title_id);
        }
        Long item_id = entity.getItem_id();
        if (item_id != null) {
            stmt.bindLong(4, item_id);
        }
        String answer = entity.getAnswer();
        if (answer != null) {
            stmt.bindString(5, answer);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserPaperAnswerItem readEntity(Cursor cursor, int offset) {
        // Cursor columns are read in ordinal order starting at offset. For example, with offset 2
        // the answer text comes from column 6, and a NULL there gives a null answer.
        return new UserPaperAnswerItem(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    public void readEntity(Cursor cursor, UserPaperAnswerItem entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUser_paper_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTitle_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setItem_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setAnswer(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(UserPaperAnswerItem entity, long rowId) {
        // Stores the rowid SQLite picked, so the same entity can be updated or deleted by key
        // after its first insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserPaperAnswerItem entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(UserPaperAnswerItem entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
