/*
 * Maps Users entities to rows of the USERS table and back. createTable and dropTable manage the
 * schema, the two bindValues methods write an entity's three fields into statement slots 1 to 3,
 * and readKey and readEntity read them back from a cursor starting at a column offset. The _id
 * column is the row key: the row id from an insert is stored back on the entity by
 * updateKeyAfterInsert. Column order is shared by Properties, the CREATE statement, the binds and
 * the cursor reads, so all of them must change together.
 */
package com.evdanix.qbankbase.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evdanix.qbankbase.bean.Users;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USERS" (greenDAO generated form).
 */
public class UsersDao extends AbstractDao<Users, Long> {

    public static final String TABLENAME = "USERS";

    /**
     * Property ordinals 0 to 2 are the column positions used by the binds (ordinal + 1) and the
     * cursor reads (offset + ordinal). The last argument is the SQL column name, so Id is stored
     * in "_id".
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Username = new Property(1, String.class, "username", false, "USERNAME");
        public final static Property Vip = new Property(2, String.class, "vip", false, "VIP");
    }

    public UsersDao(DaoConfig config) {
        super(config);
    }

    public UsersDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "USERS" (...), so
        // calling it when the table already exists is not an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY, so SQLite makes it the rowid and assigns one when the id is
        // left unbound on insert.
        db.execSQL("CREATE TABLE " + constraint + "\"USERS\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"USERNAME\" TEXT," +
                "\"VIP\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USERS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Users entity) {
        // Clearing first matters because null fields are skipped rather than bound. A reused
        // statement would otherwise keep the previous entity's value in that slot instead of NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves slot 1 unbound (NULL), so the database picks the key; the new id then
        // comes back through updateKeyAfterInsert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(2, username);
        }
        String vip = entity.getVip();
        if (vip != null) {
            stmt.bindString(3, vip);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload above, for a plain Android SQLiteStatement;
     * keep the two in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Users entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(2, username);
        }
        String vip = entity.getVip();
        if (vip != null) {
            stmt.bindString(3, vip);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when the _id column is NULL. For example, offset 0 reads column 0, and a
        // query with leading columns shifts all reads by its offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Users readEntity(Cursor cursor, int offset) {
        return new Users(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    public void readEntity(Cursor cursor, Users entity, int offset) {
        // Fills an existing entity in place, with the same column order and null handling as the
        // constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUsername(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setVip(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(Users entity, long rowId) {
        // Copies the insert's row id onto the entity, so later updates and deletes can find the
        // row by this key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Users entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Users entity) {
        // Unlike getKey, this dereferences the entity and so does not accept null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class update existing rows of this table.
        return true;
    }
}
