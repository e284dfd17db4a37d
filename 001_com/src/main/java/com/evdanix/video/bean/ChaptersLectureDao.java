/*
 * Converts ChaptersLecture objects to and from rows of CHAPTERS_LECTURE for greenDAO's
 * AbstractDao. bindValues writes the fields into statement parameters 1 to 5, and readEntity reads
 * them back from cursor offsets 0 to 4. The Properties indexes tie these two together, so adding
 * or moving a column means changing Properties, createTable, both bindValues overloads and
 * readEntity in step. A null key is left for SQLite to assign and is copied back after insert.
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
 * DAO for table "CHAPTERS_LECTURE".
 */
public class ChaptersLectureDao extends AbstractDao<ChaptersLecture, Long> {

    public static final String TABLENAME = "CHAPTERS_LECTURE";

    /** Properties of entity ChaptersLecture (column order = bind order - 1 = cursor offset). */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Only chapterName can be null; the three primitive fields map to NOT NULL columns.
         */
        public final static Property ChapterName = new Property(1, String.class, "chapterName", false, "CHAPTER_NAME");
        public final static Property DicCodeId = new Property(2, int.class, "dicCodeId", false, "DIC_CODE_ID");
        public final static Property CourseId = new Property(3, int.class, "courseId", false, "COURSE_ID");
        public final static Property IsDownloadFinish = new Property(4, boolean.class, "isDownloadFinish", false, "IS_DOWNLOAD_FINISH");
    }

    public ChaptersLectureDao(DaoConfig config) {
        super(config);
    }

    public ChaptersLectureDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here must match the Properties indexes, because readEntity reads by
        // position, not by name.
        db.execSQL("CREATE TABLE " + constraint + "\"CHAPTERS_LECTURE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0
                "\"CHAPTER_NAME\" TEXT," + // 1
                "\"DIC_CODE_ID\" INTEGER NOT NULL," + // 2
                "\"COURSE_ID\" INTEGER NOT NULL," + // 3
                "\"IS_DOWNLOAD_FINISH\" INTEGER NOT NULL );"); // 4
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAPTERS_LECTURE\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChaptersLecture entity) {
        // Clearing bindings makes every parameter that is not set below NULL; this matters because
        // id and chapterName are bound only when non-null.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String chapterName = entity.getChapterName();
        if (chapterName != null) {
            stmt.bindString(2, chapterName);
        }
        // The ints and the boolean are always bound, which satisfies their NOT NULL columns.
        stmt.bindLong(3, entity.getDicCodeId());
        stmt.bindLong(4, entity.getCourseId());
        // The boolean is stored as integer 1 for true and 0 for false.
        stmt.bindLong(5, entity.getIsDownloadFinish() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ChaptersLecture entity) {
        // Binds the same sequence as the DatabaseStatement overload, but for Android's own
        // SQLiteStatement; the two overloads must stay identical.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String chapterName = entity.getChapterName();
        if (chapterName != null) {
            stmt.bindString(2, chapterName);
        }
        stmt.bindLong(3, entity.getDicCodeId());
        stmt.bindLong(4, entity.getCourseId());
        stmt.bindLong(5, entity.getIsDownloadFinish() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ChaptersLecture readEntity(Cursor cursor, int offset) {
        ChaptersLecture entity = new ChaptersLecture();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ChaptersLecture entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // The isNull check keeps a NULL column as a Java null instead of reading it as a string.
        entity.setChapterName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDicCodeId(cursor.getInt(offset + 2));
        entity.setCourseId(cursor.getInt(offset + 3));
        // Any nonzero stored value reads as true; a stored 1 gives true and a stored 0 gives
        // false.
        entity.setIsDownloadFinish(cursor.getShort(offset + 4) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(ChaptersLecture entity, long rowId) {
        // The insert's row id becomes the entity's key, so the object now matches its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ChaptersLecture entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(ChaptersLecture entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
