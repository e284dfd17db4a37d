/*
 * Maps DownLoadCourse objects to and from rows of the DOWN_LOAD_COURSE table. Static methods
 * create and drop the table, and the bind methods write an entity's seven fields into the
 * parameters of a prepared statement. readEntity turns a cursor row back into an entity, either as
 * a new object or by overwriting an existing one. Column order is fixed in one place: the
 * Properties ordinals, the table definition, the bind indexes and the cursor offsets all use the
 * same order from id to hasrestore. updateKeyAfterInsert and getKey move the row id between the
 * database and the entity.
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
 * DAO for table "DOWN_LOAD_COURSE".
*/
public class DownLoadCourseDao extends AbstractDao<DownLoadCourse, Long> {

    /**
     * Table name used by the generated SQL below; the CREATE and DROP statements spell it out
     * again, so both must change together.
     */
    public static final String TABLENAME = "DOWN_LOAD_COURSE";

    /**
     * Properties of entity DownLoadCourse.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's position in a row: the cursor reads column n at offset + n,
         * and the bind methods use n + 1 because statement parameters count from 1.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property SkuId = new Property(1, int.class, "skuId", false, "SKU_ID");
        public final static Property CourseId = new Property(2, int.class, "courseId", false, "COURSE_ID");
        public final static Property DiccodeId = new Property(3, int.class, "diccodeId", false, "DICCODE_ID");
        public final static Property DiccodeName = new Property(4, String.class, "diccodeName", false, "DICCODE_NAME");
        public final static Property Picpath = new Property(5, String.class, "picpath", false, "PICPATH");
        public final static Property Hasrestore = new Property(6, boolean.class, "hasrestore", false, "HASRESTORE");
    }


    /**
     * Builds the DAO with no owning session, so it has no session to link entities back to.
     */
    public DownLoadCourseDao(DaoConfig config) {
        super(config);
    }
    
    public DownLoadCourseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, an existing table is kept rather than raising an error, so calling
        // this on every start is harmless.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DOWN_LOAD_COURSE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"SKU_ID\" INTEGER NOT NULL ," + // 1: skuId
                "\"COURSE_ID\" INTEGER NOT NULL UNIQUE ," + // 2: courseId
                "\"DICCODE_ID\" INTEGER NOT NULL ," + // 3: diccodeId
                "\"DICCODE_NAME\" TEXT," + // 4: diccodeName
                "\"PICPATH\" TEXT," + // 5: picpath
                "\"HASRESTORE\" INTEGER NOT NULL );"); // 6: hasrestore
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWN_LOAD_COURSE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DownLoadCourse entity) {
        // Clearing first matters because the two text columns are bound only when non-null; an
        // unbound parameter then stays NULL rather than keeping the previous entity's value when
        // the statement is reused.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getSkuId());
        stmt.bindLong(3, entity.getCourseId());
        stmt.bindLong(4, entity.getDiccodeId());
 
        String diccodeName = entity.getDiccodeName();
        // A null name leaves parameter 5 unbound, which stores SQL NULL in a column that allows
        // it.
        if (diccodeName != null) {
            stmt.bindString(5, diccodeName);
        }
 
        String picpath = entity.getPicpath();
        if (picpath != null) {
            stmt.bindString(6, picpath);
        }
        // The boolean is stored as an integer: true becomes 1 and false becomes 0.
        stmt.bindLong(7, entity.getHasrestore() ? 1L: 0L);
    }

    /**
     * Same binding as above, for a raw SQLite statement rather than the greenDAO wrapper.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DownLoadCourse entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getSkuId());
        stmt.bindLong(3, entity.getCourseId());
        stmt.bindLong(4, entity.getDiccodeId());
 
        String diccodeName = entity.getDiccodeName();
        if (diccodeName != null) {
            stmt.bindString(5, diccodeName);
        }
 
        String picpath = entity.getPicpath();
        if (picpath != null) {
            stmt.bindString(6, picpath);
        }
        stmt.bindLong(7, entity.getHasrestore() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the _id column at position 0 of the row, read as a long.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DownLoadCourse readEntity(Cursor cursor, int offset) {
        // Offset lets this read a row whose columns start partway along a wider cursor; a value of
        // 1 in HASRESTORE, for example, is read as a short and gives hasrestore true.
        DownLoadCourse entity = new DownLoadCourse( //
            cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // skuId
            cursor.getInt(offset + 2), // courseId
            cursor.getInt(offset + 3), // diccodeId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // diccodeName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // picpath
            cursor.getShort(offset + 6) != 0 // hasrestore
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DownLoadCourse entity, int offset) {
        // Refills an existing object from the row in the same column order, so a caller's
        // reference sees the stored values without a new object being made.
        entity.setId(cursor.getLong(offset + 0));
        entity.setSkuId(cursor.getInt(offset + 1));
        entity.setCourseId(cursor.getInt(offset + 2));
        entity.setDiccodeId(cursor.getInt(offset + 3));
        entity.setDiccodeName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPicpath(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setHasrestore(cursor.getShort(offset + 6) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(DownLoadCourse entity, long rowId) {
        // Writes the row id SQLite assigned on insert back into the entity and returns it as the
        // key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DownLoadCourse entity) {
        // A null entity yields a null key; otherwise the primitive id is returned boxed.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DownLoadCourse entity) {
        // This DAO answers no hasKey query: every call throws UnsupportedOperationException.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class that entity instances may be changed in place, as
        // updateKeyAfterInsert and the in-place readEntity do.
        return true;
    }
    
}
