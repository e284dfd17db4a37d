/*
 * Maps Lecture to the LECTURE table through greenDAO's AbstractDao, with the same order rule
 * across Properties, createTable columns, bind indices and cursor offsets. Its key is the
 * lecture's primitive int id, exposed to greenDAO as a Long. It is always bound, so rows keep the
 * id the caller set instead of one the database assigns, and an id of 0 counts as no key.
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
 * DAO for table "LECTURE".
 */
public class LectureDao extends AbstractDao<Lecture, Long> {

    public static final String TABLENAME = "LECTURE";

    /** Properties of entity Lecture (column order = bind order - 1 = cursor offset). */
    public static class Properties {
        /**
         * The key property uses the primitive int type, so it can never be null and the id 0 is
         * what stands for a missing key.
         */
        public final static Property Id = new Property(0, int.class, "id", true, "_id");
        public final static Property LectureName = new Property(1, String.class, "lectureName", false, "LECTURE_NAME");
        public final static Property ChapterId = new Property(2, int.class, "chapterId", false, "CHAPTER_ID");
        public final static Property CcVideoId = new Property(3, String.class, "ccVideoId", false, "CC_VIDEO_ID");
        public final static Property StudyNum = new Property(4, int.class, "studyNum", false, "STUDY_NUM");
        public final static Property VideoLength = new Property(5, String.class, "videoLength", false, "VIDEO_LENGTH");
    }

    public LectureDao(DaoConfig config) {
        super(config);
    }

    public LectureDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY NOT NULL without AUTOINCREMENT, so inserting two lectures
        // with the same id violates the primary key instead of creating a second row.
        db.execSQL("CREATE TABLE " + constraint + "\"LECTURE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL," + // 0
                "\"LECTURE_NAME\" TEXT," + // 1
                "\"CHAPTER_ID\" INTEGER NOT NULL," + // 2
                "\"CC_VIDEO_ID\" TEXT," + // 3
                "\"STUDY_NUM\" INTEGER NOT NULL," + // 4
                "\"VIDEO_LENGTH\" TEXT );"); // 5
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LECTURE\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Lecture entity) {
        stmt.clearBindings();
        // The id is always bound, even when it is 0, since an int cannot be null; a lecture with
        // id 0 is stored under the key 0.
        stmt.bindLong(1, entity.getId());
        String lectureName = entity.getLectureName();
        if (lectureName != null) {
            stmt.bindString(2, lectureName);
        }
        stmt.bindLong(3, entity.getChapterId());
        String ccVideoId = entity.getCcVideoId();
        if (ccVideoId != null) {
            stmt.bindString(4, ccVideoId);
        }
        // studyNum fills a NOT NULL column and is always bound; the text fields next to it are
        // left NULL when null.
        stmt.bindLong(5, entity.getStudyNum());
        String videoLength = entity.getVideoLength();
        if (videoLength != null) {
            stmt.bindString(6, videoLength);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Lecture entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        String lectureName = entity.getLectureName();
        if (lectureName != null) {
            stmt.bindString(2, lectureName);
        }
        stmt.bindLong(3, entity.getChapterId());
        String ccVideoId = entity.getCcVideoId();
        if (ccVideoId != null) {
            stmt.bindString(4, ccVideoId);
        }
        stmt.bindLong(5, entity.getStudyNum());
        String videoLength = entity.getVideoLength();
        if (videoLength != null) {
            stmt.bindString(6, videoLength);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No isNull check is needed because _id is declared NOT NULL.
        return cursor.getLong(offset + 0);
    }

    @Override
    public Lecture readEntity(Cursor cursor, int offset) {
        Lecture entity = new Lecture();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Lecture entity, int offset) {
        // The key column is read with getInt to match the bean's int id.
        entity.setId(cursor.getInt(offset + 0));
        entity.setLectureName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setChapterId(cursor.getInt(offset + 2));
        entity.setCcVideoId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStudyNum(cursor.getInt(offset + 4));
        entity.setVideoLength(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(Lecture entity, long rowId) {
        // Narrows the long row id to int; a row id above 2147483647 would not keep its value in
        // the bean, although the returned Long keeps the full value.
        entity.setId((int) rowId);
        return rowId;
    }

    @Override
    public Long getKey(Lecture entity) {
        // Boxes the int id, so a lecture with id 0 yields the key 0, not null.
        return entity != null ? Long.valueOf(entity.getId()) : null;
    }

    @Override
    public boolean hasKey(Lecture entity) {
        // A lecture whose id is 0 counts as having no key; one with id 12 returns true.
        return entity.getId() != 0;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
