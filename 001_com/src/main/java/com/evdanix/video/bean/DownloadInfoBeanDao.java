/*
 * Maps DownloadInfoBean to the DOWNLOAD_INFO_BEAN table on top of greenDAO's AbstractDao, which
 * calls bindValues to write a row, readEntity and readKey to turn cursor rows into beans, and
 * updateKeyAfterInsert once an insert has a row id. Four lists must stay in one order: the
 * Properties indices, the columns in createTable, the bind indices and the cursor offsets. Adding
 * or moving a field means changing all four together with the bean. Nullable values (the id and
 * the strings) are left unbound when null so that they are stored as NULL, while primitive fields
 * are always bound and their columns are NOT NULL.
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
 * DAO for table "DOWNLOAD_INFO_BEAN".
 */
public class DownloadInfoBeanDao extends AbstractDao<DownloadInfoBean, Long> {

    /**
     * The same name appears literally in createTable and dropTable, so renaming the table means
     * editing all three.
     */
    public static final String TABLENAME = "DOWNLOAD_INFO_BEAN";

    /** Properties of entity DownloadInfoBean (column order = bind order - 1 = cursor offset). */
    public static class Properties {
        /**
         * The only property flagged as primary key; it maps the bean's id to the column _id, and
         * its boxed Long type lets the key be absent before an insert.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property VideoId = new Property(1, String.class, "videoId", false, "VIDEO_ID");
        public final static Property VideoType = new Property(2, int.class, "videoType", false, "VIDEO_TYPE");
        public final static Property VideoSubject = new Property(3, String.class, "videoSubject", false, "VIDEO_SUBJECT");
        public final static Property VideoSize = new Property(4, String.class, "videoSize", false, "VIDEO_SIZE");
        public final static Property SwitchNode = new Property(5, int.class, "switchNode", false, "SWITCH_NODE");
        public final static Property IsSwitchNode = new Property(6, int.class, "isSwitchNode", false, "IS_SWITCH_NODE");
        public final static Property StateInte = new Property(7, int.class, "stateInte", false, "STATE_INTE");
        public final static Property SkuId = new Property(8, int.class, "skuId", false, "SKU_ID");
        public final static Property Selected = new Property(9, boolean.class, "selected", false, "SELECTED");
        public final static Property ReadLength = new Property(10, long.class, "readLength", false, "READ_LENGTH");
        public final static Property Progress = new Property(11, int.class, "progress", false, "PROGRESS");
        public final static Property Picpath = new Property(12, String.class, "picpath", false, "PICPATH");
        public final static Property FileSavePath = new Property(13, String.class, "fileSavePath", false, "FILE_SAVE_PATH");
        public final static Property FileName = new Property(14, String.class, "fileName", false, "FILE_NAME");
        public final static Property FileLength = new Property(15, long.class, "fileLength", false, "FILE_LENGTH");
        public final static Property CountLength = new Property(16, long.class, "countLength", false, "COUNT_LENGTH");
        public final static Property DownloadUrl = new Property(17, String.class, "downloadUrl", false, "DOWNLOAD_URL");
        public final static Property BakUrl = new Property(18, String.class, "bakUrl", false, "BAK_URL");
        public final static Property DiccodeName = new Property(19, String.class, "diccodeName", false, "DICCODE_NAME");
        public final static Property DiccodeId = new Property(20, int.class, "diccodeId", false, "DICCODE_ID");
        public final static Property CurrentNode = new Property(21, int.class, "currentNode", false, "CURRENT_NODE");
        public final static Property CourseId = new Property(22, int.class, "courseId", false, "COURSE_ID");
        public final static Property AutoRename = new Property(23, boolean.class, "autoRename", false, "AUTO_RENAME");
        public final static Property AutoResume = new Property(24, boolean.class, "autoResume", false, "AUTO_RESUME");
    }

    public DownloadInfoBeanDao(DaoConfig config) {
        super(config);
    }

    public DownloadInfoBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, calling this on a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only the primitive fields get NOT NULL; the id and the text columns accept NULL, which
        // is what the unbound null values below turn into.
        db.execSQL("CREATE TABLE " + constraint + "\"DOWNLOAD_INFO_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0
                "\"VIDEO_ID\" TEXT," + // 1
                "\"VIDEO_TYPE\" INTEGER NOT NULL," + // 2
                "\"VIDEO_SUBJECT\" TEXT," + // 3
                "\"VIDEO_SIZE\" TEXT," + // 4
                "\"SWITCH_NODE\" INTEGER NOT NULL," + // 5
                "\"IS_SWITCH_NODE\" INTEGER NOT NULL," + // 6
                "\"STATE_INTE\" INTEGER NOT NULL," + // 7
                "\"SKU_ID\" INTEGER NOT NULL," + // 8
                "\"SELECTED\" INTEGER NOT NULL," + // 9
                "\"READ_LENGTH\" INTEGER NOT NULL," + // 10
                "\"PROGRESS\" INTEGER NOT NULL," + // 11
                "\"PICPATH\" TEXT," + // 12
                "\"FILE_SAVE_PATH\" TEXT," + // 13
                "\"FILE_NAME\" TEXT," + // 14
                "\"FILE_LENGTH\" INTEGER NOT NULL," + // 15
                "\"COUNT_LENGTH\" INTEGER NOT NULL," + // 16
                "\"DOWNLOAD_URL\" TEXT," + // 17
                "\"BAK_URL\" TEXT," + // 18
                "\"DICCODE_NAME\" TEXT," + // 19
                "\"DICCODE_ID\" INTEGER NOT NULL," + // 20
                "\"CURRENT_NODE\" INTEGER NOT NULL," + // 21
                "\"COURSE_ID\" INTEGER NOT NULL," + // 22
                "\"AUTO_RENAME\" INTEGER NOT NULL," + // 23
                "\"AUTO_RESUME\" INTEGER NOT NULL );"); // 24
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // When ifExists is false, dropping a table that is not there raises an SQL error.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWNLOAD_INFO_BEAN\"");
    }

    /**
     * Used for statements given as greenDAO's Database wrapper; the SQLiteStatement overload below
     * must bind exactly the same values.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DownloadInfoBean entity) {
        // Resets every parameter to NULL first, so a parameter skipped below for a null field
        // reads as NULL rather than a value bound by an earlier use of this statement.
        stmt.clearBindings();
        Long id = entity.getId();
        // When the id is null, parameter 1 stays NULL, and SQLite then gives the INTEGER PRIMARY
        // KEY AUTOINCREMENT column a new row id; for example, a fresh task inserted after rows 1
        // to 3 gets id 4, which updateKeyAfterInsert copies back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String videoId = entity.getVideoId();
        if (videoId != null) {
            stmt.bindString(2, videoId);
        }
        // Bind index is the property index plus one: videoType has index 2 and goes to parameter
        // 3.
        stmt.bindLong(3, entity.getVideoType());
        String videoSubject = entity.getVideoSubject();
        if (videoSubject != null) {
            stmt.bindString(4, videoSubject);
        }
        String videoSize = entity.getVideoSize();
        if (videoSize != null) {
            stmt.bindString(5, videoSize);
        }
        stmt.bindLong(6, entity.getSwitchNode());
        stmt.bindLong(7, entity.getIsSwitchNode());
        stmt.bindLong(8, entity.getStateInte());
        stmt.bindLong(9, entity.getSkuId());
        // A boolean becomes 1L or 0L, so selected true is stored as 1; readEntity turns any
        // non-zero value back into true.
        stmt.bindLong(10, entity.getSelected() ? 1L : 0L);
        stmt.bindLong(11, entity.getReadLength());
        stmt.bindLong(12, entity.getProgress());
        String picpath = entity.getPicpath();
        if (picpath != null) {
            stmt.bindString(13, picpath);
        }
        String fileSavePath = entity.getFileSavePath();
        if (fileSavePath != null) {
            stmt.bindString(14, fileSavePath);
        }
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(15, fileName);
        }
        stmt.bindLong(16, entity.getFileLength());
        stmt.bindLong(17, entity.getCountLength());
        String downloadUrl = entity.getDownloadUrl();
        if (downloadUrl != null) {
            stmt.bindString(18, downloadUrl);
        }
        String bakUrl = entity.getBakUrl();
        if (bakUrl != null) {
            stmt.bindString(19, bakUrl);
        }
        String diccodeName = entity.getDiccodeName();
        if (diccodeName != null) {
            stmt.bindString(20, diccodeName);
        }
        stmt.bindLong(21, entity.getDiccodeId());
        stmt.bindLong(22, entity.getCurrentNode());
        stmt.bindLong(23, entity.getCourseId());
        stmt.bindLong(24, entity.getAutoRename() ? 1L : 0L);
        stmt.bindLong(25, entity.getAutoResume() ? 1L : 0L);
    }

    /**
     * Same bindings for a raw Android SQLiteStatement; any change to the mapping has to be made in
     * both overloads.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DownloadInfoBean entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String videoId = entity.getVideoId();
        if (videoId != null) {
            stmt.bindString(2, videoId);
        }
        stmt.bindLong(3, entity.getVideoType());
        String videoSubject = entity.getVideoSubject();
        if (videoSubject != null) {
            stmt.bindString(4, videoSubject);
        }
        String videoSize = entity.getVideoSize();
        if (videoSize != null) {
            stmt.bindString(5, videoSize);
        }
        stmt.bindLong(6, entity.getSwitchNode());
        stmt.bindLong(7, entity.getIsSwitchNode());
        stmt.bindLong(8, entity.getStateInte());
        stmt.bindLong(9, entity.getSkuId());
        stmt.bindLong(10, entity.getSelected() ? 1L : 0L);
        stmt.bindLong(11, entity.getReadLength());
        stmt.bindLong(12, entity.getProgress());
        String picpath = entity.getPicpath();
        if (picpath != null) {
            stmt.bindString(13, picpath);
        }
        String fileSavePath = entity.getFileSavePath();
        if (fileSavePath != null) {
            stmt.bindString(14, fileSavePath);
        }
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(15, fileName);
        }
        stmt.bindLong(16, entity.getFileLength());
        stmt.bindLong(17, entity.getCountLength());
        String downloadUrl = entity.getDownloadUrl();
        if (downloadUrl != null) {
            stmt.bindString(18, downloadUrl);
        }
        String bakUrl = entity.getBakUrl();
        if (bakUrl != null) {
            stmt.bindString(19, bakUrl);
        }
        String diccodeName = entity.getDiccodeName();
        if (diccodeName != null) {
            stmt.bindString(20, diccodeName);
        }
        stmt.bindLong(21, entity.getDiccodeId());
        stmt.bindLong(22, entity.getCurrentNode());
        stmt.bindLong(23, entity.getCourseId());
        stmt.bindLong(24, entity.getAutoRename() ? 1L : 0L);
        stmt.bindLong(25, entity.getAutoResume() ? 1L : 0L);
    }

    /**
     * A NULL in the key column gives a null key instead of the 0 that getLong would return.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Builds a new bean and fills it through the three-argument readEntity, so all column logic is
     * kept in one place.
     */
    @Override
    public DownloadInfoBean readEntity(Cursor cursor, int offset) {
        DownloadInfoBean entity = new DownloadInfoBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DownloadInfoBean entity, int offset) {
        // offset is the cursor column where this entity's columns begin; with offset 0 the id is
        // column 0 and autoResume is column 24, and with offset 5 they are columns 5 and 29.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVideoId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // NOT NULL columns are read directly without an isNull check; text columns use isNull so
        // that NULL comes back as null, not an empty value.
        entity.setVideoType(cursor.getInt(offset + 2));
        entity.setVideoSubject(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setVideoSize(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSwitchNode(cursor.getInt(offset + 5));
        entity.setIsSwitchNode(cursor.getInt(offset + 6));
        entity.setStateInte(cursor.getInt(offset + 7));
        entity.setSkuId(cursor.getInt(offset + 8));
        // Any non-zero stored value reads as true, matching the 1 or 0 that bindValues writes.
        entity.setSelected(cursor.getShort(offset + 9) != 0);
        entity.setReadLength(cursor.getLong(offset + 10));
        entity.setProgress(cursor.getInt(offset + 11));
        entity.setPicpath(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setFileSavePath(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setFileName(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setFileLength(cursor.getLong(offset + 15));
        entity.setCountLength(cursor.getLong(offset + 16));
        entity.setDownloadUrl(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setBakUrl(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setDiccodeName(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setDiccodeId(cursor.getInt(offset + 20));
        entity.setCurrentNode(cursor.getInt(offset + 21));
        entity.setCourseId(cursor.getInt(offset + 22));
        entity.setAutoRename(cursor.getShort(offset + 23) != 0);
        entity.setAutoResume(cursor.getShort(offset + 24) != 0);
    }

    /**
     * Writes the assigned row id into the bean, so later updates or deletes of the same instance
     * find its row; the same value is returned as the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(DownloadInfoBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Gives null for a null entity as well as for one that has not been inserted.
     */
    @Override
    public Long getKey(DownloadInfoBean entity) {
        return entity != null ? entity.getId() : null;
    }

    /**
     * Unlike getKey, this does not accept a null entity; a bean whose id is still null counts as
     * having no key.
     */
    @Override
    public boolean hasKey(DownloadInfoBean entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true tells the base class it may write into an existing bean, as the
     * three-argument readEntity and updateKeyAfterInsert do.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
