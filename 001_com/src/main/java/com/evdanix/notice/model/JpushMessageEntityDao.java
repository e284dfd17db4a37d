/*
 * Converts between JpushMessageEntity objects and rows of the JPUSH_MESSAGE_ENTITY table for
 * greenDAO's AbstractDao. createTable builds the table, the two bindValues overloads write an
 * entity into an insert or update statement, and readKey and both readEntity methods read a cursor
 * row back. All of them follow one column order, the ordinal in Properties: the bind index is the
 * ordinal plus one, and the cursor column is offset plus the ordinal. A column change must
 * therefore be made in every method at once.
 */
package com.evdanix.notice.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO DAO of table "JPUSH_MESSAGE_ENTITY" (written by hand in the shape greenDAO generates).
 */
public class JpushMessageEntityDao extends AbstractDao<JpushMessageEntity, Long> {

    public static final String TABLENAME = "JPUSH_MESSAGE_ENTITY";

    public static class Properties {
        /**
         * Only the id is a nullable Long and the primary key, stored in column "_id"; since SQLite
         * treats INTEGER PRIMARY KEY as the row id, a row inserted without an id gets one
         * assigned.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Sku = new Property(1, int.class, "sku", false, "SKU");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Image = new Property(3, String.class, "image", false, "IMAGE");
        public final static Property TypeContent = new Property(4, String.class, "typeContent", false, "TYPE_CONTENT");
        public final static Property Type = new Property(5, int.class, "type", false, "TYPE");
        public final static Property NotificationId = new Property(6, int.class, "notificationId", false, "NOTIFICATION_ID");
        public final static Property CreateTime = new Property(7, long.class, "createTime", false, "CREATE_TIME");
        public final static Property EndTime = new Property(8, long.class, "endTime", false, "END_TIME");
        public final static Property IsShow = new Property(9, boolean.class, "isShow", false, "IS_SHOW");
    }

    public JpushMessageEntityDao(DaoConfig config) {
        super(config);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // True adds IF NOT EXISTS, so a repeated call leaves an existing table alone; false makes
        // creating an already existing table fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"JPUSH_MESSAGE_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"SKU\" INTEGER NOT NULL ," +
                "\"TITLE\" TEXT," +
                "\"IMAGE\" TEXT," +
                "\"TYPE_CONTENT\" TEXT," +
                "\"TYPE\" INTEGER NOT NULL ," +
                "\"NOTIFICATION_ID\" INTEGER NOT NULL ," +
                "\"CREATE_TIME\" INTEGER NOT NULL ," +
                "\"END_TIME\" INTEGER NOT NULL ," +
                "\"IS_SHOW\" INTEGER NOT NULL );");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, JpushMessageEntity entity) {
        // Clearing matters because one statement may be bound for several entities in turn: a null
        // id, title, image or typeContent is left unbound below, and an unbound parameter goes in
        // as SQL NULL, so the previous entity's values must not linger.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getSku());
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(4, image);
        }
        String typeContent = entity.getTypeContent();
        if (typeContent != null) {
            stmt.bindString(5, typeContent);
        }
        stmt.bindLong(6, entity.getType());
        stmt.bindLong(7, entity.getNotificationId());
        stmt.bindLong(8, entity.getCreateTime());
        stmt.bindLong(9, entity.getEndTime());
        // SQLite has no boolean type, so isShow is written as 1 or 0; readEntity turns any
        // non-zero value back into true.
        stmt.bindLong(10, entity.getIsShow() ? 1L : 0L);
    }

    /**
     * This overload does the same binding for a plain Android statement; the two overloads must
     * stay identical, or rows would differ depending on which statement type wrote them.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, JpushMessageEntity entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getSku());
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(4, image);
        }
        String typeContent = entity.getTypeContent();
        if (typeContent != null) {
            stmt.bindString(5, typeContent);
        }
        stmt.bindLong(6, entity.getType());
        stmt.bindLong(7, entity.getNotificationId());
        stmt.bindLong(8, entity.getCreateTime());
        stmt.bindLong(9, entity.getEndTime());
        stmt.bindLong(10, entity.getIsShow() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public JpushMessageEntity readEntity(Cursor cursor, int offset) {
        // offset is where this entity's first column sits in the cursor, so offset 3 puts TITLE at
        // column 5; nullable text columns become null, and the NOT NULL numbers are read directly.
        return new JpushMessageEntity(
                cursor.isNull(offset) ? null : cursor.getLong(offset),
                cursor.getInt(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.getInt(offset + 5),
                cursor.getInt(offset + 6),
                cursor.getLong(offset + 7),
                cursor.getLong(offset + 8),
                cursor.getShort(offset + 9) != 0);
    }

    @Override
    public void readEntity(Cursor cursor, JpushMessageEntity entity, int offset) {
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setSku(cursor.getInt(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImage(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTypeContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setType(cursor.getInt(offset + 5));
        entity.setNotificationId(cursor.getInt(offset + 6));
        entity.setCreateTime(cursor.getLong(offset + 7));
        entity.setEndTime(cursor.getLong(offset + 8));
        entity.setIsShow(cursor.getShort(offset + 9) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(JpushMessageEntity entity, long rowId) {
        // The assigned row id is copied into the entity, so later updates or deletes of the same
        // object address its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(JpushMessageEntity entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(JpushMessageEntity entity) {
        // Unlike getKey, this reads the id without first checking the entity itself for null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
