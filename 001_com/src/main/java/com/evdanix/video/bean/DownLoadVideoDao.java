/*
 * Converts DownLoadVideo objects to and from the 22-column DOWN_LOAD_VIDEO table for greenDAO's
 * AbstractDao. Column k in createTable, Properties index k, cursor offset k in readEntity and
 * statement parameter k+1 in bindValues all refer to the same field. For example, TITLE is index
 * 10, offset 10 and parameter 11, so moving one position without the others shifts every later
 * field. The key and the ten text fields are bound only when non-null, while the ints, the long
 * and the boolean are always bound.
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
 * DAO for table "DOWN_LOAD_VIDEO".
 */
public class DownLoadVideoDao extends AbstractDao<DownLoadVideo, Long> {

    public static final String TABLENAME = "DOWN_LOAD_VIDEO";

    /** Properties of entity DownLoadVideo (column order = bind order - 1 = cursor offset). */
    public static class Properties {
        /**
         * Only Id is flagged as the primary key; the other 21 properties are ordinary columns.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Indexes 1 to 9 are the nine int fields, all mapped to NOT NULL columns.
         */
        public final static Property DuiaId = new Property(1, int.class, "duiaId", false, "DUIA_ID");
        public final static Property CourseId = new Property(2, int.class, "courseId", false, "COURSE_ID");
        public final static Property ChapterId = new Property(3, int.class, "chapterId", false, "CHAPTER_ID");
        public final static Property MyChapterId = new Property(4, int.class, "myChapterId", false, "MY_CHAPTER_ID");
        public final static Property SkuId = new Property(5, int.class, "skuId", false, "SKU_ID");
        public final static Property UserId = new Property(6, int.class, "userId", false, "USER_ID");
        public final static Property VideoType = new Property(7, int.class, "videoType", false, "VIDEO_TYPE");
        public final static Property StudyNum = new Property(8, int.class, "studyNum", false, "STUDY_NUM");
        public final static Property DiccodeId = new Property(9, int.class, "diccodeId", false, "DICCODE_ID");
        /**
         * Text properties from index 10 to 19 are the only nullable ones.
         */
        public final static Property Title = new Property(10, String.class, "title", false, "TITLE");
        public final static Property VideoPath = new Property(11, String.class, "videoPath", false, "VIDEO_PATH");
        public final static Property VideoSize = new Property(12, String.class, "videoSize", false, "VIDEO_SIZE");
        public final static Property VideoLength = new Property(13, String.class, "videoLength", false, "VIDEO_LENGTH");
        public final static Property LecturePath = new Property(14, String.class, "lecturePath", false, "LECTURE_PATH");
        public final static Property FilePath = new Property(15, String.class, "filePath", false, "FILE_PATH");
        public final static Property DiccodeName = new Property(16, String.class, "diccodeName", false, "DICCODE_NAME");
        public final static Property CoursePicPath = new Property(17, String.class, "coursePicPath", false, "COURSE_PIC_PATH");
        public final static Property ChapterName = new Property(18, String.class, "chapterName", false, "CHAPTER_NAME");
        public final static Property DownloadState = new Property(19, String.class, "downloadState", false, "DOWNLOAD_STATE");
        /**
         * The long fileLength needs a Java long; an int could not hold values above 2147483647.
         */
        public final static Property FileLength = new Property(20, long.class, "fileLength", false, "FILE_LENGTH");
        /**
         * The Java name isSavedSD maps to column IS_SAVED_S_D, and SQL sees only the column
         * string, not the field name.
         */
        public final static Property IsSavedSD = new Property(21, boolean.class, "isSavedSD", false, "IS_SAVED_S_D");
    }

    public DownLoadVideoDao(DaoConfig config) {
        super(config);
    }

    public DownLoadVideoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The trailing numbers give each column's index, which must match the Properties list and
        // the offsets readEntity uses.
        db.execSQL("CREATE TABLE " + constraint + "\"DOWN_LOAD_VIDEO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0
                "\"DUIA_ID\" INTEGER NOT NULL," + // 1
                "\"COURSE_ID\" INTEGER NOT NULL," + // 2
                "\"CHAPTER_ID\" INTEGER NOT NULL," + // 3
                "\"MY_CHAPTER_ID\" INTEGER NOT NULL," + // 4
                "\"SKU_ID\" INTEGER NOT NULL," + // 5
                "\"USER_ID\" INTEGER NOT NULL," + // 6
                "\"VIDEO_TYPE\" INTEGER NOT NULL," + // 7
                "\"STUDY_NUM\" INTEGER NOT NULL," + // 8
                "\"DICCODE_ID\" INTEGER NOT NULL," + // 9
                "\"TITLE\" TEXT," + // 10
                "\"VIDEO_PATH\" TEXT," + // 11
                "\"VIDEO_SIZE\" TEXT," + // 12
                "\"VIDEO_LENGTH\" TEXT," + // 13
                "\"LECTURE_PATH\" TEXT," + // 14
                "\"FILE_PATH\" TEXT," + // 15
                "\"DICCODE_NAME\" TEXT," + // 16
                "\"COURSE_PIC_PATH\" TEXT," + // 17
                "\"CHAPTER_NAME\" TEXT," + // 18
                "\"DOWNLOAD_STATE\" TEXT," + // 19
                "\"FILE_LENGTH\" INTEGER NOT NULL," + // 20
                "\"IS_SAVED_S_D\" INTEGER NOT NULL );"); // 21
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping an absent table raises no error.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWN_LOAD_VIDEO\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DownLoadVideo entity) {
        // Clearing first is what makes the skipped binds below NULL; without it, a reused
        // statement would keep the previous entity's strings.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // An id left unbound stays NULL, so AUTOINCREMENT assigns the key on insert.
            stmt.bindLong(1, id);
        }
        // Parameters 2 to 10 take the nine int fields in Properties order.
        stmt.bindLong(2, entity.getDuiaId());
        stmt.bindLong(3, entity.getCourseId());
        stmt.bindLong(4, entity.getChapterId());
        stmt.bindLong(5, entity.getMyChapterId());
        stmt.bindLong(6, entity.getSkuId());
        stmt.bindLong(7, entity.getUserId());
        stmt.bindLong(8, entity.getVideoType());
        stmt.bindLong(9, entity.getStudyNum());
        stmt.bindLong(10, entity.getDiccodeId());
        String title = entity.getTitle();
        if (title != null) {
            // Each string from here on is bound only when non-null; a null leaves its parameter
            // NULL.
            stmt.bindString(11, title);
        }
        String videoPath = entity.getVideoPath();
        if (videoPath != null) {
            stmt.bindString(12, videoPath);
        }
        String videoSize = entity.getVideoSize();
        if (videoSize != null) {
            stmt.bindString(13, videoSize);
        }
        String videoLength = entity.getVideoLength();
        if (videoLength != null) {
            stmt.bindString(14, videoLength);
        }
        String lecturePath = entity.getLecturePath();
        if (lecturePath != null) {
            stmt.bindString(15, lecturePath);
        }
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(16, filePath);
        }
        String diccodeName = entity.getDiccodeName();
        if (diccodeName != null) {
            stmt.bindString(17, diccodeName);
        }
        String coursePicPath = entity.getCoursePicPath();
        if (coursePicPath != null) {
            stmt.bindString(18, coursePicPath);
        }
        String chapterName = entity.getChapterName();
        if (chapterName != null) {
            stmt.bindString(19, chapterName);
        }
        String downloadState = entity.getDownloadState();
        if (downloadState != null) {
            stmt.bindString(20, downloadState);
        }
        // fileLength is bound as it is; the boolean follows as 1 or 0 at parameter 22.
        stmt.bindLong(21, entity.getFileLength());
        stmt.bindLong(22, entity.getIsSavedSD() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DownLoadVideo entity) {
        // Same binding sequence as the DatabaseStatement overload, but for Android's
        // SQLiteStatement; any change to one overload must be copied to the other.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getDuiaId());
        stmt.bindLong(3, entity.getCourseId());
        stmt.bindLong(4, entity.getChapterId());
        stmt.bindLong(5, entity.getMyChapterId());
        stmt.bindLong(6, entity.getSkuId());
        stmt.bindLong(7, entity.getUserId());
        stmt.bindLong(8, entity.getVideoType());
        stmt.bindLong(9, entity.getStudyNum());
        stmt.bindLong(10, entity.getDiccodeId());
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(11, title);
        }
        String videoPath = entity.getVideoPath();
        if (videoPath != null) {
            stmt.bindString(12, videoPath);
        }
        String videoSize = entity.getVideoSize();
        if (videoSize != null) {
            stmt.bindString(13, videoSize);
        }
        String videoLength = entity.getVideoLength();
        if (videoLength != null) {
            stmt.bindString(14, videoLength);
        }
        String lecturePath = entity.getLecturePath();
        if (lecturePath != null) {
            stmt.bindString(15, lecturePath);
        }
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(16, filePath);
        }
        String diccodeName = entity.getDiccodeName();
        if (diccodeName != null) {
            stmt.bindString(17, diccodeName);
        }
        String coursePicPath = entity.getCoursePicPath();
        if (coursePicPath != null) {
            stmt.bindString(18, coursePicPath);
        }
        String chapterName = entity.getChapterName();
        if (chapterName != null) {
            stmt.bindString(19, chapterName);
        }
        String downloadState = entity.getDownloadState();
        if (downloadState != null) {
            stmt.bindString(20, downloadState);
        }
        stmt.bindLong(21, entity.getFileLength());
        stmt.bindLong(22, entity.getIsSavedSD() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column; offset marks where this entity's first column sits in the
        // cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DownLoadVideo readEntity(Cursor cursor, int offset) {
        // Creates a blank entity and fills it through the three-argument readEntity.
        DownLoadVideo entity = new DownLoadVideo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DownLoadVideo entity, int offset) {
        // Each setter reads the column at offset plus its Properties index; with offset 0, for
        // example, chapterName comes from column 18.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDuiaId(cursor.getInt(offset + 1));
        entity.setCourseId(cursor.getInt(offset + 2));
        entity.setChapterId(cursor.getInt(offset + 3));
        entity.setMyChapterId(cursor.getInt(offset + 4));
        entity.setSkuId(cursor.getInt(offset + 5));
        entity.setUserId(cursor.getInt(offset + 6));
        entity.setVideoType(cursor.getInt(offset + 7));
        entity.setStudyNum(cursor.getInt(offset + 8));
        entity.setDiccodeId(cursor.getInt(offset + 9));
        // NULL text columns become Java null rather than being read as strings.
        entity.setTitle(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setVideoPath(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setVideoSize(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setVideoLength(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setLecturePath(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setFilePath(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setDiccodeName(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setCoursePicPath(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setChapterName(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setDownloadState(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        // getLong is used for the long field, so lengths above the int range survive the read.
        entity.setFileLength(cursor.getLong(offset + 20));
        // Any nonzero stored value becomes true.
        entity.setIsSavedSD(cursor.getShort(offset + 21) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(DownLoadVideo entity, long rowId) {
        // The insert's rowId becomes the entity's key, so the caller's object now matches its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DownLoadVideo entity) {
        // A null entity gives a null key rather than an exception.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(DownLoadVideo entity) {
        // A null id means the entity has no row yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao run update calls for this entity.
        return true;
    }
}
