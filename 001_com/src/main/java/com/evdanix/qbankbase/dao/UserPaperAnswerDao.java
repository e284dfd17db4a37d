/*
 * Converts UserPaperAnswer objects to and from rows of user_paper_answer for greenDAO. A field's
 * Properties ordinal n fixes its place everywhere: bind position n+1 in bindValues and cursor
 * column offset+n in the read methods. So createTable, Properties, bindValues and both readEntity
 * forms must keep one column order. After an insert, the new row id is written back into the
 * entity.
 */
package com.evdanix.qbankbase.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evdanix.qbankbase.olddataupload.bean.UserPaperAnswer;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "user_paper_answer" of the old offline question bank (greenDAO generated form).
 */
public class UserPaperAnswerDao extends AbstractDao<UserPaperAnswer, Long> {

    public static final String TABLENAME = "user_paper_answer";

    public static class Properties {
        /**
         * The arguments are ordinal, Java type, property name, primary-key flag and column name.
         * Id is the only key and sits in the first column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property User_paper_id = new Property(1, Long.class, "user_paper_id", false, "user_paper_id");
        public final static Property Title_id = new Property(2, Long.class, "title_id", false, "title_id");
        public final static Property Answer = new Property(3, String.class, "answer", false, "answer");
        public final static Property State = new Property(4, Integer.class, "state", false, "state");
    }

    public UserPaperAnswerDao(DaoConfig config) {
        super(config);
    }

    public UserPaperAnswerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"user_paper_answer\" (" +
                "\"id\" INTEGER PRIMARY KEY," +
                "\"user_paper_id\" INTEGER," +
                "\"title_id\" INTEGER," +
                "\"answer\" TEXT," +
                "\"state\" INTEGER);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"user_paper_answer\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserPaperAnswer entity) {
        // The statement is reused between entities. Clearing it first makes a null field go in as
        // NULL instead of keeping the value bound for the previous entity.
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
        String answer = entity.getAnswer();
        if (answer != null) {
            stmt.bindString(4, answer);
        }
        Integer state = entity.getState();
        if (state != null) {
            // The Integer state is widened to long, since statements bind integers only as long.
            stmt.bindLong(5, state);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserPaperAnswer entity) {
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
        String answer = entity.getAnswer();
        if (answer != null) {
            stmt.bindString(4, answer);
        }
        Integer state = entity.getState();
        if (state != null) {
            stmt.bindLong(5, state);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns begin in the cursor: 0 for a plain query, higher
        // when they follow other columns in a joined row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserPaperAnswer readEntity(Cursor cursor, int offset) {
        // Each cell is tested with isNull first because the primitive getters cannot return null,
        // and the boxed fields should keep null for an empty cell.
        return new UserPaperAnswer(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
    }

    @Override
    public void readEntity(Cursor cursor, UserPaperAnswer entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUser_paper_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTitle_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setAnswer(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setState(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(UserPaperAnswer entity, long rowId) {
        // rowId is the rowid SQLite gave the new row. For example, an entity inserted with a null
        // id into a table whose highest id is 7 comes back with id 8.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserPaperAnswer entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(UserPaperAnswer entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
